/*
 * Splash screen that waits a fixed delay and then routes the user onward, finishing itself in
 * every case. A user who is not logged in goes to login. One whose account phone has not agreed to
 * the disclaimer goes to the disclaimer screen, and everyone else goes to the main screen. When
 * the SD card is mounted and SplashManager has a picture, that picture replaces the version text.
 */
package com.drataro.gui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvidor.didi.base.RawActivity;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.DeviceUtil;
import com.garvidor.didi.util.WindowUtil;
import com.drataro.R;
import com.drataro.config.AppState;
import com.drataro.config.GlobalInfoPreference;
import com.drataro.manager.LoginHelper;
import com.drataro.manager.SplashManager;
import com.drataro.view.handler.UiThreadHandler;

/**
 * 启动Activity
 */
public class StartActivity extends RawActivity {

	public static final String PARAM_TARGET_INTENT = "targetIntent";

	/**
	 * Delay in milliseconds before mEnterAppRunnable runs.
	 */
	private final int MAX_WAIT_TIME = 2000;
	private Bitmap mBitmap;
	private ImageView mDisplayImageView;
	private TextView mTxtVersion;
	/**
	 * 启动主Activity
	 */
	private Runnable mEnterAppRunnable = new Runnable() {
		@Override
		public void run() {
			if (!LoginHelper.isLogin()) { // 登陆状态
				// 未登陆，进入登陆界面
				Intent intent = new Intent(StartActivity.this, LoginActivity.class);
				StartActivity.this.startActivity(intent);
			} else if (!GlobalInfoPreference.getInstance().hasAgreeDisclaimer(AppState.getAccountPhone())) {
				// 没有同意免责申明
				Intent i = new Intent(StartActivity.this, DisclaimerActivity.class);
				StartActivity.this.startActivity(i);
			} else {
				Intent i = new Intent(StartActivity.this, MainActivity.class);
				StartActivity.this.startActivity(i);
			}
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.overridePendingTransition(0, 0);

		mShowTitleBar = false;
		setContentView(R.layout.activity_splash);

		mDisplayImageView = (ImageView) findViewById(R.id.iv_display);
		// Posted early so the delay counts from creation; onDestroy removes it, so leaving the
		// splash before it fires cancels the routing.
		UiThreadHandler.postDelayed(mEnterAppRunnable, MAX_WAIT_TIME);

		mTxtVersion = (TextView) findViewById(R.id.txt_app_ver);
		mTxtVersion.setText(getString(R.string.txt_app_ver, AppUtils.getCurrentVersion()));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTxtVersion.getLayoutParams();
		// Places the version text at 520/1280 of the window height; for example, a 1920 px window
		// gives 1920 * 520 / 1280 = 780 px. The 1.0 factor forces floating-point math before the
		// cast truncates.
		params.topMargin = (int) (1.0 * WindowUtil.getWindowHeight() * 520 / 1280);
		mTxtVersion.setLayoutParams(params);

		if (DeviceUtil.isSdcardMounted()) {
			// 展示图片
			SplashManager.getInstance().refresh();
			mBitmap = SplashManager.getInstance().getBitmap();
			if (mBitmap != null) {
				mDisplayImageView.setImageBitmap(mBitmap);
				// A custom picture hides the version text.
				mTxtVersion.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The empty body ignores the back key, so the splash cannot be dismissed before routing.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UiThreadHandler.removeCallbacks(mEnterAppRunnable);
		overridePendingTransition(0, 0);
		SplashManager.getInstance().setOnSplashPicDownloadListener(null);
		//清除无效图片
		SplashManager.getInstance().clearInvalidPic();

	}
}
