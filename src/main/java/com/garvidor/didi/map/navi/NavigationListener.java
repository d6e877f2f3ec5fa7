/*
 * Callbacks a screen implements to follow navigation: route search start and result, navigation
 * end, and off-route start and end.
 */
package com.garvidor.didi.map.navi;

public interface NavigationListener {
	
	/**
	 * 开始规划路径
	 */
	public void onBeginToSearch();
	
	/**
	 * 结束规划路径
	 */
	public void onFinishToSearch(boolean result);
	
	/**
	 * 导航结束
	 */
	public void onNaviFinish();

	/**
	 * 偏航开始
	 */
	public void onOffRouteBegin();


	/**
	 * 偏航结束
	 */
	public void onOffRouteFinish();
	
	public int getNaviEndTts();
}
