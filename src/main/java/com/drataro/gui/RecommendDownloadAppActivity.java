/*
 * Lets the driver recommend the app by SMS to a phone number that is typed in or picked from the
 * contacts. The contacts button starts a picker with REQUEST_CODE_CONTACTS, and onActivityResult
 * stores the returned pair and copies its phone part into the edit field. The send button checks
 * the number, builds a message containing the driver's name and hands it to PhoneHelper.sendSms. A
 * text watcher switches the send button's background as the field becomes empty or not.
 */
package com.drataro.gui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;

import com.garvidor.didi.base.RawActivity;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.ToastHelper;
import com.garvidor.didi.util.helper.PhoneHelper;
import com.drataro.R;
import com.drataro.config.DriverInfoPref;
import com.drataro.model.DriverAccount;

public class RecommendDownloadAppActivity extends RawActivity {

    /**
     * Matched in onActivityResult to recognise the contact picker's result.
     */
    private final static int REQUEST_CODE_CONTACTS = 10001;

    private View mOpenContactsView;
    private EditText mPhoneEditView;
    private View mSendMsgButton;

    /**
     * Filled from PhoneHelper.getContactInfo; only its second element is used, as the phone
     * number.
     */
    private Pair<String, String> mRecommendInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_download_app);
        initView();
    }

    private void initView() {
        mTitleBar.setTitleHasBack(getString(R.string.recommend_download_app), mBackListener);
        mOpenContactsView = findViewById(R.id.open_contacts);
        mOpenContactsView.setOnClickListener(mOpenContactListener);
        mPhoneEditView = (EditText) findViewById(R.id.phone_edit_text);
        mPhoneEditView.addTextChangedListener(mTextWatcher);
        mSendMsgButton = findViewById(R.id.send_msg_button);
        mSendMsgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMsgToRecommendDownloadUser();
            }
        });
    }

    /**
     * An empty field and a number that AppUtils.isPhoneNum rejects each give their own toast;
     * openSendMsgActivity runs the same checks again before sending.
     */
    private void sendMsgToRecommendDownloadUser() {
        String phone = mPhoneEditView.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.getInstance().showShort(R.string.recommend_phone_is_null);
        } else if (!AppUtils.isPhoneNum(phone)) {
            ToastHelper.getInstance().showShort(R.string.recommend_phone_is_error);
        } else {
            openSendMsgActivity();
        }
    }

    private void openSendMsgActivity() {
        String phone = mPhoneEditView.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.getInstance().showShort(R.string.recommend_phone_is_null);
        } else if (!AppUtils.isPhoneNum(phone)) {
            ToastHelper.getInstance().showShort(R.string.recommend_phone_is_error);
        } else {
            // Clearing the field fires the text watcher, which sets the button back to the plain
            // colour.
            mPhoneEditView.setText("");
            DriverAccount driver = DriverInfoPref.getInstance().getDriverAccount();
            // The driver's name is put into the message resource through String.format.
            String msgContent = String.format(getResources().getString(R.string.recommend_message_content_text), driver.name);
            PhoneHelper.sendSms(this, msgContent, phone);
        }
    }

    private View.OnClickListener mBackListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            finish();
        }
    };

    private View.OnClickListener mOpenContactListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The picked contact comes back through onActivityResult with this request code.
            PhoneHelper.pickContact(RecommendDownloadAppActivity.this, REQUEST_CODE_CONTACTS);
        }
    };


    private void fillPhoneEditFromContacts() {
        if (mRecommendInfo != null) {
            String phone = mRecommendInfo.second;
            if (!TextUtils.isEmpty(phone)) {
                mPhoneEditView.setText(phone);
                // Puts the cursor after the filled-in number.
                mPhoneEditView.setSelection(phone.length());
            }
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only the background changes; an empty field can still be tapped and then gets the
            // empty-number toast.
            if (!TextUtils.isEmpty(editable)) {
                mSendMsgButton.setBackgroundResource(R.drawable.button_orange_selector);
            } else {
                mSendMsgButton.setBackgroundResource(R.color.btn_send_msg_bg_color);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick fails the RESULT_OK check and leaves the field and mRecommendInfo
        // unchanged.
        if (requestCode == REQUEST_CODE_CONTACTS && resultCode == RESULT_OK) {
            // data.getData() is the content URI of the picked contact.
            mRecommendInfo = PhoneHelper.getContactInfo(this, data.getData());
            fillPhoneEditFromContacts();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
