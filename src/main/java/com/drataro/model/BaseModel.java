/*
 * Common base for parsed server replies. Gson fills the errno, errmsg and error fields, and the
 * methods turn them into an availability flag, a ticket check and user-facing messages. When the
 * reply is not OK, those messages carry the error code.
 */
package com.drataro.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.util.TextUtil;

public class BaseModel {

    // 完全来自本地错误
    public static final int RESPONSE_LOCAL_ERR_1 = -1;

    public static final int RESPONSE_LOCAL_ERR_2 = -2;

    public static final int RESPONSE_LOCAL_ERR_3 = -3;

    public static final int NO_DATA = -800;

    public static final int OK = 0;

    @SerializedName("errno")
    public int mErrCode = NO_DATA;
    @SerializedName("errmsg")
    private String mErrMsg;

    //getErrorMsg优先返回这个字段，为空时才返回mErrMsg
    @SerializedName("error")
    private String mPassportErrMsg;

    /**
     * @return 判断该INFO是否有数据.
     */
    public boolean isAvailable() {
        return mErrCode == OK;
    }

    public String getErrorMsg() {
        return !TextUtil.isEmpty(mPassportErrMsg) ? mPassportErrMsg : mErrMsg;
    }

    public boolean isTicketInvalid() {
        // Covers the codes 900 through 1001 inclusive.
        return mErrCode == 900 || (mErrCode >= 901 && mErrCode <= 1001);
    }

    public String getShowMsg() {
        return fillErrorMsgWithErrorCode(getErrorMsg());
    }

    public String getShowMsg(int resourceId) {
        String msg = getErrorMsg();
        // Falls back to the resource string when the message is empty, is just "ok" in any letter
        // case, or the code is the local error -1.
        if ((TextUtil.isEmpty(msg) || "ok".equalsIgnoreCase(msg)) || RESPONSE_LOCAL_ERR_1 == mErrCode) {
            msg = TextUtil.getString(resourceId);
        }
        return fillErrorMsgWithErrorCode(msg);
    }

    private String fillErrorMsgWithErrorCode(String msg) {
        // Appends the code only for failures: code 1002 with "timeout" gives "timeout [1002]",
        // while code 0 returns the message unchanged.
        if (!isAvailable()) {
            return msg + " [" + mErrCode + "]";
        }
        return msg;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [errno=" + mErrCode + ", errmsg=" + getErrorMsg() + "]";
    }

    public String toJson() {
        // Serializes the runtime object, so subclass fields appear too, under their SerializedName
        // keys.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
