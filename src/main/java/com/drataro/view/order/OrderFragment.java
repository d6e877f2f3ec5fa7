/*
 * Shows one incoming ride order as a card and runs the driver's attempt to take it. showOrder
 * binds an OrderModel and fills the title, address and fee views. grabOrder sends a strive
 * request, and its response listener feeds handleStriveOrderResult, which branches three ways. On
 * success it stores the order, plays a voice prompt, opens the pickup screen and sets preorder
 * alarms. On wait it polls the status through a delayed runnable until a time and retry budget
 * runs out. On failure it marks the order invalid and plays a voice prompt. mOrderHasStriveResult
 * makes only the first final result per order take effect, whether it comes from a response, a
 * poll or a push, and closing the card clears OrderManager, stops audio and notifies the close
 * listener.
 */
package com.drataro.view.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.push.PushDataHandler;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.DidiStatistics;
import com.garvidor.didi.util.IOUtil;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.TimeUtil;
import com.garvidor.didi.util.ToastHelper;
import com.garvidor.didi.util.helper.UiHelper;
import com.garvidor.didi.util.log.Logger;
import com.garvidor.didi.util.log.XJLog;
import com.garvidor.didi.util.player.DDPlayer;
import com.garvidor.didi.util.player.PlayData;
import com.garvidor.didi.util.player.PlayTask;
import com.garvidor.didi.util.player.PlayTask.TaskType;
import com.drataro.R;
import com.drataro.config.GlobalInfoPreference;
import com.drataro.config.ServerConfig;
import com.drataro.database.OrderHelper;
import com.drataro.gui.OrderComming;
import com.drataro.gui.OrderGoPickActivity;
import com.drataro.manager.OrderManager;
import com.drataro.manager.PassengerPushRelationManager;
import com.drataro.model.BaseModel;
import com.drataro.model.Order;
import com.drataro.model.OrderCancelled;
import com.drataro.model.OrderModel;
import com.drataro.model.OrderStrived;
import com.drataro.model.OrderTipChange;
import com.drataro.model.StriveOrderResult;
import com.drataro.model.StriveOrderResult.StriveOrderResultCode;
import com.drataro.model.TendererInfo;
import com.drataro.net.ResponseListener;
import com.drataro.net.WalleRequestManager;
import com.drataro.receiver.AssistantReceiver;
import com.drataro.receiver.NoticeReceiver;
import com.drataro.view.dialog.AuctionGrabbedOrderLoadingDialog;
import com.drataro.view.dialog.MyDialog;
import com.drataro.view.handler.UiThreadHandler;

import java.util.ArrayList;

public class OrderFragment extends Fragment {

    /**
     * Loading dialog shown while a grab request is in flight; showOrder drops new orders while it
     * is shown, and clearDialog recreates it for each new order, so it is non-null whenever
     * mOrderModel is.
     */
    private MyDialog mDialog = null;
    private OrderModel mOrderModel = null;
    /**
     * Cached result of mOrderModel.getOrder(), taken in showOrder and read by the UI and success
     * code.
     */
    private Order mOrder = null;

    /**
     * Set when a manual grab gets a WAIT result; showOrder resets it to 0.
     */
    private long mEnterTenderTime;
    /**
     * Start of the polling budget checked by canQueryStriveStatus, stamped at the same moment as
     * mEnterTenderTime.
     */
    private long mJoinTenderTime;
    private View mContentView;
    private View mGrayCover;
    private OrderFragmentCloseListener mCloseListener = null;
    private ImageView mImgClose;
    /**
     * Makes showInvalidOrderUi apply the invalid styling only once per order; showOrder clears it.
     */
    private boolean isShowInvlidUI = false;
    /**
     * Default polling parameters (8 s wait, 3 queries, 2 s apart), replaced by the server's values
     * when a manual grab returns WAIT.
     */
    private long mWaitTime = 8 * 1000;
    private int mQueryCnt = 3;
    private long mQueryInterval = 2 * 1000;
    private OrderTitleView mTitleView;
    private OrderAddressView mAddressView;
    private ImageView mImgOrderCover;
    private View mOrderShowBg;
    /**
     * Incremented by every scheduled status poll and compared with mQueryCnt in
     * canQueryStriveStatus.
     */
    public int mRetryCount = 0;
    private OrderStrivedDetailView mOrderStrivedDetailView;
    private OrderStrivedBriefView mOrderStrivedBriefView;
    /**
     * Set once a final strive outcome has been handled, so later duplicates from polling or push
     * are ignored; cleared by showOrder and grabOrder.
     */
    private boolean mOrderHasStriveResult = false;

    private AuctionGrabbedOrderLoadingDialog mAuctionGrabbedOrderLoadingDialog;
    private TextView mTxtOrderFee;
    private TextView mTxtOrderFloatFee;
    private View mLayoutClose;
    private Logger mLogger = Logger.createLogger("OrderFragment");

    /**
     * Reacts to the local "action.change.background" broadcast, which is registered in onResume
     * and unregistered in onPause, so it fires only while the fragment is resumed.
     */
    private BroadcastReceiver mChangeBackground = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String act = intent.getAction();
                if ("action.change.background".equalsIgnoreCase(act)) {
                    int index = intent.getIntExtra("index", 0);
                    updateBackground(index);
                }
            }
        }
    };

    /**
     * Discards the card: the model is flagged as manually deleted before destroyOrder(true) tears
     * it down and asks for a new order, so the flag is already set during teardown.
     */
    private View.OnClickListener mOnCloseClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            XJLog.log2sd("OrderFragment close order manually");
            setCurOrderManualDelete();
            destroyOrder(true);

            DidiStatistics.onEvent("order_discard", "discard_close");
            DidiStatistics.onEvent("OrderListen", "DeleteClick");
        }
    };

    public interface OrderFragmentCloseListener {
        void onOrderFragmentClosed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        mContentView = inflater.inflate(R.layout.main_order_fragment_layout, container, false);
        initViews(mContentView);
        setListeners();
        UiHelper.shieldTouchEvent(mContentView);
        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the current background before the receiver is registered, so the card looks
        // right even if a change was broadcast while paused.
        int background = AssistantReceiver.checkBackgroundIndex();
        updateBackground(background);
        // 注册切换背景广播监听
        IntentFilter filter = new IntentFilter("action.change.background");
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).registerReceiver(
                mChangeBackground, filter);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume; both use the application context's
        // LocalBroadcastManager.
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).unregisterReceiver(
                mChangeBackground);
    }

    private void initViews(View v) {
        mTitleView = (OrderTitleView) v.findViewById(R.id.main_order_title);
        mAddressView = (OrderAddressView) v.findViewById(R.id.main_order_address);
        mGrayCover = v.findViewById(R.id.view_main_order_gray_cover);
        mOrderStrivedDetailView = (OrderStrivedDetailView) v
                .findViewById(R.id.view_main_order_strived_detail_cover);
        mOrderStrivedBriefView = (OrderStrivedBriefView) v
                .findViewById(R.id.view_main_order_strived_brief_cover);
        mLayoutClose = v.findViewById(R.id.main_order_fragment_layout_close);
        mImgClose = (ImageView) v.findViewById(R.id.main_order_fragment_img_close);
        mImgOrderCover = (ImageView) v.findViewById(R.id.view_main_order_cover);
        mOrderShowBg = v.findViewById(R.id.main_order_fragment_layout_bg);
        mTxtOrderFee = (TextView) v.findViewById(R.id.main_order_fragment_order_fee);
        mTxtOrderFloatFee = (TextView) v.findViewById(R.id.main_order_fragment_order_float_fee);
    }

    private void setListeners() {
        mLayoutClose.setOnClickListener(mOnCloseClickListener);
    }

    /**
     * Preorders show their start time in the title; any other time type is shown as instant with
     * the distance to the passenger.
     */
    private void updateTitleView() {
        if (mOrderModel.getOrder().mTimeType == Order.TIMETYPE_PREORDER) {
            setOrderType(Order.TIMETYPE_PREORDER);
            mTitleView.setTime(mOrderModel.getOrder().mStartTime);
        } else {
            setOrderType(Order.TIMETYPE_INSTANT);
            mTitleView.setDistance(mOrderModel.getOrder().mDistPasnger);
        }
        mTitleView.setAppendix(mOrderModel.getOrder());
    }

    private void updateAddressView() {
        mAddressView.setOrder(mOrder);
    }

    /**
     * Starts from the instant close icon. TYPE_INVALID shows the gray cover but leaves the strived
     * views as they are, so showResultInterface can reveal one after the call. Instant and
     * preorder hide the cover and both strived views. Any other value changes only the close icon
     * and the title type.
     */
    private void setOrderType(int type) {
        int closeImgResId = R.drawable.main_order_ic_close_instant_selector;
        switch (type) {
            case Order.TYPE_INVALID: // 无效单
                closeImgResId = R.drawable.main_order_ic_close_invalid_selector;
                mGrayCover.setVisibility(View.VISIBLE);
                break;
            case Order.TIMETYPE_INSTANT: // 即时单
                mGrayCover.setVisibility(View.GONE);
                mOrderStrivedDetailView.setVisibility(View.GONE);
                mOrderStrivedBriefView.setVisibility(View.GONE);
                break;
            case Order.TIMETYPE_PREORDER: // 预约单
                closeImgResId = R.drawable.main_order_ic_close_preorder_selector;
                mGrayCover.setVisibility(View.GONE);
                mOrderStrivedDetailView.setVisibility(View.GONE);
                mOrderStrivedBriefView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        mImgClose.setBackgroundResource(closeImgResId);
        mTitleView.setOrderType(type);
    }

    /**
     * Removes any previous loading dialog and builds a new one bound to the current activity, so a
     * dialog from an earlier order is never reused.
     */
    private void clearDialog() {
        if (mDialog != null) {
            mDialog.removeLoadingDialog();
        }
        mDialog = new MyDialog(getActivity());
    }

    /**
     * Assigned orders (SENDTYPE_ASSIGN) hide the close button, so the driver has no discard
     * control for them on this card.
     */
    private void updateUI() {
        updateTitleView();
        updateAddressView();
        updateOrderFeeInfo();
        if (mOrder.mSendType == Order.SENDTYPE_ASSIGN) {
            mLayoutClose.setVisibility(View.GONE);
        } else {
            mLayoutClose.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Covers both the plain loading dialog and the countdown dialog, since either can be up
     * depending on whether a WAIT result arrived.
     */
    private void dismissDialog() {
        if (mDialog != null) {
            mDialog.removeLoadingDialog();
        }
        if (mAuctionGrabbedOrderLoadingDialog != null) {
            mAuctionGrabbedOrderLoadingDialog.dismiss();
        }
    }

    /**
     * Clears the current order in OrderManager, dismisses dialogs and stops the order voice, then
     * notifies the listener last so it sees the finished state.
     */
    private void onClose() {
        OrderManager.getInstance().clearOrder();
        dismissDialog();
        if (mOrderModel != null) {
            mOrderModel.stopPlay();
        }
        hide();
        if (mCloseListener != null) {
            mCloseListener.onOrderFragmentClosed();
        }
    }

    private void hide() {
        XJLog.log2sd("OrderFragment hide()");

    }

    /**
     * 修改背景图片
     */
    private void updateBackground(int index) {
        mImgOrderCover.setBackgroundResource(R.drawable.common_bg_day);
    }

    /**
     * Only a non-expired model is told about the success; the card is closed either way.
     */
    private void grabSuccess() {
        if (mOrderModel != null && !mOrderModel.isExpired()) {
            mOrderModel.grabSuccess();
        }
        XJLog.log2sd("OrderFragment grabSuccess");
        closeOrderCard();
    }

    /**
     * A StriveOrderResult always plays: it stops current playback and speaks the result's reason,
     * or its title when the reason is empty, then returns. OrderStrived and OrderCancelled pick
     * their own clip but play only when their isStriveResult() is true; any other non-null model
     * plays the default grab-failed clip. Example: an OrderCancelled whose isStriveResult() is
     * false plays nothing. A null model plays nothing.
     */
    private void playInvalidOrderVoice(BaseModel model) {
        if (model != null) {
            boolean strive = false;
            int voiceId = R.raw.grab_failed;
            if (model instanceof StriveOrderResult) {
                StriveOrderResult result = (StriveOrderResult) model;
                if (mOrderModel != null) {
                    mOrderModel.stopPlay();
                }
                Context c = BaseApplication.getAppContext();
                ArrayList<PlayData> arr = new ArrayList<PlayData>();
                PlayData data;
                if (!TextUtils.isEmpty(result.getReason())) {
                    data = new PlayData(result.getReason());
                } else {
                    data = new PlayData(result.getTitle());
                }
                arr.add(data);
                PlayTask task = new PlayTask(c, TaskType.TASK_TYPE_ORDER, arr, null);
                DDPlayer.getInstance(c).manualPlay(task);
                return;
            } else if (model instanceof OrderStrived) {
                voiceId = R.raw.order_strived;
                OrderStrived striveOrderModel = (OrderStrived) model;
                strive = striveOrderModel.isStriveResult();
            } else if (model instanceof OrderCancelled) {
                voiceId = R.raw.order_cancel;
                OrderCancelled canceledModel = (OrderCancelled) model;
                strive = canceledModel.isStriveResult();
            } else if (model instanceof BaseModel) {
                strive = true;
            }

            if (strive) {
                if (mOrderModel != null) {
                    mOrderModel.stopPlay();
                }
                Context c = BaseApplication.getAppContext();
                ArrayList<PlayData> arr = new ArrayList<PlayData>();
                PlayData data = new PlayData(voiceId);
                arr.add(data);
                PlayTask task = new PlayTask(c, TaskType.TASK_TYPE_ORDER, arr, null);
                DDPlayer.getInstance(c).manualPlay(task);
            }
        }
    }

    /**
     * A result counts only if it is for the order OrderManager holds as current and no final
     * result has been handled yet.
     */
    private boolean isNeedHandleStriveResult(String oid) {
        return OrderManager.getInstance().isSameOrder(oid) && !mOrderHasStriveResult;
    }

    /**
     * Push-delivered results dismiss the dialog here; the response listeners dismiss it themselves
     * before calling in. Any code other than SUCCESS or WAIT is treated as a failed grab, and
     * statistics are logged after handling.
     */
    public void handleStriveOrderResult(StriveOrderResult striveOrderResult, boolean isFromPush) {
        if (isFromPush) {
            dismissDialog();
        }

        StriveOrderResultCode resultCode = striveOrderResult
                .getStriveOrderResultCode();
        if (resultCode == StriveOrderResultCode.SUCCESS) {
            handleStriveOrderSuccess(striveOrderResult);

        } else if (resultCode == StriveOrderResultCode.WAIT) {
            handleStriveOrderWait(striveOrderResult);

        } else {// other status表示抢单失败
            handleStriveOrderStrived(striveOrderResult);
        }

        logOrderEvent(resultCode);
    }

    /**
     * Stops polling even on a duplicate success, but the body below runs only for the first final
     * result.
     */
    private void handleStriveOrderSuccess(StriveOrderResult striveOrderResult) {
        if (striveOrderResult == null || mOrderModel == null || mOrderModel.getOrder() == null) {
            return;
        }
        cancelGetStriveStatus();

        if (!mOrderHasStriveResult) {

            mOrderHasStriveResult = true;
            // Records the success moment in PushDataHandler's static field, in milliseconds.
            PushDataHandler.mLastestStriveOrderSuccessTime = TimeUtil.currentTimeMillis();

            { // 抢单成功播放声音提醒
                Context c = BaseApplication.getAppContext();
                ArrayList<PlayData> arr = new ArrayList<PlayData>();
                String reason = striveOrderResult.getReason();
                PlayData data;
                // A server-supplied reason is spoken as text. Otherwise assigned orders speak the
                // jiedan_success string and others play the grab_successed clip.
                if (!TextUtils.isEmpty(reason)) {
                    data = new PlayData(reason);
                } else {
                    if (mOrder.mSendType == Order.SENDTYPE_ASSIGN) {
                        data = new PlayData(getString(R.string.jiedan_success));
                    } else {
                        data = new PlayData(R.raw.grab_successed);
                    }

                }
                arr.add(data);
                PlayTask task = new PlayTask(c, TaskType.TASK_TYPE_ORDER, arr, null);
                DDPlayer.getInstance(c).play(task);
            }

            // 抢单成功保存订单信息
            Order order = mOrderModel.getOrder();
            // Copies the passenger contact and push data from the result onto the model's order
            // before it is persisted below.
            order.mPassengerPhone = striveOrderResult.getPhone();
            order.mPushRelation = striveOrderResult.getPushRelation();
            order.isPhoneProteced = striveOrderResult.getIsProtect();
            order.isPhoneExpired = striveOrderResult.getTimeOut();
            order.mGopickTime = striveOrderResult.getExGopickTime();
            if (mOrderModel.getOrder().mInput == Order.INPUT_VOICE) {
                order.mAudioUrl = mOrderModel.getOrder().mAudioUrl;
            }
            // Marks the order as in progress before it is written to the database.
            order.mStatus = Order.STATUS_PROCESSING;

            // Keeps a strive time already set on the order and stamps the current time only when
            // none is set; the value is in seconds.
            if (order.mStriveTime <= 0) {
                order.mStriveTime = TimeUtil.currentTimeSeconds();
            }

            // 处理抢单成功后对订单一些事情的处理
            OrderHelper.getInstance(BaseApplication.getAppContext()).insertStrivedOrder(order);
            GlobalInfoPreference.getInstance().setOngoingOrderId(order.mOrderId);
            int toastId = R.string.grab_success;
            if (mOrder.mSendType == Order.SENDTYPE_ASSIGN) {
                toastId = R.string.jiedan_success;
            }
            ToastHelper.getInstance().showShort(toastId);

            // grabSuccess closes the card, which clears OrderManager, before the model finishes
            // its grab state.
            grabSuccess();
            mOrderModel.finishGrabOrder();

            if (TextUtil.isEmpty(GlobalInfoPreference.getInstance().getOngongOrderId())) {
                XJLog.log2sd("strive succ, try to gopick pasnger");
            } else {
                XJLog.log2sd("OrderFragment order ongoing -- back to the ongoing order");
            }

            // 抢单成功，新建页面
            Intent intent = new Intent(BaseApplication.getAppContext(), OrderGoPickActivity.class);
            intent.putExtra("params_oid", order.mOrderId);
            startActivity(intent);

            // 抢单成功后相关的一些设置
            if (order.mTimeType == Order.TIMETYPE_PREORDER) {
                long orderTime = order.mStartTime - ServerConfig.getInstance().getDValue();
                long times = orderTime - TimeUtil.currentTimeSeconds();
                if (times >= 3600L) {
                    NoticeReceiver.registOneHourAlarm(order.mOrderId, (orderTime * 1000)
                            - 3600000L);
                    NoticeReceiver.registHalfHourAlarm(order.mOrderId, (orderTime * 1000)
                            - 1800000L);
                } else if (times >= 1800L) {
                    NoticeReceiver.registHalfHourAlarm(order.mOrderId, (orderTime * 1000)
                            - 1800000L);
                }
            } else if (order.mTimeType == Order.TIMETYPE_INSTANT) {
                // For instant orders a push relation is built only when the result reported
                // mPushRelation as 0.
                if (order.mPushRelation == 0) {
                    PassengerPushRelationManager.getInstance().buildRelation(mOrder.mOrderId);
                }
            }

            // Voice orders keep their audio as <orderId>.mp3 under the app's voice path.
            if (order.mInput == Order.INPUT_VOICE) {// 语音单保存语音文件
                IOUtil.save(mOrderModel.getVoiceData(), AppUtils.getDidiVoicePath()
                        + order.mOrderId + ".mp3");
            }
        }
    }

    /**
     * A WAIT from a manual grab starts the polling window. It stamps both start times, takes the
     * server's timing, schedules the first poll after the full wait and shows a countdown in whole
     * seconds (8000 ms → 8). A WAIT from a poll schedules the next poll after mQueryInterval while
     * the budget allows, or else ends the attempt as an error.
     */
    private void handleStriveOrderWait(StriveOrderResult striveOrderResult) {
        if (striveOrderResult.isFromGrabOrder()) { // 是手动点击的抢单请求，
            mEnterTenderTime = TimeUtil.currentTimeMillis();
            mJoinTenderTime = TimeUtil.currentTimeMillis();
            mWaitTime = striveOrderResult.getWiatTime();
            mQueryCnt = striveOrderResult.getQueryCount();
            mQueryInterval = striveOrderResult.getQueryInterval();
            getStriveStatus(mWaitTime);
            showAuctionGrabbedOrderLoadingDialog((int) (mWaitTime / 1000));

        } else { // 是轮询得到的继续抢单请求
            if (canQueryStriveStatus()) { // 还可以在轮询
                getStriveStatus(mQueryInterval);
            } else { // 已经超时
                dismissDialog();
                XJLog.log2sd("OrderFragment GetStrvieStatus timeout");
                handleStriveException();
            }
        }
    }

    /**
     * Polling stops on any failed result. On the first one, the order is marked invalid and the
     * voice plays, but only if the result's id matches the current order, ignoring case.
     */
    private void handleStriveOrderStrived(StriveOrderResult striveOrderResult) {
        cancelGetStriveStatus();
        if (!mOrderHasStriveResult) {
            mOrderHasStriveResult = true;
            // 提示抢单失败
            String oid = striveOrderResult.getOrderID();
            if (mOrderModel != null && !TextUtil.isEmpty(oid)
                    && oid.equalsIgnoreCase(mOrderModel.getOrder().mOrderId)) {
                // 标记无效单并播放相关语音
                mOrderModel.orderInvalid(striveOrderResult);
                playInvalidOrderVoice(striveOrderResult);
            }

        }
    }

    /**
     * WAIT and LATE_MISS log no event; the other known codes each log their own failure or success
     * label.
     */
    private void logOrderEvent(StriveOrderResultCode resultCode) {
        if (resultCode == StriveOrderResultCode.SUCCESS) {
            DidiStatistics.onEvent("OrderGrab", "GrabSuccess");
            DidiStatistics.onEvent("GrabSuccess");
        } else if (resultCode == StriveOrderResultCode.WAIT) {
            // do nothing
        } else if (resultCode == StriveOrderResultCode.STRIVED_ORDER) {
            DidiStatistics.onEvent("OrderGrab", "GrabFailByStrive");
        } else if (resultCode == StriveOrderResultCode.ORDER_CANCEL) {
            DidiStatistics.onEvent("OrderGrab", "GrabFailByCancel");
        } else if (resultCode == StriveOrderResultCode.LATE_MISS) {

        } else if (resultCode == StriveOrderResultCode.OTHER) {
            DidiStatistics.onEvent("OrderGrab", "GrabFailSrv");
        }
    }

    /**
     * True while now is before mJoinTenderTime + mWaitTime + mQueryInterval*mQueryCnt, or while
     * mRetryCount ≤ mQueryCnt. With the defaults the window ends 8000 + 2000*3 = 14000 ms after
     * the join time.
     */
    private boolean canQueryStriveStatus() {
        return TimeUtil.currentTimeMillis() < mJoinTenderTime + mWaitTime + mQueryInterval
                * mQueryCnt || mRetryCount <= mQueryCnt;
    }

    /**
     * Assigned orders use the jiedan_fail wording; others use grab_fail.
     */
    private String getStriveFailedText() {
        String title = getString(R.string.grab_fail);
        if (mOrder.mSendType == Order.SENDTYPE_ASSIGN) {
            title = getString(R.string.jiedan_fail);
        }
        return title;
    }

    /**
     * Builds a synthetic OTHER result titled with the failure text. playInvalidOrderVoice
     * therefore takes its StriveOrderResult branch, speaking the reason if one is set and
     * otherwise this title. The grab button is not re-enabled afterwards.
     */
    private void handleStriveException() {
        StriveOrderResult result = new StriveOrderResult();
        String title = getStriveFailedText();
        result.setTitle(title);
        result.setFromGrabOrder(true);
        result.setStriveOrderResultCode(StriveOrderResultCode.OTHER);
        playInvalidOrderVoice(result);
        ToastHelper.getInstance().showShort(title);
        showNextGrab(false);
        DidiStatistics.onEvent("OrderGrab", "GrabError");
    }

    /**
     * Ends the grab state and stops audio, and replaces the model through destroyAndGetNewOne when
     * its tick count is negative. The grab button is re-enabled only when canGrab is true and the
     * fragment is attached; the cast requires the host activity to be OrderComming.
     */
    private void showNextGrab(boolean canGrab) {
        if (mOrderModel != null) {
            mOrderModel.finishGrabOrder();
            mOrderModel.stopPlay();
            if (mOrderModel.getTickCount() < 0) {
                mOrderModel.destroyAndGetNewOne();
            }
        }
        if (canGrab && isAlive()) {
            ((OrderComming) getActivity()).enableGrabBtn();
        }
    }

    /**
     * Each scheduled poll counts toward mRetryCount. A delay of zero or less posts immediately.
     * The same runnable instance is always used, so cancelGetStriveStatus removes every pending
     * poll.
     */
    private void getStriveStatus(long delay) {
        mRetryCount++;
        if (delay <= 0) {
            UiThreadHandler.post(mGetStriveStatusRunnable);
        } else {
            UiThreadHandler.postDelayed(mGetStriveStatusRunnable, delay);
        }
    }

    private void cancelGetStriveStatus() {
        UiThreadHandler.removeCallbacks(mGetStriveStatusRunnable);
    }

    /**
     * Attached when getActivity() is non-null; calls into the host activity are gated on this.
     */
    private boolean isAlive() {
        return getActivity() != null;
    }

    public void setOrderFragmentCloseListener(OrderFragmentCloseListener listener) {
        mCloseListener = listener;
    }

    public OrderModel getOrderModel() {
        return mOrderModel;
    }

    /**
     * Ignores null and the model already shown. While the loading dialog is visible, another grab
     * is in flight, so the new order is logged and dropped. Otherwise it binds the model, clears
     * the invalid flag, refreshes the views, builds a fresh dialog and schedules the foreground
     * check.
     */
    public void showOrder(OrderModel orderModel) {
        if (orderModel == null || orderModel == mOrderModel) {
            XJLog.log2sd("OrderComing showOrder Order is Showing");
            return;
        }
        mOrderHasStriveResult = false;
        mEnterTenderTime = 0;

        if (mDialog != null && mDialog.isShown()) { // 其他订单在抢单中
            XJLog.log2sd("OrderComing grabing:" + mOrder.mOrderId + "discard order:"
                    + orderModel.getOrder().mOrderId);
            return;
        }

        XJLog.log2sd("OrderComing showOrder:" + orderModel.getOrder().mOrderId);
        mOrderModel = orderModel;
        mOrder = mOrderModel.getOrder();
        isShowInvlidUI = false;
        updateUI();
        clearDialog();
        mOrderShowBg.setBackgroundResource(R.drawable.main_order_fragment_bg);
        mAddressView.setNightMode(false);
        mContentView.setVisibility(View.VISIBLE);
        bringToFrontDelayed();
    }

    public void showTipChanged(OrderTipChange tip) {
    }

    /**
     * After 10 s it calls checkApplicationForground, but only if the car has started off, a token
     * exists, an order is bound, OrderManager still considers the current order valid and no call
     * is active.
     */
    private void bringToFrontDelayed() {
        UiThreadHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                GlobalInfoPreference pref = GlobalInfoPreference.getInstance();
                String token = pref.getToken();
                if (pref.isCarStartOff() && !TextUtil.isEmpty(token) && mOrder != null
                        && OrderManager.getInstance().isCurrentOrderValid()
                        && !AppUtils.isCalling()) {
                    AppUtils.checkApplicationForground();
                }
            }
        }, 10000L);
    }

    /**
     * The base fee is always shown. The floating fee is shown only for non-assigned orders whose
     * fee passes Order.isFeeValid, and is hidden otherwise.
     */
    private void updateOrderFeeInfo() {
        mTxtOrderFee.setText(getResources().getString(R.string.order_base_fee, mOrder.mBasicFee));
        if (mOrder.mSendType != Order.SENDTYPE_ASSIGN && Order.isFeeValid(mOrder.mFloatingFee)) {
            mTxtOrderFloatFee.setText(getResources().getString(R.string.order_float_fee,
                    mOrder.mFloatingFee));
            mTxtOrderFloatFee.setVisibility(View.VISIBLE);
        } else {
            mTxtOrderFloatFee.setVisibility(View.GONE);
        }
    }

    /**
     * The styling and invalid message are applied once per order, while the grab button is
     * disabled on every call as long as the fragment is attached.
     */
    private void showInvalidOrderUi(BaseModel model) {
        dismissDialog();
        if (!isShowInvlidUI) {
            setOrderType(Order.TYPE_INVALID);
            mTitleView.setInvalidMessage(model);
            isShowInvlidUI = true;
        }
        if (isAlive()) {
            ((OrderComming) getActivity()).disableGrabBtn();
        }
    }

    /**
     * Expired models are left unflagged.
     */
    public void setCurOrderManualDelete() {
        if (mOrderModel != null) {
            if (!mOrderModel.isExpired()) {
                mOrderModel.setManualDel(true);
            }

        }
    }

    /**
     * Stops the address view's audio before the shared close path.
     */
    public void closeOrderCard() {
        XJLog.log2sd("OrderFragment closeOrderCard");
        mAddressView.stopPlay();
        onClose();
        if (mEnterTenderTime > 0 && !mOrderHasStriveResult) {
        }
    }

    /**
     * Expired models are not destroyed again, but the card is closed either way; getNewOrder is
     * passed through to the model.
     */
    public void destroyOrder(boolean getNewOrder) {
        if (mOrderModel != null) {
            if (!mOrderModel.isExpired()) {
                mOrderModel.destroyOrderModel(getNewOrder);
            }
        }
        closeOrderCard();
    }

    /**
     * Returns false without any request unless a model is bound, can be grabbed and has not
     * expired. The result flag is cleared so the coming response is handled, the loading dialog
     * blocks new orders, and the strive request is sent.
     */
    public boolean grabOrder() {
        if (mOrderModel != null && mOrderModel.isCanGrab() && !mOrderModel.isExpired()) {
            XJLog.log2sd("grabOrder");
            mOrderHasStriveResult = false;
            mOrderModel.grabOrder();
        } else {
            return false;
        }
        mDialog.showLoadingDialog(false);
        WalleRequestManager.striveOrder(mOrderModel.getOrder(), mStriveTenderResponseListener);
        DidiStatistics.onEvent("OrderGrab", "GrabOrderClick");
        return true;
    }

    /**
     * Dismisses the loading dialog first. A null result, or one for another order or arriving
     * after a final result, re-enables the grab button instead of being handled. Valid results are
     * marked as coming from a manual grab, so a WAIT takes the polling-start branch.
     */
    private ResponseListener<StriveOrderResult> mStriveTenderResponseListener = new ResponseListener<StriveOrderResult>() {
        @Override
        public void onReceiveResponse(StriveOrderResult striveOrderResult) {
            dismissDialog();
            if (striveOrderResult == null) {
                mLogger.d("return as strive result is null");
                showNextGrab(true);
                return;
            }

            String id = striveOrderResult.getOrderID();
            if (!isNeedHandleStriveResult(id)) {
                mLogger.d("isNeedHandleStriveResult false");
                showNextGrab(true);
                return;
            }

            if (mOrderModel != null) {
                mOrderModel.stopPlay();
            }

            striveOrderResult.setFromGrabOrder(true);
            handleStriveOrderResult(striveOrderResult, false);
        }

        @Override
        public void onError(int statusCode, String error) {
            XJLog.log2sd("OrderFragment grablistener-err:" + error);
            // A network error ends the attempt the same way as a polling timeout.
            dismissDialog();
            handleStriveException();
        }
    };

    /**
     * Only final failure codes are acted on; SUCCESS and WAIT are ignored here. A matching order
     * id shows the result screen and ends the grab state, while a mismatch is only logged.
     */
    public void handleStriveOrderResultForInvalidOrder(StriveOrderResult striveOrderResult) {

        if (striveOrderResult != null) {
            StriveOrderResultCode result = striveOrderResult
                    .getStriveOrderResultCode();
            if (result == StriveOrderResultCode.STRIVED_ORDER
                    || result == StriveOrderResultCode.LATE_MISS
                    || result == StriveOrderResultCode.ORDER_CANCEL
                    || result == StriveOrderResultCode.OTHER) {
                dismissDialog();

                String oid = striveOrderResult.getOrderID();
                if (mOrderModel != null && !TextUtil.isEmpty(oid)
                        && oid.equalsIgnoreCase(mOrderModel.getOrder().mOrderId)) {
                    showResultInterface(striveOrderResult);
                    mOrderModel.finishGrabOrder();
                } else {
                    mLogger.d(">>>> error when handle striveOrderResult oid=" + oid
                            + ", orderModel="
                            + ((mOrderModel != null) ? mOrderModel.getOrder().mOrderId : "NULL"));
                }
            }
        }
    }

    /**
     * Starts or stops the address view's voice flip.
     */
    public void setVoiceFlipShow(boolean show) {
        if (show) {
            mAddressView.startVoiceFlip();
        } else {
            mAddressView.stopVoiceFlip();
        }
    }

    /**
     * Creates a new countdown dialog on each call and keeps only the latest reference for
     * dismissDialog.
     */
    private void showAuctionGrabbedOrderLoadingDialog(int count) {
        mAuctionGrabbedOrderLoadingDialog = new AuctionGrabbedOrderLoadingDialog(getActivity());
        mAuctionGrabbedOrderLoadingDialog.setCountDownNumSec(count);
        mAuctionGrabbedOrderLoadingDialog.show();
    }

    /**
     * A stale result cancels any pending poll and stops there. Otherwise the result is marked as
     * not from a manual grab, so a WAIT goes to the next poll or to the timeout branch.
     */
    private ResponseListener<StriveOrderResult> mGetStrvieStatusResponseListener = new ResponseListener<StriveOrderResult>() {
        @Override
        public void onReceiveResponse(StriveOrderResult striveOrderResult) {
            String id = striveOrderResult.getOrderID();
            if (!isNeedHandleStriveResult(id)) {
                cancelGetStriveStatus();
                return;
            }

            if (mOrderModel != null) {
                mOrderModel.stopPlay();
            }

            String oid = striveOrderResult.getOrderID();
            if (TextUtil.isEmpty(oid)) {
                striveOrderResult.setOrderID(id);
            }

            striveOrderResult.setFromGrabOrder(false);
            handleStriveOrderResult(striveOrderResult, false);
        }

        @Override
        public void onError(int statusCode, String error) {
            XJLog.log2sd("OrderFragment GetStrvieStatus-err:" + error);
            // On error it polls again at once while the budget allows; after that the attempt ends
            // as an error.
            if (canQueryStriveStatus()) { // 错误的话在轮询
                getStriveStatus(0);
            } else {
                dismissDialog();
                handleStriveException();
            }
        }
    };

    /**
     * Reads mOrderModel when it runs, not when it was scheduled, so it queries whichever order is
     * bound at that moment and needs one to be bound.
     */
    private Runnable mGetStriveStatusRunnable = new Runnable() {
        @Override
        public void run() {
            Order order = mOrderModel.getOrder();
            WalleRequestManager.getStriveOrderResult(order.mOrderId,
                    mGetStrvieStatusResponseListener);
        }
    };

    /**
     * When the server flag is off, the plain invalid UI is shown. When both tenderer infos are
     * present and both have ospery info: invalidLeng on either side shows the invalid UI for
     * preorders and the brief view for instant orders; otherwise invalidBuff on either side shows
     * the brief view; otherwise the detail view. If an info is missing or lacks ospery info, the
     * invalid UI is shown. The brief and detail branches call setOrderType directly, without
     * touching isShowInvlidUI or the grab button.
     */
    private void showResultInterface(StriveOrderResult striveOrderResult) {
        if (striveOrderResult != null) {
            if (!ServerConfig.getInstance().isShowOspreyResult()) { // 后台控制终端继续使用无效单模式
                showInvalidOrderUi(striveOrderResult);
                return;
            }

            TendererInfo myTendererInfo = striveOrderResult.getMyTendererInfo();
            TendererInfo compareTendererInfo = striveOrderResult.getCompareTendererInfo();
            if (myTendererInfo != null && compareTendererInfo != null) {
                if (!myTendererInfo.hasOsperyInfo() || !compareTendererInfo.hasOsperyInfo()) {
                    mLogger.d("No ospery info ShowInvlidUI:" + isShowInvlidUI);
                    showInvalidOrderUi(striveOrderResult);
                    return;
                }

                if (myTendererInfo.invalidLeng() || compareTendererInfo.invalidLeng()) {
                    if (mOrder.mTimeType == Order.TIMETYPE_PREORDER) {
                        showInvalidOrderUi(striveOrderResult);
                    } else {
                        setOrderType(Order.TYPE_INVALID);
                        mOrderStrivedBriefView.setStriveOrderResult(striveOrderResult);
                        mOrderStrivedBriefView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (myTendererInfo.invalidBuff() || compareTendererInfo.invalidBuff()) {
                        setOrderType(Order.TYPE_INVALID);
                        mOrderStrivedBriefView.setStriveOrderResult(striveOrderResult);
                        mOrderStrivedBriefView.setVisibility(View.VISIBLE);
                    } else {
                        setOrderType(Order.TYPE_INVALID);
                        mOrderStrivedDetailView.setStriveOrderResult(striveOrderResult);
                        mOrderStrivedDetailView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                mLogger.d("isShowInvlidUI:" + isShowInvlidUI);
                showInvalidOrderUi(striveOrderResult);
            }
        }
    }

    /**
     * Shows the invalid UI for a push result and ends the model's grab state.
     */
    public void handleOldPushStriveOrder(BaseModel model) {
        dismissDialog();
        showInvalidOrderUi(model);
        if (mOrderModel != null) {
            mOrderModel.finishGrabOrder();
        }
    }

    /**
     * Stops dialogs and polling for any push. Only the first final result updates the model and
     * plays the voice: cancellations through orderCancelled, strived orders through orderStrived.
     * Other model types just set the flag.
     */
    public void preHandleOldPushStriveOrder(BaseModel model) {
        dismissDialog();
        cancelGetStriveStatus();
        if (!mOrderHasStriveResult) {
            mOrderHasStriveResult = true;
            if (model instanceof OrderCancelled) {
                if (mOrderModel != null) {
                    mOrderModel.orderCancelled((OrderCancelled) model);
                    playInvalidOrderVoice(model);
                }
            } else if (model instanceof OrderStrived) {
                if (mOrderModel != null) {
                    mOrderModel.orderStrived((OrderStrived) model);
                    playInvalidOrderVoice(model);
                }
            }
        }
    }

}
