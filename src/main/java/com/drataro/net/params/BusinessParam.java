/*
 * Builds the parameter map for a business API request, using either the default API URL or a given
 * base URL. On the first getStringParams call it adds device and app fields, and the stored
 * "ticket" unless that is turned off. It then signs the whole map under "sig".
 */
package com.drataro.net.params;

import android.content.Context;

import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.lib.SecurityLib;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.MarketChannelHelper;
import com.drataro.config.GlobalInfoPreference;
import com.drataro.net.UrlHelper;

import java.util.HashMap;

public class BusinessParam extends BaseParam {

	/**
	 * When false, appendCommonParams leaves out only the "ticket" entry; the other common fields
	 * are still added.
	 */
	private boolean isAutoAddTicket = true;

	private BusinessParam(String baseUrl, String apiName, boolean autoAddTicket) {
		super(baseUrl, apiName);
		isAutoAddTicket = autoAddTicket;
	}

    public static BusinessParam newInstance(String apiName, boolean autoAddTicket) {
        return newInstance(UrlHelper.getApiUrl(), apiName, autoAddTicket);
    }

	public static BusinessParam newInstance(String baseUrl, String apiName, boolean autoAddTicket) {
		return new BusinessParam(baseUrl, apiName, autoAddTicket);
	}

	@Override
	protected void appendCommonParams() {
		Context context = BaseApplication.getAppContext();
		if (isAutoAddTicket) {
			putParam("ticket", GlobalInfoPreference.getInstance().getTicket());
		}
		putParam("model", AppUtils.getModel());
		putParam("imei", AppUtils.getIMEI(context));
		putParam("deviceid", SecurityLib.getUUID(context));
		putParam("appversion", AppUtils.getCurrentVersion());
		putParam("channel", MarketChannelHelper.getChannelID());
        putParam("os", AppUtils.getSystemSDKName());
	}

	@Override
	public HashMap<String, String> getStringParams() {
		// A present "sig" key marks the map as finished, so repeated calls neither add the common
		// fields twice nor sign again. The common fields go in before generateSig so the signature
		// covers them.
		if (!mStringParams.containsKey("sig")) {
			if (isAddCommonParams) {
				appendCommonParams();
			}
			String sig = AppUtils.generateSig(mStringParams);
			putParam("sig", sig);
		}
		return mStringParams;
	}
}
