/*
 * Plain holder for one tool entry: type, icon link or local resource id, name and redirect link.
 */
package com.garvidor.didi.webview;

public class WebViewToolModel {
	public String type;
	public String icon = "";
	public int resId = -1;//本地id
	public String name;
	public String redirect_url;
}
