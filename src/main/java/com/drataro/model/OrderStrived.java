/*
 * Carries the notice that an order was taken: order id, message, driver info and a strive-result
 * flag that stays false until set; OrderModel.orderStrived stores it and passes it to the listener
 * as the reason.
 */
package com.drataro.model;

public class OrderStrived extends BaseModel {

	private String mOrderId;
	private String mMsg;
	private String mDriverInfo;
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
	
	public String getDriverInfo() {
		return mDriverInfo;
	}
	
	public void setDriverInfo(String info) {
		mDriverInfo = info;
	}
	
	public boolean isStriveResult() {
		return mIsStriveResult;
	}
	
	public void setStriveResult(boolean striveResult) {
		mIsStriveResult = striveResult;
	}
}
