/*
 * Public fields for one passenger: order id, arrival-limit value, coordinates and distance.
 */
package com.drataro.model;

/**
 * 乘客
 */
public class Passenger {
	public String orderID;
	// 提前到达限制
	public int isArrivalLimte;
	public double lat;
	public double lng;
	//到达预约点距离
	public float distance;
}
