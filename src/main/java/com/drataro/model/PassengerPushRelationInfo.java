package com.drataro.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to building (type 1) or deleting (type 0) the push relation between driver and passenger
 * of an order. The reply names the type and order it answers.
 */
public class PassengerPushRelationInfo extends BaseResponse {
    @SerializedName("type")
    private int type;

    @SerializedName("order_id")
    private String orderID;

    public int getType() {
        return type;
    }

    public String getOrderID() {
        return orderID;
    }
}
