/*
 * Reply with real-name identity details and a certification status, plus the base error fields.
 */
package com.drataro.model;

import com.google.gson.annotations.SerializedName;

public class IdentityAuthInfoResponse extends BaseResponse {

    /**
     * Status codes 0 through 3, declared next to the parsed authStatus field.
     */
    public static final int AUTH_NOT_YET = 0;
    public static final int AUTH_DOING = 1;
    public static final int AUTH_SUCCESS = 2;
    public static final int AUTH_FAIL = 3;

    /**
     * 用户姓名
     */
    @SerializedName("real_name")
    public String name;

    /**
     * 身份证号
     */
    @SerializedName("real_id_card_no")
    public String IDCardNum;

    /**
     * 认证状态
     */
    @SerializedName("certification_status")
    public int authStatus;


    /**
     * 认证状态文本描述
     */
    @SerializedName("certification_text")
    public String authStatusText;

}
