/*
 * Holds one process-wide pair of Volley request queues: a plain one and one built on an
 * SslHttpStack. init creates them once from a Context, and getInstance returns null until init has
 * run. Each added request goes to its queue and is then logged through BaseRequest.logQueryUrl
 * when it is a BaseRequest.
 */
package com.drataro.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.drataro.net.request.BaseRequest;
import com.drataro.net.ssl.SslHttpStack;

public class WalleVolley {
	
	private static WalleVolley mWalleVolley;
	private RequestQueue mHttpRequestQueue;
	private RequestQueue mSSLRequestQueue;
	
	public static void init(Context context) {
		if (mWalleVolley == null) {
			mWalleVolley = new WalleVolley(context);
		}
	}
	
	public static WalleVolley getInstance() {
		return mWalleVolley;
	}
	
	private WalleVolley(Context context) {
		mHttpRequestQueue = Volley.newRequestQueue(context);
		mSSLRequestQueue = Volley.newRequestQueue(context, new SslHttpStack(true));
	}
	
	/**
	 * 添加http的请求
	 * @param httpRequest
	 */
	public <T> void addHttpRequest(Request<T> httpRequest) {
		mHttpRequestQueue.add(httpRequest);
		logRequest(httpRequest);
	}
	
	/**
	 * 添加https请求
	 * @param httpsRequest
	 */
	public <T> void addHttpsRequest(Request<T> httpsRequest) {
		mSSLRequestQueue.add(httpsRequest);
		logRequest(httpsRequest);
	}

	/**
	 * To log the Request info
     */
	private <T> void logRequest(Request<T> request) {
		try {
			// A request that is not a BaseRequest fails this cast, and the empty catch swallows
			// the error, so it is queued without logging.
			BaseRequest<T> req = (BaseRequest<T>) request;
			if (req != null) {
				req.logQueryUrl();
			}
		} catch (Exception e) {
		}
	}
}
