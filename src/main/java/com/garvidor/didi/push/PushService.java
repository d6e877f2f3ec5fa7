/*
 * Runs start intents one at a time on its own HandlerThread. Each onStart queues the intent as a
 * DEFAULT_MSG message, the handler calls the subclass's onHandleIntent, and the service stops once
 * no such message is left. Subclasses call updateStartId from onStartCommand so that stop targets
 * the latest start.
 */
package com.garvidor.didi.push;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.garvidor.didi.util.log.Logger;
import com.garvidor.didi.util.log.XJLog;
import com.drataro.config.GlobalInfoPreference;

/**
 * 维持PUSH连接的service
 */
abstract class PushService extends Service {
	protected static final int DEFAULT_MSG = 0;
	private String mName;
    private boolean mRedelivery;
    /**
     * Created in onCreate, then read by subclasses on the main thread.
     */
    protected volatile ServiceHandler mServiceHandler;
    private volatile Looper mServiceLooper;

    /**
     * Stays 0 unless a subclass calls updateStartId.
     */
    private int mStartId = 0;
	
	protected Logger mLogger;

    public PushService(String name) {
    	mLogger = Logger.createLogger(getClass().getSimpleName());
    	mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setIntentRedelivery(boolean enabled) {
        mRedelivery = enabled;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The thread's name includes mName.
        HandlerThread thread = new HandlerThread("IntentService[" + mName + "]");
        thread.start();

        // timeline
        if (GlobalInfoPreference.getInstance().getLogEnable()==1) {
            XJLog.log2sd("----------pushservice oncreate---");
        }

        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
    }

    // 记录当前服务startId
    public void updateStartId(int id) {
        mStartId = id;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Message msg = mServiceHandler.obtainMessage(DEFAULT_MSG);
        // arg1 carries the startId, but the handler stops with mStartId instead.
        msg.arg1 = startId;
        msg.obj = intent;
        mServiceHandler.sendMessage(msg);
        
        // timeline
        if(GlobalInfoPreference.getInstance().getLogEnable() == 1) {
            XJLog.log2sd("----------pushservice onstart---");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart(intent, startId);
        // timeline
        if(GlobalInfoPreference.getInstance().getLogEnable() == 1) {
            XJLog.log2sd("----------pushservice onstartcommand---");
        }
        
        // 进程被kill之后，会redeliver这个intent，最后完成以后再stopself
        return mRedelivery ? START_REDELIVER_INTENT : START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // timeline
        if (GlobalInfoPreference.getInstance().getLogEnable()==1) {
            XJLog.log2sd("----------pushservice ondestroy---");
        }

        // Quitting the looper ends the worker thread; messages still queued are never handled.
        mServiceLooper.quit();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected abstract void onHandleIntent(Intent intent);

    /**
     * handler消息
     */
    final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            onHandleIntent((Intent)msg.obj);
            // 停止本次startId的命令，如果后续还有命令则不执行stopSelf
            if (!hasMessages(DEFAULT_MSG)) {
                stopSelf(mStartId);
            }
        }
    }
}
