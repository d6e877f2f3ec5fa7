/*
 * Collects network request failures, writes one text log line per failure and, after repeated IO
 * failures, runs a diagnosis. addException posts each failure to UiThreadHandler, where
 * HandleExceptionRunnable sorts it by exception type and logs it through
 * NetExceptionTextGenerator. On the third counted IO failure with no diagnosis in progress, it
 * pings a fixed host with PingTask. The ping callback then starts a traceroute to the failing
 * request's host, and the traceroute callback logs the combined result and clears the in-progress
 * flag. The record list, the flag, the diagnosis host and the start time are shared across these
 * steps.
 */
package com.garvidor.didi.net.diagnosis;

import android.text.TextUtils;

import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.TimeUtil;
import com.garvidor.didi.util.log.XJLog;
import com.drataro.model.BaseResponse;
import com.drataro.net.ResponseListener;
import com.drataro.view.handler.UiThreadHandler;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.UnknownHostException;
import java.util.Vector;

import org.json.JSONException;

/**
 * Notice 网络异常收集器, 用于记录网络请求的异常信息
 */
public class NetExceptionGatherer {
    /**
     * IO failures seen while the device reported a connection. Only the list's size is used, and
     * the list is cleared when a diagnosis starts or when cleanIOException is called.
     */
    private Vector<IOExceptionRecord> iOExceptionRecords = new Vector<IOExceptionRecord>();
    private PingTask mPingTask;
    private String mPingURL = "www.baidu.com";
    private TracerouteWithPing mTracerouteWithPing;
    /**
     * Hop limit passed to every traceroute this class starts.
     */
    private final int mMaxTtl = 40;
    /**
     * Ping outcome as 1 or 0, kept from the ping callback until the traceroute callback writes the
     * diagnosis log.
     */
    private int mPingBaiduSuccess;
    /**
     * Host name of the failure that triggered the current diagnosis; the traceroute step targets
     * it.
     */
    private String mCurDiagnosisHostName;
    /**
     * Set when a diagnosis starts and cleared only in the traceroute callback, so a second
     * diagnosis cannot overlap the first.
     */
    private boolean mIsDiagnosising;
    /**
     * Start of the current diagnosis, used to compute the duration written with its result.
     */
    private long mDiagnosisBeginTime;
    
    /**
     * Holder idiom: the instance is created the first time getInstance reads this class's field.
     */
    private static class SingletonHolder {
    	private static final NetExceptionGatherer mInstance = new NetExceptionGatherer();
    }

    public static final synchronized NetExceptionGatherer getInstance() {
        return SingletonHolder.mInstance;
    }

    /**
     * Does no work on the calling thread; the failure is wrapped and posted, so records and
     * diagnosis state change only from the handler's thread.
     */
    public void addException(Exception e, String apiName, String hostIp, int duration, String hostName) {
        UiThreadHandler.post(new HandleExceptionRunnable(e, apiName, hostIp, duration, hostName));
    }

    private boolean needDiagnosis() {
        return false;
    }

    private class HandleExceptionRunnable implements Runnable {
        private Exception mException;
        private String mApiName;
        private String mHostIp;
        private int mDuration;
        private String mHostName;

        public HandleExceptionRunnable(Exception e, String apiName, String hostIp, int duration, String hostName) {
            mException = e;
            mApiName = apiName;
            mHostIp = hostIp;
            mDuration = duration;
            mHostName = hostName;
        }

        @Override
        public void run() {
            // Any exception that is not an IOException, NetResponseCodeException or JSONException
            // is dropped without a log line.
            if (mException instanceof IOException) {
                // IO failures are counted and logged only while AppUtils reports a connection, so
                // failures with no network at all never start a diagnosis.
                if (AppUtils.hasInternet(BaseApplication.getAppContext())) {//如果有网络，且为IO异常
                    iOExceptionRecords.add(new IOExceptionRecord(mApiName, TimeUtil.currentTimeMillis()));

                    //DNS解析异常表现为URLConnection中的UnknownHostException
                    int dnsStatus = mException instanceof UnknownHostException ? 0 : 1;

                    // IO lines always have connect=0, httpStatusCode=-1 and parse=-1; DNS is 0
                    // only for UnknownHostException, so a timeout logs DNS=1 with connect=0.
                    XJLog.writeNetExceptionLog2SDCard(NetExceptionTextGenerator.generateNetExceptionLog(mApiName, mHostIp, getLocalDnsServer(),
                            dnsStatus, 0, -1, -1, mDuration));

                    // Example: with no diagnosis running, the first two IO failures only log, and
                    // the third makes the size 3 and starts one. Failures during a diagnosis still
                    // add records, so once it ends the next failure can start another as soon as
                    // the count is above 2.
                    if (iOExceptionRecords.size() > 2 && !mIsDiagnosising) {//累计超过2次IO异常且当前未在诊断时，开始网络诊断
                        mIsDiagnosising = true;
                        mDiagnosisBeginTime = TimeUtil.currentTimeMillis();
                        mCurDiagnosisHostName = mHostName;
                        // PingTask is reused across diagnoses; its own running flag rejects a
                        // beginPing while a ping is still in progress.
                        if (mPingTask == null) {
                            mPingTask = new PingTask();
                        }
                        // The count restarts from zero so the next diagnosis needs three new
                        // failures.
                        iOExceptionRecords.clear();
                        try {
                            // The listener is set before beginPing so it is in place before the
                            // background task can finish.
                            mPingTask.setOnPingResultListener(mOnPingResultListener);
                            mPingTask.beginPing(mPingURL);
                        } catch (CMDRunningException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (mException instanceof NetResponseCodeException) {//如果是服务器返回非200的状态码
                // The server answered, so DNS and connect are both logged as 1, together with the
                // returned status code and parse=-1.
                int statusCode = ((NetResponseCodeException) mException).getResponseCode();

                XJLog.writeNetExceptionLog2SDCard(NetExceptionTextGenerator.generateNetExceptionLog(mApiName, mHostIp, getLocalDnsServer(),
                        1, 1, statusCode, -1, mDuration));
            } else if (mException instanceof JSONException) {
                //状态码为200但返回结果解析失败
                XJLog.writeNetExceptionLog2SDCard(NetExceptionTextGenerator.generateNetExceptionLog(mApiName, mHostIp, getLocalDnsServer(), 1,
                        1, 200, 0, mDuration));
            }
        }
    }

    /**
     * Resets the failure count without touching a running diagnosis.
     */
    public void cleanIOException() {
        iOExceptionRecords.clear();
    }

    /**
     * Second diagnosis step, called with the ping result. It stores the result as 1 or 0 and
     * starts a traceroute to the failing host with mMaxTtl hops, using a new TracerouteWithPing
     * each time.
     */
    private PingTask.OnPingResultListener mOnPingResultListener = new PingTask.OnPingResultListener() {
        @Override
        public void pingSuccess(boolean isSuccess) {
            mPingBaiduSuccess = isSuccess ? 1 : 0;
            mTracerouteWithPing = new TracerouteWithPing();
            try {
            	mTracerouteWithPing.setOnTracerouteResultListener(mOnTracerouteResultListener);
            	XJLog.i("TraceroutePing", "begin:"+mCurDiagnosisHostName);
                mTracerouteWithPing.executeTraceroute(mCurDiagnosisHostName, mMaxTtl);
            } catch (CMDRunningException e) {
                e.printStackTrace();
            }
        }
    };

	/**
	 * Final step. The duration runs from mDiagnosisBeginTime to now, so it covers both ping and
	 * traceroute. One eventType 101 line is written, and the flag is cleared so later IO failures
	 * can start a new diagnosis.
	 */
	private TracerouteWithPing.OnTracerouteResultListener mOnTracerouteResultListener = new TracerouteWithPing.OnTracerouteResultListener() {
		@Override
		public void tracerouteSuccess(boolean isSuccess, String traceMsg) {
			XJLog.i("commandcommand", "ok");
			int duration = (int) (TimeUtil.currentTimeMillis() - mDiagnosisBeginTime);
			String logText = NetExceptionTextGenerator.generateNetDiagnosis(mPingBaiduSuccess,
					traceMsg, duration);
			XJLog.writeNetExceptionLog2SDCard(logText);
			mIsDiagnosising = false;
		}
	};

    /**
     * Returns the net.dns1 system property, read by reflection through
     * android.os.SystemProperties.get. Any reflection failure leaves the result null, which the
     * log then shows as the text null because StringBuilder appends a null String that way.
     */
    private String getLocalDnsServer() {
        String dnsServer = null;
        Class<?> systemProperties = null;
        try {
            systemProperties = Class.forName("android.os.SystemProperties");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        if (systemProperties != null) {
            Method method = null;
            try {
                method = systemProperties.getMethod("get", new Class<?>[]{String.class});
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

            if (method != null) {
                try {
                    dnsServer = (String) method.invoke(null, "net.dns1");
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                XJLog.i("localDns", dnsServer);
            }
        }

        return dnsServer;
    }
    
    /**
     * Runs only the traceroute step against a fixed host with the shared listener. Its result is
     * therefore logged as a diagnosis using the ping value and start time left by the last
     * diagnosis, and it clears mIsDiagnosising.
     */
    public void testTraceroutePing() {
    	mTracerouteWithPing = new TracerouteWithPing();
        try {
        	mTracerouteWithPing.setOnTracerouteResultListener(mOnTracerouteResultListener);
        	XJLog.i("TraceroutePing", "begin:"+mCurDiagnosisHostName);
            mTracerouteWithPing.executeTraceroute("api.example", mMaxTtl);
        } catch (CMDRunningException e) {
            e.printStackTrace();
        }
    }
    
    
    /**
     * 打包网络异常日志文件
     */
    public void uploadExceptionLog() {
        // Runs the zip step on a new thread; TextUtils.isEmpty treats both a null and an empty
        // name as no archive.
        new Thread() {
            @Override
            public void run() {
            	String zipName = XJLog.zipNetExceptionLogFiles();
            	if (!TextUtils.isEmpty(zipName)) {
            		
            	}
            }
        }.start();
    }
    
    /**
     * Upload response handler: local log files are deleted only when the response reports
     * isAvailable, so an error response keeps them on disk.
     */
    private static ResponseListener<BaseResponse> mUploadNetExceptionLogListener = new ResponseListener<BaseResponse>() {

        @Override
        public void onReceiveResponse(BaseResponse response) {

            if (response.isAvailable()) {
            	XJLog.deleteNetExceptionLogFiles();
            	XJLog.i("uploadNetException", response.getErrorMsg());
            }
        }

        @Override
        public void onError(int code, String msg) {
        	XJLog.i("uploadNetException", msg);
        }
    };

}
