/*
 * Shows the driver's QR code screen: after the layout is set, the stored driver account is read
 * and given, with this activity, to the QrCodeFragment declared in the layout, while the title
 * bar's back button finishes the screen.
 */
package com.drataro.gui;

import android.os.Bundle;
import android.view.View;

import com.garvidor.didi.base.RawActivity;
import com.drataro.R;
import com.drataro.config.DriverInfoPref;
import com.drataro.model.DriverAccount;
import com.drataro.view.qrcode.QrCodeFragment;

public class MyQRCodeActivity extends RawActivity {
    QrCodeFragment mQrCodeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_qrcode);
        initView();
    }


    private void initView() {
        DriverAccount driverAccount = DriverInfoPref.getInstance().getDriverAccount();
        mTitleBar.setTitleHasBack(R.string.my_qr, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The fragment comes from the layout by id, so this lookup works only after setContentView
        // and casts the fragment held there.
        mQrCodeFragment = (QrCodeFragment) getSupportFragmentManager().findFragmentById(R.id.qrcode_center_layout);
        mQrCodeFragment.initShowQrCode(this, driverAccount);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
