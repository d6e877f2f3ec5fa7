/*
 * Shows a disclaimer web page that the user must accept, with a title bar that has no back button.
 * Tapping agree saves an acceptance flag keyed by the account phone, then opens MainActivity. This
 * screen finishes afterwards, so pressing back does not return to it.
 */
package com.drataro.gui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.garvidor.didi.base.RawActivity;
import com.garvidor.didi.webview.CommonWebViewEx;
import com.drataro.R;
import com.drataro.config.AppState;
import com.drataro.config.GlobalInfoPreference;

public class DisclaimerActivity  extends RawActivity {

	private CommonWebViewEx mWebView;

	private String mDisclaimerUrl = "http://m.baidu.com/pub/help.php?pn=23&ssid=0&from=844b&bd_page_type=1&uid=&pu=sz%401320_1001%2Cta%40iphone_2_4.4_3_537";
	private Button mAgreeButton;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_disclaimer);
		initViews();
	}

	private void initViews() {
		mTitleBar.setTitleOnlyName(getString(R.string.disclaimer));

		hasGoBack = false;
        mWebView = (CommonWebViewEx) findViewById(R.id.disclaimer_web);
        
        // setDisplayZoomControls exists only from Honeycomb, so pinch zoom without on-screen
        // controls is enabled there, and zoom is turned off on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebView.getSettings().setBuiltInZoomControls(true);  
            mWebView.getSettings().setDisplayZoomControls(false);  
        } else {
            mWebView.getSettings().setBuiltInZoomControls(false);
        }
        
        mWebView.customLoadUrl(mDisclaimerUrl);	
        mAgreeButton = (Button) findViewById(R.id.agree_button);
        mAgreeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag is stored per account phone number, so acceptance applies to the
				// current account only.
				GlobalInfoPreference.getInstance().saveDisclaimerStatus(AppState.getAccountPhone(), true);
				Intent i = new Intent(DisclaimerActivity.this, MainActivity.class);
				startActivity(i);
				finish();
			}
		});
	}
}
