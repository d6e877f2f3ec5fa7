/*
 * Wraps the Tencent SDK WebView behind CustomWebViewInterface and relays page and chrome events to
 * one WebViewCallBack. The two-argument constructor, which layout inflation uses, installs both
 * clients, enables JavaScript, DOM storage and wide-viewport settings, and hands downloads to an
 * outside app. The one-argument constructor only sets a long-click listener, so a view built in
 * code gets none of those settings or clients. Page events reach the host only after
 * setWebViewCallBack is called.
 */
package com.garvidor.didi.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

@SuppressLint({"NewApi", "SetJavaScriptEnabled"})
public class TencentWebViewEX extends WebView implements CustomWebViewInterface {
	@SuppressLint("NewApi")
	public TencentWebViewEX(Context context) {
		super(context);
		// The listener field is already set at this point because field initializers run before
		// the constructor body.
		setOnLongClickListener(mLongClickListener);
	}
	OnLongClickListener mLongClickListener = new OnLongClickListener() {
		public boolean onLongClick(View v) {
			Log.e("DemoWebView", "DemoWebView-onLongClick()");
			// Returning false leaves the long press unconsumed, so default handling still runs.
			return false;
		}
	};


	@SuppressLint("NewApi")
	public TencentWebViewEX(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both clients are field initializers, so they already exist when this line runs. Their
		// callback field is read only when an event fires, so it can be set after construction.
		setWebChromeClient(mWebChromeClient);
		setWebViewClient(mWebViewClient);
		WebSettings webSettings = getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		// support zoom
		webSettings.setBuiltInZoomControls(true);
		webSettings.setBlockNetworkImage(false);
		// Wide viewport combined with overview mode lays the page out at its viewport width and
		// zooms out so it fits the screen.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		// disable window.open()
		webSettings.setJavaScriptCanOpenWindowsAutomatically(false);



        //下载功能实现
        setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // The view does not download the file itself: it passes the URL to whichever app
                // handles ACTION_VIEW, and NEW_TASK allows starting that app from a non-Activity
                // context.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });
	}

	public void addCustomJSBridgerInterface(Object obj, String interfaceName) {
		// The object becomes reachable from page JavaScript under interfaceName.
		addJavascriptInterface(obj, interfaceName);
	}

	public void customLoadUrl(String url) {
		loadUrl(url);
	}

	public boolean customCanGoBack() {
		return canGoBack();
	}

	public void customGoBack() {
		goBack();
	}



	private WebViewClient mWebViewClient = new WebViewClient() {
		@Override
		public void onPageStarted(com.tencent.smtt.sdk.WebView view, String url, Bitmap favicon) {
			// Forwarded after the default handling; nothing happens when no callback is set.
			super.onPageStarted(view, url, favicon);

			if (mWebViewCallBack != null) {
				mWebViewCallBack.onPageStarted(view, url, favicon);
			}
		}

		@Override
		public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
			super.onPageFinished(view, url);
			// 防止加载显示是后图片后的延迟
			getSettings().setBlockNetworkImage(false);

			// Reached after image blocking is turned off, so the host sees the page as finished
			// with images allowed.
			if (mWebViewCallBack != null) {
				mWebViewCallBack.onPageFinished(view,url);
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
			// The callback is told about the URL, but the return value below is fixed.
			if (mWebViewCallBack != null) {
				mWebViewCallBack.shouldOverrideUrlLoading(view, url);
			}
			// Always true, so the view never loads the requested URL itself. Navigation depends
			// entirely on the callback, and when none is set the URL is not loaded.
			return true;
		}

		public void onReceivedError(com.tencent.smtt.sdk.WebView view,
									int errorCode, String description, String failingUrl) {
			if (mWebViewCallBack != null) {
				// The error code, description and failing URL are passed to the callback
				// unchanged.
				mWebViewCallBack.onReceiveError(view, errorCode, description,
						failingUrl);
			}
		}
	};
	private WebChromeClient mWebChromeClient = new WebChromeClient() {

		@Override
		public final void onProgressChanged(com.tencent.smtt.sdk.WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			if (mWebViewCallBack != null) {
				// Progress values arrive from the view in the range 0 to 100 and are forwarded as
				// they are.
				mWebViewCallBack.onProgressChanged(newProgress);
			}
		}

		@Override
		public final void onReceivedTitle(com.tencent.smtt.sdk.WebView view, String title) {
			super.onReceivedTitle(view, title);
			if (mWebViewCallBack != null) {
				// Each received page title is forwarded to the callback along with the view it
				// belongs to.
				mWebViewCallBack.changeTitle(view, title);
			}
		}
	};
	// Single receiver for all client events. It is null until setWebViewCallBack is called and can
	// be replaced at any time, because each client reads it per event.
	private WebViewCallBack mWebViewCallBack;

	public void setWebViewCallBack(WebViewCallBack webViewCallBack) {
		this.mWebViewCallBack = webViewCallBack;
	}
}
