/*
 * Counts push resends for one order: add counts up from 0, setDisable sets -1, and isEnable is
 * true at 0 or above, so add after setDisable enables it again.
 */
package com.drataro.model;

/**
 * 司机应答乘客订单号
 */
public class PushRelationRetryEntity {
	// 订单号
	private String orderID;

	// 重发push次数
	private int retryNum;

	public PushRelationRetryEntity(String orderID) {
		this.orderID = orderID;
	}

	/**
	 * 次数+1
	 */
	public void add() {
		this.retryNum++;
	}

	/**
	 * -1为禁用
	 */
	public void setDisable() {
		this.retryNum = -1;
	}

	/**
	 * @return true 启用，开放重发
	 */
	public boolean isEnable() {
		return this.retryNum >= 0;
	}

	public int getRetryNum() {
		return this.retryNum;
	}

	public String getOrderID() {
		return this.orderID;
	}
}
