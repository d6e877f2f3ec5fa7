package com.drataro.net.params;

import com.drataro.net.UrlHelper;

import java.util.HashMap;

/**
 * 
 *	Passport Default of request parameters.
 */
public class PassportParam extends BaseParam {
	
	/**
	 * Create an instance of request parameters.
	 * @param apiName interface names.
	 */
	public static PassportParam newInstance(String apiName) {
		return new PassportParam(UrlHelper.getPassport(), apiName);
	}
	
	/**
	 * Create an instance of request parameters, 
	 * @param apiName interface names.
	 */
	private PassportParam(String baseUrl, String apiName) {
		super(baseUrl, apiName);
		isAddCommonParams = false;
	}
	
	/**
	 * Access to the request parameters, as the POST request.
	 * @return request parameter.
	 */
	public HashMap<String, String> getStringParams() {
		return mStringParams;
	}
	

}
