/*
 * Shows a finished order's route, total fee and payment state, and lets the driver record a cash
 * payment or close out the order. onCreate builds the views and asks the base class to load the
 * order. onOrderGetSucc then fills the views, draws the payment state and only then registers a
 * local receiver for payment broadcasts. Pay status reaches the screen two ways: a local broadcast
 * carrying an order id and a status, or the reply to the offline-pay request started from the
 * got-cash confirmation dialog. Both paths end in updatePayStatus plus an update notification, and
 * the finish button broadcasts, removes the pending record and leaves.
 */
package com.drataro.gui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvidor.didi.util.DidiStatistics;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.ToastHelper;
import com.garvidor.didi.util.log.XJLog;
import com.drataro.R;
import com.drataro.database.OrderHelper;
import com.drataro.manager.OrderManager;
import com.drataro.model.Order;
import com.drataro.net.ResponseListener;
import com.drataro.net.WalleRequestManager;
import com.drataro.view.OrderFeeInfoItem;
import com.drataro.view.OrderFromView;
import com.drataro.view.OrderToView;
import com.drataro.view.dialog.DiDiDialog;
import com.drataro.view.dialog.DialogListener;
import com.drataro.view.dialog.MyDialog;

import java.util.List;

public class OrderDetailActivity extends OrderBaseActivity {
    
    private OrderFromView mOrderFrom;

    private OrderToView mOrderTo;

    private TextView mTxtTotalFee;

    private TextView mTxtPayStatus;

    private View mLayoutPay;

    private LinearLayout mLayoutFeeInfo;

    private View mLayoutUnPay;

    private View mGotCashButton;

    private View mCallPsngerButton;

    private View mOrderFinishButton;

    /**
     * Handles only the payment action, and only for the order shown here; broadcasts with no order
     * id or another order's id are dropped, so a payment for another trip cannot relabel this
     * screen.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (context == null || intent == null || intent.getAction() == null) {
                return;
            }

            String action = intent.getAction();
            if ("ACTION_GET_PAYMENT".equals(action)) {

                XJLog.log2sd("onReceive ACTION_GOT_PAYMENT");

                String oid = intent.getStringExtra("params_oid");
                // mOrder is dereferenced here, which relies on the receiver being registered in
                // onOrderGetSucc, after the order has loaded.
                if (TextUtil.isEmpty(oid) || !oid.equals(mOrder.mOrderId)) {
                    return;
                }

                // A missing status reads as -1; any value other than PAYSTATUS_PAID leaves the
                // order unchanged and only toasts the broadcast's message.
                int payStatus = intent.getIntExtra("params_pay_status", -1);
                String payStatusText = intent.getStringExtra("params_pay_status_text");

                if (payStatus == Order.PAYSTATUS_PAID) {
                    // Only the status and its text are patched into the cached order; every other
                    // field keeps its loaded value.
                    mOrder.mPayStatus = Order.PAYSTATUS_PAID;
                    mOrder.mPayStatusTxt = payStatusText;
                    updatePayStatus();
                    notifyOrderStatusChange(OrderManager.ORDER_EVENT_UPDATE);
                } else {
                    String msg = intent.getStringExtra("params_msg");
                    ToastHelper.getInstance().showShort(msg);
                }
            }
        }

    };

    // 线下支付弹框相关
    private MyDialog mGotCashDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        setupViews();

        // doGetOrder runs after setupViews because onOrderGetSucc writes into the views found
        // there.
        super.doGetOrder();
    }

    private void setupViews() {
        // Without hasGoBack the title bar gets no back action, and the finish button is made
        // visible further down so the driver still has a way off this screen.
        if (hasGoBack) {
            mTitleBar.setTitle(R.string.title_order_detail, R.string.title_back_txt,
                    backListener, R.string.title_complaint_txt, compListener);
        } else {
            mTitleBar.setTitle(R.string.title_order_detail, 0, null, R.string.title_complaint_txt,
                    compListener);
        }
        mOrderFrom = (OrderFromView) findViewById(R.id.order_detail_from_info);
        mOrderTo = (OrderToView) findViewById(R.id.order_detail_to_info);
        mTxtTotalFee = (TextView) findViewById(R.id.txt_cost_value);
        mTxtPayStatus = (TextView) findViewById(R.id.txt_pay_status);
        mLayoutPay = findViewById(R.id.layout_order_pay_view);
        mLayoutFeeInfo = (LinearLayout) findViewById(R.id.layout_order_pay);
        mLayoutUnPay = findViewById(R.id.layout_order_unpay);
        mGotCashButton = findViewById(R.id.btn_got_cash);
        mGotCashButton.setOnClickListener(mGotCashListener);
        mCallPsngerButton = findViewById(R.id.btn_call_psnger);
        mOrderFinishButton = findViewById(R.id.btn_order_finish);
        if (!hasGoBack) {
            mOrderFinishButton.setVisibility(View.VISIBLE);
        }

        // The finish broadcast and the rest announcement go out, and the order is deleted from the
        // pending table, before checkPendingOrder runs, so that check no longer sees this order;
        // exit comes last.
        mOrderFinishButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Context context = OrderDetailActivity.this;
                Intent finishOrderIntent = new Intent("action_finish_order");
                LocalBroadcastManager.getInstance(context).sendBroadcast(finishOrderIntent);

                // 将订单状态从pending删掉
                OrderHelper.getInstance(context).delete(mOrder.mOrderId);
                // 主要播报服务结束
                Intent intent = new Intent("ACTION_PLAY_REST_ANNOUNCE");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                checkPendingOrder();

                exit();
            }
        });
    }

    private View.OnClickListener mGotCashListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mLogger.d(">>>> abc on got cash listener");
            showGotCashConfirmDialog();
        }
    };

    private void showGotCashConfirmDialog() {
        // Created on the first tap and reused afterwards, so the same dialog instance is shown and
        // removed each time.
        if (mGotCashDialog == null) {
            mGotCashDialog = new MyDialog(this);
        }
        mGotCashDialog.showDialog(getString(R.string.got_cash_confirm),
                getString(R.string.affirm), getString(R.string.cancel), false, DiDiDialog.IconType.INFO,
                mCotCashDialogListener);
    }

    private DialogListener mCotCashDialogListener = new DialogListener() {

        @Override
        public void submit() {
            // The confirmation is removed before the loading dialog appears, so the two are never
            // stacked.
            mGotCashDialog.removeDialog();

            showLoadingDialog();
            WalleRequestManager.payOffline(mOrder.mOrderId, mPayOfflineListener);
        }

        @Override
        public void cancel() {
            mGotCashDialog.removeDialog();
        }
    };

    private ResponseListener<Order> mPayOfflineListener = new ResponseListener<Order>() {

        @Override
        public void onReceiveResponse(Order payResult) {
            closeLoadingDialog();

            // A usable reply replaces the whole cached order, so the fee rows and status drawn
            // next come from the server copy.
            if (payResult.isAvailable()) {
                mOrder = payResult;

                updatePayStatus();

                notifyOrderStatusChange(OrderManager.ORDER_EVENT_UPDATE);

                DidiStatistics.onEvent("OrderFinishDetail", "got_cash");
            } else {

                // Error code 5001 is the one failure whose returned order is still adopted and
                // redrawn; every failure, 5001 included, toasts the server message.
                if (payResult.mErrCode == 5001) {
                    mOrder = payResult;
                    updatePayStatus();
                    notifyOrderStatusChange(OrderManager.ORDER_EVENT_UPDATE);
                }

                ToastHelper.getInstance().showShort(payResult.getShowMsg());
            }

        }

        @Override
        public void onError(int code, String msg) {
            // On a network error only the loading dialog closes; the pay status stays as it was
            // and the driver can tap again.
            closeLoadingDialog();
        }

    };

    @Override
    protected void onOrderGetSucc() {
        setOrderInfo();
        updatePayStatus();

        // Registering here rather than in onCreate keeps payment broadcasts from arriving while
        // mOrder is still unloaded.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_GET_PAYMENT");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
    }

    private void setOrderInfo() {
        mOrderFrom.setOrder(mOrder);
        mOrderTo.setOrder(mOrder);
        mTxtTotalFee.setText(mOrder.getTotalFee());

        setCallButton(mCallPsngerButton);
    }

    private void updatePayStatus() {

        // Dissent takes priority over paid: a disputed order shows the dissent string in red
        // whatever its pay status, a paid one shows the server text in green, and anything else
        // shows that text in red.
        if (mOrder.isPayDissent()) {
            mTxtPayStatus.setTextColor(getResources().getColor(R.color.red));
            mTxtPayStatus.setText(getString(R.string.paystatus_dissent));
        } else if (mOrder.mPayStatus == Order.PAYSTATUS_PAID) {
            mTxtPayStatus.setTextColor(getResources().getColor(R.color.green));
            mTxtPayStatus.setText(mOrder.getPayStatusText());
        } else {
            mTxtPayStatus.setTextColor(getResources().getColor(R.color.red));
            mTxtPayStatus.setText(mOrder.getPayStatusText());
        }

        // The fee breakdown is shown for disputed or paid orders; unpaid orders get the unpaid
        // layout with the got-cash button instead.
        if (mOrder.isPayDissent() || mOrder.mPayStatus == Order.PAYSTATUS_PAID) {
            mLayoutPay.setVisibility(View.VISIBLE);
            mLayoutUnPay.setVisibility(View.GONE);
            setupFeeInfo();
        } else {
            mLayoutPay.setVisibility(View.GONE);
            mLayoutUnPay.setVisibility(View.VISIBLE);
        }
    }

    private void setupFeeInfo() {
        // Clearing first makes repeated calls, one per pay-status update, rebuild the rows instead
        // of appending duplicates.
        if (mLayoutFeeInfo.getChildCount() > 0) {
            mLayoutFeeInfo.removeAllViews();
        }
        // One params object, carrying the same bottom margin, is reused for every fee row.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int marginBottom = getResources().getDimensionPixelSize(
                R.dimen.order_fee_item_margin_bottom);

        List<Order.OrderFeeItem> orderFeeItems = mOrder.mFeeInfos;
        OrderFeeInfoItem basicFee;
        // A null or empty fee list leaves the container empty.
        if (orderFeeItems != null && !orderFeeItems.isEmpty()) {
            for (Order.OrderFeeItem feeItem : orderFeeItems) {
                basicFee = new OrderFeeInfoItem(this);
                basicFee.setLeftValue(feeItem.label);
                basicFee.setRightValue(feeItem.cost);
                param.bottomMargin = marginBottom;
                mLayoutFeeInfo.addView(basicFee, param);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is registered only once the order loads, so this can run with no prior
        // registration; any exception from unregistering is swallowed.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        } catch (Exception e) {
        }
    }

    private View.OnClickListener backListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The base class's onGoBack decides first; the activity finishes itself only when that
            // returns false.
            if (!onGoBack()) {
                finish();
            }
        }
    };

    private View.OnClickListener compListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The complaint tap is counted in statistics before the complaint flow starts.
            DidiStatistics.onEvent("OrderFinishDetail", "go_complaint");
            goComlaint();
        }
    };

    private void checkRechargeResult() {
    }

}
