/*
 * Resets a forgotten password in a chain of requests. The user first asks for an SMS code, which
 * starts a 60-second countdown on the verify button. On reset, the password and optional ID card
 * are checked, a ticket is fetched from phone plus code (or taken from mTicket), the
 * forget-password call runs with ticket, phone and ID card, and its token is used to reset the
 * passport password. On success the phone and password are stored and the page finishes with
 * RESULT_OK. Text watchers enable each button only when its inputs pass, and isVerifing stops them
 * from overwriting the countdown label.
 */
package com.drataro.gui;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.garvidor.didi.base.RawActivity;
import com.garvidor.didi.util.AnimationUtil;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.InputMethodUtil;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.ToastHelper;
import com.drataro.R;
import com.drataro.config.DriverInfoPref;
import com.drataro.config.GlobalInfoPreference;
import com.drataro.config.ServerConfig;
import com.drataro.devmode.DevModePreferences;
import com.drataro.model.BaseResponse;
import com.drataro.model.ForgetPwdModel;
import com.drataro.model.SmsMt;
import com.drataro.model.TicketResponse;
import com.drataro.net.PassportManager;
import com.drataro.net.ResponseListener;
import com.drataro.net.WalleRequestManager;

public class ForgetPwdActivity extends RawActivity {

	/**
	 * This is 60000 ms, or 60 seconds, counted down in 1000 ms ticks.
	 */
	private final static int COUNT_DOWN_INIT_COUNT = 60000;

	private ScrollView mScrollView;
	private EditText mPhone;
	private EditText mCode;
	private Button mVerify;
	private EditText mIdcard;
	private EditText mNewPwd;
	private Button mReset;

	private TimeCount mTimeCount;
	/**
	 * It is true from a verify tap until the countdown ends or the SMS request fails; while it is
	 * true, updateVerifyButtonUseability leaves the button untouched.
	 */
	private boolean isVerifing = false;

	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		init();
	}

	/**
	 * This holds the ticket from the last successful ticket request, so a later reset tap skips
	 * getTicket. It is cleared when the ticket or forget-password response reports failure.
	 */
	private String mTicket;

	private void init() {
		mTitleBar.setTitleHasBack(getString(R.string.title_forget_pwd_txt), backListener);
		mScrollView = (ScrollView) findViewById(R.id.scroll_view);
		mPhone = (EditText) findViewById(R.id.forget_pwd_phone_edit);
		mCode = (EditText) findViewById(R.id.forget_pwd_code_edit);
		mVerify = (Button) findViewById(R.id.forget_pwd_verify_btn);
		// Both buttons start disabled; only the text watchers turn them on.
		mVerify.setEnabled(false);
		mVerify.setOnClickListener(codeListener);
		mIdcard = (EditText) findViewById(R.id.forget_pwd_idcard_edit);
		mNewPwd = (EditText) findViewById(R.id.forget_pwd_pwd_edit);
		mReset = (Button) findViewById(R.id.forget_pwd_btn_reset);
		mReset.setEnabled(false);
		mReset.setOnClickListener(resetListener);

		// One watcher instance is shared by the code, password and ID card fields, since each of
		// them affects only the reset button.
		TextWatcher watcher = createNextTextWatcher();
		// The phone field gets its own watcher because the phone decides whether both the verify
		// and the reset buttons are usable.
		mPhone.addTextChangedListener(createPhoneTextWatcher());
		View layoutIDCard = findViewById(R.id.layout_forgetped_idcard);
		// The ID card field is shown, watched and limited to 18 characters only when the server
		// config asks for an ID check; otherwise it is hidden and never watched.
		if (ServerConfig.getInstance().isCheckIDCard()) {
			layoutIDCard.setVisibility(View.VISIBLE);
			mIdcard.addTextChangedListener(watcher);
			TextUtil.setFilterAndLength(mIdcard, 18);
		} else {
			layoutIDCard.setVisibility(View.GONE);
		}
		mNewPwd.addTextChangedListener(watcher);
		mCode.addTextChangedListener(watcher);

		InputMethodUtil.setInputMethodPanel(mScrollView);

		// The prefill runs after the watchers are attached, so setText fires them and the buttons
		// match the prefilled phone. getStringExtra returns null when the extra is absent.
		extractPhoneNumber();
	}

	private void extractPhoneNumber() {
		phone = getIntent().getStringExtra("extra_phone");
		mPhone.setText(phone);
		mPhone.setSelection(TextUtil.length(phone));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mPhone.requestFocus();
		InputMethodUtil.showInputMethod(mPhone);
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer keeps onTick and onFinish from touching views after the activity is
		// gone.
		if (mTimeCount != null) {
			mTimeCount.cancel();
			mTimeCount = null;
		}
		super.onDestroy();
	}

	/**
	 * 创建下一步监视器
	 */
	private TextWatcher createNextTextWatcher() {
		return new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				checkResetButtonUsability();
			}
		};
	}

	/**
	 * 检查重置按钮的可用性
	 */
	private void checkResetButtonUsability() {
		// 手机，验证码，所填密码
		String phone = mPhone.getText().toString();
		String verifyCode = mCode.getText().toString();
		String pwd = mNewPwd.getText().toString();
		// Password length is not checked here; the reset button enables on any non-empty password,
		// and the 6 to 32 rule is applied only on tap.
		boolean nextEnabled = AppUtils.isPhone(phone) && !isPasswordEmpty(pwd)
				&& AppUtils.isVerifyCode(verifyCode); // 判断设置按钮的可用性

		if (ServerConfig.getInstance().isCheckIDCard()) {
			String idcard = mIdcard.getText().toString();
			nextEnabled = nextEnabled && !TextUtils.isEmpty(idcard);
		}

		mReset.setEnabled(nextEnabled);
	}

	protected String getPassword() {
		return mNewPwd.getText().toString();
	}

	private TextWatcher createPhoneTextWatcher() {
		return new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateVerifyButtonUseability();
				checkResetButtonUsability();
			}
		};
	}

	/**
	 * 验证按钮的可用性
	 */
	private void updateVerifyButtonUseability() {
		// During a countdown the button keeps its disabled state and countdown text until onFinish
		// or a failure clears isVerifing.
		if (!isVerifing) {
			String phone = getPhone();
			boolean enabled = AppUtils.isPhone(phone) && AppUtils.isSamePwd(phone);
			mVerify.setEnabled(enabled);
			mVerify.setText(R.string.register_verify);
		}
	}

	private String getPhone() {
		return mPhone.getText().toString();
	}

	/**
	 * 密码为空验证
	 */
	private boolean isPasswordEmpty(String password) {
		return TextUtil.isEmpty(password);
	}


	private OnClickListener codeListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The button is disabled and the flag set before the request goes out, so the
			// countdown runs even while the request is still pending. The timer is created once
			// and then restarted on later taps.
			mVerify.setEnabled(false);
			isVerifing = true;
			if (mTimeCount == null)
				mTimeCount = new TimeCount(COUNT_DOWN_INIT_COUNT, 1000);
			mTimeCount.start();
			String phone = mPhone.getText().toString();
			// In dev mode the debug SMS call is used instead of the normal one, with the same
			// response handling.
			if (DevModePreferences.getInstance().isDevMode()) {
				PassportManager.getSmsMtCodeDebug(phone, createSendSMSCodeResponseListener());
			} else {
				PassportManager.getSmsMtCode(phone, createSendSMSCodeResponseListener());
			}

		}
	};

	@Override
	protected void showLoadingDialog() {
		// The no-argument form shows the reset-waiting message; resetListener calls this form.
		showLoadingDialog(R.string.forget_pwd_waiting_reset, false);
	}

	private OnClickListener resetListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String password = mNewPwd.getText().toString();
			String phone = mPhone.getText().toString();
			String code = mCode.getText().toString();
			// 密码验证
			if (!isPasswordValid(password)) {
				showInvalidPassword();
			} else if (!AppUtils.isSamePwd(password)) {
				AppUtils.showSamePwdMsg(mNewPwd);
			} else if (!AppUtils.isSimplePwd(password)) {
				AppUtils.showSimplePwdMsg(mNewPwd);
			} else {
				String idcard = mIdcard.getText().toString();
				if (ServerConfig.getInstance().isCheckIDCard() && !AppUtils.isIdCardValid(idcard)) {
					AppUtils.showErrorIdCardMsg(mIdcard);
				} else {
					showLoadingDialog();
					// A ticket is requested only when none is cached; otherwise the
					// forget-password call runs straight away with the stored one.
					if (TextUtil.isEmpty(mTicket)) {
						PassportManager.getTicket(phone, code, createGetTicketResponseListener());
					} else {
						nextForgetPwd(mTicket);
					}
				}
			}
		}
	};



	private OnClickListener backListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			AppUtils.hideSoftKeyboard(getApplicationContext(), v);
	    	finish();
		}
	};

	/**
	 * Counts down the verify button label and, when it ends, hands the button back to the normal
	 * enable rules.
	 */
	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Clearing the flag first is needed, or updateVerifyButtonUseability would skip the
			// button.
			isVerifing = false;
			if (mVerify != null) {
				updateVerifyButtonUseability();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (mVerify == null || mVerify == null)
				return;

			// Integer division truncates, so 59500 ms left shows as 59.
			int second = (int) (millisUntilFinished / 1000);
			mVerify.setText(getString(R.string.main_control_panel_grab_count_down, second));
		}
	}

	private ResponseListener createSendSMSCodeResponseListener() {
		return new ResponseListener<SmsMt>() {
			@Override
			public void onReceiveResponse(SmsMt result) {
				// On success the countdown keeps running. The code returned by the server goes
				// into the code field, which fires its watcher and may enable the reset button.
				if (result.isAvailable()) {
					isVerifing = true;
					ToastHelper.getInstance().showShort(
							result.getShowMsg(R.string.register_request_sms_code_success));
					mCode.setText(result.code);
				} else {
					// On failure the timer is cancelled and the verify button is enabled again at
					// once, without waiting out the countdown.
					isVerifing = false;
					resetVerifyCode();
					updateVerifyButtonUseability();
					ToastHelper.getInstance().showShort(
							result.getShowMsg(R.string.register_request_sms_code_fail));
				}
			}

			@Override
			public void onError(int code, String msg) {
				isVerifing = false;
				resetVerifyCode();
				updateVerifyButtonUseability();
			}
		};
	}

	private ResponseListener createGetTicketResponseListener() {
		return new ResponseListener<TicketResponse>() {
			@Override
			public void onReceiveResponse(TicketResponse response) {
				if (response.isAvailable()) {
					String ticket = response.getTicket();
					// The ticket is used at once and then cached. The loading dialog stays open
					// because the chain continues.
					nextForgetPwd(ticket);
					mTicket = ticket;
				} else {
					// A rejected ticket is dropped and the dialog closed, so the next tap asks for
					// a new one.
					mTicket = null;
					closeLoadingDialog();
					ToastHelper.getInstance().showShort(response.getShowMsg());
				}
			}

			@Override
			public void onError(int code, String msg) {
				closeLoadingDialog();
			}
		};
	}

	private void nextForgetPwd(String ticket) {
		String phone = mPhone.getText().toString();
		String idcard = mIdcard.getText().toString();
		// Any exception thrown while starting the request closes the dialog and shows a format
		// error toast, ending the chain.
		try {
			WalleRequestManager.doForgetPassword(ticket, phone, idcard, changePwdListener);
		} catch (Exception e) {
			e.printStackTrace();
			closeLoadingDialog();
			ToastHelper.getInstance().showShort(getString(R.string.forget_pwd_format_error));
		}
	}

	private void showInvalidPassword() {
		AnimationUtil.shake(mNewPwd);
		ToastHelper.getInstance().showShort(R.string.register_invalid_password);
		mNewPwd.requestFocus();
	}

	private void showInvalidSmsCode() {
		AnimationUtil.shake(mCode);
		mCode.requestFocus();
	}

	private void resetVerifyCode() {
		if (mTimeCount != null) {
			mTimeCount.cancel();
			mTimeCount = null;
		}
		isVerifing = false;
		if (mVerify != null) {
			mVerify.setEnabled(true);
			mVerify.setText(R.string.register_verify);
		}
	}

	/**
	 * 密码验证
	 */
	private boolean isPasswordValid(String password) {
		// Lengths from 6 to 32 inclusive pass; for example 5 characters fail and 32 pass.
		return !TextUtil.isEmpty(password) && password.length() >= 6 && password.length() <= 32;
	}

	private ResponseListener<ForgetPwdModel> changePwdListener = new ResponseListener<ForgetPwdModel>(
			false) {
		@Override
		public void onReceiveResponse(ForgetPwdModel forgetPwdModel) {
			// On success the returned token is passed to the final reset call, and the loading
			// dialog stays open until that call answers.
			if (forgetPwdModel.isAvailable()) {
				PassportManager.resetPassportPwd(mPhone.getText().toString(),
						forgetPwdModel.mToken, mNewPwd.getText().toString(),
						createResetPwdResponseListener());
			} else {
				// The cached ticket is cleared so the next reset tap fetches a fresh one.
				mTicket = null;
				ToastHelper.getInstance().showShort(forgetPwdModel.getShowMsg());
				closeLoadingDialog();
			}
		}

		@Override
		public void onError(int code, String msg) {
			closeLoadingDialog();
			// Unlike the other error callbacks, this one shows the error message to the user.
			ToastHelper.getInstance().showShort(msg);
		};
	};

	private ResponseListener createResetPwdResponseListener() {
		return new ResponseListener<BaseResponse>() {
			@Override
			public void onReceiveResponse(BaseResponse response) {
				// As the last link in the chain it always closes the dialog first.
				closeLoadingDialog();
				if (response.isAvailable()) {
					ToastHelper.getInstance().showShort(R.string.forget_pwd_change_success);
					// The new phone and password are saved locally before the page finishes with
					// RESULT_OK for the caller.
					GlobalInfoPreference.getInstance().setAccountPhone(mPhone.getText().toString());
					DriverInfoPref.getInstance().setPasswd(mNewPwd.getText().toString());
					setResult(Activity.RESULT_OK);
					ForgetPwdActivity.this.finish();
				} else {
					ToastHelper.getInstance().showShort(response.getShowMsg());
				}
			}

			@Override
			public void onError(int code, String msg) {
				closeLoadingDialog();
			}
		};
	}

}
