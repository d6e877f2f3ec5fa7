/*
 * Message codes posted to UpgradeManager's handler: positive values step through the check,
 * download and merge stages, and negative values name error kinds, each shown with its own error
 * text.
 */
package com.garvidor.didi.util.upgrade;

public class UpgradeState {
	//检测阶段
	/**本地apk，即将检测升级**/
	public static final int MSG_CHECK_LOADING_BEGIN = 1;
	/**UpdateResponse为空（即网络异常）、UpdateResponse.url为空（即已是最新）**/
	public static final int MSG_CHECK_LOADING_END = 2;
	
	//下载阶段
	/**准备下载**/
	public static final int MSG_DOWNLOAD_APK_BEGIN = 3;
	/**
	 * Progress update; arg1 carries the total size and arg2 the amount downloaded so far.
	 */
	public static final int MSG_DOWNLOAD_APK_DOING = 4;
	public static final int MSG_DOWNLOAD_APK_END = 5;
	
	//拼包阶段
	public static final int MSG_OTA_APK_BEGIN = 6;
	public static final int MSG_OTA_APK_END = 7;
	
	//错误页面 负数
	public static final int ERROR_OTA_JNI = -10;
	public static final int ERROR_OTA_NO_ENOUGH_SPACE = -9;
	public static final int ERROR_RESPONSE_APK_UPGRADE_ERROR = -8;
	public static final int ERROR_DOWNLOAD_APK_DELETE = -7;
	public static final int ERROR_DOWNLOAD_APK_STOP = -6;
	public static final int ERROR_DOWNLOAD_APK_ERROR = -5;
	public static final int ERROR_RESPONSE_APK_UPGRADE_MSG = -4;
	public static final int ERROR_REQUEST_APK_UPGRADE_MSG = -3;
	public static final int ERROR_GET_LOCAL_APK_MD5 = -2;
	public static final int ERROR_GET_LOCAL_APK_FILE_NAME = -1;

}
