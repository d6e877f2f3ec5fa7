/*
 * Drives a five-minute repeating alarm. While the user is logged in, each alarm broadcast starts a
 * health check on UploadService, restarts push if it is not running, and sends local broadcasts
 * that refresh the background and the day info. It also uploads zipped trace logs once four hours
 * have passed since the last successful upload. Static helpers schedule and cancel that alarm, and
 * a separate ten-second repeating alarm that asks UploadService to upload tracks for one order.
 * Alarm and service calls go through the application context, so the static methods need no
 * receiver instance.
 */
package com.drataro.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.locate.LocateManager;
import com.garvidor.didi.push.PushManager;
import com.garvidor.didi.util.AlarmManagerFactory;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.IOUtil;
import com.garvidor.didi.util.SunRiseDownTime;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.TimeUtil;
import com.garvidor.didi.util.log.Logger;
import com.garvidor.didi.util.log.XJLog;
import com.drataro.config.AppState;
import com.drataro.config.GlobalInfoPreference;
import com.drataro.manager.LoginHelper;
import com.drataro.model.BaseResponse;
import com.drataro.net.ResponseListener;
import com.drataro.net.WalleRequestManager;
import com.drataro.service.UploadService;

import java.io.File;
import java.util.Calendar;

public class AssistantReceiver extends BroadcastReceiver {
    private static final String ACTION_ASSISTANT = "action.service.assistant";

    public static final String ACTION_CHANGE_BACKGROUND = "action.change.background";
    public static final String ACTION_GET_DAYINFO = "action.get.dayinfo";
    /**
     * Five minutes in milliseconds, passed as both timing arguments of the repeating assistant
     * alarm.
     */
    private static final int TICK_CHECK = 5 * 60 * 1000;
    /**
     * Tick counter shared by all receiver instances. It cycles 0, 1, 2, so day info is requested
     * on every third tick, which is every 15 minutes at the five-minute interval. It is reset
     * whenever the alarm is registered.
     */
    private static int mTimeCount = 0;
    private static Logger sLogger = Logger.createLogger("AssistantReceiver");

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction() != null) {
            String gotAction = intent.getAction();
            // The assistant action is matched ignoring case, and all tick work runs only when the
            // user is logged in.
            if (ACTION_ASSISTANT.equalsIgnoreCase(gotAction)) {
                // 检查main进程是否存活
                if (LoginHelper.isLogin()) {
                    healthCheck();
                    XJLog.log2sd("AssistantReceiver::onReceive phone:"
                            + AppState.getAccountPhone());
                    // 如果没在推送，则开启
                    if (AppState.isAccountValid() && !PushManager.isPushServiceRunning(context)) {
                        XJLog.push2sd("assistantReceiver push not running:startPush");
                        PushManager.getInstance().startPush(AppState.getAccountPhone(), AppState.getToken());
                    }
                    // 背景图片每5分钟刷新一次
                    XJLog.log2sd("AssistantReceiver::update Background");
                    // The 0–3 index from checkBackgroundIndex is sent to local listeners as the
                    // "index" extra.
                    int index = checkBackgroundIndex();
                    Intent i = new Intent(ACTION_CHANGE_BACKGROUND);
                    i.putExtra("index", index);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(i);

                    // 每三次触发请求一次当日信息
                    sLogger.d("Update mTimeCount:" + mTimeCount);
                    // Example: count 0 becomes 1, 1 becomes 2, and 2 resets to 0 and sends the
                    // broadcast, so there is one broadcast per three ticks.
                    if (mTimeCount < 2) {
                        mTimeCount++;
                    } else {
                        mTimeCount = 0;
                        Intent in = new Intent(ACTION_GET_DAYINFO);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(in);
                    }
                    // 14,400 seconds is four hours since the last successful upload. The stored
                    // time changes only in the success callback, so after a failed or empty upload
                    // this check passes again on the next tick.
                    if (TimeUtil.currentTimeSeconds() - GlobalInfoPreference.getInstance().getTraceLogTime() > 60 * 60 * 4) {
                        uploadTraceLog();
                    }
                }
            } else if (Intent.ACTION_BOOT_COMPLETED.equals(gotAction)) {
            }
        }
    }

    public static void healthCheck() {
        Context context = BaseApplication.getAppContext();
        Intent service = new Intent("ACTION_HEALTH_CHECK");
        service.setClass(context, UploadService.class);
        context.startService(service);
    }

    /**
     * Maps the current hour to a background index, using sunrise and sunset hours computed for the
     * device location.
     */
    public static int checkBackgroundIndex() {
        // update background
        double latitude = LocateManager.getInstance().getLat();
        double longitude = LocateManager.getInstance().getLng(true);

        // Both coordinates near zero mean there is no usable fix, so fixed fallback coordinates
        // are used instead.
        if (Math.abs(longitude) < 0.1f && Math.abs(latitude) < 0.1f){
            latitude = 39.92;
            longitude = 116.46;
        }

        SunRiseDownTime.SunRiseDownHM riseDown = SunRiseDownTime.getIntanse().calulatetm(latitude, longitude);
        return getTimeIndex(riseDown.getRiseHour(), riseDown.getDownHour());
    }

    /**
     * Buckets the local hour: 0 before sunrise, 1 for the six hours after it, 2 until the sunset
     * hour, and 3 from then on. Example: with rise 6 and down 18, hour 5 gives 0, 9 gives 1, 14
     * gives 2 and 20 gives 3. If down is no later than rise + 6, bucket 2 never occurs.
     */
    private static int getTimeIndex(int rise, int down) {
        long curtime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(curtime);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return hour < rise ? 0 : hour < rise + 6 ? 1 : hour < down ? 2 : 3;
    }

    /**
     * Resets the tick counter and schedules the assistant broadcast again. FLAG_CANCEL_CURRENT
     * replaces any existing PendingIntent for this action and request code 0.
     */
    public static void registAssistAlarm() {
        XJLog.log2sd("AssistantReceiver::registAssistAlarm");
        mTimeCount = 0;
        Context c = BaseApplication.getAppContext();
        Intent i = new Intent(ACTION_ASSISTANT);
        PendingIntent pi = PendingIntent.getBroadcast(c, 0, i,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManagerFactory.getAdapter().setRepeatingRct(
                c, TICK_CHECK, TICK_CHECK, pi);

    }

    /**
     * Rebuilds an intent with the same action and request code as registAssistAlarm, so the alarm
     * manager matches and removes that alarm.
     */
    public static void cancelAssistAlarm() {
        XJLog.log2sd("AssistantReceiver::cancelAssistAlarm");
        Context c = BaseApplication.getAppContext();
        Intent i = new Intent(ACTION_ASSISTANT);
        PendingIntent pi = PendingIntent.getBroadcast(c, 0, i,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManagerFactory.getAdapter().cancel(c, pi);
    }

    /**
     * Does nothing for an empty oid, and any exception while scheduling is printed and swallowed.
     */
    public static void uploadOrderTracks(String oid, long delay) {
        if (!TextUtil.isEmpty(oid)) {
            try {
                Context context = BaseApplication.getAppContext();
                Intent intent = new Intent(context, UploadService.class);
                intent.setAction("ACTION_UPLOAD_ORDER_TRACK");
                intent.putExtra("params_oid", oid);
                // Uses request code 10 with FLAG_UPDATE_CURRENT. PendingIntent matching ignores
                // extras, so all order ids share one alarm and a later call only replaces the
                // params_oid extra.
                PendingIntent pi = PendingIntent.getService(context, 10,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManagerFactory.getAdapter().setRepeatingRct(
                        context, delay, 10 * 1000, pi);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Because extras are ignored when matching, any non-empty oid cancels the single track-upload
     * alarm, whichever order it was scheduled for.
     */
    public static void stopUploadOrderTracks(String oid) {
        if (!TextUtil.isEmpty(oid)) {
            try {
                Context context = BaseApplication.getAppContext();
                Intent intent = new Intent(context, UploadService.class);
                intent.setAction("ACTION_UPLOAD_ORDER_TRACK");
                intent.putExtra("params_oid", oid);
                PendingIntent pi = PendingIntent.getService(context, 10, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManagerFactory.getAdapter().cancel(context, pi);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * If the stored ongoing order id is empty, only the assistant alarm is cancelled.
     */
    public static void cancelAll() {
        cancelAssistAlarm();
        stopUploadOrderTracks(GlobalInfoPreference.getInstance().getOngongOrderId());
    }

    private void uploadTraceLog() {
        sLogger.d("try to upload trace log");
        // The trace file is renamed before all ".log" files in the trace folder are zipped into
        // TraceLog.zip. An empty or missing zip ends the attempt without touching the stored
        // upload time.
        XJLog.renameTraceFile();
        String zipName = IOUtil.zipFile(IOUtil.getFiles4Filter(AppUtils.getTraceLogFolder(), ".log"), AppUtils.getTraceLogFolder() + "TraceLog.zip");
        sLogger.d("trace file size = " + IOUtil.getFileSize(zipName) + " , zipName=" + zipName);
        if (IOUtil.getFileSize(zipName) <= 0) {
            return;
        }
        WalleRequestManager.uploadTraceLog(zipName, new ResponseListener<BaseResponse>(false) {

            @Override
            public void onReceiveResponse(BaseResponse t) {
                // 上传成功，删除traceLog目录
                GlobalInfoPreference.getInstance().setTraceLogTime(TimeUtil.currentTimeSeconds());
                // The zip lives inside the trace folder, so deleting the folder removes it
                // together with the uploaded logs.
                IOUtil.deleteDir(new File(AppUtils.getTraceLogFolder()));
            }

            // Errors leave the stored time unchanged, so the upload is tried again on the next
            // tick.
            @Override
            public void onError(int code, String msg) {
                // DO nothing
            }
        });
    }
}
