/*
 * Loads the identity-authorisation record through WalleRequestManager.getIdentityAuthInfo as soon
 * as the activity is created, then shows the name, card number and status text. The response
 * listener copies the record into fields and calls updateView. updateView hides the notice and
 * switches the image when the status equals IdentityAuthInfoResponse.AUTH_SUCCESS. When the
 * fetched status differs from the one cached in DriverInfoPref, ACTION_DRIVER_ACCOUNT_UPDATE is
 * sent as a local broadcast.
 */
package com.drataro.gui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvidor.didi.base.RawActivity;
import com.garvidor.didi.util.ToastHelper;
import com.drataro.R;
import com.drataro.config.DriverInfoPref;
import com.drataro.model.IdentityAuthInfoResponse;
import com.drataro.net.ResponseListener;
import com.drataro.net.WalleRequestManager;

public class IdentityAuthFinishActivity extends RawActivity {

    private String mName;
    private String mCard;
    private int mAuthStatus;
    private String mAuthStatusText;
    private TextView mNotice;
    private ImageView mImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_auth_finish);
        initData();
        mNotice = (TextView) findViewById(R.id.auth_time_notice);
        mImage = (ImageView) findViewById(R.id.auth_img);
        mTitleBar.setTitleHasBack(R.string.auth_identity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        showLoadingDialog();
        WalleRequestManager.getIdentityAuthInfo(listener);
    }

    /**
     * Looks up the three text views on each call and fills them from the fields set by the
     * listener. The image changes only on success; any other status keeps the layout's image and
     * shows the notice.
     */
    private void updateView() {
        TextView name = (TextView) findViewById(R.id.auth_name);
        name.setText(mName);
        TextView cardNum = (TextView) findViewById(R.id.auth_card_num);
        cardNum.setText(mCard);
        TextView status = (TextView) findViewById(R.id.auth_status);
        status.setText(mAuthStatusText);
        // status 2: authentication passed
        if (mAuthStatus == IdentityAuthInfoResponse.AUTH_SUCCESS) {
            mNotice.setVisibility(View.GONE);
            mImage.setImageResource(R.drawable.toast_icon_success);
        } else {
            mNotice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The loading dialog opened in initData is closed in both callbacks. If the response is
     * unavailable or a transport error occurs, the fields stay unset and updateView is not called,
     * so the layout's default content remains.
     */
    ResponseListener<IdentityAuthInfoResponse> listener = new ResponseListener<IdentityAuthInfoResponse>() {

        @Override
        public void onReceiveResponse(IdentityAuthInfoResponse identityAuthInfoResponse) {
            closeLoadingDialog();
            if (identityAuthInfoResponse.isAvailable()) {
                mName = identityAuthInfoResponse.name;
                mCard = identityAuthInfoResponse.IDCardNum;
                mAuthStatus = identityAuthInfoResponse.authStatus;
                mAuthStatusText = identityAuthInfoResponse.authStatusText;
                updateView();
                // Compares the fresh status with the cached account's status and broadcasts only
                // when they differ. When a stale cached value is detected, receivers of
                // ACTION_DRIVER_ACCOUNT_UPDATE are notified.
                if (mAuthStatus != DriverInfoPref.getInstance().getDriverAccount().authStatus) {
                    Intent intent = new Intent("ACTION_DRIVER_ACCOUNT_UPDATE");
                    LocalBroadcastManager.getInstance(IdentityAuthFinishActivity.this).sendBroadcast(intent);
                }
            } else {
                ToastHelper.getInstance().showShort(identityAuthInfoResponse.getShowMsg());
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            closeLoadingDialog();
        }
    };
}
