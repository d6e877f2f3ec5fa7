/*
 * Keeps a server-supplied configuration as one JSONObject, cached as a string under "config" in
 * the "NewServerConfig" preferences, and exposes typed getters that fall back to defaults.
 * Building the singleton loads the cached JSON, starts a background thread that requests the
 * config up to 10 times, 20 seconds apart, and registers for system time changes, each of which
 * triggers a single request when no fetch thread is running. Every response goes through
 * setConfig. It drops the response when logged out, replaces or merges the cached object depending
 * on current_version, broadcasts when the operation flags change, and records the server-to-local
 * clock difference.
 */
package com.drataro.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.base.BasePreferences;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.Constant;
import com.garvidor.didi.util.DidiStatistics;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.TimeUtil;
import com.garvidor.didi.util.log.Logger;
import com.drataro.R;
import com.drataro.manager.LoginHelper;
import com.drataro.net.ResponseListener;
import com.drataro.net.WalleRequestManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务端配置参数类
 */
public class ServerConfig {

	/**
	 * Used only in setConfig, to log the raw text of a response that fails to parse.
	 */
	private Logger mLogger = Logger.createLogger(getClass().getSimpleName());
	private static ServerConfig sInstance;

	// 当前时间与服务器时间差
	private long mDValue = 0;

	/**
	 * Synchronized so that concurrent first calls create one instance. This matters because the
	 * constructor starts a thread and registers a receiver.
	 */
	public static synchronized ServerConfig getInstance() {
		if (sInstance == null) {
			sInstance = new ServerConfig();
		}
		return sInstance;
	}

	/**
	 * Null only if the cached string fails to parse, which is why every reader checks it.
	 */
	private JSONObject mConfigJsonObj;
	private LocalThread mThread;

	private BasePreferences mPref = new BasePreferences() {
		@Override
		protected String getSpName() {
			return "NewServerConfig";
		}
	};

	/**
	 * The "{}" default makes a first run yield an empty object, so every getter returns its
	 * default until a response arrives.
	 */
	private ServerConfig() {
		String configString = mPref.getString("config", "{}");
		try {
			mConfigJsonObj = new JSONObject(configString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			if (mThread != null) {
				mThread.interrupt();
			}
		} catch (Exception e) {
		} finally {
			mThread = null;
		}
		// The thread uses mConfigListener, which is already assigned here because all field
		// initializers run before the constructor body.
		mThread = new LocalThread(true);
		mThread.start();
		BaseApplication.getAppContext().registerReceiver(mTimeChangeReceiver,
				new IntentFilter(Intent.ACTION_TIME_CHANGED));
	}

	/**
	 * Only the persisted copy is wiped. The in-memory mConfigJsonObj keeps its values.
	 */
	public void clear() {
		mPref.clear();
	}

	/**
	 * Returns defValue when the object is null, the key is absent or reading the value throws. The
	 * numeric getters below follow the same pattern.
	 */
	private String getString(String name, String defValue) {
		String value = defValue;
		if (mConfigJsonObj != null && mConfigJsonObj.has(name)) {
			try {
				value = mConfigJsonObj.getString(name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	private int getInt(String name, int defValue) {
		int value = defValue;
		if (mConfigJsonObj != null && mConfigJsonObj.has(name)) {
			try {
				value = mConfigJsonObj.getInt(name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	private double getDouble(String name, double defValue) {
		double value = defValue;
		if (mConfigJsonObj != null && mConfigJsonObj.has(name)) {
			try {
				value = mConfigJsonObj.getDouble(name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	private long getLong(String name, long defValue) {
		long value = defValue;
		if (mConfigJsonObj != null && mConfigJsonObj.has(name)) {
			try {
				value = mConfigJsonObj.getLong(name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	/**
	 * Booleans are stored as ints. Only 1 means true, and any other value except -1 means false. A
	 * missing key reads as -1 and yields defValue. For example, with "use_webqq" absent isUseQQWeb
	 * returns true, while "use_webqq":2 returns false.
	 */
	private boolean getBoolean(String name, boolean defValue) {
		int val = getInt(name, -1);
		return val != -1 ? val == 1 : defValue;
	}

	/**
	 * 返回服务端的配置版本
	 * 
	 * @return
	 */
	public String getConfigVersion() {
		// setConfig compares this value against the response's current_version to choose between
		// full replacement and a key-by-key merge.
		return getString("current_version", "0.1");
	}

	/**
	 * 获取推送Ip
	 * 
	 * @return
	 */
	public String getPushIp() {
		// The default host is also used when the server sends an empty string.
		String ip = getString("push_ip", "push.gateway.example");
		if (TextUtils.isEmpty(ip)) {
			ip = "push.gateway.example";
		}
		return ip;
	}

	/**
	 * 获取推送端口
	 * 
	 * @return
	 */
	public int getPushPort() {
		int port = getInt("push_port", Constant.PUSH_PORT);
		// A zero or negative configured port falls back to the constant.
		if (port <= 0) {
			port = Constant.PUSH_PORT;
		}
		return port;
	}

	/**
	 * 获取投诉，取消投诉的语音内容
	 * 
	 * @param isCancelComplaint
	 * @return
	 */
	public String getComplaintMsgTitles(boolean isCancelComplaint) {
		// Reads "title" from the nested object named by key. Returns null, not "", when the object
		// or the title is missing or empty.
		String complaintMsgtitles = null;
		String key = "complaint_msg";
		if (isCancelComplaint) {
			key = "cancel_complaint_msg";
		}
		if (mConfigJsonObj!=null) {
			JSONObject complaintMsg = mConfigJsonObj.optJSONObject(key);
			if (complaintMsg != null) {
				String title = complaintMsg.optString("title");
				if (!TextUtils.isEmpty(title)) {
					complaintMsgtitles = title;
				}
			}
		}
		return complaintMsgtitles;
	}

	/**
	 * 获取投诉，取消投诉的语音id
	 * 
	 * @param isCancelComplaint
	 * @return
	 */
	public String getComplaintMsgIds(boolean isCancelComplaint) {
		String key = "complaint_msg";
		if (isCancelComplaint) {
			key = "cancel_complaint_msg";
		}
		String complaintMsgIds = null;
		if (mConfigJsonObj!=null) {
			JSONObject complaintMsg = mConfigJsonObj.optJSONObject(key);
			if (complaintMsg != null) {
				String ids = complaintMsg.optString("id");
				if (!TextUtils.isEmpty(ids)) {
					complaintMsgIds = ids;
				}
			}
		}
		return complaintMsgIds;
	}
	/**
	 * 获取取消的语音内容
	 * @return
	 */
	public String getCancelMsgTitles() {
		// Same lookup as the complaint variant, using the fixed key "cancel_msg".
		String cancelMsgTitles = null;
		if (mConfigJsonObj!=null) {
			JSONObject cancelMsg = mConfigJsonObj.optJSONObject("cancel_msg");
			if (cancelMsg != null) {
				String title = cancelMsg.optString("title");
				if (!TextUtils.isEmpty(title)) {
					cancelMsgTitles = title;
				}
			}
		}
		return cancelMsgTitles;
	}

	/**
	 * 获取取消的语音ids
	 * @return
	 */
	public String getCancelIds() {
		String cancelMsgIds = null;
		if (mConfigJsonObj!=null) {
			JSONObject cancelMsg = mConfigJsonObj.optJSONObject("cancel_msg");
			if (cancelMsg != null) {
				String ids = cancelMsg.optString("id");
				if (!TextUtils.isEmpty(ids)) {
					cancelMsgIds = ids;
				}
			}
		}
		return cancelMsgIds;
	}

	/**
	 * 获取抢单间隔
	 * 
	 * @return
	 */
	public int getGrabForbidTime() {
		return getInt("delay", 3);
	}

	/***
	 * 获取车速间隔
	 * 
	 * @return
	 */
	public int getAverSize() {
		return getInt("aversize", 6144);
	}

	// 不判断负号,快的时间比服务器时间快
	public long getDValue() {
		return mDValue;
	}

	/**
	 * 服务器时间和手机本地时间差是否达到5分钟，时间差单位是s
	 * 
	 * @return boolean
	 */
	public boolean isTimeError() {
		// Integer division truncates toward zero before abs. A difference of 299 s gives 4, which
		// is false, while 300 s or -300 s gives 5, which is true.
		return Math.abs(ServerConfig.getInstance().getDValue() / 60) >= 5;
	}
	
    /**
     * plus-cmp-pkgs
     * 
     * @return
     */
    public String getCmpPkgs() {
        // Returns null when the key is absent.
        return getString("cmp_plus", null);
    }

    /**
     * plus-pkg
     * 
     * @return
     */
    public String getPlusPkg() {
        return getString("plus", null);
    }

    /**
     * plus-cmp-tip
     * 
     * @return
     */
    public String getPlusTip() {
        return getString("plus_tip", null);
    }
	
	
    /** 是否打开/关闭轨迹
     * 
     * @return
     */
	public boolean isEnableRoadLog(){
		//Debug 版本默认都收集
		return BaseApplication.isDebugMode() || getInt("road_log", 0) == 1;
	}
	
	
    /** 服务端是否进行在程序打开时进行上报的URL
     * 
     * 
     * @return
     */
	public boolean isEnablePostUrl(){
		return getInt("post_url", 0) == 1;
	}
	
    /** r_normal */
	public int getCollectNormalInterval(){
		// The configured value is in seconds and is returned in milliseconds, so the default 5
		// becomes 5000.
		return getInt("r_normal", 5) * 1000;
	}
	
    /** r_end_off */
	public int getCollectEndOffInterval(){
		return getInt("r_end_off", 40) * 1000;
	}
	
    /** r_max_off */
	@Deprecated
	public int getCollectMaxOff(){
		return getInt("r_max_off", 10 * 60) * 1000;
	}
	
    /** r_max_interval 
     * 设置5分钟
     * */
	public int getCollectMaxInterval(){
		// The default of 300 seconds is returned as 300000 ms.
		return getInt("r_max_interval", 5 * 60) * 1000;
	}	
	
    /** r_distance_off */
	public int getCollectDistanceOff(){
		return getInt("r_distance_off", 50);
	}
	
	/**
	 * 发心跳时间间隔
	 * 
	 * @return
	 */
	public int getHeartBeatSec() {
		return getInt("iHeartBeatSec", 30);
	}
	
	/**
	 * 发心跳失败重试次数
	 * 
	 * @return
	 */
	public int getHeartBeatRetryCount() {
		return getInt("iHeartBeatRetryCount", 3);
	}
	
	/**
	 * 发心跳失败重试间隔
	 * 
	 * @return
	 */
	public int getHeartBeatRetrySec() {
		return getInt("iHeartBeatRetrySec", 5);
	}
	
	/**
	 * 获取无效单显示时间
	 * 
	 * @return
	 */
	public int getOrderInvalidShowTime() {
		return getInt("invalid_showtime", 4);
	}
	
	/**
	 * 获取默认去接乘客时间，单位为秒
	 * 
	 * @return
	 */
	public int getDefaultGoPickTime() {
		return getInt("order_gopick_time", 180);
	}
	
	/**
	 * 是否强制关闭模拟定位
	 * 
	 * @return
	 */
	public boolean forceCloseMockGPS(){
		return getBoolean("force_close_mock_gps", false);
	}
	
	/**
	 * 接听电话借用音频键控制是否抢单
	 * @return
	 */
	public boolean canMediaBtnStriveOrder(){
		return getBoolean("allow_media_btn_strive", true);
	}
	
	/**
	 * 导航白名单
	 * @return
	 */
	public String getNaviWhiteList(){
		return getString("navi_list", "");
	}
	
	/**
	 * 设置tts倍速
	 * @return
	 */
	public boolean isTTSAccelerate(){
		return getBoolean("tts_accelerate", false);
	}
	
	/**
	 * 是否使用腾讯地图网络定位
	 * @return
	 */
	public boolean isUseQQWeb(){
		return getBoolean("use_webqq", true);
	}
	
	/**
	 * 地址是否显示在名称之前
	 * @return
	 */
	public boolean isAddrBeforeName(){
		return getBoolean("addr_before_name", false);
	}
	
	/**
	 * 判定低速的界限
	 * @return
	 */
	public double getLowSpeed(){
		return getDouble("low_speed", 12);
	}
	
	/**
	 * 是否打开轨迹记录
	 * @return
	 */
	public boolean isOpenTrace(){
		return getBoolean("open_trace", false);
	}


	/**
	 * 过街增强地图显示开关
	 * @return
	 */
	public boolean isCrossingEnlargePictureEnable() {
		return getBoolean("cross_enlarge", true);
	}

	/**
	 * 订单超时时间，配置单位为分钟，返回秒
	 */
	public long getOrderTimeoutDuration() {
		// With the default of 60 minutes this returns 3600.
		return getLong("order_timeout", 60) * 60;
	}

	/**
	 * 记录当前坐标更新最小距离
	 * @return
	 */
	public float getAddressUpdateMinDistance(){
		// The stored int is widened to float.
		return getInt("address_min_dist", 500);
	}
	
	/**
	 * 支持多任务后显示的Lable
	 * @return
	 */
	public String getTaskLabel(){
		// The fallback label comes from a string resource and is resolved on every call.
		return getString("task_label", TextUtil.getString(R.string.operation_task));
	}

	/**
	 * 获取鹰模式结果是否显示
	 *
	 * @return
	 */
	public boolean isShowOspreyResult(){
		return getBoolean("osprey_show", false);
	}
	
	/**
	 * 是否开启证件验证
	 * @return
	 */
	public boolean isCheckIDCard(){
		return getBoolean("check_idcard", false);
	}
	
	public boolean isOperationsActivityEnable(){
		return getBoolean("operation_activity", true);
	}
	
	public boolean isOperationsTaskEnable(){
		return getBoolean("operation_task", true);
	}
	
	/**
	 * An empty response, or any response while logged out, is dropped without touching the cache
	 * or mDValue.
	 */
	private void setConfig(String json) {
		if (!TextUtils.isEmpty(json)) {
			if (!LoginHelper.isLogin()) {
				return;
			}
			try {
				JSONObject obj = new JSONObject(json);
				String version = obj.optString("current_version");
				String curVersion = getConfigVersion();
				if (!TextUtils.isEmpty(curVersion)) {
					if (obj.has("operation_task")
							|| obj.has("operation_activity")) {
						int lastActivity = 0, lastTask = 0;
						if (isOperationsActivityEnable()) {
							lastActivity = 1;
						}
						if (isOperationsTaskEnable()) {
							lastTask = 1;
						}
						// The flags are compared before the response is applied. optInt defaults
						// to the current value, so a key missing from the response counts as
						// unchanged. For example, a cache without operation_activity reads as 1,
						// and a response with operation_activity 0 triggers the broadcast.
						if (lastActivity != obj.optInt("operation_activity", lastActivity)
								|| lastTask != obj
										.optInt("operation_task", lastTask)) {
							LocalBroadcastManager
									.getInstance(
											BaseApplication.getAppContext())
									.sendBroadcast(
											new Intent(
													"ACTION_OPERATING_ACTIVITIES_CHANGED"));
						}
					}
					// A response lacking current_version yields "", which also differs here. The
					// whole object is replaced, so keys missing from the response are dropped, and
					// the raw json is persisted.
					if (!curVersion.equals(version)) {
						// 版本不同，整体替换配置
						mConfigJsonObj = obj;
						mPref.putString("config", json);
					} else {
						// With the same version, every key except the error fields and
						// current_version overwrites the cached value. The cache is rewritten only
						// if at least one key was merged.
						boolean isChanged = false;
						if (mConfigJsonObj != null) {
							Iterator<String> keys = obj.keys();
							while (keys.hasNext()) {
								String key = keys.next();
								if (!TextUtil.isEmpty(key)
										&& !NetConstant.ERROR_CODE.equals(key)
										&& !NetConstant.ERROR_MSG.equals(key)
										&& !"current_version".equals(key)) {
									mConfigJsonObj.put(key, obj.opt(key));
									isChanged = true;
								}
							}
							if (isChanged) {
								mPref.putString("config",
										mConfigJsonObj.toString());
							}
						}
					}
					if (obj.has("utc")) {
						long time = TimeUtil.currentTimeSeconds();
						// For example, a server utc of 1000 against a local 700 gives 300, which
						// makes isTimeError true and fires the sync and statistics event.
						mDValue = obj.optLong("utc") - time;
						if (isTimeError()) {
							AppUtils.setSyncTime();
							DidiStatistics.onEvent("TimeError",
									AppUtils.getIMEI(BaseApplication
											.getAppContext())
											+ "_"
											+ mDValue);
						}
					}
				}
			} catch (JSONException e) {
				// Malformed JSON leaves mDValue untouched and is logged with its raw text.
				mLogger.e(json);
				e.printStackTrace();
			}
		}
	}

	/**
	 * On success the retry loop is stopped. stopRetry sets the flag, and interrupt cuts the 20 s
	 * wait short so the loop exits at its next check. Errors are ignored, so the retry loop keeps
	 * going.
	 */
	private ResponseListener<String> mConfigListener = new ResponseListener<String>(
			false) {

		@Override
		public void onReceiveResponse(String response) {
			setConfig(response);
			if (mThread != null) {
				mThread.stopRetry();
				mThread.interrupt();
			}
		}

		@Override
		public void onError(int error, String errorMsg) {

		}
	};

	/**
	 * A one-off request through the same listener, independent of the fetch thread, so a success
	 * still stops any running retry loop.
	 */
	public void getConfig() {
		WalleRequestManager.doGetConfig(mConfigListener);
	}
	
	private BroadcastReceiver mTimeChangeReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction() != null) {
				String gotAction = intent.getAction();
				if (Intent.ACTION_TIME_CHANGED.equals(gotAction)) {
					// A new thread starts only when none is alive, so a time change never overlaps
					// a running fetch. It sends a single request without retries.
					if (mThread == null || !mThread.isAlive()) {
						mThread = new LocalThread(false);
						mThread.start();
					}
				}
			}
		}
	};

	/**
	 * In retry mode it sends at most 10 requests spaced 20 s apart, about 200 s in total.
	 * Otherwise it sends exactly one.
	 */
	private class LocalThread extends Thread {
		private static final int RETRY_INTERVAL = 20 * 1000; // 20s
		private final Object mSig = new Object();
		/**
		 * Volatile because the listener sets it from another thread while run() reads it.
		 */
		private volatile boolean mStop = false;
		private boolean mRetry = false;

		public LocalThread(boolean retry) {
			mRetry = retry;
		}

		public void stopRetry() {
			mStop = true;
		}

		@Override
		public void run() {
			if (!mRetry) {
				WalleRequestManager.doGetConfig(mConfigListener);
			} else {
				mStop = false;
				for (int i = 0; i < 10; i++) {
					if (mStop) {
						break;
					}
					WalleRequestManager.doGetConfig(mConfigListener);
					synchronized (mSig) {
						try {
							// The timed wait acts as the retry delay. An interrupt from the
							// listener ends it early, the exception is caught, and the loop then
							// checks mStop.
							mSig.wait(RETRY_INTERVAL);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
}
