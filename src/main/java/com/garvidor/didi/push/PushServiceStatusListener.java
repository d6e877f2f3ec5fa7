/*
 * Callbacks reporting the push connection's state: connected, connecting, offline, or closed.
 */
package com.garvidor.didi.push;

public interface PushServiceStatusListener {
	
	/**
	 * push连接已经建立
	 */
	public void onPushConnected();
	
	/**
	 * 正在建立push连接
	 */
	public void onPushConnecting();
	
	/**
	 * push连接失败
	 */
	public void onPushOffline();
	
	/**
	 * 关闭push连接
	 */
	public void onPushClose();
}
