/*
 * Cancel-order screen built on OrderCancelComplaintBaseActivity. It supplies the title, the button
 * text and the reason list, and submit sends the driver's cancellation with the chosen reason id
 * and text. On an available response it marks the order as driver-cancelled, opens
 * OrderCancelledSuccessActivity with the reason, returns RESULT_OK and finishes. The server's
 * message is toasted in either case.
 */
package com.drataro.gui;

import android.content.Intent;
import android.text.TextUtils;

import com.garvidor.didi.util.ToastHelper;
import com.drataro.R;
import com.drataro.config.ServerConfig;
import com.drataro.manager.OrderManager;
import com.drataro.model.BaseResponse;
import com.drataro.model.Order;
import com.drataro.net.ResponseListener;
import com.drataro.net.WalleRequestManager;

import java.util.ArrayList;
import java.util.List;

public class OrderCancelActivity extends OrderCancelComplaintBaseActivity {
	
	/**
	 * Kept by submit so the response handler can forward it to the success screen.
	 */
	private String cancelReason = null;

	@Override
	public int getBarTitleRes() {
		return R.string.cancel_order;
	}

	@Override
	public int getSubmitBtnText() {
		return R.string.confirm;
	}

	@Override
	public List<ComplaintData> getComplaintDatas() {
		// Ids and titles come from server config as colon-separated lists. An empty id string
		// falls back to the default ids, while a non-integer id, or ids made only of colons (which
		// split to an empty array), leave idArray null.
		String ids = ServerConfig.getInstance().getCancelIds();
		int[] idArray = null;
		String[] strIds = null;

		if (TextUtils.isEmpty(ids)) {
			idArray = getDefaultIds();
		} else {
			strIds = ids.split(":");
			if (strIds.length > 0) {
				int len = strIds.length;
				idArray = new int[len];
				for (int i = 0; i < len; i++) {
					try {
						idArray[i] = Integer.parseInt(strIds[i]);
					} catch (NumberFormatException e) {
						e.printStackTrace();
						idArray = null;
						break;
					}
				}
			}
		}

		String[] titles = null;
		String rawTitles = ServerConfig.getInstance().getCancelMsgTitles();
		if (!TextUtils.isEmpty(rawTitles)) {
			titles = rawTitles.split(":");
		}
		// Any missing list or length mismatch replaces both lists with defaults. For example, ids
		// 3:5:7 with titles A:B gives 3 against 2 and falls back, while ids 3:5 with titles A:B
		// yields (3,A) and (5,B).
		if (titles == null || idArray == null || titles.length != idArray.length) {
			titles = getDefaultReasons();
			idArray = getDefaultIds();
		}

		List<ComplaintData> typeList = null;
		if (titles != null && idArray != null) {
			// Taking the shorter length covers a default reason array whose size differs from the
			// four default ids.
			int len = titles.length < idArray.length ? titles.length
					: idArray.length;
			typeList = new ArrayList<ComplaintData>(len);
			for (int i = 0; i < len; i++) {
				typeList.add(new ComplaintData(idArray[i], titles[i]));
			}
		}
		return typeList;
	}

	@Override
	public String getOrderId(Intent intent) {
		return intent.getStringExtra("params_oid");
	}

	@Override
	public void submit(String orderId, int typeId, String content) {
		cancelReason = content;
		WalleRequestManager.cancelOrderByDriver(orderId, typeId, content, listener);
	}
	
	private ResponseListener<BaseResponse> listener=new ResponseListener<BaseResponse>() {
		@Override
		public void onReceiveResponse(BaseResponse msg) {
			closeLoadingDialog();
			// The toast after this block also runs on success, after finish has been called.
			if(msg.isAvailable()){
				OrderManager.notifyOrderStatusChange(getOrderId(), Order.STATUS_DRIVER_BREAK, OrderManager.ORDER_EVENT_UPDATE);
				Intent it = new Intent(OrderCancelActivity.this, OrderCancelledSuccessActivity.class);
				it.putExtra("params_order_cancel_reason", cancelReason);
				startActivity(it);
				setResult(RESULT_OK);
				finish();
			}
			ToastHelper.getInstance().showShort(msg.getShowMsg());
		}
		@Override
		public void onError(int errorno, String errMsg) {
			closeLoadingDialog();
		}
	};
	
	private int[] getDefaultIds() {
	    return new int[] { 
                101, 
                102, 
                200,  
                999 };
	}

	private String[] getDefaultReasons() {
		return getResources().getStringArray(R.array.cancel_reason);
	}
}
