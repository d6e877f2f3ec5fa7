/*
 * Decides whether an incoming order push reaches the OrderComming activity. New-order pushes are
 * dropped while a call is in progress, while another order is active or while AppState.sIsSetting
 * is set, and each drop is reported with a numeric filter code. Every type is dropped when
 * isCarStartOff() is false. Follow-up pushes about an order are parsed and kept only if their
 * order ID matches the order held by OrderManager. A surviving message is forwarded as raw
 * protobuf bytes, provided a RawActivity is on top. This class only reads the static
 * mLastestStriveOrderSuccessTime, for a five-second window after a successful grab.
 */
package com.garvidor.didi.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.base.RawActivity;
import com.garvidor.didi.protobuf.DiDiCommonProtobuf;
import com.garvidor.didi.protobuf.DiDiPushProtobuf.PushMessageType;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.DidiStatistics;
import com.garvidor.didi.util.TimeUtil;
import com.garvidor.didi.util.helper.ScreenHelper;
import com.garvidor.didi.util.log.Logger;
import com.garvidor.didi.util.log.XJLog;
import com.drataro.config.AppState;
import com.drataro.config.GlobalInfoPreference;
import com.drataro.gui.OrderComming;
import com.drataro.manager.DiDiProtobufGenerator;
import com.drataro.manager.DiDiProtobufParser;
import com.drataro.manager.OrderManager;
import com.drataro.manager.ReportCarStatusManager;
import com.drataro.model.BaseModel;
import com.drataro.model.Order;
import com.drataro.model.OrderCancelled;
import com.drataro.model.OrderModel;
import com.drataro.model.OrderStrived;
import com.drataro.model.OrderTipChange;
import com.drataro.model.StriveOrderResult;

import java.math.BigInteger;

public class PushDataHandler {
    /**
     * Created lazily on the first getInstance call and then reused.
     */
    private static PushDataHandler sInstance = null;
    private Logger mLogger = Logger.createLogger(getClass().getSimpleName());

    private Context mContext = null;

    //最近一次抢单成功时间
    public static long mLastestStriveOrderSuccessTime = 0;

    /**
     * The application context is used, so every activity start below must add
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private PushDataHandler() {
        mContext = BaseApplication.getAppContext();
    }

    public static PushDataHandler getInstance() {
        if (sInstance == null) {
            sInstance = new PushDataHandler();
        }
        return sInstance;
    }

    /**
     * type is a PushMessageType value; seqBigInteger is only written to the log.
     */
    public void processOrder(DiDiCommonProtobuf.BinaryMsg msg, int type, BigInteger seqBigInteger) {
        //通话中， 丢弃新订单
        if (type == PushMessageType.kPushMessageTypeDriverOrderComingReq_VALUE
                && AppUtils.isCalling()) {
            // The call check covers only new-order pushes; follow-up types go on to the
            // isCarStartOff check, and if that fails they are dropped with filter code 5.
            XJLog.log2sd("Order discard while calling.");
            DidiStatistics.onEvent("order_discard", "discard_calling");
            sendOrderFilterLog(msg, 1);
        } else if (!GlobalInfoPreference.getInstance().isCarStartOff()) {
            //下班后不接单
            sendOrderFilterLog(msg, 5);
        } else {
            // Reached only when isCarStartOff() is true; the checks in this block apply to
            // new-order pushes alone.
            if (PushMessageType.kPushMessageTypeDriverOrderComingReq_VALUE == type) {
                XJLog.log2sd("OrderComing seqID:" + seqBigInteger);
                if (OrderManager.getInstance().isThereActiveOrder()) {
                    XJLog.log2sd("OrderComing PushManager Order discard while there is active order.");
                    DidiStatistics.onEvent("order_discard", "discard_has_order");
                    // Returning here also skips the screen unlock and wake lock further down.
                    sendOrderFilterLog(msg, 2);
                    return;
                }

                if (AppState.sIsSetting) {
                    XJLog.log2sd("Order discard while change order settings.");
                    DidiStatistics.onEvent("order_discard", "discard_setting");
                    sendOrderFilterLog(msg, 3);
                    return;
                }
                // The screen is woken only after every new-order filter above has passed, but
                // before the activity check and the five-second window, which can still drop the
                // order.
                ScreenHelper.getInstance().unlockScreen();
                ScreenHelper.getInstance().acquireWakeLock();
            }

            // 只处理属于当前订单的消息
            if (type == PushMessageType.kPushMessageTypeDriverOrderStrivedReq_VALUE
                    || type == PushMessageType.kPushMessageTypeDriverOrderCancelledReq_VALUE
                    || type == 8
                    || type == PushMessageType.kPushMessageTypeOspreyOrderStriveSuccReq_VALUE
                    || type == PushMessageType.kPushMessageTypeOspreyOrderStriveFailReq_VALUE
                    || type == PushMessageType.kPushMessageTypeOspreyOrderStrivedReq_VALUE
                    || type == PushMessageType.kPushMessageTypeTaxiDriverOrderStriveSuccReq_VALUE
                    || type == PushMessageType.kPushMessageTypeTaxiDriverOrderStriveFailReq_VALUE) {
                // Follow-up types, including raw type 8, need a current order with a non-empty ID;
                // without one they are dropped silently, with no filter report.
                OrderModel curOrder = OrderManager.getInstance().getOrderModel();
                if (curOrder == null
                        || curOrder.getOrder() == null
                        || TextUtils.isEmpty(curOrder.getOrder().mOrderId)) {
                    return;
                }
                String oid = curOrder.getOrder().mOrderId;
                // A message that does not parse is dropped here.
                BaseModel model = DiDiProtobufParser.parsePushMsg(msg);

                if (null == model) {
                    return;
                }

                mLogger.d("cur order id = " + oid);

                // Each known model type has its ID compared case-insensitively, so "AB12" matches
                // "ab12"; a parsed model of any other type passes with no ID check.
                if (model instanceof OrderCancelled) {
                    OrderCancelled cancel = (OrderCancelled) model;
                    if (!oid.equalsIgnoreCase(cancel.getOrderId())) {
                        return;
                    }
                }
                if (model instanceof OrderStrived) {
                    OrderStrived strived = (OrderStrived) model;
                    if (!oid.equalsIgnoreCase(strived.getOrderId())) {
                        return;
                    }
                }
                if (model instanceof StriveOrderResult) {
                    StriveOrderResult striveorder = (StriveOrderResult) model;
                    if (!oid.equalsIgnoreCase(striveorder.getOrderID())) {
                        XJLog.log2sd("oid not match return : " + striveorder.getOrderID());
                        return;
                    }
                }

                if (model instanceof OrderTipChange) {
                    OrderTipChange tip = (OrderTipChange) model;
                    if (!oid.equalsIgnoreCase(tip.getOrderId()))
                        return;
                    mLogger.d(">> tip changed tip=" + tip.getTip());
                }

            }

            // The top activity decides delivery; with none, the message is lost.
            RawActivity raw = RawActivity.getTopActivity();

            if (raw != null) {
                Intent intent = null;

                // Only new-order pushes must pass the activity's shouldListenToNewOrder check and
                // the five-second window; every other type is forwarded unconditionally.
                if (PushMessageType.kPushMessageTypeDriverOrderComingReq_VALUE == type) {
                    if (!raw.shouldListenToNewOrder()) {
                        XJLog.log2sd("OrderComing RawActivity discard order" + raw.getClass().getName());
                        sendOrderFilterLog(msg, 6);
                        return;
                    }

                    // For example, a grab succeeds at t=10000 ms and a push arrives at 13000 ms:
                    // the interval is 3000, not above 5000, so it is dropped without a filter
                    // report; while the field is still 0, the interval is the whole current time
                    // and passes.
                    long nowToGrabSuccessInterval = TimeUtil.currentTimeMillis() - mLastestStriveOrderSuccessTime;
                    if (nowToGrabSuccessInterval > 5000L) {
                        intent = new Intent();
                        intent.setClass(BaseApplication.getAppContext(), OrderComming.class);
                        // The whole message travels as bytes, and params_new_order is true even
                        // for follow-up types.
                        intent.putExtra("msg_extra_protobuf_bytes", msg.toByteArray());
                        intent.putExtra("params_new_order", true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        mContext.startActivity(intent);
                    } else {
                        XJLog.log2sd("OrderComing MainActivity discard order NowToGrabSuccessInterval:" + nowToGrabSuccessInterval);
                    }
                } else {
                    intent = new Intent();
                    intent.setClass(BaseApplication.getAppContext(), OrderComming.class);
                    intent.putExtra("msg_extra_protobuf_bytes", msg.toByteArray());
                    intent.putExtra("params_new_order", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    mContext.startActivity(intent);
                }
            } else {
                // With no activity on top, endOff is called on ReportCarStatusManager if
                // isCarStartOff() is true.
                XJLog.log2sd("OrderComing Should not be reached");
                if (GlobalInfoPreference.getInstance().isCarStartOff()) {
                    ReportCarStatusManager.getInstance().endOff();
                }
            }
        }
    }

    /**
     * A report is sent only when msg parses to an Order; a null message or any other model type
     * sends nothing. Codes used above: 1 calling, 2 active order, 3 settings, 5 isCarStartOff
     * false, 6 refused by top activity.
     */
    private void sendOrderFilterLog(DiDiCommonProtobuf.BinaryMsg msg, int filterType) {
        if (msg != null) {
            BaseModel model = DiDiProtobufParser.parsePushMsg(msg);
            if (model != null && model instanceof Order) {
                Order newOrder = (Order) model;
                DiDiProtobufGenerator.sendOrderFilterInfos(newOrder, filterType);

                DidiStatistics.onEvent("OrderFilter", String.valueOf(filterType));
            }
        }
    }
}
