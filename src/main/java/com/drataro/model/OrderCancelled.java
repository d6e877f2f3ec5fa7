/*
 * Plain holder for a cancelled order's id and message, plus a flag set through setStriveResult
 * that stays false unless a caller sets it.
 */
package com.drataro.model;

public class OrderCancelled extends BaseModel {

    private String mOrderId;
    private String mMsg;
    private boolean mIsStriveResult = false;

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }

    public boolean isStriveResult() {
        return mIsStriveResult;
    }

    public void setStriveResult(boolean isStrive) {
        mIsStriveResult = isStrive;
    }


}
