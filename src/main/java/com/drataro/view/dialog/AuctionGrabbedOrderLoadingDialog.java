/*
 * Shows a loading dialog that counts down whole seconds and then switches to an indeterminate
 * progress bar. setCountDownNumSec seeds the counter and posts the countdown runnable to the UI
 * thread handler. Each run shows the current number, decrements it and re-posts itself one second
 * later until the value drops below 1. onStop removes the pending runnable, which ends the
 * countdown when the dialog stops.
 */
package com.drataro.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drataro.R;
import com.drataro.view.handler.UiThreadHandler;

public class AuctionGrabbedOrderLoadingDialog extends Dialog {
	
	private Activity mContext;
	private TextView mTxtCountDownNum;
	private TextView mTxtCountDownSec;
	private ProgressBar mProgressBarLoading;
	
	/**
	 * Remaining seconds to show; -1 until setCountDownNumSec is called, and the runnable is not
	 * posted before then.
	 */
	private int mCountDownNumSec = -1;
	
	private Runnable mCountDownNumSecRunnable = new Runnable() {
		
		@Override
		public void run() {
			if (mCountDownNumSec < 1) {
				mTxtCountDownNum.setVisibility(View.GONE);
				mTxtCountDownSec.setVisibility(View.GONE);
				mProgressBarLoading.setVisibility(View.VISIBLE);
			} else {
				mTxtCountDownNum.setVisibility(View.VISIBLE);
				mTxtCountDownSec.setVisibility(View.VISIBLE);
				mProgressBarLoading.setVisibility(View.GONE);
				
				mTxtCountDownNum.setText(String.valueOf(mCountDownNumSec));
				--mCountDownNumSec;
				UiThreadHandler.postDelayed(mCountDownNumSecRunnable, 1000L);
			}
		}
	};
	
	/**
	 * The context is cast to Activity because onCreate needs its WindowManager, so passing any
	 * other Context fails here with a ClassCastException.
	 */
	public AuctionGrabbedOrderLoadingDialog(Context context) {
		super(context, R.style.AuctionGrabbedOrderLoadingDialog);
		mContext = (Activity) context;
	}
	
	/**
	 * The runnable touches views found in onCreate, so it must not run before the dialog has been
	 * created.
	 */
	public void setCountDownNumSec(int maxCountDownNumSec) {
		this.mCountDownNumSec = maxCountDownNumSec;
		UiThreadHandler.post(mCountDownNumSecRunnable);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_grabbed_loading);
		
		mTxtCountDownNum = (TextView) findViewById(R.id.txt_count_down_num);
		mTxtCountDownSec = (TextView) findViewById(R.id.txt_count_down_sec);
		mProgressBarLoading = (ProgressBar) findViewById(R.id.progress_bar_loading);
		
		WindowManager wm = mContext.getWindowManager();
		Display display = wm.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The width is 80% of the display width, e.g. 1080 px gives 864 px; the height wraps the
		// content.
		lp.width = (int) (display.getWidth() * 0.8);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().setAttributes(lp);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back key events are reported as unhandled and never reach the dialog, so back cannot
		// cancel it.
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			return false;
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		UiThreadHandler.removeCallbacks(mCountDownNumSecRunnable);
	}
	
	@Override
	public void dismiss() {
		// Any exception thrown while dismissing is swallowed, so callers never see it.
		try {
			super.dismiss();
		} catch (Exception e) {
			
		}
	}
}
