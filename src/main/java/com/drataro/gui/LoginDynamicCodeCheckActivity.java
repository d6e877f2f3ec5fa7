/*
 * Second step of a dynamic-code login. The phone number comes from the previous screen and is
 * shown read-only; the user requests an SMS code and types it. Login then sends the stored ticket,
 * the phone and the code to the server. A 30-second countdown on the verify button throttles code
 * requests, while isVerifing and mTimeCount track the pending request and its timer. The request
 * listeners and resetVerifyCode restore the button, and results go to LoginBaseActivity, which
 * stores the account and navigates.
 */
package com.drataro.gui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.InputMethodUtil;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.ToastHelper;
import com.drataro.R;
import com.drataro.config.GlobalInfoPreference;
import com.drataro.model.BaseResponse;
import com.drataro.model.LoginResponse;
import com.drataro.net.ResponseListener;
import com.drataro.net.WalleRequestManager;

public class LoginDynamicCodeCheckActivity extends LoginBaseActivity {
    private Button mLoginBtn;

    /**
     * Set when a code is requested and cleared when the request answers or the countdown ends;
     * while it is set, updateVerifyButtonUseability leaves the button alone.
     */
    private boolean isVerifing = false;

    private ScrollView mScrollView;

    private EditText mPhone;

    private EditText mCode;

    private Button mVerify;

    private TimeCount mTimeCount;

    /**倒计时总时长（毫秒）*/
    private static final int COUNT_DOWN_INIT_COUNT = 30000;

    private GlobalInfoPreference mPref;

    /**
     * Taken from the "pwd" extra and never typed here, yet loginListener still checks its length,
     * and it is passed to onLoginSuccess for storage.
     */
    private String mPwd;

    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_dynamic_code_check);
        // init sets phone from "extra_phone" first. The block below then overwrites phone and the
        // field from the "phone" extra, so that value is what remains.
        init();
        mPref = GlobalInfoPreference.getInstance();
        Intent intent = getIntent();
        if (intent != null) {
            mPwd = intent.getStringExtra("pwd");
            phone = intent.getStringExtra("phone");
            mPhone.setText(phone);
            mPhone.setSelection(TextUtil.length(phone));
        }

    }

    private void init() {

        mTitleBar.setTitleHasBack(getString(R.string.title_login_dynamic_code_check_txt), backListener);

        mScrollView = (ScrollView) findViewById(R.id.scroll_view);

        mPhone = (EditText) findViewById(R.id.login_dynamic_code_check_phone_edit);
        // The phone is fixed by the previous screen and cannot be edited here.
        mPhone.setEnabled(false);

        mCode = (EditText) findViewById(R.id.login_dynamic_code_check_code_edit);

        mVerify = (Button) findViewById(R.id.login_dynamic_code_check_verify_btn);
        mLoginBtn = (Button) findViewById(R.id.login_dynamic_code_check_btn_login);

        mVerify.setEnabled(true);
        // Login stays disabled until the code watcher sees at least four characters.
        mLoginBtn.setEnabled(false);

        mVerify.setOnClickListener(codeListener);
        mLoginBtn.setOnClickListener(loginListener);

        TextWatcher watcher = createNextTextWatcher();
        mCode.addTextChangedListener(watcher);

        InputMethodUtil.setInputMethodPanel(mScrollView);

        extractPhoneNumber();
    }

    private void extractPhoneNumber() {
        Intent intent = getIntent();
        if (intent != null) {
            phone = intent.getStringExtra("extra_phone");
            mPhone.setText(phone);
            mPhone.setSelection(TextUtil.length(phone));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focuses the code field and opens the keyboard each time the screen comes back to the
        // front.
        mCode.requestFocus();
        InputMethodUtil.showInputMethod(mCode);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from touching the button once the
        // activity is gone.
        if (mTimeCount != null) {
            mTimeCount.cancel();
            mTimeCount = null;
        }
        super.onDestroy();
    }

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
                checkLoginButtonUsability();
            }
        };
    }

    private void checkLoginButtonUsability() {
        String verifyCode = mCode.getText().toString();
        boolean nextEnabled = isVerifyCode(verifyCode);
        mLoginBtn.setEnabled(nextEnabled);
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
            }
        };
    }

    private void updateVerifyButtonUseability() {
        // Skipped while a request or countdown is active, so the countdown label is not replaced
        // by the verify text.
        if (!isVerifing) {
            String phoneNumber = getPhone();
            boolean enabled = AppUtils.isPhoneNum(phoneNumber);
            mVerify.setEnabled(enabled);
            mVerify.setText(R.string.register_verify);

        }
    }

    private String getPhone() {
        return mPhone.getText().toString();
    }

    private boolean isVerifyCode(String value) {
        // Any string of four or more characters passes, e.g. "123" keeps login disabled and "1234"
        // enables it; digits are not checked.
        if (!TextUtil.isEmpty(value) && value.length() >= 4) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The system back key discards the stored ticket, whereas the title-bar backListener only
        // finishes.
        GlobalInfoPreference.getInstance().setTicket(null);
        super.onBackPressed();
    }

    /**
     * Cancels and drops the timer so the next click builds a fresh one, then re-enables the button
     * whatever the phone is.
     */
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

    private View.OnClickListener codeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mVerify.setEnabled(false);
            isVerifing = true;
            // The timer is built once and restarted on each click until resetVerifyCode discards
            // it.
            if (mTimeCount == null) {
                mTimeCount = new TimeCount(COUNT_DOWN_INIT_COUNT, 1000);
            }
            mTimeCount.start();
            //# request change device code
            WalleRequestManager.getChangeDeviceCode(codeReqListener);
        }
    };

    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mVerify != null && mVerify != null) {
                // Integer division drops the fraction, e.g. 29400 ms remaining shows "29".
                String second = "" + (millisUntilFinished / 1000);
                mVerify.setText(getString(
                        R.string.main_control_panel_grab_count_down,
                        second));
            }
        }

        @Override
        public void onFinish() {
            isVerifing = false;
            if (mVerify != null) {
                mVerify.setEnabled(true);
                mVerify.setText(R.string.register_verify);
            }
        }
    }

    private View.OnClickListener loginListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (!AppUtils.isPhoneNum(mPhone.getText().toString())) {
                ToastHelper.getInstance().showShort(R.string.login_phone_number_count);
            } else if (!isPwd(mPwd.toString())) {
                ToastHelper.getInstance().showShort(R.string.login_input_correct_pwd);
            } else {
                sendLoginRequest();
            }
        }
    };

    private View.OnClickListener backListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private ResponseListener<BaseResponse> codeReqListener = new ResponseListener<BaseResponse>() {
        @Override
        public void onReceiveResponse(BaseResponse response) {
            isVerifing = false;
            // On success isVerifing clears, but the button stays disabled until the countdown's
            // onFinish re-enables it.
            if (response.isAvailable()){
                ToastHelper.getInstance().showShort(R.string.register_request_sms_code_success);
            }else {
                // resetVerifyCode runs last here and enables the button regardless of the phone
                // check. In onError the order is reversed, so there the phone check decides.
                updateVerifyButtonUseability();
                resetVerifyCode();
                String tip = response.getShowMsg(R.string.register_request_sms_code_fail);
                ToastHelper.getInstance().showShort(tip);
            }
        }

        @Override
        public void onError(int errNo, String error) {
            isVerifing = false;
            resetVerifyCode();
            updateVerifyButtonUseability();
        }
    };

    /**
     * 使用ticket和验证码登录
     */
    private void sendLoginRequest() {
        showLoadingDialog(R.string.login_dynamic_code_check_verifying);

        String ticket = GlobalInfoPreference.getInstance().getTicket();
        // Nothing is sent when no ticket is stored.
        if (!TextUtils.isEmpty(ticket)) {
            WalleRequestManager.loginByTicket(ticket, mPhone.getText().toString(),
                    1, false, mCode.getText().toString(), mTicketLoginListener);
        }
    }

    private ResponseListener<LoginResponse> mTicketLoginListener = new ResponseListener<LoginResponse>() {
        @Override
        public void onReceiveResponse(LoginResponse response) {
            closeLoadingDialog();

            if (response.isAvailable()) {
                // Passing true selects the verify-phone path, so onLoginError keeps the ticket on
                // failure.
                onLoginSuccess(phone, mPwd, response, true);
            } else {
                onLoginError(response.getShowMsg(R.string.login_failed), true);
            }
        }

        @Override
        public void onError(int errNo, String error) {
            // Transport errors only close the dialog; no message is shown and the ticket is kept.
            closeLoadingDialog();
        }
    };

    private boolean isPwd(String value) {
        // Accepts 6 to 32 characters, e.g. a 5-character password triggers the correct-password
        // toast.
        if (!TextUtils.isEmpty(value) && value.length() >= 6 && value.length() <= 32) {
            return true;
        }
        return false;
    }
}
