/*
 * Serializable holder of one web page's settings: URL, title, source, caching, posting of base
 * params, right-side entries and share fields.
 */
package com.garvidor.didi.webview;

import java.io.Serializable;

public class WebViewModel implements Serializable {
	private static final long serialVersionUID = 2766023784148272746L;

	public WebViewModel mWebViewModel;

	public String source;// 显示引导是H5还是本地数据 wait显示loading menu

	/**
	 * Values for source, as named in its comment.
	 */
	public static final String WAIT = "wait";

	public static final String MENU = "menu";

	public String url;// weview的链接

	public String title;// 标题

	public boolean isLoadLocalData = false;// 是否加载本地数据

	/**
	 * Both resource ids start at -1 until set.
	 */
	public int rightTextResId = -1;// 右侧文字入口
	
	public int rightDrawableResId=-1;//右测图片入口

	public boolean isSupportCache = true;// 是否支持缓存，增对特定页面

	public String share_content;// 分享的内容
	public String share_icon_url;
	public String share_url;
	public String share_title;

	// 本地网页自定义参数
	public boolean canChangeWebViewTitle = true;// 是否允许改变title

	public int shareIconLocal = -1;

	public boolean isPostBaseParams = true;// 是否将基础参数通过post 请求提交
}
