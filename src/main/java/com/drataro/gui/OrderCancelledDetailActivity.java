/*
 * Shows the details of a cancelled order. onCreate sets the title, with a back arrow only when
 * hasGoBack is true, and asks the base class to fetch the order. When the fetch succeeds,
 * onOrderGetSucc looks up the views and fills them in. The call button is checked again on every
 * resume, because its expiry depends on the current time.
 */
package com.drataro.gui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garvidor.didi.base.RawActivity;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.TimeUtil;
import com.drataro.R;
import com.drataro.view.OrderInfoView;

/**
 * 取消订单详情
 *
 */
public class OrderCancelledDetailActivity extends OrderBaseActivity {
	private OrderInfoView mInfoView;
	private TextView mTxtContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_cancel);
		if (hasGoBack) {
			mTitleBar.setTitleHasBack(R.string.title_order_detail, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} else {
			mTitleBar.setTitleOnlyName(getString(R.string.title_order_detail));
		}
		super.doGetOrder();
	}

	@Override
	protected void onOrderGetSucc() {
		init();
		mInfoView.setOrder(mOrder, false);
		mTxtContent.setText(mOrder.mCancelTxt);

		checkPhoneExpired();
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkPhoneExpired();
	}

	/**
	 * 判断电话是否可用
	 */
	private void checkPhoneExpired() {
		// Before the order has loaded, mOrder is null and nothing happens, which covers onResume
		// running ahead of the fetch.
		if (mOrder != null) {
			long nowTimeSeconds = TimeUtil.currentTimeSeconds();
			long time = nowTimeSeconds - mOrder.mStartTime;
			// The order is marked expired more than an hour after its start time, or whenever the
			// passenger phone is empty. With a start of 1000 and a current time of 4700, the gap
			// is 3700, which is more than 3600. The flag is only ever set to 1 and never cleared
			// here.
			if (time > 3600 || TextUtil.isEmpty(mOrder.mPassengerPhone)) {
				mOrder.isPhoneExpired = 1;
			}

			super.setCallButton(mInfoView.getCallBtn());
		}
	}

	private void init() {
		mInfoView = (OrderInfoView) findViewById(R.id.order_cancel_info_view);
		Button btnOk = (Button) findViewById(R.id.btn_order_cancel_done);
		// The done button appears only when there is no back arrow, so the screen always offers a
		// way out.
		if (hasGoBack) {
			btnOk.setVisibility(View.GONE);
		} else {
			btnOk.setVisibility(View.VISIBLE);
		}
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exit();

				// Besides this screen's exit, an OrderGoPickActivity sitting on top also gets its
				// exit called.
				RawActivity raw = RawActivity.getTopActivity();
				if (raw instanceof OrderGoPickActivity) {
					OrderGoPickActivity gopick = (OrderGoPickActivity) raw;
					gopick.exit();
				}
			}
		});

		mTxtContent = (TextView) findViewById(R.id.txt_cancel_content);
	}
}
