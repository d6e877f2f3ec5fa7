/*
 * One earnings entry parsed by Gson; the amount and time are kept as strings.
 */
package com.drataro.model;

import com.google.gson.annotations.SerializedName;

public class EarningsData {
    @SerializedName("flow_type")
    public int flowType;
    @SerializedName("amount_type")
    public int amountType;
    @SerializedName("create_time")
    public String mDayTime;
    @SerializedName("amount")
    public String mMoney;
    @SerializedName("content")
    public String mEarningDes;
    @SerializedName("order_id")
    public String mOrderId;
    @SerializedName("phone")
    public String mPhone;

    /**当前司机是否已领取过该红包**/
    public String mRewardState = null;
}
