/*
 * Reply whose driver_info object Gson parses into a DriverAccount, alongside the base error
 * fields.
 */
package com.drataro.model;

import com.google.gson.annotations.SerializedName;

public class DriverAccountInfoResponse extends BaseResponse {
    @SerializedName("driver_info")
    public DriverAccount driverAccount;
}
