/*
 * Checks arguments before handing them to the native "security" library for token encoding and
 * decoding, the device id, request signatures, verification codes and sequence numbers. The token
 * and verify-code wrappers return null on empty input without a native call. getSeq combines the
 * native sequence with the last value persisted in GlobalInfoPreference so that results keep
 * rising.
 */
package com.garvidor.didi.lib;

import android.content.Context;
import android.text.TextUtils;

import com.drataro.config.GlobalInfoPreference;

import java.util.Locale;

public class SecurityLib {

	static {
		try {
			// A failed load is only printed, and surfaces later as UnsatisfiedLinkError on the
			// first native call.
			System.loadLibrary("security");
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 加密token
	 * @param context， 当前上下文
	 * @param token， 待加密token
	 * @return 加密后的token
	 */
	public static String encryptToken(Context context, String token) {
		if(context == null || TextUtils.isEmpty(token)) {
			return null;
		}
		return encodeToken(context, token);
	}
	
	/**
	 * 解密token
	 * @param context， 当前上下文
	 * @param encryptToken， 加密后的token
	 * @return token
	 */
	public static String decryptToken(Context context, String encryptToken) {
		if(context == null || TextUtils.isEmpty(encryptToken)) {
			return null;
		}
		return decodeToken(context, encryptToken);
	}
	
	
	public static String getUUID(Context context) {
		if(context == null) {
			return null;
		}
		return getDeviceId(context);
	}

	/**
	 * 获取HTTP通道参数 sig 签名
	 * 
	 * @param context
	 * @param sbPayload
	 * @return HTTP通道参数 sig 签名
	 */
	public static String getSig(Context context, String sbPayload) {
		// Caps the payload at 2048 characters, so a 3000-character payload is signed over its
		// first 2048. The payload must be non-null, since its length is read before anything else.
		if (sbPayload.length() >= 2048) {
			sbPayload = sbPayload.substring(0, 2048);
		}
		
		String sig = generateSig(context, sbPayload);
		// Null or empty signatures map to null. Otherwise Locale.ENGLISH keeps the lowercasing
		// independent of the device language, so no Turkish dotless i can appear.
		if (TextUtils.isEmpty(sig))
			return null;
		else
			return sig.toLowerCase(Locale.ENGLISH);
	}
	
	/**
	 * 获取验证码的验证码
	 * 
	 * @param context
	 * @return 验证码的验证码
	 */
	public static String getVerifyCode(Context context, String vCode) {
		// Unlike the token methods, the context is not checked here.
		if (TextUtils.isEmpty(vCode))
			return null;
		else
			return generateVerifyCode(context, vCode);
	}

	
	private static native String decodeToken(Context context, String encryptToken);

	private static native String encodeToken(Context context, String token);
	/**
	 * 获取设备UUID
	 * 
	 * @param ctx
	 */
	private static native String getDeviceId(Context ctx);

	/**
	 * 获取客户端给服务端签名 sig
	 * 
	 * @param ctx
	 * @return sig
	 */
	private static native String generateSig(Context ctx, String payload);

	private static native String generateVerifyCode(Context ctx, String vCode);

	/**
	 * 获取序列号
	 */
	private static native long generateSeq();

	public static long getSeq() {
		// Worked example: native 5 with stored 10 returns and stores 11; native 20 with stored 10
		// returns 20; a negative native value counts as 0. Each call thus returns more than the
		// stored value and then stores it.
		long seq = generateSeq();
		seq = seq > 0 ? seq : 0;
		long lastSeq = GlobalInfoPreference.getInstance().getSeq();
		seq = (seq > lastSeq) ? seq : lastSeq + 1;
		GlobalInfoPreference.getInstance().setSeq(seq);
		return seq;
	}
}
