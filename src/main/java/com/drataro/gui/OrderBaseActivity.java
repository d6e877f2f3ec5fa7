/*
 * Base for order screens that holds the current order and the driver actions they share. onCreate
 * and onNewIntent resolve the order from intent extras, taking JSON from params_order_info or else
 * looking it up in the local database by params_oid. doGetOrder then reports the outcome through
 * the overridable onOrderGetSucc and onOrderGetError, fetching from the server when only the id is
 * known. exit runs end-of-order cleanup of navigation, location, track upload and stored state
 * before finishing. The call-button helpers pick the button background and dial the passenger,
 * handling missing, expired or undialable numbers.
 */
package com.drataro.gui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.garvidor.didi.base.RawActivity;
import com.garvidor.didi.locate.LocateManager;
import com.garvidor.didi.map.navi.NaviManager;
import com.garvidor.didi.push.PushManager;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.ToastHelper;
import com.garvidor.didi.util.helper.PhoneHelper;
import com.garvidor.didi.util.helper.ScreenHelper;
import com.garvidor.didi.util.log.XJLog;
import com.garvidor.didi.util.player.PlayTask;
import com.drataro.R;
import com.drataro.config.GlobalInfoPreference;
import com.drataro.config.ServerConfig;
import com.drataro.database.OrderHelper;
import com.drataro.manager.OrderManager;
import com.drataro.manager.PassengerPushRelationManager;
import com.drataro.model.Order;
import com.drataro.net.ResponseListener;
import com.drataro.net.WalleRequestManager;
import com.drataro.receiver.AssistantReceiver;
import com.drataro.service.UploadService;
import com.drataro.view.dialog.DiDiDialog;
import com.drataro.view.dialog.DialogListener;
import com.drataro.view.dialog.MyDialog;

/**
 * 订单基类
 */
public class OrderBaseActivity extends RawActivity {

    /**
     * Set by getOrder and replaced by a successful server fetch; null when neither the extras nor
     * the database yielded an order.
     */
    protected Order mOrder;
    /**
     * Order id from the params_oid extra, used by doGetOrder when mOrder is null.
     */
    private String mOrderId;
    public static final int REQ_CANCEL_ORDER = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOrder = getOrder(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mOrder = getOrder(intent);
    }

    /**
     * An order already in memory succeeds at once; otherwise a non-empty id triggers a server
     * fetch behind a loading dialog; otherwise it fails. It depends on getOrder having run in
     * onCreate or onNewIntent, since that sets mOrderId.
     */
    protected void doGetOrder(){
    	if(mOrder!=null){
    	    onOrderGetSucc();
    	}else if(mOrder==null && !TextUtil.isEmpty(mOrderId)){
    		showLoadingDialog();
    		WalleRequestManager.getOrderDetail(mOrderId, mGetOrderDetailListener);
    	}else{
    		onOrderGetError();
    	}
    }

    private Order getOrder(Intent it) {

        Order order = null;
        // A null intent returns early and leaves mOrderId as it was.
        if (it == null)
            return null;

        mOrderId = it.getStringExtra("params_oid");
        String orderInfoStr = it.getStringExtra("params_order_info");
        // Inline JSON takes precedence. Only when it is missing or empty is the database asked for
        // the order with this id, which may yield null.
        if(TextUtils.isEmpty(orderInfoStr)){
            XJLog.log2sd("orderinfo is null, try to load order from local db");
            order = OrderHelper.getInstance(this).getOrder(mOrderId);
        }else{
            Gson gson = new Gson();
            order = gson.fromJson(orderInfoStr, Order.class);
            XJLog.log2sd("orderinfo str is ok, oid=" + order.mOrderId);
        }

        return order;
    }
    
    protected void notifyOrderStatusChange(int event){
        OrderManager.notifyOrderStatusChange(mOrder, event);
    }

    /**
     * Cleanup runs before finish so the order's shared state is reset as the screen closes.
     */
    protected void exit() {
        onOrderEnd();
        finish();
    }

    protected void goComlaint() {
        Intent it = null;
        // Complaint type 0 opens the complaint form for this order, and any other value shows the
        // stored complaint text; a null order does nothing.
        if(mOrder!=null){
            if (mOrder.mComplaintType == 0) {
                it = new Intent(this, OrderComplaintActivity.class);
                it.putExtra("params_oid", mOrder.mOrderId);
            } else {
                it = new Intent(this, OrderComplaintedDetailActivity.class);
                it.putExtra("content", mOrder.mComplaintTxt);
            }
            startActivity(it);
        }
    }
    
    private void uploadOrderTrackFile(){
    	// The upload service is started only when the server config enables road logs, with the
    	// order id as an extra.
    	if(ServerConfig.getInstance().isEnableRoadLog() && mOrder!=null){
	        Intent it = new Intent(this, UploadService.class);
	        it.setAction("ACTOIN_UPLOAD_TRACK_FILE");
	        it.putExtra("params_oid", mOrder.mOrderId);
	        startService(it);
    	}
    }

    /**
     * Acquires a wake lock that stays held until closeScreenKeep releases it, so the two calls
     * should be paired.
     */
    protected void openScreenKeep(){
        ScreenHelper.getInstance().unlockScreen();
        ScreenHelper.getInstance().acquireWakeLock();
    }

    protected void closeScreenKeep(){
        ScreenHelper.getInstance().releseWakeLock();
    }
    
    private void stopUploadOrderTracks(){
        if(mOrder!=null){
        	AssistantReceiver.stopUploadOrderTracks(mOrder.mOrderId);
        }
    }
    
    /**
     * Stops the live track upload for this order before starting the track-file upload, then
     * clears the ongoing order id and the push flag. The passenger push relation is deleted only
     * for preorders.
     */
    private void onOrderEnd(){
        NaviManager.getInstance().stopNavi();
        LocateManager.getInstance().changeLocateFrequency();
        LocateManager.getInstance().unregisterLocateListener(LocateManager.LocListenerType.TYPE_FEE);
        stopUploadOrderTracks();
        uploadOrderTrackFile();
        GlobalInfoPreference.getInstance().setOngoingOrderId(null);
        PushManager.mIsStrivedOrderSuccess = false;
        if(mOrder!=null && mOrder.mTimeType==Order.TIMETYPE_PREORDER){
        	PassengerPushRelationManager.getInstance().deleteRelation(mOrder.mOrderId);
        }
    }
    
    /**
     * Subclass hook that does nothing by default.
     */
    protected void onOrderGetSucc(){}
    
    /**
     * The dialog closes only through submit, which also finishes the activity; cancel does
     * nothing.
     */
    protected void onOrderGetError(){
    	MyDialog dialog=new MyDialog(this);
    	dialog.showInfoDialog("获取信息失败，请稍后再试", null, DiDiDialog.IconType.INFO, new DialogListener() {
			@Override
			public void submit() {
				dialog.removeDialog();
				finish();
			}
			
			@Override
			public void cancel() {
			}
		});
    }
    
    /**
     * For an available order, mOrder is replaced before the success hook runs, so subclasses see
     * the fetched order, and the loading dialog closes after either hook. On a network error the
     * dialog closes first and then failure is reported.
     */
    private ResponseListener<Order>	mGetOrderDetailListener=new ResponseListener<Order>() {
		@Override
		public void onReceiveResponse(Order msg) {
			if(msg.isAvailable()){
				mOrder=msg;
				onOrderGetSucc();
			}else{
				onOrderGetError();
			}
			closeLoadingDialog();
		}

		@Override
		public void onError(int errorno, String errMsg) {
			closeLoadingDialog();
			onOrderGetError();
		}
	};
    
    /**
     * Checks run in order: an empty phone shows the no-phone dialog, isPhoneExpired equal to 1
     * shows the expired dialog, and only then is the number dialed.
     */
    protected View.OnClickListener getCallPsgnerListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The outer catch prints any other exception, including one from a null mOrder,
            	// instead of letting it propagate out of the click.
            	try{
            		if (TextUtil.isEmpty(mOrder.mPassengerPhone)) {
            			showNoPhoneDialog();
            		} else if (mOrder.isPhoneExpired == 1) {
            			showPhoneExpired();
            		} else {
            			try {
                            PhoneHelper.dial(OrderBaseActivity.this, mOrder.mPassengerPhone);
                        } catch (ActivityNotFoundException activityNotFoundException) {
                            // If no dialer is available, a number that passes isPhoneNum is logged
                            // masked: characters 0 to 2 and from index 7 on are kept. An 11-digit
                            // number thus shows three leading and four trailing digits around
                            // ****.
                            String tempPhone = mOrder.mPassengerPhone;
                            if (AppUtils.isPhoneNum(mOrder.mPassengerPhone))
                                tempPhone = mOrder.mPassengerPhone.substring(0, 3) + "****" + mOrder.mPassengerPhone.substring(7);
                            XJLog.log2sd("Call PsgnerExcption: " + tempPhone);
                            ToastHelper.getInstance().showShort(R.string.can_not_call);
                            activityNotFoundException.printStackTrace();
                        }
                    }
            	}catch(Exception e){
            		e.printStackTrace();
            	}
            }
        };
    }

    private void showNoPhoneDialog() {
        final MyDialog dialog = new MyDialog(this);
        dialog.showInfoDialog(getString(R.string.donot_call_msg),
                getString(R.string.close), new DialogListener() {
            @Override
            public void submit() {
                dialog.removeDialog();
            }

            @Override
            public void cancel() {
            }
        });
    }

    /**
     * Uses the same message and close button as showNoPhoneDialog; cancel does nothing, so only
     * the button dismisses it.
     */
    private void showPhoneExpired() {
        final MyDialog dialog = new MyDialog(this);
        dialog.showInfoDialog(getString(R.string.donot_call_msg),
                getString(R.string.close), new DialogListener() {
            @Override
            public void submit() {
                dialog.removeDialog();
            }

            @Override
            public void cancel() {
            }
        });
    }

    /**
     * Passes the text to playTxt tagged as a navigation task.
     */
    protected void playNaviVoice(String text) {
        playTxt(text, PlayTask.TaskType.TASK_TYPE_NAVI);
    }

    /**
     * 处理司机呼叫乘客按钮
     * @param viewCall 呼叫按钮
     */
    protected void setCallButton(View viewCall) {
    	if(viewCall==null){
    		ToastHelper.getInstance().showShort("CallBtn is null");
    	}else{
	    	// An expired or missing phone gives the can't-call background, isPhoneProteced equal
	    	// to 1 gives the protected one, and otherwise the normal selector is used; mOrder must
	    	// be non-null here. The click listener is attached in every case, so tapping a
	    	// can't-call button still shows the explanatory dialog.
	    	if (mOrder.isPhoneExpired == 1 || TextUtil.isEmpty(mOrder.mPassengerPhone)) {
	            viewCall.setBackgroundResource(R.drawable.call_cant_btn_bg);
	        } else {
	            if (mOrder.isPhoneProteced == 1) {
	                viewCall.setBackgroundResource(R.drawable.call_protect_btn_bg);
	            } else {
	                viewCall.setBackgroundResource(R.drawable.go_pick_call_btn_selector);
	            }
	        }
	        viewCall.setOnClickListener(getCallPsgnerListener());
    	}
    }
}
