/*
 * Holds process-wide static flags plus lazy in-memory copies of the token, ticket and login phone
 * from GlobalInfoPreference. Its setters call the clear methods here, so the next getter call
 * reloads from storage.
 */
package com.drataro.config;

import android.text.TextUtils;

public class AppState
{
  public static boolean sIsNavigating = false;
  public static boolean sIsCalling = false;
  public static boolean sIsSetting = false;
  public static int sAppCheckState = -1;
  public static int sLinkState = 0;
  public static boolean sHeadsetOn = false;
  private static String sToken;
  private static String sTicket;
  private static String sAccountPhone;

  /**
   * Reads both values straight from storage, bypassing the cached fields; a missing phone or token
   * makes the account invalid.
   */
  public static boolean isAccountValid()
  {
    String accountPhone = DriverInfoPref.getInstance().getDriverAccount().phone;
    String token = GlobalInfoPreference.getInstance().getToken();
    return (!TextUtils.isEmpty(accountPhone)) && (!TextUtils.isEmpty(token));
  }

  /**
   * A null or empty cache triggers a reload, so an empty stored phone is reread on every call.
   */
  public static final String getAccountPhone()
  {
    if (TextUtils.isEmpty(sAccountPhone)) {
      sAccountPhone = GlobalInfoPreference.getInstance().getAccountPhone();
    }
    return sAccountPhone;
  }

  public static final String getToken()
  {
    if (TextUtils.isEmpty(sToken)) {
      sToken = GlobalInfoPreference.getInstance().getToken();
    }
    return sToken;
  }

  public static final String getTicket()
  {
    if (TextUtils.isEmpty(sTicket)) {
      sTicket = GlobalInfoPreference.getInstance().getTicket();
    }
    return sTicket;
  }

  public static void clearToken()
  {
    sToken = null;
  }

  public static void clearAccountPhone()
  {
    sAccountPhone = null;
  }

  public static void clearTicket()
  {
    sTicket = null;
  }

  public static void resetForLogout()
  {
    sTicket = null;
    sToken = null;
    sAccountPhone = null;
  }
}
