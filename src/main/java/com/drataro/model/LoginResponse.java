/*
 * Login reply holding the driver info, a state and a vcode.
 */
package com.drataro.model;

import com.google.gson.annotations.SerializedName;

public class LoginResponse extends BaseResponse {
    @SerializedName("driver_info")
    public DriverAccount mLoginDriveInfo;

    @SerializedName("state")
    public int mLastStatus = 4;
    @SerializedName("vcode")
    public String mVcode;

    public String getToken() {
        // Null when driver_info is absent.
        return null != mLoginDriveInfo ? mLoginDriveInfo.token : null;
    }
}
