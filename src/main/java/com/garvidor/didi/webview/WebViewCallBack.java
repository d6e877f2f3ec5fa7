/*
 * Defines the page events a WebView wrapper reports to its host, which WebViewActivity implements
 * to drive progress, title, errors and link handling.
 */
package com.garvidor.didi.webview;

import android.graphics.Bitmap;
import android.view.View;

public interface WebViewCallBack {
	// 接受错误
	public void onReceiveError(View view, int errorCode, String description, String failingUrl);

	// 重写加载方法
	public void shouldOverrideUrlLoading(View view, String url);

	// 开始请求
	public void onPageStarted(View view, String url, Bitmap favicon);

	// 点击返回上一页
	public void onPageGoBack();

	// 结束请求
	public void onPageFinished(View view, String url);

	public void changeTitle(View view, String title);

	/**
	 * Gets load progress; WebViewActivity hides its bar at 100.
	 */
	public void onProgressChanged(int newProgress);
}
