/*
 * Shows one incoming ride order as a card and lets the driver grab it. onCreate and onNewIntent
 * both pass their intent to handleIntent. That intent either carries protobuf bytes, parsed into a
 * push model (new order, cancellation, taken order, grab result or tip change), or carries none,
 * in which case the order currently held by OrderManager is resumed. A grab starts from a
 * control-panel tap or from a local ACTION_STRIVE_ORDER broadcast, and both reach grabOrder. The
 * tick listener attached to the shown OrderModel drives the panel's countdown states.
 */
package com.drataro.gui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.google.protobuf.InvalidProtocolBufferException;
import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.base.RawActivity;
import com.garvidor.didi.locate.LocateManager;
import com.garvidor.didi.protobuf.DiDiCommonProtobuf;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.DidiStatistics;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.ToastHelper;
import com.garvidor.didi.util.log.XJLog;
import com.drataro.R;
import com.drataro.config.GlobalInfoPreference;
import com.drataro.config.ServerConfig;
import com.drataro.manager.DiDiProtobufParser;
import com.drataro.manager.OrderManager;
import com.drataro.model.BaseModel;
import com.drataro.model.Order;
import com.drataro.model.OrderCancelled;
import com.drataro.model.OrderModel;
import com.drataro.model.OrderStrived;
import com.drataro.model.OrderTipChange;
import com.drataro.model.StriveOrderResult;
import com.drataro.view.controlpanel.ControlPanel;
import com.drataro.view.order.OrderFragment;

public class OrderComming extends RawActivity {

    /**
     * Local broadcast action that triggers a grab, the same as a panel tap. The receiver compares
     * it ignoring case.
     */
    public static final String ACTION_STRIVE_ORDER = "ACTION_STRIVE_ORDER";

    private OrderFragment mOrderFragment;
    private ControlPanel mControlPanel;
    /**
     * Called by the panel on a manual tap. It funnels into grabOrder, the same path the broadcast
     * takes.
     */
    private ControlPanel.StriveOrderCallback mStriveOrderCallback = new ControlPanel.StriveOrderCallback() {
        @Override
        public void onOrderStrive() {
            XJLog.log2sd("graborder :: manuual click");
            grabOrder();
        }
    };
    /**
     * When the fragment exists, close() relies on this listener to end the activity, because
     * close() only calls finish() itself when there is no fragment.
     */
    private OrderFragment.OrderFragmentCloseListener mOrderFragmetCloseListener = new OrderFragment.OrderFragmentCloseListener() {
        @Override
        public void onOrderFragmentClosed() {
            OrderComming.this.finish();
        }
    };
    /**
     * Registered in onCreate and unregistered in onDestroy, so grab broadcasts only act while this
     * screen is alive.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with no action are dropped before the action is compared.
            if (intent == null || TextUtil.isEmpty(intent.getAction())) {
                return;
            }
            String gotAction = intent.getAction();
            if (ACTION_STRIVE_ORDER.equalsIgnoreCase(gotAction)) {
                XJLog.log2sd("graborder :: media button click");

                grabOrder();
            }
        }
    };
    /**
     * Attached to whichever OrderModel is on screen. Forbid ticks show the locked countdown and
     * wait ticks show the grab countdown, each with the remaining seconds.
     */
    private OrderModel.TickCountListener mTickCountListener = new OrderModel.TickCountListener() {

        @Override
        public void grabForbidTick(int remainSec) {
            if (mControlPanel != null) {
                mControlPanel.showGrabForbidButton(remainSec);
            }
        }

        @Override
        public void grabWaitTick(int remainSec) {
            if (mControlPanel != null) {
                mControlPanel.showGrabButton(remainSec);
            }
        }

        @Override
        public void orderInvalid(final BaseModel baseModel, boolean forbidGrab) {
            // A null model carries only the flag. The card is closed only when forbidGrab is true;
            // otherwise the call just logs.
            if (baseModel == null) {
                XJLog.log2sd("orderInvalid : " + forbidGrab);
                mLogger.d("orderInvalid : " + forbidGrab);
                if (forbidGrab) {
                    mOrderFragment.closeOrderCard();
                }
            } else {
                // For a taken or cancelled order, the grab button is first shown and then
                // disabled, so it stays visible but cannot be pressed before the fragment handles
                // the push.
                if (baseModel instanceof OrderStrived || baseModel instanceof OrderCancelled) {//接单或取消
                    if (mControlPanel != null) {
                        mControlPanel.showGrabButton();
                    }
                    disableGrabBtn();
                    if (mOrderFragment != null) {
                        mOrderFragment.handleOldPushStriveOrder(baseModel);
                    }
                } else if (baseModel instanceof StriveOrderResult) {//抢单结果,可能会出现这种情况
                    if (mControlPanel != null) {
                        mControlPanel.showGrabButton();
                    }
                    disableGrabBtn();
                    StriveOrderResult result = (StriveOrderResult) baseModel;
                    if (mOrderFragment != null) {
                        mOrderFragment.handleStriveOrderResultForInvalidOrder(result);
                    }
                }

            }
        }

        @Override
        public void voicePlayStatedChanged(boolean playing) {
            // Unlike the panel calls, this one dereferences the fragment without a null check.
            mOrderFragment.setVoiceFlipShow(playing);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Disables the open animation. onDestroy does the same for the close animation.
        super.overridePendingTransition(0, 0);
        mShowTitleBar = false;
        setContentView(R.layout.activity_order_comming);
        // initViews must run before setListeners, which uses both fields and dereferences
        // mOrderFragment unchecked, so the layout must contain the fragment.
        initViews();
        setListeners();

        // Registered through the application context while onDestroy unregisters through the
        // activity. LocalBroadcastManager.getInstance resolves both to the same process-wide
        // manager.
        LocalBroadcastManager lb = LocalBroadcastManager.getInstance(BaseApplication.getAppContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_STRIVE_ORDER);
        lb.registerReceiver(mBroadcastReceiver, filter);
        // Runs last, so the receiver and the panel and fragment listeners are already wired when
        // the first order is shown.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Pushes delivered to this running instance go through the same handling as the first
        // intent.
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    protected void onPause() {
        super.onPause();
        // The panel receives the activity so it can react to the pause itself.
        if (mControlPanel != null) {
            mControlPanel.onPause(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back only leaves when there is no current order or its send type is not SENDTYPE_ASSIGN.
        // Otherwise the press is swallowed. On leaving, the order is marked as manually deleted,
        // destroyed, and a discard statistic is logged before the default back handling.
        XJLog.log2sd("onBackPressed");
        //派单类型为1的订单不能通过返回键退出
        if (OrderManager.getInstance().getOrderModel() == null ||
                OrderManager.getInstance().getOrderModel().getOrder() == null ||
                OrderManager.getInstance().getOrderModel().getOrder().mSendType != Order.SENDTYPE_ASSIGN) {
            mOrderFragment.setCurOrderManualDelete();
            mOrderFragment.destroyOrder(true);
            DidiStatistics.onEvent("order_discard", "discard_back");
            super.onBackPressed();
        }

    }

    @Override
    protected void onDestroy() {
        // Any failure while unregistering is swallowed so the remaining teardown still runs.
        try {
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(OrderComming.this);
            manager.unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
        }

        // Detaching the callback means a late panel tap no longer reaches grabOrder on a destroyed
        // activity.
        setNullListeners();

        overridePendingTransition(0, 0);

        if (mControlPanel != null) {
            mControlPanel.onDestroy();
        }
        // Cleared so tick callbacks that still arrive skip the panel through their null checks.
        mControlPanel = null;

        super.onDestroy();
    }

    private void initViews() {
        // The fragment is declared in the layout and looked up by id. The panel is an ordinary
        // view.
        mOrderFragment = (OrderFragment) getSupportFragmentManager().findFragmentById(R.id.main_order_fragment);
        mControlPanel = (ControlPanel) findViewById(R.id.main_control_panel);
    }

    private void setListeners() {
        if (mControlPanel != null) {
            mControlPanel.setStriveOrderCallback(mStriveOrderCallback);
        }
        mOrderFragment.setOrderFragmentCloseListener(mOrderFragmetCloseListener);
    }

    private void setNullListeners() {
        if (mControlPanel != null) {
            mControlPanel.setStriveOrderCallback(null);
        }
    }

    /**
     * Null-safe wrapper that keeps the grab button from being pressed. grabOrder uses it after a
     * successful grab.
     */
    public void disableGrabBtn() {
        if (mControlPanel != null) {
            mControlPanel.disableGrabBtn();
        }
    }

    /**
     * Null-safe counterpart used when a grab attempt did not go out, so the driver can retry.
     */
    public void enableGrabBtn() {
        if (mControlPanel != null) {
            mControlPanel.enableGrabBtn();
        }
    }

    /**
     * Three gates run in order. A time-sync error resyncs and closes. Not being in the
     * car-started-off state closes. Only then is the payload read.
     */
    private void handleIntent(Intent intent) {

        /** 是否时间同步错误 */
        if (isTimeError()) {
            //错误
            XJLog.log2sd("OrderComming time error " + ServerConfig.getInstance().getDValue());
            // The sync is started before closing, so a later order can pass the check.
            AppUtils.setSyncTime();
            close();
        } else if (!GlobalInfoPreference.getInstance().isCarStartOff()) {
            XJLog.log2sd("OrderComming discard order msg while End Off State");
            close();
        } else {
            DiDiCommonProtobuf.BinaryMsg binaryMsg = null;
            //抢单
            byte[] dataBytes = intent.getByteArrayExtra("msg_extra_protobuf_bytes");

            if (dataBytes != null) {
                try {
                    binaryMsg = DiDiCommonProtobuf.BinaryMsg.parseFrom(dataBytes);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    XJLog.log2sd(e);
                }
            }

            if (binaryMsg != null) {
                XJLog.log2sd("OrderComing binaryMsg is not null");
                BaseModel baseModel = DiDiProtobufParser.parsePushMsg(binaryMsg);
                if (baseModel != null) {
                    XJLog.log2sd("OrderComing BaseMolde msg != null");

                    //显示OrderFragment
                    if (!(baseModel instanceof Order) && mOrderFragment.getOrderModel() == null) {
                        OrderModel orderModel = OrderManager.getInstance().getOrderModel();
                        if (orderModel != null) {
                            orderModel.setTickCountListener(mTickCountListener);
                            orderModel.updateStatusFromCrash();
                            mOrderFragment.showOrder(orderModel);
                        } else {
                            close();
                        }
                    }
                    if (baseModel instanceof Order) {
                        XJLog.log2sd("OrderComing new Order");
                        OrderModel orderModel = new OrderModel((Order) baseModel, mTickCountListener);
                        // The manager decides whether this is a new order. If not, the push is
                        // only logged and the current card stays untouched.
                        boolean isNew = OrderManager.getInstance().orderComming(orderModel);
                        if (isNew) {
                        /*接单按钮的文案特殊处理*/
                            if (orderModel.getOrder().mSendType == Order.SENDTYPE_ASSIGN) {
                                mControlPanel.setStriveText(getResources().getString(R.string.main_control_panel_receive));
                            } else {
                                mControlPanel.setStriveText(getResources().getString(R.string.main_control_panel_grab));
                            }
                            if (mControlPanel != null) {
                                mControlPanel.enableGrabBtn();
                                // A new order opens in the locked state for mGrabForbidTime
                                // seconds. startTickCount then drives the later countdowns through
                                // the listener.
                                mControlPanel.showGrabForbidButton(orderModel.getOrder().mGrabForbidTime);
                            }
                            orderModel.startTickCount();

                            mOrderFragment.showOrder(orderModel);
                        } else {
                            XJLog.log2sd("OrderComing  Order discard:" + ((Order) baseModel).mOrderId);
                        }
                    } else if (baseModel instanceof OrderCancelled) {
                        OrderCancelled orderCancel = (OrderCancelled) baseModel;
                        XJLog.log2sd("OrderComing  OrderCancelled:" + orderCancel.getOrderId());
                        // A cancellation is only acted on when its id matches the order the
                        // manager holds. Pushes for other orders are ignored.
                        if (OrderManager.getInstance().isSameOrder(orderCancel.getOrderId()) && mOrderFragment != null) {
                            mOrderFragment.preHandleOldPushStriveOrder(orderCancel);
                        }
                    } else if (baseModel instanceof OrderStrived) {
                        OrderStrived o = (OrderStrived) baseModel;
                        XJLog.log2sd("OrderComing  OrderStrived:" + o.getOrderId());
                        // Same id match as a cancellation, handed to the same fragment
                        // pre-handling.
                        if (OrderManager.getInstance().isSameOrder(o.getOrderId()) && mOrderFragment != null) {
                            mOrderFragment.preHandleOldPushStriveOrder(o);
                        }
                    } else if (baseModel instanceof StriveOrderResult) {
                        StriveOrderResult r = (StriveOrderResult) baseModel;
                        XJLog.log2sd("OrderComing  StriveOrderResult:" + r.getOrderID() + " code:" + r.getStriveOrderResultCode());
                        if (OrderManager.getInstance().isSameOrder(r.getOrderID()) && mOrderFragment != null) {
                            // A matching grab result goes straight to the fragment's result
                            // handling, with the flag set to true on this push path.
                            mOrderFragment.handleStriveOrderResult(r, true);
                        }
                    } else if (baseModel instanceof OrderTipChange) {
                        OrderTipChange o = (OrderTipChange) baseModel;
                        if (OrderManager.getInstance().isSameOrder(o.getOrderId()) && mOrderFragment != null) {
                            // A tip change updates both the card on screen and the held model, so
                            // later reads of the model see the new tip.
                            mOrderFragment.showTipChanged(o);
                            OrderManager.getInstance().getOrderModel().orderTipChanged(o);
                        }
                    }

                } else {
                    XJLog.log2sd("OrderComing basemodel is null");
                    close();
                }
            } else {
                XJLog.log2sd("OrderComing  From Other Page To ");

                // With no payload the screen was opened from elsewhere, so it only resumes an
                // unexpired current order and closes otherwise.
                OrderModel orderModel = OrderManager.getInstance().getOrderModel();
                if (orderModel != null && !orderModel.isExpired()) {
                    XJLog.log2sd("OrderComing  !model.isExpired():" + orderModel.getOrder().mOrderId);
                    orderModel.setTickCountListener(mTickCountListener);
                    boolean isGrabMode = orderModel.isCanGrab();
                    int seconds = orderModel.getTickCount();
                    // isCanGrab false means the order is still in the locked phase. The card is
                    // shown with the locked countdown of the remaining seconds.
                    if (!isGrabMode) {
                        if (mControlPanel != null) {
                            mControlPanel.enableGrabBtn();
                            mControlPanel.showGrabForbidButton(seconds);
                        }
                        mOrderFragment.showOrder(orderModel);
                    } else {
                        // In the grab phase the card closes only when time has run out and no
                        // voice is playing. For example, seconds of 0 with voice still playing
                        // still shows the card with a grab countdown of 0.
                        if (seconds <= 0 && !orderModel.isPlayingVoice()) {
                            XJLog.log2sd("OrderComing tick timeout " + seconds + ", grab=" + isGrabMode);
                            close();
                        } else {
                            if (mControlPanel != null) {
                                mControlPanel.enableGrabBtn();
                                mControlPanel.showGrabButton(seconds);
                            }
                            mOrderFragment.showOrder(orderModel);
                        }
                    }
                } else {
                    XJLog.log2sd("OrderComing  model == null or model.isExpired():");
                    close();
                }
            }
        }
    }

    private void grabOrder() {
        // With mock location on, the grab is refused. The driver is prompted to turn it off, and
        // the button is re-enabled so they can try again afterwards.
        if (LocateManager.isMockLocationSwitchOn()) {
            ToastHelper.getInstance().showLong(R.string.tips_close_mocklocations);
            showCloseMockLocation();
            enableGrabBtn();
        } else {
            // The panel disables the button on the tap; it stays disabled only when the fragment
            // reports the grab went out, so a refused attempt leaves it usable.
            if (mOrderFragment.grabOrder()) {
                disableGrabBtn();
            } else {
                enableGrabBtn();
            }
        }
    }

    /**
     * Prefers the fragment's card close so its teardown runs, and finishes directly only when
     * there is no fragment.
     */
    private void close() {
        mLogger.d("close");
        if (mOrderFragment != null) {
            mOrderFragment.closeOrderCard();
        } else {
            finish();
        }
    }
}
