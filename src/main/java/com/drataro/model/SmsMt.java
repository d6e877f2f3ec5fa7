package com.drataro.model;

import com.google.gson.annotations.SerializedName;

/**
 * 请求验证码API响应的返回数据
 */
public class SmsMt extends BaseResponse {

	/**
	 * 唯一编码
	 */
	@SerializedName("code")
	public String code;
}
