/*
 * Volley string request whose form parameters come from a map set through setParams. It delivers
 * the body to a ResponseListener that also handles errors, then logs the URL with the response.
 */
package com.drataro.net.request;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.StringRequest;
import com.garvidor.didi.util.log.Logger;
import com.garvidor.didi.util.log.XJLog;
import com.drataro.net.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class WalleStringRequest extends StringRequest {

	private Logger mLogger = Logger.createLogger(getClass().getSimpleName());

    private Map<String, String> params = new HashMap<String, String>();

	private ResponseListener<String> mListener;

	public WalleStringRequest(int method, String url, ResponseListener<String> listener) {
		super(method, url, listener, listener);
		mListener = listener;
	}

    public void setParams(Map<String, String> params) {
        // Stores the caller's map itself, so later edits change what is sent. A null or empty map
        // leaves the POST body empty.
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

	@Override
	protected void deliverResponse(String response) {
		if (mListener != null)
		{
			mListener.onResponse(response);
		}

		String log = "NetResponse: for " + getUrl() + "\n" + response;
		XJLog.log2sd(log);
		mLogger.i(log);
	}
}
