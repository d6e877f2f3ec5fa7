/*
 * Sets up the process-wide services when the app starts: analytics, the network layer, logging,
 * push and crash reporting. It keeps a static application context that static helpers such as
 * getAppContext and isDebugMode read. A local-broadcast receiver handles three order and account
 * actions by opening screens, updating the local order database and notifying the top RawActivity.
 * As the push listener, it turns each push connection change into a PushStatusService action, an
 * AppState.sLinkState value and an online or offline local broadcast. Connecting and closing also
 * start or stop the phone-call listener and location.
 */
package com.garvidor.didi.base;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.support.v4.content.LocalBroadcastManager;

import com.garvidor.didi.locate.LocateManager;
import com.garvidor.didi.push.PushManager;
import com.garvidor.didi.push.PushServiceStatusListener;
import com.garvidor.didi.util.MarketChannelHelper;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.helper.PhoneHelper;
import com.garvidor.didi.util.log.Logger;
import com.garvidor.didi.util.log.XJLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.tendcloud.tenddata.TCAgent;
import com.drataro.config.AppState;
import com.drataro.config.DriverInfoPref;
import com.drataro.database.OrderHelper;
import com.drataro.gui.OrderCancelledDetailActivity;
import com.drataro.gui.OrderGoPickActivity;
import com.drataro.model.DriverAccountInfoResponse;
import com.drataro.model.Order;
import com.drataro.net.ResponseListener;
import com.drataro.net.WalleRequestManager;
import com.drataro.net.WalleVolley;
import com.drataro.service.PushStatusService;

/**
 * The application registers itself with PushManager in onCreate, so the four onPush callbacks
 * below receive push connection changes.
 */
public class BaseApplication extends Application implements PushServiceStatusListener {
    private Logger mLogger = Logger.createLogger("BaseApplication");

    /**
     * Stays null until onCreate runs, so getAppContext returns null and isDebugMode returns false
     * before that point.
     */
    private static Context mContext;

    private static final String TD_APP_ID = "YOUR_TALKINGDATA_APP_ID";
    private static final String BUGLY_ID = "YOUR_BUGLY_APP_ID";
    private static final String BUGLY_ID_DEBUG = "YOUR_BUGLY_DEBUG_APP_ID";
    private static final String TD_APP_ID_DEBUG = "YOUR_TALKINGDATA_DEBUG_APP_ID";

    private static final String APP_MSC_ID = "YOUR_MSC_APP_ID";

    /**
     * Registered only through LocalBroadcastManager, so it sees broadcasts sent inside this
     * process and none from other apps.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                mLogger.d("intent or action is null");
                return;
            }

            String act = intent.getAction();

            mLogger.d(act);

            // A passenger cancel is shown only when a foreground RawActivity exists and the stored
            // order matches the id. In every other case the local record is just deleted.
            if ("ACTION_ORDER_CANCEL_BY_PASNGER".equals(act)) {
                final String orderID = intent.getStringExtra("params_oid");
                if (TextUtil.isEmpty(orderID)) {
                    return;
                }

                RawActivity raw = RawActivity.getTopActivity();
                if (raw == null) {
                    OrderHelper.getInstance(context).delete(orderID);
                    return;
                }

                // 对比当前抢得的 订单
                final Order order = OrderHelper.getInstance(context).getOrder(orderID);
                // The lookup is by orderID, so a mismatch means no usable local copy. The event is
                // logged to storage and the stale row is removed.
                if (order == null || !orderID.equals(order.mOrderId)) {
                    String msg = "Recv cancel order " + orderID + ", but not equal local process order " + order;
                    mLogger.d(msg);
                    XJLog.log2sd(msg);
                    OrderHelper.getInstance(context).delete(orderID);
                    return;
                }

                // The reason is set before toJson so that the serialized order sent to the detail
                // screen carries it.
                order.mCancelTxt = intent.getStringExtra("params_order_cancel_reason");

                Intent intentOrder = new Intent(context, OrderCancelledDetailActivity.class);
                intentOrder.putExtra("params_oid", orderID);
                intentOrder.putExtra("params_order_info", order.toJson());
                intentOrder.putExtra("params_go_back", false);
                intentOrder.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application
                // rather than an activity. The order JSON is already in the intent, so deleting
                // the row afterwards does not affect the detail screen.
                startActivity(intentOrder);

                // 从本地数据库删除
                OrderHelper.getInstance(context).delete(orderID);

                // 分发订单取消通知给Activity
                raw.onOrderCanceled(orderID);
            } else if ("ACTION_QRCODE_ORDER".equals(act)) {
                // 扫码订单：打开去接乘客页面
                mLogger.d("try to start activity when got new order by scaning qr_code");
                String id = intent.getStringExtra("params_oid");
                if (!TextUtil.isEmpty(id)) {
                    // An empty or missing id is ignored. The pick-up screen gets the id plus a
                    // flag marking it as a QR-code order.
                    Intent intentFront = new Intent(BaseApplication.getAppContext(), OrderGoPickActivity.class);
                    intentFront.putExtra("params_oid", id);
                    intentFront.putExtra("params_qr_order", true);
                    intentFront.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentFront);
                }
            } else if ("ACTION_DRIVER_ACCOUNT_UPDATE".equals(act)) {
                // Only a request is sent here. The result arrives asynchronously in
                // mGetDriverAccountListener.
                WalleRequestManager.getDriverAccountInfo(mGetDriverAccountListener);
            }
        }
    };

    /**
     * Errors are ignored. An available response is saved to DriverInfoPref, and then
     * "action_finish_order" is broadcast locally so listeners can refresh.
     */
    private ResponseListener<DriverAccountInfoResponse> mGetDriverAccountListener =
            new ResponseListener<DriverAccountInfoResponse>(false) {

                @Override
                public void onError(int errorCode, String errorMsg) {}

                @Override
                public void onReceiveResponse(final DriverAccountInfoResponse accountResp) {
                    if (accountResp.isAvailable()) {
                        DriverInfoPref.getInstance().saveDriverAccount(accountResp.driverAccount);
                        LocalBroadcastManager.getInstance(getApplicationContext())
                                .sendBroadcast(new Intent("action_finish_order"));
                    }
                }
            };

    @Override
    public void onCreate() {
        super.onCreate();

        // Must be set before the isDebugMode calls below, which read this context and would
        // otherwise always pick the release IDs.
        mContext = this;

        String channel = MarketChannelHelper.getChannelID();
        // The debug or release analytics ID is chosen from the debuggable flag, and events are
        // tagged with the market channel.
        TCAgent.init(this, isDebugMode() ? TD_APP_ID_DEBUG : TD_APP_ID, channel);
        TCAgent.setReportUncaughtExceptions(false);   // 关闭统计SDK的错误日志捕获

        WalleVolley.init(this);

        Logger.init("Driver", isDebugMode());
        // Passing this makes the application the receiver of the push status callbacks.
        PushManager.getInstance().initialize(getApplicationContext(), this);

        registerOrderReceiver();

        // 初始化腾讯的bugly异常捕捉工具
        CrashReport.initCrashReport(this, isDebugMode() ? BUGLY_ID_DEBUG : BUGLY_ID, isDebugMode());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public static Context getAppContext() {
        return mContext;
    }

    /**
     * Reads FLAG_DEBUGGABLE from the application info. For example, a debuggable build gives flags
     * & FLAG_DEBUGGABLE != 0, which returns true.
     */
    public static boolean isDebugMode() {
        boolean isDebug = false;
        Context context = getAppContext();
        if (context != null) {
            ApplicationInfo info = getAppContext().getApplicationInfo();
            isDebug = info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }

        return isDebug;
    }

    private void registerOrderReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_ORDER_CANCEL_BY_PASNGER");
        filter.addAction("ACTION_QRCODE_ORDER");
        filter.addAction("ACTION_DRIVER_ACCOUNT_UPDATE");

        // This receiver stays registered for the life of the process.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
    }

    @Override
    public void onPushConnecting() {
        // A connecting link counts as offline: the state becomes 0 and the offline broadcast goes
        // out. Location starts only if it is not already running, so repeated connecting callbacks
        // do not restart it.
        Intent intent = new Intent(this, PushStatusService.class);
        intent.setAction("ACTION_PUSH_CONNECTING");
        startService(intent);

        AppState.sLinkState = 0;

        LocalBroadcastManager.getInstance(getAppContext()).sendBroadcast(new Intent("action_link_state_offline"));

        // 注册来电监听
        PhoneHelper.getInstance().registerPhoneReceiver();

        // 启动定位
        if (!LocateManager.getInstance().isLocating()) {
            LocateManager.getInstance().startLocate();
        }
    }

    @Override
    public void onPushConnected() {
        Intent intent = new Intent(this, PushStatusService.class);
        intent.setAction("ACTION_SHOW_ONLINE");
        startService(intent);

        // 1 pairs with the online broadcast, and 0 pairs with the offline broadcast in
        // onPushConnecting and onPushOffline.
        AppState.sLinkState = 1;

        LocalBroadcastManager.getInstance(getAppContext()).sendBroadcast(new Intent("action_link_state_online"));
    }

    @Override
    public void onPushClose() {
        // Close leaves sLinkState and the link broadcasts unchanged. It only stops the status
        // service, the call listener and any running location.
        Intent intent = new Intent(this, PushStatusService.class);
        intent.setAction("ACTION_STOP_PUSH");
        startService(intent);

        // 取消来电监听
        PhoneHelper.getInstance().unregisterPhoneReceiver();

        if (LocateManager.getInstance().isLocating()) {
            LocateManager.getInstance().stopLocate();
        }
    }

    @Override
    public void onPushOffline() {
        // Matches onPushConnecting's state and broadcast but leaves the phone listener and
        // location running.
        Intent intent = new Intent(this, PushStatusService.class);
        intent.setAction("ACTION_SHOW_OFFLINE");
        startService(intent);

        AppState.sLinkState = 0;

        LocalBroadcastManager.getInstance(getAppContext()).sendBroadcast(new Intent("action_link_state_offline"));
    }

}
