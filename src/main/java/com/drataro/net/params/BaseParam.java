package com.drataro.net.params;

import android.text.TextUtils;

import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.DidiStatistics;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.log.Logger;
import com.drataro.config.ServerConfig;
import com.drataro.devmode.DevModePreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Default request parameters.
 */
public class BaseParam {
	private final String mUrl;

	// String's parameters used to generate requests.
	protected HashMap<String, String> mStringParams = new HashMap<String, String>();

	// byte[] parameters used to generate requests.
	protected HashMap<String, byte[]> mByteData = new HashMap<String, byte[]>();

	// Files uploaded in the request.
	protected HashMap<String, String> mFileUploads = new HashMap<String, String>();

	protected boolean isAddCommonParams = true;

    // Logger.
    protected Logger mLogger = Logger.createLogger(getClass().getSimpleName());

    protected BaseParam(String url) {
		mUrl = url;
	}

	/**
	 * Create request parameters for the given interface.
	 * @param apiName interface names.
	 */
	protected BaseParam(String baseUrl, String apiName) {
		mApiName = apiName;
		if (!TextUtils.isEmpty(apiName)) {
			mUrl = baseUrl + apiName;
		} else {
			mUrl = baseUrl;
		}
    }

	/**
	 * The name of the interface.
	 */
	private String mApiName;

	/**
	 * Add an element to the generated request.
	 * @param key     parameter key.
	 * @param value   parameter value.
	 */
	public void putParam(String key, String value) {
        if (TextUtil.isEmpty(key) || TextUtil.isEmpty(value)) {
            if ("ticket".equals(key)) {
                DidiStatistics.onEvent("ticket_err", TextUtil.isEmpty(mApiName) ? mUrl : mApiName);
            }
        } else {
            mStringParams.put(key,value);
        }
    }

	/**
	 * Add an element to the generated request.
	 * @param key     parameter key.
	 * @param value   parameter value.
	 */
	public void putParam(String key, Number value) {
		putParam(key, String.valueOf(value));
	}

	/**
	 * Add an element to the generated request.
	 * @param key     parameter key.
	 * @param value   parameter value.
	 */
	public void putParam(String key, Boolean value) {
		putParam(key, String.valueOf(value));
	}

	/**
	 * Add an element to the generated request.
	 * @param key  parameter key.
	 * @param data parameter value
	 */
	public void addByteData(String key, byte[] data) {
		if (!TextUtils.isEmpty(key) && data != null && data.length != 0) {
			mByteData.put(key, data);
		}
	}

	/**
	 * Add an file to the generated request.
	 * @param key      parameter key.
	 * @param filePath parameter file path.
	 */
	public void addFile(String key, String filePath) {
		if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(filePath)) {
			mFileUploads.put(key, filePath);
		}
	}

	/**
	 * Do not need to add common parameters.
	 */
	public void disableCommonParams() {
		isAddCommonParams = false;
	}

    protected void appendCommonParams() {

    }

	/**
	 * Access to to the request URL of the string.
	 * @return request URL.
	 */
	public String getUrl() {
		String url = mUrl;

		// In dev mode, or when POST parameters should be shown in the URL,
		// append the parameters as a query string.
		if (DevModePreferences.getInstance().isDevMode() ||
                ServerConfig.getInstance().isEnablePostUrl()) {
			url = getUrlWithQueryString();
		}

		return url;
	}

	/**
	 * Access to to the request URL of the string.
	 * @return request URL.
	 */
	public String getUrlWithQueryString() {
		String url = mUrl;
        HashMap<String, String> params = getStringParams();
        StringBuilder encodeParams = new StringBuilder();

		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry != null && !TextUtil.isEmpty(entry.getKey())) {
					encodeParams.append(AppUtils.urlEncode(entry.getKey()));
					encodeParams.append('=');
					encodeParams.append(AppUtils.urlEncode(entry.getValue()));
					encodeParams.append('&');
				}
			}
        } else {
            mLogger.d("string params is null");
        }

        if (encodeParams.length() > 0) {
            // Remove the last '&'
            url += "?" + encodeParams.substring(0, encodeParams.length() - 1);
        }

		return url;
	}

	/**
	 * Access to the request parameters, as the POST request.
	 * @return request parameter.
	 */
	public HashMap<String, String> getStringParams() {
		return null;
	}
}
