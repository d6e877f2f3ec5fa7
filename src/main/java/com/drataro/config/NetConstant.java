/*
 * Holds the key names for the error code and error message fields.
 */
package com.drataro.config;

public class NetConstant
{
  public static String ERROR_CODE = "errno";
  public static String ERROR_MSG = "errmsg";
}
