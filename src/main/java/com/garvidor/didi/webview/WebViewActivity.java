/*
 * Shows a web page in either the Tencent WebView or the system WebView, picked from server config,
 * and loads the URL passed in the launching intent. The wrapper view reports page events through a
 * WebViewCallBack, which updates the progress bar, the title bar, the error view and link
 * handling. A JavaScript object named "jsWebView" lets the page pick a phone contact, whose result
 * comes back through onActivityResult to the page function resultBackFromJava, or ask for a WeChat
 * share. When the intent tag is "is_recommend", the WeChat API handles the intent and this
 * activity shows the share result as a toast.
 */
package com.garvidor.didi.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.garvidor.didi.base.RawActivity;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.ToastHelper;
import com.garvidor.didi.util.helper.PhoneHelper;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.smtt.sdk.WebView;
import com.drataro.R;
import com.drataro.config.ServerConfig;
import com.drataro.view.share.WeiXinShare;

/**
 * Implements IWXAPIEventHandler so WeChat share responses arrive in onResp.
 */
public class WebViewActivity extends RawActivity implements IWXAPIEventHandler {
	public static final String WEBVIEW_URL = "webview_url";// 加载的网页url
	public static final String WEBVIEW_TITLE = "webview_title";// 网页title
	// 网页右上角功能扩展，增对有标题的页面，成对出现，类型和链接
	public static final String WEBVIEW_RIGHT_MENU = "webview_right_menu";
	/**
	 * Both extras must be non-empty, and the page shown must be the opened URL, for
	 * changeViewTitle to add the right menu button.
	 */
	public static final String WEBVIEW_RIGHT_MENU_LINK = "webview_right_menu_link";
	// 以下是用来暂时标记类的使用
	public static final String WEBVIEW_TAG = "webview_tag";

	/**
	 * First URL loaded; its host decides which links stay in this view, and the right menu only
	 * shows while the page URL equals it.
	 */
	private String mUrl;

	private CustomWebViewInterface mWebView;
	/**
	 * Request code for the contact picker, matched again in onActivityResult.
	 */
	private static final int INTENT_RQUEST = 124;

	/**
	 * Made visible on a load error; while visible, back closes the activity instead of going back
	 * in page history.
	 */
	private View mErrImgegView;
	private String mTitle;
	// 微信分享
	private IWXAPI api;
	private ProgressBar mProgress;

	private String mRightMenu;
	private String mRightMenuLink;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must match this flag, since init casts R.id.webView to the matching wrapper
		// class.
		boolean isTencentWebView = ServerConfig.getInstance().isUseQQWeb();// 是否使用腾讯的浏览器
		if (isTencentWebView) {
			setContentView(R.layout.activity_tencent_web);
		} else {
			setContentView(R.layout.activity_web);
		}
		init(isTencentWebView);

	}

	// 初始化
	private void init(boolean isTencentWebView) {
		Intent intent = getIntent();
		// Without an intent or a non-empty URL there is nothing to show, so the activity closes.
		if (null == intent) {
			finish();
			return;
		}
		String url = intent.getStringExtra(WEBVIEW_URL);
		mTitle = intent.getStringExtra(WEBVIEW_TITLE);
		mLogger.d("init url=" + url);
		if (TextUtil.isEmpty(url)) {
			finish();
			return;
		}
		mRightMenu = intent.getStringExtra(WEBVIEW_RIGHT_MENU);
		mRightMenuLink = intent.getStringExtra(WEBVIEW_RIGHT_MENU_LINK);
		// The right menu belongs to the page opened here.
		mUrl = url;
		// Runs after mRightMenu, mRightMenuLink and mUrl are set, because changeViewTitle reads
		// them; here url equals mUrl, so the right menu appears if both extras exist.
		changeViewTitle(mTitle, url);
		mProgress = (ProgressBar) findViewById(R.id.progress_bar);
		CustomJsBridgeInterface jsBridgeInterface;
		if (isTencentWebView) {// 是否使用腾讯的浏览器
			TencentWebViewEX tencentWebViewEX = (TencentWebViewEX) findViewById(R.id.webView);
			tencentWebViewEX.setWebViewCallBack(mWebViewCallBack);
			mWebView = tencentWebViewEX;
			mErrImgegView = (ImageView) findViewById(R.id.iv_error);
			jsBridgeInterface = TencentJavascriptBridge.getInstance();
		} else {
			CommonWebViewEx commonWebView = (CommonWebViewEx) findViewById(R.id.webView);
			commonWebView.setWebViewCallBack(mWebViewCallBack);
			mWebView = commonWebView;
			mErrImgegView = (ImageView) findViewById(R.id.iv_error);
			jsBridgeInterface = JavascriptBridge.getInstance(commonWebView);
		}

		// JS functions are registered before the first load so the page can use them from the
		// start.
		jsBridgeInterface.customRegisteJsFunctions();

		// Added before customLoadUrl so scripts on the first page already find "jsWebView".
		mWebView.addCustomJSBridgerInterface(getHtmlObject(), "jsWebView");
		mWebView.customLoadUrl(url);
		showLoadingDialog();
		if ("is_recommend".equals(getIntent().getStringExtra(WEBVIEW_TAG))) {
			// 微信
			api = WeiXinShare.getInstance().init(this);
			api.handleIntent(getIntent(), this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if ("is_recommend".equals(getIntent().getStringExtra(WEBVIEW_TAG))) {
			// setIntent keeps getIntent returning the newest intent for later calls.
			setIntent(intent);
			api.handleIntent(intent, this);
		}
	}

	/**
	 * Each public method of this anonymous object is callable from page JavaScript through
	 * "jsWebView".
	 */
	private Object getHtmlObject() {
		return new Object() {
			// 原生方法，运行读取手机通讯录
			@SuppressWarnings("unused")
			public void readPhoneContact() {
				// 运行读取通讯录
				PhoneHelper.pickContact(WebViewActivity.this, INTENT_RQUEST);
			}
			
			// 微信分享
			@SuppressWarnings("unused")
			public void callWXShare(String title, String url, String descript, String imageUrl,boolean isFriendCircle) {
				// If the WeChat version check fails, only a toast is shown and nothing is sent.
				if (WeiXinShare.getInstance().checkVisonWX()) {
					WeiXinShare.getInstance().sendWebToWX(WebViewActivity.this, title, descript, url, imageUrl,isFriendCircle);
					}
				else{
					ToastHelper.getInstance().showShort(getString(R.string.wxshare_error_tip));
				}
			}
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == INTENT_RQUEST && resultCode == RESULT_OK) {
			Pair<String, String> contactInfo = PhoneHelper.getContactInfo(this, data.getData());
			// A null name becomes empty; e.g. name "Ann" and number "555" give "Ann,555", which
			// goes back to the page.
			String result = (contactInfo.first == null ? "" : contactInfo.first) + "," + contactInfo.second;
			callBackToHtml(result);
		}
	}

	// 改变标题显示
	private void changeViewTitle(String title, String url) {
		if (TextUtil.isEmpty(title)) {
			return;
		}
		// 由于利用onPageFinished里面回调中的标题进行显示，标题可能是某个网页的标题，增对素材点排除一下。
		if (title.endsWith("htm") || title.endsWith("html")) {
			return;
		}
		// Only the back button is shown when either extra is empty or the URL differs from mUrl;
		// e.g. after following a link, the title keeps back but loses the right menu.
		if (TextUtil.isEmpty(mRightMenu) || TextUtil.isEmpty(mRightMenuLink) || !TextUtil.equals(mUrl, url)) {
			mTitleBar.setTitleHasBack(title, backListener);
		} else {
			mTitleBar.setTitle(title, getString(R.string.title_back_txt), backListener, mRightMenu, mRightMenuListener);
		}
	}

	private View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			onGoBack();
		}
	};

	private View.OnClickListener mRightMenuListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Opens another web view with the menu text as title and the menu link as URL.
			AppUtils.openWebView(WebViewActivity.this, mRightMenu, mRightMenuLink);
		}
	};

	// 给web传回数据
	private void callBackToHtml(String result) {
		mLogger.d("result=[" + result + "]");
		if (!TextUtil.isEmpty(result)) {
			// 转义反斜杠和单引号，避免破坏js字符串
			String escaped = result.replace("\\", "\\\\").replace("'", "\\'");
			String url = "javascript:resultBackFromJava('" + escaped + "')";
			mLogger.d("rl=" + url);
			mWebView.customLoadUrl(url);
		}
	}

	// 设置webview回调函数
	private WebViewCallBack mWebViewCallBack = new WebViewCallBack() {

		@Override
		public void shouldOverrideUrlLoading(View view, String url) {
			if (!TextUtils.isEmpty(url)) {// 对拨号链接单独作处理
				// E.g. "tel:10086" splits into ["tel","10086"] and dials 10086; dial errors are
				// swallowed.
				if (url.startsWith("tel:")) {
					String[] data = url.split(":");
					if (data.length > 1) {
						try {
							PhoneHelper.dial(WebViewActivity.this, data[1]);
						} catch (Exception e) {
						}
					}
				} else if (TextUtil.equals(Uri.parse(url).getHost(), Uri.parse(mUrl).getHost())) {
					mWebView.customLoadUrl(url);
				} else {
					// Other sites open in the browser, away from the page's native object.
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (Exception e) {
					}
				}
			}
			// Runs for every URL, so a URL other than mUrl drops the right menu.
			changeViewTitle(mTitle, url);
			if (TextUtil.isEmpty(mUrl)) {
				mUrl = url;
			}
		}

		@Override
		public void onPageStarted(View view, String url, Bitmap favicon) {

		}

		@Override
		public void onPageGoBack() {
			onGoBack();
		}

		@Override
		public void onPageFinished(View view, String url) {
			closeLoadingDialog();
			try {
				String title = null;
				// The view is cast by the same config flag used for the layout; any exception
				// leaves the title as it was.
				if (ServerConfig.getInstance().isUseQQWeb()) {
					WebView webView = (WebView) view;
					title = webView.getTitle();
				} else {
					android.webkit.WebView webView = (android.webkit.WebView) view;
					title = webView.getTitle();
				}
				changeViewTitle(title, url);
			} catch (Exception ex) {
			}
		}

		@Override
		public void onReceiveError(View view, int errorCode, String description, String failingUrl) {
			mErrImgegView.setVisibility(View.VISIBLE);
			// A bundled error page replaces the failed one, and a long toast reports the network
			// error.
			mWebView.customLoadUrl("file:///android_asset/connect_error.html");
			ToastHelper.getInstance().showLong(R.string.webview_net_error);
			closeLoadingDialog();
		}

		@Override
		public void onProgressChanged(int newProgress) {
			if (mProgress != null) {
				mProgress.setProgress(newProgress);
				// At 100 the bar hides; showLoadingDialog shows it again at 0.
				if (newProgress == 100) {
					mProgress.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void changeTitle(View view, String title) {
			if (TextUtil.isEmpty(title)) {
				return;
			}
			try {
				String url = null;
				if (ServerConfig.getInstance().isUseQQWeb()) {
					WebView webView = (WebView) view;
					url = webView.getUrl();
				} else {
					android.webkit.WebView webView = (android.webkit.WebView) view;
					url = webView.getUrl();
				}
				changeViewTitle(title, url);
			} catch (Exception e) {
			}
		}
	};

	@Override
	protected void showLoadingDialog() {
		if (mProgress != null) {
			mProgress.setVisibility(View.VISIBLE);
			mProgress.setProgress(0);
		}
	}

	@Override
	protected void closeLoadingDialog() {
		if (mProgress != null) {
			mProgress.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onGoBack() {
		// Always returns true, so the back press is treated as handled either way.
		if (mWebView.customCanGoBack() && mErrImgegView.getVisibility() != View.VISIBLE) {
			mWebView.customGoBack();
		} else {
			finish();
		}
		return true;
	}

	@Override
	public void onReq(BaseReq req) {

	}

	// 接受响应
	@Override
	public void onResp(BaseResp resp) {

		int result = 0;

		// Maps the WeChat error code to a message; any code other than these three shows the
		// unknown message.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}

		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	}

}
