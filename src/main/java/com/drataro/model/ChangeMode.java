/*
 * Response type with nothing beyond BaseResponse's own fields.
 */
package com.drataro.model;

public class ChangeMode extends BaseResponse {
}
