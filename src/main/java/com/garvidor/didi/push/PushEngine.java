/*
 * Service that starts and stops the push long connection on the worker thread of PushService. A
 * start command with a non-empty account and token configures PushLib from ServerConfig, prepares
 * PushManager's channels and queues the intent, and onHandleIntent then runs PushLib.startLoop,
 * keeping mStop false until that call returns. A stop command clears queued starts, stops the
 * service and notifies the listener. A system restart re-reads the saved credentials. onDestroy
 * closes a running connection, marks PushManager offline and cancels pending timeout logs.
 */
package com.garvidor.didi.push;

import android.content.Intent;
import android.text.TextUtils;

import com.garvidor.didi.lib.PushLib;
import com.garvidor.didi.util.TimeUtil;
import com.garvidor.didi.util.log.XJLog;
import com.drataro.config.AppState;
import com.drataro.config.DriverInfoPref;
import com.drataro.config.GlobalInfoPreference;
import com.drataro.config.ServerConfig;

public class PushEngine extends PushService {
	public final static String CMD_ACTION = "cmd_action";
	public final static String CMD_ACTION_START = "start_push";
	public final static String CMD_ACTION_STOP = "stop_push";
    public final static String CMD_EXTRA_ACCOUNT = "extra_account";
    public final static String CMD_EXTRA_TOKEN = "extra_token";
    
    private String mAccount;
    private String mToken;
    
	/**
	 * True whenever no startLoop call is running; volatile because the worker thread writes it and
	 * onStartCommand and onDestroy read it on the main thread.
	 */
	private volatile boolean mStop = true;
	
	/**
	 * Passed to cancelPushConnectTimeoutLog when the service is destroyed.
	 */
	private final int PUSH_SERVICE_DESTORY_CODE = 900;
	
	public PushEngine() {
		// The start time becomes the worker thread's name suffix.
		super("" + System.currentTimeMillis());
	}

	@Override
	public void onCreate() {
		// With redelivery on, the base onStartCommand returns START_REDELIVER_INTENT.
		super.onCreate();
		// 设置当系统异常退出之后，系统会将intent传送过来，进行恢复。
		setIntentRedelivery(true);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Recorded so the worker's stopSelf(mStartId) refers to the latest start.
		updateStartId(startId);
		
		// Flags 0 or START_FLAG_RETRY mean an explicit start; a null intent or
		// START_FLAG_REDELIVERY goes to the restart branch.
		if(null != intent 
		        && (flags == 0 || flags == START_FLAG_RETRY)) {
			
		    String act = intent.getStringExtra(CMD_ACTION);
		    XJLog.log2sd("PushEngine|onStartCommand act:" + act + " time:" + TimeUtil.currentTimeMillis());
		    if (CMD_ACTION_START.equalsIgnoreCase(act)) { // 启动PUSH引擎
		    	
		        // A start is ignored while a loop runs or another start is already queued, so
		        // duplicates never queue a second startLoop.
		        if (mStop && !mServiceHandler.hasMessages(DEFAULT_MSG)) {
		            // 获取用户帐号和token
		            mAccount = intent.getStringExtra(CMD_EXTRA_ACCOUNT);
		            mToken = intent.getStringExtra(CMD_EXTRA_TOKEN);
		            
		            if(!TextUtils.isEmpty(mAccount) && !TextUtils.isEmpty(mToken)) {
		                pushSdkconfig();
		                
		                PushManager pm = PushManager.getInstance();
                        pm.initDnsCache();
                        
                        pm.startConnectChannel(null, false);
                        pm.setFileChannel(null, false);
                        
                        // 开启push超时回调
                        pm.writeDelayPushConnectTimeoutLog(TimeUtil.currentTimeMillis());
                        // The base class queues the intent; PushEngine.onStart is called along the
                        // way, and onHandleIntent then runs startLoop.
                        return super.onStartCommand(intent, flags, startId);
		            }
		        }
		    } else if (CMD_ACTION_STOP.equalsIgnoreCase(act)) { // 关闭PUSH引擎
		    	//清除打开推送逻辑
		    	if(mServiceHandler.hasMessages(DEFAULT_MSG)) {
	                // Dropping queued starts keeps a pending startLoop from running; a loop
	                // already running is closed in onDestroy.
	                mServiceHandler.removeMessages(DEFAULT_MSG);
	            }
	            
	            stopSelf();
		    	
		    	if(getPushListener() != null)
		    		getPushListener().onPushClose();
		    }

		}else{
			// 获得保存的帐号信息
			mAccount =  DriverInfoPref.getInstance().getDriverAccount().phone;
			mToken = GlobalInfoPreference.getInstance().getToken();
			
			// With a valid account the intent is queued again; a null intent reaches
			// onHandleIntent but does nothing there.
			if(AppState.isAccountValid()) {
				if (GlobalInfoPreference.getInstance().getLogEnable()==1){
					XJLog.log2sd("PushEngine|onStartCommand restart by system 1 time:" + TimeUtil.currentTimeMillis());
				}
				
				return super.onStartCommand(intent, flags, startId) ;
	        } else {
	        	if (GlobalInfoPreference.getInstance().getLogEnable()==1){
					XJLog.log2sd("PushEngine|onStartCommand restart by system 2 time:" + TimeUtil.currentTimeMillis());
				}
	        	
	            stopSelf(); // 停止服务
	        }
		}
		
		// Reached after a stop, an ignored start, empty credentials or an invalid account.
		return START_REDELIVER_INTENT;
	}

	@Override
	public void onStart(Intent intent, int startId) {
	    super.onStart(intent, startId);
	    XJLog.log2sd("PushEngine onStart mIsOnline:" + PushManager.mIsOnline);
	    
		//长链接连接时
		mLogger.d("PushEngine onStart mIsOnline:" + PushManager.mIsOnline);
		// The listener hears onPushConnecting only while PushManager.mIsOnline is false.
		if(!PushManager.mIsOnline && getPushListener() != null){
			getPushListener().onPushConnecting();
		}
	}

	@Override
	public void onDestroy() {
		// The connection is closed only if startLoop is still running.
		if(!mStop){
			PushLib.ClosePushConnection();
		}
		mStop = true;
		PushManager.mIsOnline = false;
		
		// 清除所有的PUSH超时打印
		PushManager.getInstance().cancelPushConnectTimeoutLog(PUSH_SERVICE_DESTORY_CODE);
		
		if(getPushListener() != null){
        	getPushListener().onPushClose();
        }
		
		super.onDestroy();
	}
	
	private void pushSdkconfig() {
	    int heartBeatSec = ServerConfig.getInstance().getHeartBeatSec();
		int heartBeatRetryCount = ServerConfig.getInstance().getHeartBeatRetryCount();
		int heartBeatRetrySec = ServerConfig.getInstance().getHeartBeatRetrySec();
		
		// 心跳, 单位s
		// 重试次数
		// 重试间隔, 单位s
		PushLib.pushSdkLiteConfig(getApplicationContext(), heartBeatSec, heartBeatRetryCount, heartBeatRetrySec);
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		if(intent != null) {
			String act = intent.getStringExtra(CMD_ACTION);
			
			 if (CMD_ACTION_START.equalsIgnoreCase(act)) {
			    // Set before the call so onStartCommand ignores new starts while the loop runs.
			    mStop = false;
			    
				XJLog.push2sd("PushLib.startLoop");
	            mLogger.d("PushLib.strtLoop");

                int ret = PushLib.startLoop(getApplicationContext());

	            XJLog.push2sd("PushLib.startLoop | returnCode:" + ret);
	            mLogger.d("PushLib.startLoop | returnCode:" + ret);
	            
	            // Reset once startLoop returns; a LocalVerifyError return then sends message 404
	            // to PushManager.
	            mStop = true;
	            
	            // 长链接创建信息错误
	            if(ret == PushLib.NewPushRetCode.PushRetCode_LocalVerifyError.getValue()) {
	                // 通知外部PUSH取连接被拒绝
	                PushManager.getInstance().sendMessage(404);
	            }
	        }
		}
	}

	/**
	 * Comes from PushManager and may be null, so every caller checks it.
	 */
	private PushServiceStatusListener getPushListener() {
		return PushManager.getInstance().getPushListener();
	}
}
