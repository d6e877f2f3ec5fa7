/*
 * Signs the driver in with phone and password in two steps. If no ticket is stored,
 * PassportManager.loginByPassword obtains one. The ticket is saved in GlobalInfoPreference and
 * then used by WalleRequestManager.loginByTicket; if a ticket is already stored, the password step
 * is skipped. The ticket-login listener passes success to onLoginSuccess and starts screens for
 * result on two errors: 2010 opens a forced password change, and ERRNO_VERIFY_DEVICE opens SMS
 * verification. onActivityResult then retries login or finishes. Phone and password are saved on
 * each edit and reloaded in onResume, so the fields show the latest values after returning from
 * those screens.
 */
package com.drataro.gui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.DidiStatistics;
import com.garvidor.didi.util.InputMethodUtil;
import com.garvidor.didi.util.MarketChannelHelper;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.ToastHelper;
import com.drataro.R;
import com.drataro.config.AppState;
import com.drataro.config.DriverInfoPref;
import com.drataro.config.GlobalInfoPreference;
import com.drataro.devmode.DevelopMode;
import com.drataro.model.LoginResponse;
import com.drataro.model.TicketResponse;
import com.drataro.net.PassportManager;
import com.drataro.net.ResponseListener;
import com.drataro.net.WalleRequestManager;

public class LoginActivity extends LoginBaseActivity {
    
    /**
     * Request codes for screens started with startActivityForResult; onActivityResult switches on
     * them.
     */
    protected static final int REQUEST_FORGET_PWD = 1;
    protected static final int REQUEST_VERIFY_PHONE = 2;
    /** driver/login errno: a known account on a device it does not know; checked by sms code */
    protected static final int ERRNO_VERIFY_DEVICE = 2011;
    protected static final int REQUEST_FORCE_CHANGE_PASSWORD = 3;
    public static final String TO_MAIN_PAGE = "to_main";

    private EditText mPhone;
    private EditText mPwd;

    private ScrollView mScrollView;
    
    /**
     * First step of a password login. On success the loading dialog stays open because
     * loginbyTicket continues the flow, and mTicketLoginListener closes it. On failure the dialog
     * is closed here and a message is shown.
     */
    private ResponseListener<TicketResponse> mGetTicketListener = new ResponseListener<TicketResponse>() {
        
        @Override
        public void onReceiveResponse(TicketResponse response) {
            if (response.isAvailable()) {
                String ticket = response.getTicket();
                // The ticket is stored before the ticket login so that a later login() call reuses
                // it and skips the password step. The device-verification path also depends on
                // this stored ticket.
                GlobalInfoPreference.getInstance().setTicket(ticket);
                loginbyTicket(ticket, false);
            } else {
                closeLoadingDialog();
                ToastHelper
                    .getInstance()
                    .showShort(response.getShowMsg(R.string.login_failed));
            }
        };

        @Override
        public void onError(int errorCode, String errorMsg) {
            closeLoadingDialog();
        }
    };
    
    /**
     * Reads phone and password from the fields when the response arrives, not when the request was
     * sent, and passes them to the success handler or the follow-up screens.
     */
    private ResponseListener<LoginResponse> mTicketLoginListener = new ResponseListener<LoginResponse>() {

        @Override
        public void onReceiveResponse(LoginResponse response) {
            closeLoadingDialog();
            String phone = mPhone.getText().toString();
            String pwd = mPwd.getText().toString();
            if (response.isAvailable()) {
                onLoginSuccess(phone, pwd, response, true);
            } else {
                // error 2010: the password has to be changed before logging in
                if (response.mErrCode == 2010) {
                    Intent intent = new Intent(LoginActivity.this, ChangePasswordActivity.class);
                    intent.putExtra("params_go_back", false);
                    intent.putExtra("phone", phone);
                    intent.putExtra("firstLogin", true);
                    // On RESULT_OK, onActivityResult reloads the fields and calls login(true).
                    // That call reuses the stored ticket because it is not cleared on this error.
                    startActivityForResult(intent, REQUEST_FORCE_CHANGE_PASSWORD);
                } else if (response.mErrCode == ERRNO_VERIFY_DEVICE) {
                    // the ticket stays: the code check logs in with it
                    Intent intent = new Intent(LoginActivity.this, LoginDynamicCodeCheckActivity.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("extra_phone", phone);
                    intent.putExtra("pwd", pwd);
                    startActivityForResult(intent, REQUEST_VERIFY_PHONE);
                } else {
                    // Any other failure clears the stored ticket, so the next login() goes back
                    // through PassportManager for a new ticket instead of retrying the rejected
                    // one.
                    GlobalInfoPreference.getInstance().setTicket(null);
                    onLoginError(response.getShowMsg(R.string.login_failed), true);
                }
            }
        }

        // A transport error only closes the dialog; the stored ticket is kept and no message is
        // shown.
        @Override
        public void onError(int errorCode, String errorMsg) {
            closeLoadingDialog();
        }
    };
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setupLayout();
    }

    /**
     * Reloads the fields on every resume, including after ForgetPwdActivity or
     * ChangePasswordActivity returns, so values saved elsewhere appear here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resetContentFromSP();
    }

    /**
     * 将最新的账号,密码显示到界面上
     */
    private void resetContentFromSP() {

        String telNumber = AppState.getAccountPhone();
        mPhone.setText(telNumber);
        mPhone.setSelection(TextUtil.length(telNumber));
        String password = DriverInfoPref.getInstance().getPasswd();
        mPwd.setText(password);
        mPwd.setSelection(TextUtil.length(password));
    }
    
    /**
     * Closes any loading dialog when the screen stops, for example when a child screen covers it.
     * A request still in flight may call closeLoadingDialog again later.
     */
    @Override
    protected void onStop() {
        super.onStop();
        closeLoadingDialog();
    }

    /**
     * The default handling runs first; exitApp is then called as well, so Back from this screen
     * does more than close this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exitApp();
    }


    @SuppressWarnings("deprecation")
    private void setupLayout() {
        mTitleBar.setTitleOnlyName(getString(R.string.login_title_name_txt));
        mScrollView = (ScrollView)findViewById(R.id.scroll_view);
        
        // The logo opens DevelopMode only when BaseApplication.isDebugMode() is true; otherwise
        // the tap does nothing.
        findViewById(R.id.logo_icon).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                if (BaseApplication.isDebugMode()) {
                    Intent intent = new Intent(LoginActivity.this, DevelopMode.class);
                    startActivity(intent);
                }
            }
        });

        findViewById(R.id.login_btn).setOnClickListener(loginListener);

        findViewById(R.id.login_regist_btn).setOnClickListener(registerListener);

        findViewById(R.id.login_forget_pwd).setOnClickListener(forgetPwdListener);

        findViewById(R.id.user_guide_btn).setOnClickListener(userGuideListener);

        findViewById(R.id.websites_search).setOnClickListener(websiteSearchListener);

        mPhone = (EditText)findViewById(R.id.login_phone_edit);
        mPhone.setOnClickListener(actionClickListener);
        mPwd = (EditText)findViewById(R.id.login_pwd_edit);
        mPwd.setOnClickListener(actionClickListener);
        // Handles only the keyboard's Done action, hiding the keyboard and consuming the event.
        // Any other action returns false so default handling applies.
        mPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    AppUtils.hideSoftKeyboard(getApplicationContext(), v);
                    return true;
                }
                return false;
            }
        });
        
        // Each edit to either field updates its icon and saves the value right away, which is what
        // resetContentFromSP reads back.
        TextUtil.setAutoSaveListener(mPhone, phoneChangedListener);
        TextUtil.setAutoSaveListener(mPwd, passwordChangerListener);
        InputMethodUtil.setInputMethodPanel(mScrollView);
    }

    /**
     * The statistics event is logged after login(false) returns, whether or not validation passed.
     */
    private View.OnClickListener loginListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // 登录埋点
            login(false);
            DidiStatistics.onEvent("Login", "ClickLogin");
        }
    };
    
    private View.OnClickListener userGuideListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            ToastHelper.getInstance().showShort(R.string.user_guide);
        }
    };

    private View.OnClickListener websiteSearchListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ToastHelper.getInstance().showShort(R.string.websites_search);
        }
    };

    /**
     * Builds the sign-up address with a fixed channel parameter and a recommend parameter from
     * MarketChannelHelper.getBdId(), then opens it in a web view titled with the register button
     * text.
     */
    private View.OnClickListener registerListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            StringBuilder url = new StringBuilder();
            url.append("http://www.registration.example/register/driverRegister/signUp");
            url.append("?").append("channel").append("=")
                    .append("q890ae2WYfj4vqL0dJ9yAN9bXXL69UxG5ZD0LOi38MU");
            url.append("&").append("recommend").append("=")
                    .append(MarketChannelHelper.getBdId());
            AppUtils.openWebView(LoginActivity.this,
                                 getString(R.string.login_register_btn), url.toString());
        }
    };

    /**
     * Pre-fills the phone number. On RESULT_OK, onActivityResult reloads the fields and calls
     * login(false).
     */
    private View.OnClickListener forgetPwdListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(LoginActivity.this, ForgetPwdActivity.class);
            intent.putExtra("extra_phone", mPhone.getText().toString());
            startActivityForResult(intent, REQUEST_FORGET_PWD);
            DidiStatistics.onEvent("Forget");
        }
    };

    /**
     * Accepts 6 to 32 characters inclusive. Example: "12345" (5) is rejected, a 32-character
     * password is accepted and 33 characters are rejected. Null or empty is rejected by
     * TextUtils.isEmpty before any length call.
     */
    private boolean isPwdValid(String pwd) {
        return !TextUtils.isEmpty(pwd) && pwd.length() >= 6 && pwd.length() <= 32;
    }

    /**
     * Sends the ticket together with the current phone field and the force-change flag; the result
     * arrives in mTicketLoginListener.
     */
    private void loginbyTicket(String tick, boolean isForceChangePassword) {
        WalleRequestManager.loginByTicket(tick, mPhone.getText().toString(),
                          1, isForceChangePassword, "",
                          mTicketLoginListener);
    }
    
    /**
     * Makes every showLoadingDialog() call in this class show the login waiting text.
     */
    @Override
    protected void showLoadingDialog() {
        showLoadingDialog(R.string.login_dialog_waiting_txt, false);
    }

    /**
     * 登录的Edit输入框监听器(自动保存输入变动)
     */
    private TextUtil.ITextChangedListener phoneChangedListener = new TextUtil.ITextChangedListener() {        
        // Switches between the plain and the filled user icon depending on whether the text is
        // empty, then stores each change as the account phone in GlobalInfoPreference.
        @Override
        public void afterTextChanged(String s) {
            if(TextUtil.isEmpty(s)) {
                changeLeftDrawable(R.drawable.login_input_user_normal, mPhone);
            } else {
                changeLeftDrawable(R.drawable.login_input_user, mPhone);
            }
            GlobalInfoPreference.getInstance().setAccountPhone(s);
        }
    };
    
    /**
     * Same pattern for the password: swaps the icon and stores every change through
     * DriverInfoPref.setPasswd, which resetContentFromSP reads with getPasswd.
     */
    private TextUtil.ITextChangedListener passwordChangerListener = new TextUtil.ITextChangedListener() {
        
        @Override
        public void afterTextChanged(String s) {
            if (TextUtil.isEmpty(s)) {
                changeLeftDrawable(R.drawable.login_input_pass_normal, mPwd);
            } else {
                changeLeftDrawable(R.drawable.login_input_pass, mPwd);
            }
            DriverInfoPref.getInstance().setPasswd(s);
        }
    };
    
    View.OnClickListener actionClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
        }
    };
    
    private Runnable mScrollToBottom = new Runnable() {
        @Override
        public void run() {
            if (mScrollView != null) {
                mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }
    };
    
    /**
     * setCompoundDrawables draws only drawables whose bounds are set, so the bounds are set to the
     * drawable's minimum size before it is attached on the left.
     */
    private void changeLeftDrawable(int resId, EditText target) {
        Drawable draw = getResources().getDrawable(resId);
        draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
        target.setCompoundDrawables(draw, null, null, null);
    }

    /**
     * Only RESULT_OK is handled here; other results go to the superclass. After verification this
     * screen just finishes, because the code-check screen completes the sign-in with the stored
     * ticket.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case REQUEST_FORGET_PWD:
                resetContentFromSP();
                login(false);
                break;

            case REQUEST_FORCE_CHANGE_PASSWORD:
                resetContentFromSP();
                login(true);
                break;

            case REQUEST_VERIFY_PHONE:
                finish();
                break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    /**
     * Checks the phone first and then the password, showing one toast for the first failure. If no
     * ticket is stored, it saves the phone and starts the password step. Otherwise it logs in with
     * the stored ticket directly. Example: login(true) with no stored ticket goes through
     * mGetTicketListener, which always calls loginbyTicket with false, so the flag is not carried
     * along on that path.
     */
    private void login(boolean isForceChangePassword) {
        if (!AppUtils.isPhoneNum(mPhone.getText().toString())) {
            ToastHelper.getInstance().showShort(R.string.login_phone_number_count);
        } else if (!isPwdValid(mPwd.getText().toString())) {
            ToastHelper.getInstance().showShort(R.string.login_input_correct_pwd);
        } else {
            if (mPhone == null || mPwd == null) {
                closeLoadingDialog();
                return;
            }
            showLoadingDialog();
            String tick = AppState.getTicket();
            if (TextUtils.isEmpty(tick)) {
                String phone = mPhone.getText().toString();
                String pwd = mPwd.getText().toString();
                GlobalInfoPreference.getInstance().setAccountPhone(phone);
                PassportManager.loginByPassword(phone, pwd, mGetTicketListener);
            } else {
                loginbyTicket(tick, isForceChangePassword);
            }
        }
    }

}
