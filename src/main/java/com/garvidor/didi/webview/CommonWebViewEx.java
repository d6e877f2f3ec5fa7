/*
 * A WebView that sets up its own settings in the constructor and reports page events to one
 * optional WebViewCallBack. The two client objects are instance field initializers, and Java runs
 * those after super() returns but before the rest of the constructor body, so they already exist
 * when they are installed. Each forwarding method reads mWebViewCallBack when its event fires, so
 * a callback set after construction still gets later events, and with no callback the events are
 * dropped. The custom* methods and addCustomJSBridgerInterface pass straight through to the
 * matching WebView methods so callers can use CustomWebViewInterface.
 */
package com.garvidor.didi.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The system (android.webkit) counterpart of TencentWebViewEX: same settings, callbacks and
 * CustomWebViewInterface.
 */
@SuppressLint("SetJavaScriptEnabled")
public class CommonWebViewEx extends WebView implements CustomWebViewInterface {
	/**
	 * Null until setWebViewCallBack is called, and every forwarder checks for null before using
	 * it.
	 */
	private WebViewCallBack mWebViewCallBack;

	public CommonWebViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both clients are already non-null here because field initializers ran when super()
		// returned.
		setWebChromeClient(mWebChromeClient);
		setWebViewClient(mWebViewClient);
		WebSettings webSettings = getSettings();
		// Needed for page scripts and for objects registered through addCustomJSBridgerInterface.
		webSettings.setJavaScriptEnabled(true);
		// support zoom
		webSettings.setBuiltInZoomControls(true);
		webSettings.setBlockNetworkImage(false);
		// Together with overview mode, the page is laid out at its own viewport width and then
		// zoomed out to fit the screen.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setDomStorageEnabled(true);
		// LOAD_DEFAULT uses cached pages according to their HTTP cache headers.
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// disable window.open()
		webSettings.setJavaScriptCanOpenWindowsAutomatically(false);

		// Downloads are handed to the system.
		setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition,
					String mimetype, long contentLength) {
				// The download URL goes out as an ACTION_VIEW intent, so whichever app handles the
				// link does the download. FLAG_ACTIVITY_NEW_TASK is added because getContext()
				// need not be an Activity.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(intent);
			}
		});
	}

	/**
	 * Exposes obj to page JavaScript as a global named interfaceName; WebView makes it visible
	 * only from the next page load.
	 */
	public void addCustomJSBridgerInterface(Object obj, String interfaceName) {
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

	public void setWebViewCallBack(WebViewCallBack webViewCallBack) {
		this.mWebViewCallBack = webViewCallBack;
	}

	private WebViewClient mWebViewClient = new WebViewClient() {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if (mWebViewCallBack != null) {
				mWebViewCallBack.onPageStarted(view, url, favicon);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Network images are allowed again after every finished page, whatever blocked them
			// during the load.
			getSettings().setBlockNetworkImage(false);
			if (mWebViewCallBack != null) {
				mWebViewCallBack.onPageFinished(view, url);
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// With a callback the page loads through it (it also handles tel: links); without
			// one (DisclaimerActivity) the web view loads the link itself.
			if (mWebViewCallBack != null) {
				// Returning true tells the WebView not to load the URL itself, so the callback
				// alone decides what happens.
				mWebViewCallBack.shouldOverrideUrlLoading(view, url);
				return true;
			}
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// super is not called; the error is only passed on.
			if (mWebViewCallBack != null) {
				mWebViewCallBack.onReceiveError(view, errorCode, description, failingUrl);
			}
		}
	};

	private WebChromeClient mWebChromeClient = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			if (mWebViewCallBack != null) {
				// newProgress runs from 0 to 100.
				mWebViewCallBack.onProgressChanged(newProgress);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			if (mWebViewCallBack != null) {
				mWebViewCallBack.changeTitle(view, title);
			}
		}
	};
}
