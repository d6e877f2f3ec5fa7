/*
 * Lets the user replace the account's phone number by entering a new phone number, an SMS
 * verification code, an ID number and the login password, then submitting them. Text watchers keep
 * the two buttons in step with the input: the verify button needs a valid phone and no running
 * countdown, and the submit button needs all four fields to pass their checks. Requesting a code
 * disables the verify button, sets isVerifying and starts a 60-second CountDownTimer. The timer's
 * finish, or a failed code request, clears that state again. A successful change shows a dialog
 * whose confirm button logs out and clears local account and order data.
 */
package com.drataro.gui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.base.RawActivity;
import com.garvidor.didi.push.PushManager;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.ToastHelper;
import com.garvidor.didi.util.log.XJLog;
import com.garvidor.didi.util.player.DDPlayer;
import com.garvidor.didi.view.DidiButton;
import com.garvidor.didi.view.DidiEditText;
import com.drataro.R;
import com.drataro.config.DriverInfoPref;
import com.drataro.config.GlobalInfoPreference;
import com.drataro.database.OrderHelper;
import com.drataro.database.OrderTrackHelper;
import com.drataro.manager.ReportCarStatusManager;
import com.drataro.model.BaseResponse;
import com.drataro.model.SmsMt;
import com.drataro.net.ResponseListener;
import com.drataro.net.WalleRequestManager;
import com.drataro.view.dialog.DialogListener;
import com.drataro.view.dialog.MyDialog;

public class ChangePhoneNumber extends RawActivity implements View.OnClickListener {

	/**
	 * Total countdown length in milliseconds; with the 1000 ms tick used below, the button label
	 * counts down one second at a time from about 60.
	 */
	private static final int COUNT_DOWN_INIT_COUNT = 60 * 1000; // 毫秒

	private DidiEditText mNewPhoneEdit;

	private DidiButton mAffirmBtn;

	private DidiEditText mVerifyCodeEdit;

	private DidiEditText mIDNumberEdit;

	private DidiEditText mLoginPwdEdit;

	private DidiButton mVerifyBtn;

	/**
	 * True from the moment a code is requested until the countdown finishes or the request fails;
	 * while it is set, verifyButtonAbility leaves the verify button alone, so typing in the phone
	 * field cannot re-enable it mid-countdown.
	 */
	private boolean isVerifying;

	/**
	 * Created on the first code request and set back to null whenever it is cancelled, so a later
	 * request builds a fresh timer.
	 */
	private TimeCount mTimeCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_phone_number);
		initTitleBar();
		initView();
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops ticks and the finish callback from touching this screen's views
		// after it is destroyed.
		if (mTimeCount != null) {
			mTimeCount.cancel();
			mTimeCount = null;
		}
		super.onDestroy();
	}

	private void initTitleBar() {
		mTitleBar.setTitleHasBack(R.string.change_phone_number_title,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ChangePhoneNumber.this.finish();
					}
				});
	}

	private void initView() {
		mNewPhoneEdit = (DidiEditText) findViewById(R.id.new_phone_edit);
		// Phone edits drive the verify button and recheck the submit button; the other three fields
		// drive the submit button through watcher.
		mNewPhoneEdit.addTextChangedListener(phoneWatcher);

		mVerifyCodeEdit = (DidiEditText) findViewById(R.id.new_phone_code_edit);
		mVerifyCodeEdit.addTextChangedListener(watcher);

		mIDNumberEdit = (DidiEditText) findViewById(R.id.auth_card_edit);
		mIDNumberEdit.addTextChangedListener(watcher);

		mLoginPwdEdit = (DidiEditText) findViewById(R.id.login_pwd_edit);
		mLoginPwdEdit.addTextChangedListener(watcher);

		mAffirmBtn = (DidiButton) findViewById(R.id.affirm_btn);
		// Both buttons start disabled and are enabled only by the text watchers once the input
		// passes validation.
		mAffirmBtn.setEnabled(false);
		mAffirmBtn.setOnClickListener(this);

		mVerifyBtn = (DidiButton) findViewById(R.id.new_phone_verify_btn);
		mVerifyBtn.setEnabled(false);
		mVerifyBtn.setOnClickListener(this);
	}

	private TextWatcher phoneWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The verify button is recomputed first, then the submit button, because the phone
			// field feeds both checks.
			verifyButtonAbility();
			verifyInputData();
		}
	};

	TextWatcher watcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
			verifyInputData();
		}
	};

	/**
	 * Created once and reused for every limit or error message.
	 */
	MyDialog mChangePhoneLimitDialog;

	/**
	 * Shows the server's error text with a single acknowledge button; both dialog callbacks only
	 * dismiss it.
	 */
	private void showChangePhoneLimit(String errorMsg) {
		if (mChangePhoneLimitDialog == null)
			mChangePhoneLimitDialog = new MyDialog(this);
		mChangePhoneLimitDialog.showInfoDialog(errorMsg, getResources()
				.getString(R.string.known), new DialogListener() {

			@Override
			public void submit() {
				mChangePhoneLimitDialog.removeDialog();
			}

			@Override
			public void cancel() {
				mChangePhoneLimitDialog.removeDialog();
			}
		});
	}

	/**
	 * Reused success dialog; only its submit path logs out, while cancel just dismisses it and
	 * leaves this screen open.
	 */
	MyDialog mChangePhoneSuccessDialog;

	private void showChangePhoneSuccess() {
		if (mChangePhoneSuccessDialog == null)
			mChangePhoneSuccessDialog = new MyDialog(this);
		mChangePhoneSuccessDialog.showInfoDialog(getResources().getString(
				R.string.change_phone_number_success_notice), getResources()
				.getString(R.string.known), new DialogListener() {

			@Override
			public void submit() {
				mChangePhoneSuccessDialog.removeDialog();
				logout();
			}

			@Override
			public void cancel() {
				mChangePhoneSuccessDialog.removeDialog();
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.new_phone_verify_btn:
			requestVerifyCode();
			break;
		case R.id.affirm_btn:
			requestVerifyInfo();
			break;
		default:
			break;
		}
	}

	@Override
	protected void showLoadingDialog() {
		// Overrides the base version so the loading dialog shows the change-phone waiting text.
		showLoadingDialog(R.string.wait_change_phone, false);
	}

	/**
	 * Sends the raw, untrimmed field values. It relies on verifyInputData having enabled the
	 * submit button, and mRequestChangePhoneListener closes the loading dialog on both outcomes.
	 */
	private void requestVerifyInfo() {
		String phoneNum = getPhone();
		String verifyCode = mVerifyCodeEdit.getText().toString();
		String loginPwd = mLoginPwdEdit.getText().toString();
		String idNum = mIDNumberEdit.getText().toString();

		showLoadingDialog();
		WalleRequestManager.requestChangePhoneNum(phoneNum, verifyCode,
				idNum, loginPwd, mRequestChangePhoneListener);
	}

	private void verifyInputData() {
		String phoneNumber = mNewPhoneEdit.getText().toString();
		String verifyCode = mVerifyCodeEdit.getText().toString();
		String idNumber = mIDNumberEdit.getText().toString();
		String loginPwd = mLoginPwdEdit.getText().toString();
		// For example, a valid phone, code and ID number with an empty password gives false, and
		// the submit button stays disabled.
		boolean allValid = AppUtils.isPhone(phoneNumber)
				&& AppUtils.isVerifyCode(verifyCode)
				&& AppUtils.isIdCardValid(idNumber)
				&& !TextUtils.isEmpty(loginPwd);
		mAffirmBtn.setEnabled(allValid);
	}

	private void requestVerifyCode() {
		// The button is disabled and the flag is set before the network call, so a second tap
		// cannot send a second request while this one is pending.
		mVerifyBtn.setEnabled(false);
		isVerifying = true;
		if (mTimeCount == null)
			mTimeCount = new TimeCount(COUNT_DOWN_INIT_COUNT, 1000);
		// The countdown starts at once rather than waiting for the server's reply; start() on an
		// existing timer restarts it from the full 60 seconds.
		mTimeCount.start();
		WalleRequestManager.getVerifyCode(getPhone(), mVerifyCodeListener);
	}

	private String getPhone() {
		return mNewPhoneEdit.getText().toString();
	}

	private void verifyButtonAbility() {
		// During a countdown nothing changes. Otherwise the button follows phone validity, and its
		// label is restored in case it still shows countdown text.
		if (!isVerifying) {
			String phoneNumber = getPhone();
			boolean enabled = AppUtils.isPhone(phoneNumber);
			mVerifyBtn.setEnabled(enabled);
			mVerifyBtn.setText(R.string.register_verify);
		}
	}

	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			isVerifying = false;
			if (mVerifyBtn != null) {
				mVerifyBtn.setEnabled(AppUtils.isPhone(getPhone()));
				mVerifyBtn.setText(R.string.register_verify);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			if (mVerifyBtn == null || mVerifyBtn == null) {
				return;
			}
			// Integer division truncates: for example, 45300 ms left shows 45.
			int second = (int) (millisUntilFinished / 1000);
			mVerifyBtn.setText(getString(
					R.string.main_control_panel_grab_count_down, second));
		}
	}

	/**
	 * Cancels and discards the timer and enables the button unconditionally; callers follow it
	 * with verifyButtonAbility, which disables the button again if the phone is invalid.
	 */
	private void resetVerifyCode() {
		if (mTimeCount != null) {
			mTimeCount.cancel();
			mTimeCount = null;
		}
		isVerifying = false;
		if (mVerifyBtn != null) {
			mVerifyBtn.setEnabled(true);
			mVerifyBtn.setText(R.string.register_verify);
		}
	}

	/**
	 * 修改手机号监听
	 */
	private ResponseListener<BaseResponse> mRequestChangePhoneListener = new ResponseListener<BaseResponse>() {

		@Override
		public void onReceiveResponse(BaseResponse result) {
			closeLoadingDialog();
			// isAvailable decides the outcome: success opens the logout dialog, and anything else
			// shows the server's message as a toast.
			if (result.isAvailable()) {
				showChangePhoneSuccess();
			} else {
				ToastHelper.getInstance().showShort(result.getShowMsg());
			}
		}

		@Override
		public void onError(int code, String msg) {
			// A transport error only closes the loading dialog; the input stays so the user can
			// submit again.
			closeLoadingDialog();
		}
	};

	/**
	 * 验证码获取监听
	 */
	private ResponseListener<SmsMt> mVerifyCodeListener = new ResponseListener<SmsMt>() {

		@Override
		public void onReceiveResponse(SmsMt result) {
			if (result.isAvailable()) {
				// On success the countdown keeps running. A code included in the response is
				// written into the code field, which fires the watcher and may enable submit.
				isVerifying = true;
				ToastHelper.getInstance().showShort(
						result.getShowMsg(R.string.register_request_sms_code_success));
				if (!TextUtils.isEmpty(result.code)) {
					mVerifyCodeEdit.setText(result.code);
				}
			} else {
				// On failure the countdown is stopped, the verify button is recomputed from the
				// phone field, and the server's error text is shown in the limit dialog.
				isVerifying = false;
				resetVerifyCode();
				verifyButtonAbility();
				showChangePhoneLimit(result.getErrorMsg());
			}
		}

		@Override
		public void onError(int code, String msg) {
			isVerifying = false;
			resetVerifyCode();
			verifyButtonAbility();
		}
	};
	
	private void logout() {
        // Stops status reporting and push, opens the login screen, stops audio, clears the stored
        // password and driver preferences, resets global preferences and empties the order tables,
        // then finishes this screen and calls RawActivity.stop().
        ReportCarStatusManager.getInstance().endOff();
		XJLog.push2sd("settingsActivity mannual :: stopPush ");
		PushManager.getInstance().stopPush();
		startActivity(new Intent(ChangePhoneNumber.this, LoginActivity.class));
		DDPlayer.getInstance(getApplicationContext()).stopAll();
		DriverInfoPref.getInstance().setPasswd(null);
		DriverInfoPref.getInstance().clear();
		GlobalInfoPreference.getInstance().resetForLogout();
		OrderHelper.getInstance(BaseApplication.getAppContext()).clearOrderList();
        OrderTrackHelper.getInstance(BaseApplication.getAppContext()).clear();
		finish();
		RawActivity.stop();
	}
}
