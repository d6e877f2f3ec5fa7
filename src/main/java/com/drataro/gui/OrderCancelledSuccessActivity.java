/*
 * Shows the result of a cancelled order together with the reason passed in the intent extra
 * "params_order_cancel_reason". The title's back arrow and the back_home button share one listener
 * that finishes the screen.
 */
package com.drataro.gui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvidor.didi.base.RawActivity;
import com.drataro.R;

/**
 * 取消订单成功
 *
 */
public class OrderCancelledSuccessActivity extends RawActivity {
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cancel_order_success);
		mTitleBar.setTitleHasBack(R.string.cancel_order, listener);
		findViewById(R.id.back_home).setOnClickListener(listener);

		// 取消订单理由
		TextView txtContent = (TextView) findViewById(R.id.cancel_content_succ);
		// Stays null when there is no intent or no extra, so the text view is then given null.
		String reason = null;
		if (getIntent() != null) {
			reason = getIntent().getStringExtra("params_order_cancel_reason");
		}
		txtContent.setText(reason);
	}
}
