/*
 * Drives the in-progress trip screen. It loads the order through the base class, then either
 * forwards to the finished or cancelled detail screen or shows the live trip: pickup info, price,
 * a running clock refreshed every second, and a location listener that logs track points. The
 * finish button posts finishOrder; a usable reply hands off to OrderDetailActivity, while an
 * unusable one opens an error dialog that may delete the local record. onNewIntent reloads the
 * order, the static handler id ties clock ticks to the current instance, and cancelling goes
 * through OrderCancelActivity and comes back via onActivityResult.
 */
package com.drataro.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.locate.DiDiLocation;
import com.garvidor.didi.locate.LocateManager;
import com.garvidor.didi.map.navi.NaviManager;
import com.garvidor.didi.push.PushManager;
import com.garvidor.didi.util.AppInfos;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.DidiStatistics;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.TimeUtil;
import com.garvidor.didi.util.ToastHelper;
import com.garvidor.didi.util.log.XJLog;
import com.garvidor.didi.util.player.PlayTask;
import com.drataro.R;
import com.drataro.config.GlobalInfoPreference;
import com.drataro.config.ServerConfig;
import com.drataro.database.OrderHelper;
import com.drataro.manager.OrderManager;
import com.drataro.model.Order;
import com.drataro.model.TrackPoint;
import com.drataro.net.ResponseListener;
import com.drataro.net.WalleRequestManager;
import com.drataro.view.OrderFromView;
import com.drataro.view.OrderToView;
import com.drataro.view.dialog.DiDiDialog;
import com.drataro.view.dialog.DialogListener;
import com.drataro.view.dialog.MyDialog;

import java.util.HashMap;

public class OrderGoPickActivity extends OrderBaseActivity {

    private OrderFromView mOrderFrom;

    private OrderToView mOrderTo;

    private Button btnCall;

    private TextView mTxtGopickTime;

    private TextView mTxtOrderTime;

    private TextView mTxtOrderPrice;

    private static final int MSG_UPDATE_TIME = 1;

    /**
     * Holds the hash of the one handler allowed to keep ticking. Being static, a newer instance's
     * initOrder takes it over, and ticks still queued on an older instance's handler are dropped
     * instead of rescheduled.
     */
    private static int sHandlerId;

    /**
     * Read from the params_qr_order extra on create and on each new intent, and cleared after the
     * first successful load records the strive time, so a later reload does not insert the order
     * again.
     */
    private boolean mIsQROrder = false;

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A handler whose hash is not the recorded one removes its pending ticks and stops;
            // otherwise a tick refreshes the clock, which itself posts the next tick.
            if (sHandlerId != mHandler.hashCode()) {
                mHandler.removeMessages(msg.what);
            } else {
                switch (msg.what) {
                    case MSG_UPDATE_TIME:
                        updateOrderRunningTime();
                        break;
                    default:
                        break;
                }
            }
        }

    };

    private LocateManager.LocateListener mTrackListener = new LocateManager.LocateListener() {

        @Override
        public void onLocationChanged(DiDiLocation loc, int locerr, String errMsg) {
            // Fixes are logged only while an order is loaded; each becomes a TrackPoint tagged
            // with the order id and the current sensor data.
            if (mOrder != null && loc != null) {
                TrackPoint point = new TrackPoint(mOrder.mOrderId, loc);
                point.setSensorData();
                XJLog.logOrderTrack(mOrder.mOrderId, point.toString());
            }
        }

        @Override
        public void onStatusUpdate(String name, int status, String desc) {
        }
    };

    private ResponseListener<Order> mFinishOrderListener = new ResponseListener<Order>() {

        @Override
        public void onReceiveResponse(Order order) {

            closeLoadingDialog();

            // Both branches adopt the returned order: a usable one goes straight to the detail
            // screen, and an unusable one keeps its message and status for the error dialog.
            if (order.isAvailable()) {
                mOrder = order;

                notifyOrderStatusChange(OrderManager.ORDER_EVENT_UPDATE);

                orderFinish();
            } else {
                mOrder = order;
                DidiStatistics.onEvent("OrderStatusError", order.getShowMsg());
                showErrorStatusOrderDialog();
            }
        }

        @Override
        public void onError(int code, String msg) {
            closeLoadingDialog();
        }

    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The flag is re-read so that a new intent without the extra resets it to false before the
        // reload.
        mIsQROrder = intent.getBooleanExtra("params_qr_order", false);
        initOrder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_pick);

        mIsQROrder = getIntent().getBooleanExtra("params_qr_order", false);

        // The cancel screen's result comes back through onActivityResult under REQ_CANCEL_ORDER.
        mTitleBar.setTitle(R.string.title_go_pick, 0, null, R.string.cancel,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OrderGoPickActivity.this,
                                OrderCancelActivity.class);
                        intent.putExtra("params_oid", mOrder.mOrderId);
                        startActivityForResult(intent, REQ_CANCEL_ORDER);
                    }
                });

        mOrderFrom = (OrderFromView) findViewById(R.id.order_go_pick_from_info);
        mOrderTo = (OrderToView) findViewById(R.id.order_go_pick_to_info);
        findViewById(R.id.btn_order_finish).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both callbacks of mFinishOrderListener close this loading dialog.
                showLoadingDialog();
                WalleRequestManager.finishOrder(mOrder.mOrderId, mFinishOrderListener);
            }
        });
        btnCall = (Button) findViewById(R.id.btn_go_pick_call);
        findViewById(R.id.btn_order_navi).setOnClickListener(mNaviListener);
        mTxtGopickTime = (TextView) findViewById(R.id.txt_gopick_tips);
        mTxtOrderTime = (TextView) findViewById(R.id.txt_order_go_pick_time);
        mTxtOrderPrice = (TextView) findViewById(R.id.txt_order_price);

        initOrder();
    }

    private void initOrder() {
        // Content stays hidden until onOrderGetSucc decides which screen applies, so a finished or
        // cancelled order never shows the live layout.
        super.hideContentView();

        // Claiming the handler id before loading makes this instance's handler the only one whose
        // ticks keep running.
        sHandlerId = mHandler.hashCode();
        super.doGetOrder();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ongoing order id and screen keep-on are set only when the time check passes;
        // otherwise the time error is shown instead.
        if (isTimeError()) {
            showTimeError();
        } else {
            if (mOrder != null) {
                GlobalInfoPreference.getInstance().setOngoingOrderId(mOrder.mOrderId);
            }
            openScreenKeep();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with openScreenKeep in onResume.
        closeScreenKeep();
    }

    /**
     * 如果先服务端返回的订单信息错误就显示错误弹窗提示处理
     */
    private void showErrorStatusOrderDialog() {
        final MyDialog dialog = new MyDialog(this);
        dialog.showInfoDialog(mOrder.getShowMsg(), getKnownText(), DiDiDialog.IconType.INFO, new DialogListener() {

            @Override
            public void submit() {
                dialog.removeDialog();
                // After the driver acknowledges, a still-valid order is only announced as updated,
                // while an invalid one is removed from the local table and announced as deleted;
                // both paths then leave.
                if (mOrder.isValid()) {
                    notifyOrderStatusChange(OrderManager.ORDER_EVENT_UPDATE);
                } else {
                    OrderHelper.getInstance(OrderGoPickActivity.this).delete(mOrder.mOrderId);
                    notifyOrderStatusChange(OrderManager.ORDER_EVENT_DELETE);
                }
                
                exit();
            }

            @Override
            public void cancel() {
                // Dismissing leaves without notifying or deleting anything.
                dialog.removeDialog();
                exit();
            }
        });
    }

    private void orderFinish() {
        // The order travels as JSON with its id and params_go_back set to false; the local record
        // is deleted only after the detail screen has been started, and then this screen exits.
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("params_go_back", false);
        intent.putExtra("params_oid", mOrder.mOrderId);
        intent.putExtra("params_order_info", mOrder.toJson());
        startActivity(intent);

        OrderHelper.getInstance(OrderGoPickActivity.this).delete(mOrder.mOrderId);

        exit();
    }

    @Override
    protected void onOrderGetSucc() {
        // A successful load with no order has nothing to show, so the screen just exits.
        if (mOrder == null) {
            mLogger.d(">>> order is null, can not be here");
            exit();
        } else if (mOrder.isFinished()) {
            // 如果订单已取消
            if (mOrder.mStatus == Order.STATUS_PASSENGER_BREAK) {
                Intent intent = new Intent(this, OrderCancelledDetailActivity.class);
                intent.putExtra("params_oid", mOrder.mOrderId);
                startActivity(intent);
                exit();
            } else {
                // 如果订单服务完成
                orderFinish();
            }
        } else {
            super.showContentView();

            // 需要时播报订单服务中提示
            Intent intent = getIntent();
            if (intent != null) {
                // The spoken reminder plays only when the launching intent asks for it through
                // play_tts.
                boolean needPlayTTS = intent.getBooleanExtra("play_tts", false);
                if (needPlayTTS) {
                    playTxt("订单服务中，请注意安全行驶", PlayTask.TaskType.TASK_TYPE_ORDER);
                    XJLog.log2sd("last order is not finished, continue to ...");
                }
            }

            // 扫码订单：记录抢单时间并写入数据库
            if (mIsQROrder) {
                // A QR order gets its strive time set to now, which updateOrderRunningTime then
                // uses as the clock's start.
                mOrder.mStriveTime = TimeUtil.currentTimeSeconds();
                OrderHelper.getInstance(BaseApplication.getAppContext()).insertStrivedOrder(mOrder);
                mIsQROrder = false;
            }
            mOrderFrom.setOrder(mOrder);
            mOrderTo.setOrder(mOrder);
            // The trip's fixes become its track file (stopped in onOrderEnd and on the main screen).
            LocateManager.getInstance().registerLocateListener(LocateManager.LocListenerType.TYPE_FEE, mTrackListener);
            PushManager.mIsStrivedOrderSuccess = true;

            String orderFee = getString(R.string.order_base_fee, mOrder.mBasicFee);
            // The floating fee is appended after a tab only for orders not sent as assignments and
            // only when its value passes isFeeValid.
            if (mOrder.mSendType != Order.SENDTYPE_ASSIGN
                    && Order.isFeeValid(mOrder.mFloatingFee)) {
                orderFee += ("\t" + getString(R.string.order_float_fee, mOrder.mFloatingFee));
            }
            mTxtOrderPrice.setText(orderFee);
            // getGopickTime is divided by 60 with integer division, so 150 shows as 2.
            mTxtGopickTime.setText(getString(R.string.order_go_pick_tips,
                    (mOrder.getGopickTime() / 60)));
            updateOrderRunningTime();
            setCallButton(btnCall);
        }
    }

    private void updateOrderRunningTime() {
        if (mOrder != null) {
            // The clock starts at the strive time when it is positive, otherwise at the order's
            // start time.
            long begin = (mOrder.mStriveTime <= 0) ? mOrder.mStartTime : mOrder.mStriveTime;
            long now = TimeUtil.currentTimeSeconds();
            long interval = now - begin;
            boolean repeate = true;
            // A negative interval resets the strive time to now and shows zero; an interval past
            // the server timeout is clamped to it, and the clock stops repeating.
            if (interval < 0) {
                mOrder.mStriveTime = TimeUtil.currentTimeSeconds();
                interval = 0;
            } else if (interval > ServerConfig.getInstance().getOrderTimeoutDuration()) {
                interval = ServerConfig.getInstance().getOrderTimeoutDuration();
                repeate = false;
            }
            // For example, an interval of 3725 gives 1 hour, 2 minutes and 5 seconds.
            long hour = interval / 3600;
            long min = interval % 3600 / 60;
            int second = (int) (interval - 3600 * hour - 60 * min);
            String orderTimeFormat = getString(R.string.order_go_pick_time, hour, min, second);
            int colorRed = getResources().getColor(R.color.light_orange);
            int textSizeHour = getResources().getDimensionPixelSize(R.dimen.font_size_48);
            int start0 = 0;
            // The span offsets assume the format puts two characters after the hours and one after
            // the minutes; for 1, 2, 5 the highlighted ranges are [0,1), [3,4) and [5,6).
            int end0 = start0 + String.valueOf(hour).length();
            int start1 = end0 + 2;
            int end1 = start1 + String.valueOf(min).length();
            int start2 = end1 + 1;
            int end2 = start2 + String.valueOf(second).length();
            int[] indexBegin = new int[] {start0, start1, start2};
            int[] indexEnd = new int[] {end0, end1, end2};
            CharSequence orderTime = AppUtils.getColoredString(orderTimeFormat, indexBegin, indexEnd, colorRed,
                    textSizeHour, false);
            mTxtOrderTime.setText(orderTime);

            // Removing before re-posting keeps a single pending tick even though this runs both
            // from onOrderGetSucc and from the handler.
            mHandler.removeMessages(MSG_UPDATE_TIME);

            if (repeate) {
                mHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, 1000);
            }
        }
    }

    @Override
    protected boolean onGoBack() {
        // Back normally sends the task to the background so the trip keeps running; only a
        // preorder that is not yet ongoing leaves the screen. Returning true reports that back was
        // handled.
        if (mOrder == null || mOrder.mTimeType == Order.TIMETYPE_INSTANT) {
            moveTaskToBack(true);
        } else if (mOrder.mTimeType == Order.TIMETYPE_PREORDER) {
            if (mOrder.isOngoing()) {
                moveTaskToBack(true);
            } else {
                exit();
            }
        } else {
            moveTaskToBack(true);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending ticks are removed before the handler reference is cleared.
        mHandler.removeMessages(MSG_UPDATE_TIME);
        mHandler = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful cancel closes this screen; any other result leaves the trip in place.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_CANCEL_ORDER:
                    exit();
                    break;
            }
        }
    }

    private View.OnClickListener mNaviListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            HashMap<String, AppInfos> naviApps = NaviManager.getInstalledThirdNavi(OrderGoPickActivity.this);
            // Navigation opens only when at least one third-party navigation app is installed, and
            // it receives the order as an id plus JSON.
            if (naviApps == null || naviApps.isEmpty()) {
                // 不显示where to go
                ToastHelper.getInstance().showShort(R.string.no_navi_app);
            } else {
                // show where to go
                Intent intent = new Intent(OrderGoPickActivity.this, NaviMainActivity.class);
                intent.putExtra("params_oid", mOrder.mOrderId);
                intent.putExtra("params_order_info", mOrder.toJson());
                startActivity(intent);
            }

        }
    };

    @Override
    protected void onOrderCanceled(String oid) {
        // Cancel notices for another order, or where either id is empty, are ignored.
        if ((mOrder == null || TextUtil.isEmpty(mOrder.mOrderId)) || TextUtil.isEmpty(oid)
                || !oid.equals(mOrder.mOrderId)) {
            return;
        } else {
            exit();
        }
    }

}
