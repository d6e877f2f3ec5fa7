/*
 * Fetches a reply as raw bytes wrapped in a ByteArray and passes it to a ResponseListener, which
 * also serves as the error listener. parseNetworkResponse tags the ByteArray with the request tag,
 * which must be a String or null for the cast to succeed. deliverResponse then retags it with the
 * request URL.
 */
package com.drataro.net.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.drataro.net.ByteArray;
import com.drataro.net.ResponseListener;

/**
 * Binary file request.
 */
public class BinaryRequest extends BaseRequest<ByteArray> {
	private String mUrl;
	private final ResponseListener<ByteArray> mListener;

	public BinaryRequest(int method, String url, ResponseListener<ByteArray> listener) {
		super(method, url, listener);
		mListener = listener;
		mUrl = url;
	}

	@Override
	protected Response<ByteArray> parseNetworkResponse(NetworkResponse response) {
		ByteArray result = new ByteArray((String)getTag(), response.data);
		return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(ByteArray response) {
		if (mListener != null) {
			if (null != response) {
				response.setTag(mUrl);
			}
			mListener.onResponse(response);
		}
	}
}
