/*
 * Base for the app's Volley requests that fixes the timeout and retry rule and adds logging
 * helpers. logQueryUrl logs the URL with the decoded body appended like a query string.
 * logResponse labels a reply with GET or POST and the API path that getApiMethod cuts out of the
 * URL.
 */
package com.drataro.net.request;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.log.Logger;
import com.garvidor.didi.util.log.XJLog;
import com.drataro.net.UrlHelper;

import java.io.UnsupportedEncodingException;

public abstract class BaseRequest <T> extends Request<T> {
    protected Logger mLogger = Logger.createLogger(getClass().getSimpleName());

    public BaseRequest(int method, String url, Response.ErrorListener listener) {
        super(method, url, listener);
        // 60000 ms timeout, 0 retries and backoff multiplier 1, so a slow call fails after one
        // minute and is never resent.
        setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
    }

    public void logQueryUrl() {
		String postbody = null;
        try {
				// MultiPartRequest bodies are skipped because they hold multipart data, which may
				// include files, not form text.
				if(getClass() != MultiPartRequest.class) {
					if (getBody() != null) {
						postbody = new String(getBody(), getParamsEncoding());
					}
				}
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = getUrl();

		if (!TextUtil.isEmpty(postbody)) {
			url = url + "?" + postbody;
		}

		mLogger.d(url);
		XJLog.log2sd(url);

    }

	protected void logResponse(String response) {
		String log = (getMethod() == Method.GET ? "GET" : "POST") + " NetResponse: for " + getApiMethod() + "\n"
					+ response;
		mLogger.i(log);
		XJLog.log2sd(log);
	}

	protected String getApiMethod() {
		String result = "";
		String url = getUrl();
		if (TextUtil.isEmpty(url)) {
			result = "";
		} else {
			int pos = url.indexOf("?");
			int urlLen =  (pos > 0) ? pos : url.length();
			String baseUrl = getBaseUrl(url);
			if (TextUtil.isEmpty(baseUrl)) {
				result = "";
			} else {
				// Strips the matched base and any query, e.g. a known base followed by
				// "order/list?id=3" gives "order/list". A URL with no known base gives an empty
				// string.
				result = url.substring(baseUrl.length(), urlLen);
			}
		}

		return result;
	}

	private String getBaseUrl(String url) {
		String baseUrl =  (url.indexOf(UrlHelper.getApiUrl()) >= 0) ? UrlHelper.getApiUrl()
			: (url.indexOf(UrlHelper.getPassport()) >= 0) ? UrlHelper.getPassport()
			: (url.indexOf(UrlHelper.getSugUrl()) >= 0) ? UrlHelper.getSugUrl()
			: (url.indexOf("http://api-host.example/") >= 0) ? "http://api-host.example/" : null;

		return baseUrl;
	}
}
