package com.drataro.net.params;

import android.content.Context;

import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.lib.SecurityLib;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.MarketChannelHelper;
import com.drataro.config.GlobalInfoPreference;
import com.drataro.net.UrlHelper;

import java.util.HashMap;

/**
 * Default of request parameters.
 */
public class WalleParam extends BaseParam {
	
	private boolean isAutoAddTicket = true;
	
	/**
	 * Create an instance of request parameters,
	 * @param apiName interface names.
	 * @param autoAddTicket request parameter plus ticket mark.
	 */
	private WalleParam(String baseUrl, String apiName, boolean autoAddTicket) {
		super(baseUrl, apiName);
		isAutoAddTicket = autoAddTicket;
	}

	/**
	 * Create an instance of request parameters
	 * @param apiName interface names.
	 * @param autoAddTicket request parameter plus ticket mark.
	 */
	public static WalleParam newInstance(String apiName, boolean autoAddTicket) {
		return new WalleParam(UrlHelper.getApiUrl(), apiName, autoAddTicket);
	}

	public static WalleParam newInstance(String baseUrl, String apiName, boolean autoAddTicket) {
		return new WalleParam(baseUrl, apiName, autoAddTicket);
	}
	
	/**
	 * Add common request parameters
	 */
	protected void appendCommonParams() {

		// Add the common parameters.
		Context context = BaseApplication.getAppContext();

		if (isAutoAddTicket) {
			putParam("ticket", 		GlobalInfoPreference.getInstance().getTicket());
		}
		putParam("model", 		    AppUtils.getModel());//手机型号
		putParam("imei", 		    AppUtils.getIMEI(context));//手机设备ID
		putParam("deviceid",        SecurityLib.getUUID(context));
		putParam("appversion", 	    AppUtils.getCurrentVersion());
		putParam("channel", 	    MarketChannelHelper.getChannelID());
		putParam("os", 			    AppUtils.getSystemSDKName()); //阵营
		putParam("ostype", 		    Integer.valueOf(2));//平台类型
	}
	
	/**
	 * Access to the request parameters, as the POST request.
	 * @return request parameter.
	 */
	public HashMap<String, String> getStringParams() {
		if (!mStringParams.containsKey("sig")) {
			if (isAddCommonParams) {
				appendCommonParams();
			}

			String sig = AppUtils.generateSig(mStringParams);

			putParam("sig",	sig);
		}
		return mStringParams;
	}
	
}
