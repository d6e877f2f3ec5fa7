/*
 * Maps the sequence ID of each sent push message to a Bundle holding its PushResponseListener and
 * caller mark data. monitor registers an entry when a message is sent. handlePushResult later
 * finds it by sequence ID, calls the listener for success, failure or cancel, reports file-channel
 * return codes, and removes the entry.
 */
package com.garvidor.didi.push;

import android.os.Bundle;

import com.garvidor.didi.lib.PushLib;
import com.garvidor.didi.util.log.XJLog;

import java.math.BigInteger;
import java.util.Observable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 
 * 维护一个线程安全的hashmap用于保存发送seq和响应监听listener
 * 当handler处理udp响应时查询此map
 * 在send时调用monitor设置对应的seq和listener
 **/
class PushSendStatusMonitor extends Observable{
	
	/**
	 * The holder class creates the instance on first use, and class loading makes that creation
	 * happen once.
	 */
	public static final PushSendStatusMonitor getInstance() {
        return SingletonHolder.mInstance;
    }

    private static class SingletonHolder {
        private static final PushSendStatusMonitor mInstance = new PushSendStatusMonitor();
    }
	
    public static enum SendResult {
		SUCCESS, FAIL, CANCEL
	}

	public static String RESPONSE_LINSTENER = "responseListener";
	public static String MARK_DATA = "markData";
	public static String RESULT_STATUS = "resultStatus";
	public static String RESULT_DATA = "resultData";
	
	public static String IS_FILE;
	
	private ConcurrentHashMap<BigInteger, Bundle> mPushSendHashMap;
	
	private final int TIMEOUT = 15 * 1000; //15秒超时
	
	PushSendStatusMonitor(){
		mPushSendHashMap = new ConcurrentHashMap<BigInteger, Bundle>();
		
	}
	
	public void monitor(BigInteger ullSeqID, Bundle markBundle){
		if(ullSeqID == null || markBundle == null){
			return;
		}
		// A second registration under the same sequence ID replaces the first.
		mPushSendHashMap.put(ullSeqID, markBundle);
		XJLog.i("pushStatusMonitor", "set:  value:" + ullSeqID );
	}
	
	public void handlePushResult(BigInteger ullSeqID,
			SendResult resultStatus, byte[] resultData, int ret) {
		if(ullSeqID != null){
			Bundle bundle = mPushSendHashMap.get(ullSeqID);
			if(bundle != null){
				// The listener goes under RESPONSE_LINSTENER and the caller's data under
				// MARK_DATA; that inner bundle, possibly null, is what the listener receives.
				PushResponseListener listener = (PushResponseListener)bundle.get(RESPONSE_LINSTENER);
				Bundle markBundle = bundle.getBundle(MARK_DATA);
				if(resultStatus == SendResult.SUCCESS){
					if(markBundle != null){
						//文件逻辑，需要对进入文件逻辑的消息进行计数统计
						boolean isFile = markBundle.getBoolean(IS_FILE);
						if(isFile){
							// Success reports the OK code for file messages, failure reports the
							// real ret, and a cancel reports nothing.
							PushManager.getInstance().processFileChannelRetCode(PushLib.NewPushRetCode.PushRetCode_RetCodeOk.getValue());
						}
					}
					if(listener != null){
						listener.onReceiveResponse(markBundle, resultData);
					}
				}else if (resultStatus == SendResult.FAIL) {
					if(markBundle != null){
						//文件逻辑，需要对进入文件逻辑的消息进行计数统计
						boolean isFile = markBundle.getBoolean(IS_FILE);
						if(isFile){
							PushManager.getInstance().processFileChannelRetCode(ret);
						}
					}
					if(listener != null){
						listener.onReceiveError(markBundle);
					}
				}else if (resultStatus == SendResult.CANCEL) {
					if(listener != null){
						listener.onReceiveCancel(markBundle);
					}
				}
			}
			// Removed whether or not an entry existed, so a later result for the same ID finds
			// nothing and calls no listener.
			mPushSendHashMap.remove(ullSeqID);
		}
	}

	public void clear() {
		mPushSendHashMap.clear();
	}
	
	public void remove(BigInteger ullSeqID){
		mPushSendHashMap.remove(ullSeqID);
	}
	
	public Bundle fetch(BigInteger ullSeqID){
		return mPushSendHashMap.get(ullSeqID);
	}
	
}
