/*
 * Carries a tip update for an order with its message and play text; OrderModel.orderTipChanged
 * copies getTip into the order only when it is above zero, so the default 0 changes nothing.
 */
package com.drataro.model;

public class OrderTipChange extends BaseModel {

	private String mOrderId;
	private int mTip = 0;
	private String mTipMsg;
	private String mPlayText;
	
	public String getOrderId() {
		return mOrderId;
	}
	
	public void setOrderId(String orderId) {
		mOrderId = orderId;
	}
	
	public int getTip() {
		return mTip;
	}
	
	public void setTip(int tip) {
		mTip = tip;
	}
	
	public String getTipMsg() {
		return mTipMsg;
	}
	
	public void setTipMsg(String tipMsg) {
		mTipMsg = tipMsg;
	}
	
	public String getPlayText() {
		return mPlayText;
	}
	
	public void setPlayText(String playText) {
		mPlayText = playText;
	}
}
