/*
 * One withdrawal record, with amount, fee and date kept as strings. getStatusString prefers the
 * server's status text and otherwise derives a label from the numeric state.
 */
package com.drataro.model;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.util.TextUtil;
import com.drataro.R;

public class WithdrawDetail {

    @SerializedName("amount")
    public String money;

    @SerializedName("extract_state_txt")
    public String status_txt;

    @SerializedName("extract_state")
    public int status;

    @SerializedName("create_time")
    public String date;

    @SerializedName("fee")
    public String fee;

    /**
     * Public, static and not final; state 2 means success.
     */
    public static int STATE_SUCCESS = 2;

    public WithdrawDetail(String money, String date) {
        this.money = money;
        this.date = date;
    }

    /**
     * For example, an empty status_txt with status 2 gives withdraw_cash_success, and any other
     * status gives withdraw_cash_doing.
     */
    public String getStatusString() {
        if (!TextUtil.isEmpty(status_txt)) {
            return status_txt;
        } else {
            return status == STATE_SUCCESS ? TextUtil.getString(R.string.withdraw_cash_success)
                    : TextUtil.getString(R.string.withdraw_cash_doing);
        }
    }
}
