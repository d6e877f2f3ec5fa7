/*
 * Keeps the single order currently being handled in a lazily created singleton and broadcasts
 * order changes within the app. orderComming accepts a new OrderModel only when no unexpired one
 * is held, the query methods read that same model, and clearOrder drops it. The static notify
 * methods put the event and order data into an ACTION_UPDATE_ORDER_INFO intent sent through
 * LocalBroadcastManager, so only receivers in this process get it.
 */
package com.drataro.manager;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.log.XJLog;
import com.drataro.model.Order;
import com.drataro.model.OrderModel;

/**
 * 目前正在处理的订单管理类
 */
public class OrderManager {

    private static OrderManager mInstance = null;
    private OrderModel mModel = null;

    public static final String ORDER_EVENT = "ORDER_EVENT";
    public static final int ORDER_EVENT_DELETE = 1;
    public static final int ORDER_EVENT_UPDATE = 2;
    public static final String ACTION_UPDATE_ORDER_INFO = "ACTION_UPDATE_ORDER_INFO";

    public static synchronized OrderManager getInstance() {
        if (mInstance == null) {
            mInstance = new OrderManager();
        }
        return mInstance;
    }

    /**
     * An expired model counts as no active order, even though it stays stored until it is replaced
     * or cleared.
     */
    public synchronized boolean isThereActiveOrder(){
        boolean r = true;
        if (mModel==null || mModel.isExpired()) {
            r = false;
        } else {
            XJLog.log2sd("OrderComing mModel.getOrder():" + mModel.getOrder().mOrderId);
        }
        return r;
    }

    /**
     * Returns true only when the model was stored. Example: while an unexpired order is held, a
     * second incoming order is logged and rejected with false; once the first one expires, the
     * next call replaces it.
     */
    public synchronized boolean orderComming(OrderModel model) {
        boolean res = false;
        if (model != null) {
            if (mModel!=null && !mModel.isExpired()) {
                XJLog.log2sd("OrderComing mModel.getOrder():" + mModel.getOrder().mOrderId);
            } else {
                mModel = model;
                res = true;
            }
        }
        return res;
    }

    public OrderModel getOrderModel() {
        return mModel;
    }

    public boolean isCurrentOrderValid() {
        if (mModel == null) {
            return false;
        }

        return !mModel.isExpired();
    }

    /**
     * Order ids are compared ignoring case. An empty id, or a missing model or order, gives false.
     */
    public boolean isSameOrder(String orderId) {
        if (TextUtil.isEmpty(orderId) || mModel == null|| mModel.getOrder() == null) {
            return false;
        }
        return orderId.equalsIgnoreCase(mModel.getOrder().mOrderId);
    }

    public boolean isGrabOrder(String orderId) {
        // mModel is dereferenced only after isSameOrder has confirmed it is non-null.
        return isSameOrder(orderId) && mModel.isGrabing();
    }

    public void clearOrder() {
        mModel = null;
    }

    /**
     * 通知订单变更
     * @param order 变更的订单
     */
    public static void notifyOrderStatusChange(Order order, int event) {
        if (order == null || TextUtil.isEmpty(order.mOrderId)) {
            return;
        }

        Intent intent = new Intent(ACTION_UPDATE_ORDER_INFO);
        intent.putExtra(ORDER_EVENT, event);
        // The whole order is sent in its JSON form under params_order_info, while the String
        // overloads send only the id and statuses.
        intent.putExtra("params_order_info", order.toJson());

        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(intent);
    }

    public static void notifyOrderStatusChange(String oid, int status, int event) {
        // Passes -1 as the pay status when none is given.
        notifyOrderStatusChange(oid, status, -1, event);
    }

    public static void notifyOrderStatusChange(String oid, int status, int payStatus, int event) {
        if (TextUtil.isEmpty(oid)) {
            return;
        }
        Intent intent = new Intent(ACTION_UPDATE_ORDER_INFO);
        intent.putExtra(ORDER_EVENT, event);
        intent.putExtra("params_order_stauts", status);
        intent.putExtra("params_order_pay_stauts", payStatus);
        intent.putExtra("params_oid", oid);

        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(intent);
    }

}
