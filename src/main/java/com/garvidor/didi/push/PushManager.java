package com.garvidor.didi.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.lib.PushLib;
import com.garvidor.didi.lib.SecurityLib;
import com.garvidor.didi.protobuf.DiDiCommonProtobuf.BinaryMsg;
import com.garvidor.didi.protobuf.DiDiCommonProtobuf.MsgType;
import com.garvidor.didi.protobuf.DiDiPushProtobuf.PushMessageType;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.TimeUtil;
import com.garvidor.didi.util.log.Logger;
import com.garvidor.didi.util.log.XJLog;
import com.drataro.config.AppState;
import com.drataro.config.DriverInfoPref;
import com.drataro.config.GlobalInfoPreference;
import com.drataro.gui.MainActivity;
import com.drataro.manager.DiDiProtobufGenerator;
import com.drataro.manager.DiDiProtobufParser;
import com.drataro.manager.LoginHelper;
import com.drataro.model.AppCheckMsg;
import com.drataro.model.AppRestartMsg;
import com.drataro.model.BaseModel;
import com.drataro.model.LogMsg;
import com.drataro.model.MonitorMsg;
import com.drataro.model.TraceLogMsg;
import com.drataro.net.UrlHelper;
import com.drataro.net.WalleRequestManager;

import java.math.BigInteger;
import java.net.InetAddress;
import java.util.List;

/**
 * Owns the push channel: starts and stops PushEngine, opens the connection through PushLib, sends
 * messages with a sequence id, and routes what PushLib.PushCallback hands over (from the native
 * thread) on the main looper.
 */
public class PushManager {
    private static PushManager sInstance = null;
    private Logger mLogger = Logger.createLogger(getClass().getSimpleName());

    /** True between a successful connect callback and the next failure or service end. */
    public static volatile boolean mIsOnline = false;
    /** pull_peer flag of the collect message: set while a trip is on (go-pick screen to its end). */
    public static boolean mIsStrivedOrderSuccess = false;
    /** True from startPush until stopPush or PushEngine.onDestroy. */
    private static volatile boolean sServiceRunning = false;

    // Service id of the driver client on the push gateway (native eSid).
    private static final int SERVICE_ID = 1;
    // Code PushEngine.onDestroy passes to cancelPushConnectTimeoutLog.
    private static final int PUSH_SERVICE_DESTROY_CODE = 900;
    private static final long CONNECT_TIMEOUT = 30 * 1000;

    private Context mContext;
    private PushServiceStatusListener mListener;
    private final Handler mHandler = new PushHandler();
    private long mConnectStartTime;

    private final Runnable mConnectTimeoutLog = new Runnable() {
        @Override
        public void run() {
            XJLog.push2sd("push connect timeout, waited " + (TimeUtil.currentTimeMillis() - mConnectStartTime) + "ms");
        }
    };

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (sInstance == null) {
            sInstance = new PushManager();
        }
        return sInstance;
    }

    public void initialize(Context context, PushServiceStatusListener listener) {
        mContext = context;
        mListener = listener;
    }

    public PushServiceStatusListener getPushListener() {
        return mListener;
    }

    public static boolean isOnline() {
        return mIsOnline;
    }

    public static boolean isPushServiceRunning(Context context) {
        if (sServiceRunning) {
            return true;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (PushEngine.class.getName().equals(info.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public void startPush(String account, String token) {
        XJLog.push2sd("startPush account:" + account);
        Intent intent = new Intent(mContext, PushEngine.class);
        intent.putExtra(PushEngine.CMD_ACTION, PushEngine.CMD_ACTION_START);
        intent.putExtra(PushEngine.CMD_EXTRA_ACCOUNT, account);
        intent.putExtra(PushEngine.CMD_EXTRA_TOKEN, token);
        mContext.startService(intent);
        sServiceRunning = true;
    }

    public void stopPush() {
        XJLog.push2sd("stopPush");
        mIsOnline = false;
        Intent intent = new Intent(mContext, PushEngine.class);
        intent.putExtra(PushEngine.CMD_ACTION, PushEngine.CMD_ACTION_STOP);
        mContext.startService(intent);
        sServiceRunning = false;
    }

    /**
     * Resolves the push host off the main thread and keeps its address for the next connect.
     */
    public void initDnsCache() {
        final String host = UrlHelper.getPushUrl();
        if (TextUtils.isEmpty(host)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String ip = "";
                try {
                    ip = InetAddress.getByName(host).getHostAddress();
                } catch (Exception e) {
                    XJLog.push2sd("push dns failed:" + host);
                }
                GlobalInfoPreference.getInstance().setDNSPushIp(host, ip);
            }
        }).start();
    }

    /**
     * Configures the connection; PushEngine's startLoop then connects. Without an ip the push host
     * is used, or its cached address.
     */
    public int startConnectChannel(String ip, boolean isRetry) {
        String host = ip;
        if (TextUtils.isEmpty(host)) {
            GlobalInfoPreference gip = GlobalInfoPreference.getInstance();
            host = UrlHelper.getPushUrl();
            if (host != null && host.equals(gip.getDNSHost()) && !TextUtils.isEmpty(gip.getDNSPushIp())) {
                host = gip.getDNSPushIp();
            }
        }
        String phone = DriverInfoPref.getInstance().getDriverAccount().phone;
        String token = GlobalInfoPreference.getInstance().getToken();
        int ret = PushLib.startConnChannel(mContext, host, UrlHelper.getPushPort(), phone, token,
                toSeqBytes(SecurityLib.getSeq()), SERVICE_ID, BaseApplication.isDebugMode() ? 1 : 0);
        XJLog.push2sd("startConnChannel host:" + host + " retry:" + isRetry + " ret:" + ret);
        return ret;
    }

    public int setFileChannel(String ip, boolean isRetry) {
        String host = TextUtils.isEmpty(ip) ? UrlHelper.getFileServerHost() : ip;
        return PushLib.setFileChannel(host, UrlHelper.getFileServerPort());
    }

    public void processFileChannelRetCode(int ret) {
        XJLog.push2sd("file channel ret:" + ret);
    }

    public void writeDelayPushConnectTimeoutLog(long startTime) {
        mConnectStartTime = startTime;
        mHandler.removeCallbacks(mConnectTimeoutLog);
        mHandler.postDelayed(mConnectTimeoutLog, CONNECT_TIMEOUT);
    }

    public void cancelPushConnectTimeoutLog(int code) {
        mHandler.removeCallbacks(mConnectTimeoutLog);
        XJLog.push2sd("cancel push connect timeout log, code:" + code);
        if (code == PUSH_SERVICE_DESTROY_CODE) {
            sServiceRunning = false;
        }
    }

    public void sendMessage(int what) {
        mHandler.sendEmptyMessage(what);
    }

    public void sendMessage(int what, Bundle data) {
        sendMessage(what, data, 0);
    }

    public void sendMessage(int what, Bundle data, int arg1) {
        Message msg = mHandler.obtainMessage(what, arg1, 0);
        if (data != null) {
            msg.setData(data);
        }
        mHandler.sendMessage(msg);
    }

    /**
     * Queues one message; the send result comes back (code 300) under the returned seq.
     */
    public BigInteger sendMsg(int msgType, byte[] data, Bundle mark) {
        long seq = SecurityLib.getSeq();
        BigInteger seqId = BigInteger.valueOf(seq);
        Bundle bundle = new Bundle();
        bundle.putBundle(PushSendStatusMonitor.MARK_DATA, mark);
        PushSendStatusMonitor.getInstance().monitor(seqId, bundle);
        PushLib.sendPushMsg(msgType, data, toSeqBytes(seq), 0);
        return seqId;
    }

    // The native side takes and gives seq ids as 8 little-endian bytes.
    private static byte[] toSeqBytes(long seq) {
        byte[] bytes = new byte[8];
        for (int i = 0; i < 8; i++) {
            bytes[i] = (byte) (seq >>> (8 * i));
        }
        return bytes;
    }

    private void onConnectResult(int ret) {
        mLogger.d("push connect ret:" + ret);
        if (ret == PushLib.NewPushRetCode.PushRetCode_RetCodeOk.getValue()) {
            mIsOnline = true;
            cancelPushConnectTimeoutLog(ret);
            if (mListener != null) {
                mListener.onPushConnected();
            }
            sendMsg(MsgType.kMsgTypeUserAgentReq_VALUE, DiDiProtobufGenerator.generateUserAgent(), null);
            byte[] location = DiDiProtobufGenerator.generateLocationMsg(mIsStrivedOrderSuccess);
            if (location != null) {
                sendMsg(MsgType.kMsgTypeCdntSvrUpReq_VALUE, location, null);
            }
        } else {
            mIsOnline = false;
            if (mListener != null) {
                mListener.onPushOffline();
            }
        }
    }

    private void onReceive(int eType, byte[] content, BigInteger seq) {
        // A message under a seq we sent is the answer to it.
        if (seq != null && PushSendStatusMonitor.getInstance().fetch(seq) != null) {
            PushSendStatusMonitor.getInstance().handlePushResult(seq, PushSendStatusMonitor.SendResult.SUCCESS, content, 0);
            return;
        }
        if (eType == MsgType.kMsgTypeAppPushMessageReq_VALUE) {
            BinaryMsg msg;
            try {
                msg = BinaryMsg.parseFrom(content);
            } catch (InvalidProtocolBufferException e) {
                XJLog.push2sd(e);
                return;
            }
            sendMsg(MsgType.kMsgTypeAppPushMessageRsp_VALUE, DiDiProtobufGenerator.responseMsg(msg.getType()), null);
            dispatchPushMsg(msg, seq);
        } else if (eType == MsgType.kMsgTypeCommonMsgReq_VALUE) {
            DiDiProtobufParser.handleCommonMsg(mContext, content);
        } else if (eType == MsgType.kMsgTypeOrderChargeSuccReq_VALUE) {
            DiDiProtobufParser.handleOrderChargeReq(mContext, content);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(MainActivity.ACTION_RECEIVE_PAY_MSG));
        } else {
            XJLog.push2sd("push msg not handled, eType:" + eType);
        }
    }

    private void dispatchPushMsg(BinaryMsg msg, BigInteger seq) {
        int type = msg.getType();
        mLogger.d("push msg type:" + type + " seq:" + seq);
        switch (type) {
            case PushMessageType.kPushMessageTypeDriverOrderComingReq_VALUE:
            case PushMessageType.kPushMessageTypeDriverOrderStrivedReq_VALUE:
            case PushMessageType.kPushMessageTypeDriverOrderCancelledReq_VALUE:
            case 8:  // nearby passengers
            case PushMessageType.kPushMessageTypeOspreyOrderStriveSuccReq_VALUE:
            case PushMessageType.kPushMessageTypeOspreyOrderStriveFailReq_VALUE:
            case PushMessageType.kPushMessageTypeOspreyOrderStrivedReq_VALUE:
            case PushMessageType.kPushMessageTypeTaxiDriverOrderStriveSuccReq_VALUE:
            case PushMessageType.kPushMessageTypeTaxiDriverOrderStriveFailReq_VALUE:
                PushDataHandler.getInstance().processOrder(msg, type, seq);
                break;
            case PushMessageType.kPushMessageTypeDriverMsgBroadcastReq_VALUE:
            case PushMessageType.kPushMessageTypeDriverMsgPayReq_VALUE:
                // AnnounceFragment parses it; parsing a pay message here first would make its
                // parse drop it as a repeat.
                LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mContext);
                Intent intent = new Intent("msg_action_announce");
                intent.putExtra("msg_extra_protobuf_bytes", msg.toByteArray());
                if (type == PushMessageType.kPushMessageTypeDriverMsgPayReq_VALUE) {
                    intent.putExtra("msg_pay", true);
                }
                lbm.sendBroadcast(intent);
                if (type == PushMessageType.kPushMessageTypeDriverMsgPayReq_VALUE) {
                    lbm.sendBroadcast(new Intent(MainActivity.ACTION_RECEIVE_PAY_MSG));
                }
                break;
            default: // 12, 13, 14, 16, 18: settings and checks sent by the server
                BaseModel model = DiDiProtobufParser.parsePushMsg(msg);
                if (model instanceof LogMsg) {
                    GlobalInfoPreference.getInstance().setLogEnable(((LogMsg) model).isStartRecord() ? 1 : 0);
                    if (((LogMsg) model).isUpload()) {
                        // Zips and sends the driver's log files off the main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String zip = XJLog.zipLogFiles();
                                if (!TextUtils.isEmpty(zip)) {
                                    WalleRequestManager.doUploadLog(null, zip);
                                }
                            }
                        }).start();
                    }
                } else if (model instanceof TraceLogMsg) {
                    GlobalInfoPreference.getInstance().setTraceLogEnable(((TraceLogMsg) model).isTracelogEnabled() ? 1 : 0);
                } else if (model instanceof MonitorMsg) {
                    // Answers whether one of the packages the server names is installed.
                    AppState.sAppCheckState = AppUtils.isInstalledApp(((MonitorMsg) model).getPackage()) ? 1 : 0;
                    sendMsg(MsgType.kMsgTypeDispatchSvrNoRspReq_VALUE, DiDiProtobufGenerator.generateMonitorResult(), new Bundle());
                } else if (model instanceof AppCheckMsg) {
                    // Reports the installed apps to the driver API.
                    StringBuilder apps = new StringBuilder();
                    for (ApplicationInfo app : AppUtils.getInstalledApp()) {
                        apps.append(apps.length() > 0 ? "," : "").append(app.packageName);
                    }
                    WalleRequestManager.doAppCheck(apps.toString());
                } else if (model instanceof AppRestartMsg && ((AppRestartMsg) model).isLogout()) {
                    LoginHelper.forceLogout(((AppRestartMsg) model).getmTipMsg());
                }
                break;
        }
    }

    /**
     * Runs PushLib's callbacks and PushEngine's 404 on the main thread.
     */
    private class PushHandler extends Handler {
        PushHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case PushLib.PUSH_SEND_MSG_CALLBACK: {
                    int ret = data.getInt(PushLib.RETURN_CODE);
                    PushSendStatusMonitor.getInstance().handlePushResult((BigInteger) data.getSerializable(PushLib.SEQ_ID),
                            ret == 0 ? PushSendStatusMonitor.SendResult.SUCCESS : PushSendStatusMonitor.SendResult.FAIL, null, ret);
                    break;
                }
                case PushLib.PUSH_RECEIVE_PUSH_MSG: {
                    byte[] seqBytes = data.getByteArray(PushLib.SEQ_ID_BYTES);
                    BigInteger seq = (seqBytes == null || seqBytes.length == 0) ? null
                            : new BigInteger(1, AppUtils.littleEndianDirectToBigEndian(seqBytes));
                    onReceive(data.getInt(PushLib.MSG_TYPE), data.getByteArray(PushLib.MSG_CONTENT), seq);
                    break;
                }
                case PushLib.PUSH_LOG_MSG:
                    XJLog.push2sd(data.getString(PushLib.MSG_LOG_CONTENT));
                    break;
                case PushLib.PUSH_CONN_CHANNEL_CALLBACK:
                    onConnectResult(msg.arg1);
                    break;
                case PushLib.PUSH_FILE_PROCESS_CALLBACK:
                    mLogger.d("file progress:" + data.getInt(PushLib.FILE_PROGRESS_PERCENT));
                    break;
                case 404: // startLoop refused the account or token
                    XJLog.push2sd("push local verify error");
                    mIsOnline = false;
                    if (mListener != null) {
                        mListener.onPushOffline();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
