/*
 * Password-change screen. The phone number comes from the intent's "phone" extra, or the account
 * phone if that is empty. A "firstLogin" extra picks the title and shows an extra explanatory
 * line. The button handler checks the old and new passwords locally, then shows a loading dialog
 * and sends the change through PassportManager. The listener closes the dialog, and on success
 * stores the new password and finishes with RESULT_OK after one second.
 */
package com.drataro.gui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvidor.didi.base.RawActivity;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.ToastHelper;
import com.drataro.R;
import com.drataro.config.AppState;
import com.drataro.config.DriverInfoPref;
import com.drataro.model.BaseResponse;
import com.drataro.net.PassportManager;
import com.drataro.net.ResponseListener;

public class ChangePasswordActivity extends RawActivity {

    private EditText mOldEditText;
    private EditText mNewEditText;
    private String mPhone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_pwd_layout);

        mPhone = this.getIntent().getStringExtra("phone");
        // A missing or empty extra falls back to the phone stored in AppState.
        if (TextUtils.isEmpty(mPhone)) {
            mPhone = AppState.getAccountPhone();
        }

        setupViews();
    }

    private void setupViews() {
        final boolean isFirstLoginChange = this.getIntent().getBooleanExtra("firstLogin", false);

        String title;
        if (isFirstLoginChange){
            title = getString(R.string.first_login_changepwd_title);
        }else {
            title = getString(R.string.change_pwd_title);
        }
        // hasGoBack is inherited from RawActivity; when it is false the title bar has only the
        // name and no back action.
        if (hasGoBack) {
            mTitleBar.setTitleHasBack(title, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        } else {
            mTitleBar.setTitleOnlyName(title);
        }
        TextView changePwdDesView = (TextView) findViewById(R.id.change_pwd_description);
        if (isFirstLoginChange){
            changePwdDesView.setVisibility(View.VISIBLE);
            changePwdDesView.setText(getString(R.string.first_login_changepwd_text));
        }else{
            // INVISIBLE keeps the line's space in the layout, which GONE would not.
            changePwdDesView.setVisibility(View.INVISIBLE);
        }

        mOldEditText = (EditText) findViewById(R.id.old_edit_text);
        mNewEditText = (EditText) findViewById(R.id.new_edit_text);

        findViewById(R.id.change_pwd_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so surrounding spaces neither count toward the length
                // nor reach the server.
                String oldPwd = mOldEditText.getText().toString().trim();
                String newPwd = mNewEditText.getText().toString().trim();
                if (TextUtil.isEmpty(oldPwd) || TextUtil.isEmpty(newPwd)) {
                    ToastHelper.getInstance().showShort(R.string.change_passwd_input_tip);
                    return;
                }
                // The trimmed new password must be 6 to 32 characters long; for example "abc12" (5
                // characters) is rejected.
                if (TextUtil.isEmpty(newPwd) || newPwd.length() < 6 || newPwd.length() > 32) {
                    ToastHelper.getInstance().showShort(R.string.register_invalid_password);
                    return;
                }
                // The checks run in order (empty, length, same as old, then the two AppUtils
                // checks), and the first failure shows its message and stops.
                if (oldPwd.equals(newPwd)) {
                    ToastHelper.getInstance().showShort(R.string.change_passwd_input_tip_same);
                    return;
                }
                // Each AppUtils check shows its own message tied to the new-password field.
                if (!AppUtils.isSamePwd(newPwd)) {
                    AppUtils.showSamePwdMsg(mNewEditText);

                    return;
                }
                if (!AppUtils.isSimplePwd(newPwd)) {
                    AppUtils.showSimplePwdMsg(mNewEditText);
                    return;
                }
                // The dialog is closed by the listener in both the success and error callbacks.
                showLoadingDialog();
                PassportManager.changePassportPwd(mPhone, oldPwd, newPwd, createChangePwdResponseListener());
            }
        });
    }

    private ResponseListener<BaseResponse> createChangePwdResponseListener() {
        return new ResponseListener<BaseResponse>() {

            @Override
            public void onReceiveResponse(BaseResponse response) {
                closeLoadingDialog();
                if (response.isAvailable()) {
                    ToastHelper.getInstance().showShort(R.string.change_pwd_success);
                    // The field is read and trimmed again rather than reusing the value that was
                    // sent, so the two match only if the field was not edited while the request
                    // was pending.
                    DriverInfoPref.getInstance().setPasswd(mNewEditText.getText().toString().trim());

                    // The screen stays open for one second after the success toast, then returns
                    // RESULT_OK to the caller.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }, 1000);
                } else {
                    // change_pwd_failed is passed to getShowMsg as the fallback text.
                    String message = response.getShowMsg(R.string.change_pwd_failed);
                    ToastHelper.getInstance().showShort(message);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // On error the dialog is closed, and no message is shown.
                closeLoadingDialog();
            }
        };
    }
}
