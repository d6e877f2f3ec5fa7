/*
 * Shows the driver's QR code as a popup with no title bar. onCreate clears the title-bar flag
 * before setting the layout, then initView wires the close button and hands the driver account
 * stored in DriverInfoPref to the QrCodeFragment declared in that layout.
 */
package com.drataro.gui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garvidor.didi.base.RawActivity;
import com.drataro.R;
import com.drataro.config.DriverInfoPref;
import com.drataro.model.DriverAccount;
import com.drataro.view.qrcode.QrCodeFragment;

public class QrCodePopActivity extends RawActivity {

    private ImageView mBtnCodeClose;
    QrCodeFragment mQrCodeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShowTitleBar = false;
        setContentView(R.layout.activity_qrcode_pop_layout);
        initView();
    }

    private void initView() {
        mBtnCodeClose = (ImageView)findViewById(R.id.code_img_close);
        mBtnCodeClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                QrCodePopActivity.this.finish();
            }
        });
        // The fragment comes from the inflated layout, so initView has to run after
        // setContentView.
        mQrCodeFragment = (QrCodeFragment)getSupportFragmentManager().
                findFragmentById(R.id.qrcode_center_layout);
        DriverAccount driver = DriverInfoPref.getInstance().getDriverAccount();
        mQrCodeFragment.initShowQrCode(QrCodePopActivity.this, driver);
    }
}
