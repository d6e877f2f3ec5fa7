/*
 * Collects a name and a card number, enables the confirm button only while both fields pass simple
 * checks, and submits them through WalleRequestManager.identityAuthorise. Two TextWatchers clean
 * the input as it is typed: the name watcher removes surrounding whitespace, and the card watcher
 * keeps only a leading run of digits, allowing x or X only as the eighteenth character. The
 * confirm click checks for empty fields and asks for confirmation when the name is longer than
 * five characters. showLoadingDialog in requestAuth is matched by closeLoadingDialog in both
 * callbacks of listener. On success the activity sends ACTION_DRIVER_ACCOUNT_UPDATE as a local
 * broadcast, opens IdentityAuthFinishActivity and finishes.
 */
package com.drataro.gui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garvidor.didi.base.RawActivity;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.ToastHelper;
import com.drataro.R;
import com.drataro.model.BaseResponse;
import com.drataro.net.ResponseListener;
import com.drataro.net.WalleRequestManager;
import com.drataro.view.dialog.DiDiDialog;
import com.drataro.view.dialog.DialogListener;
import com.drataro.view.dialog.MyDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IdentityAuthActivity extends RawActivity {

    private EditText mAuthName;
    private EditText mAuthCardNum;
    private Button mAuthConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_auth);
        initView();
    }

    private void initView() {
        mAuthName = (EditText) findViewById(R.id.auth_name);
        mAuthName.addTextChangedListener(mNameWatcher);
        mAuthCardNum = (EditText) findViewById(R.id.auth_card_num);
        mAuthCardNum.addTextChangedListener(mCardNumWatcher);
        mAuthConfirm = (Button) findViewById(R.id.auth_button);

        TextView authHeadNotice = (TextView) findViewById(R.id.auth_head_notice);
        authHeadNotice.setText(AppUtils.getColoredString(
                getString(R.string.auth_head_info), 8, 16,
                getResources().getColor(R.color.orange)));

        TextView authSecondNotice = (TextView) findViewById(R.id.auth_second_notice);
        authSecondNotice.setText(AppUtils.getColoredString(
                getString(R.string.auth_notice), 11, 17,
                getResources().getColor(R.color.red)));

        // Checks run in order and stop at the first failure: empty trimmed name, then empty card
        // field, then name length. A six-character name does not block submission; it only adds a
        // confirmation step before requestAuth.
        mAuthConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mAuthName.getText().toString().trim();
                if (TextUtil.isEmpty(name)) {
                    ToastHelper.getInstance().showShort(R.string.auth_name_empty);
                } else if (TextUtil.isEmpty(mAuthCardNum.getText().toString())) {
                    ToastHelper.getInstance().showShort(R.string.auth_card_empty);
                } else if (name.length() > 5) {
                    showNameTooLong(name);
                } else {
                    requestAuth();
                }
            }
        });

        mTitleBar.setTitleHasBack(R.string.auth_identity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sends the raw field texts. The watchers have already trimmed the name and cut the card field
     * down, so these match what the click handler checked.
     */
    private void requestAuth() {
        showLoadingDialog();
        WalleRequestManager.identityAuthorise(mAuthName.getText().toString(),
                mAuthCardNum.getText().toString(), listener);
    }

    /**
     * Formats the name into the warning text. Confirming removes the dialog and submits exactly as
     * a short name would. Cancelling only removes the dialog. The dialog is final so both
     * callbacks can reach it.
     */
    private void showNameTooLong(String name) {
        final MyDialog dialog = new MyDialog(this);
        dialog.showDialog(getString(R.string.auth_name_too_long, name), null, null, DiDiDialog.IconType.INFO,
                new DialogListener() {
            @Override
            public void submit() {
                dialog.removeDialog();
                requestAuth();
            }

            @Override
            public void cancel() {
                dialog.removeDialog();
            }
        });
    }

    private boolean checkName(String name) {
        int length = name.length();
        for (int i = 0; i < length; i++) {
            char ch = name.charAt(i);
            if ((ch < '\u4E00') || (ch > '\u9FBB')) {
                return false;
            }
        }
        return true;
    }

    private TextWatcher mNameWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Enables confirm only when the name has at least two characters and the card field has
        // exactly 18. Example: " Li" becomes "Li" (length 2), so with an 18-character card the
        // button is enabled.
        @Override
        public void afterTextChanged(Editable s) {
            String replace = s.toString().trim();
            int length = s.length();
            // trim removes characters only at the ends, so a length change means there was
            // surrounding whitespace. The replace call re-enters this watcher, and that second
            // pass finds equal lengths and stops.
            if (length != replace.length()) {
                s.replace(0, length, replace);
            }
            if (s.length() > 1 && mAuthCardNum.getText().length() == 18) {
                mAuthConfirm.setEnabled(true);
            } else {
                mAuthConfirm.setEnabled(false);
            }
        }
    };

    private TextWatcher mCardNumWatcher = new TextWatcher() {

        private boolean mIsPermit;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Under 18 characters, everything after the leading digits is deleted: "12a" becomes "12",
        // and "abc" has no match, so the field is cleared. From 18 characters on, the text must
        // start with 17 digits followed by a digit or x/X, and anything past the eighteenth
        // character is deleted. Nineteen digits are cut to 18. Seventeen digits followed by a
        // letter other than x/X clear the field. An x before position 18 is dropped, so "123x"
        // becomes "123".
        @Override
        public void afterTextChanged(Editable s) {
            Pattern regex;
            if (s.length() < 18) {
                regex = Pattern.compile("^([0-9]+)");
            } else {
                regex = Pattern.compile("^([0-9]{17}[0-9xX])");
            }
            Matcher matcher = regex.matcher(s);
            if (matcher.find()) {
                s.delete(matcher.group().length(), s.length());
            } else {
                s.clear();
            }
            // Applies the same enable rule as the name watcher, so the button state is correct
            // whichever field was edited last.
            if (s.length() == 18 && mAuthName.getText().length() > 1) {
                mAuthConfirm.setEnabled(true);
            } else {
                mAuthConfirm.setEnabled(false);
            }
        }
    };

    /**
     * Closes the loading dialog first in both callbacks. A rejected request shows the server's
     * message and keeps the screen open so the user can edit and retry. A transport error shows
     * nothing.
     */
    ResponseListener<BaseResponse> listener = new ResponseListener<BaseResponse>() {

        @Override
        public void onReceiveResponse(BaseResponse baseResponse) {
            closeLoadingDialog();
            if (baseResponse.isAvailable()) {
                // The account-update broadcast is sent before the finish screen starts, so local
                // receivers of that action get it whether or not the next screen loads.
                Intent intent = new Intent("ACTION_DRIVER_ACCOUNT_UPDATE");
                LocalBroadcastManager.getInstance(IdentityAuthActivity.this).sendBroadcast(intent);
                intent = new Intent(IdentityAuthActivity.this, IdentityAuthFinishActivity.class);
                startActivity(intent);
                finish();
            } else {
                ToastHelper.getInstance().showShort(baseResponse.getShowMsg());
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            closeLoadingDialog();
        }
    };
}
