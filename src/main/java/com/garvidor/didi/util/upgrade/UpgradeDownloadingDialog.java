/*
 * Shows a dialog with no title that cannot be cancelled, holding a progress bar, a percent label
 * and a label giving downloaded and total size in megabytes. The caller passes byte counts to
 * setProgress. It must do so only after onCreate has run, because the views are looked up there.
 */
package com.garvidor.didi.util.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drataro.R;

public class UpgradeDownloadingDialog extends Dialog {

	private ProgressBar mProgressBarLoading = null;

	private TextView mTxtPercent = null;

	private TextView mTxtValue =null;


	private Activity mContext;

	public UpgradeDownloadingDialog(Context context) {
		super(context);
		// The cast means the dialog must be built from an Activity, whose window manager sizes the
		// dialog in onCreate.
		this.mContext = (Activity) context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.dialog_upgrade_progress);

		mTxtPercent = (TextView) findViewById(R.id.txt_percent);
		mTxtValue = (TextView) findViewById(R.id.txt_value);
		mProgressBarLoading = (ProgressBar) findViewById(R.id.progress_bar_done);
		mProgressBarLoading.setMax(100);

		WindowManager wm = mContext.getWindowManager();
		Display display = wm.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = (int) (display.getWidth() * 0.8); // 宽度为屏幕宽度80%
		getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);// 支持透明
		getWindow().setAttributes(lp);
		super.onCreate(savedInstanceState);
		// Keeps the back key and outside taps from closing the dialog while the download runs.
		super.setCancelable(false);
	}

	public void setProgress(int total, int progress) {
		
		// The percent is truncated, e.g. 1,572,864 of 3,145,728 bytes gives 50, and anything over
		// 100 is clamped.
		int tmpPercent = (int) ((progress * 1.0 / total) * 100);
		if (tmpPercent > 100) {
			tmpPercent = 100;
		}

		double tmpTotal = (total * 1.0 / 1024.0 / 1024.0);
		// Sizes under 0.01 MB are raised to 0.01, so the label never shows 0.00M.
		if (tmpTotal < 0.01) {
			tmpTotal = 0.01;
		}

		double tmpDone = (progress * 1.0 / 1024.0 / 1024.0);
		if (tmpDone < 0.01) {
			tmpDone = 0.01;
		}

		mProgressBarLoading.setProgress(tmpPercent);

		mTxtPercent.setText(tmpPercent + "%");
		mTxtValue.setText(String.format("%.2fM", tmpDone) + "/"
				+ String.format("%.2fM", tmpTotal));
		
	}

}
