/*
 * Data for checking whether a withdrawal is allowed: the holder's name, bank card, permitted day,
 * daily maximum and balances, all as strings, plus integer flags for an uncommon name and the
 * certification status.
 */
package com.drataro.model;

import com.google.gson.annotations.SerializedName;

public class WithdrawPermit extends  BaseResponse{
    @SerializedName("name")
    public String name;

    @SerializedName("bank_card_no")
    public String bankCardNo;

    @SerializedName("bank_str")
    public String bankCardCheck;

    @SerializedName("permit_day")
    public String permitDay;

    @SerializedName("max_extract")
    public String maxOneDay;

    @SerializedName("balance")
    public String balance;

    @SerializedName("uncommon_name")
    public int uncommonName;

    @SerializedName("certification_status")
    public int authStatus;
    /**
     * 合法未提现余额
     */
    @SerializedName("legal_balance")
    public String legal_balance;
}
