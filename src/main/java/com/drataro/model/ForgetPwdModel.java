/*
 * Reply to a password reset step that holds the temporary token.
 */
package com.drataro.model;

import com.google.gson.annotations.SerializedName;

public class ForgetPwdModel extends BaseResponse {
    /**
     * 重置密码临时token
     */
    @SerializedName("token")
    public String mToken;

}
