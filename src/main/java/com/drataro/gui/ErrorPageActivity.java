/*
 * Shows an HTML error page handed over in the intent, under a title that gets the error code
 * appended when one is given. onNewIntent runs the same update, so an instance that is already
 * open switches to the newly delivered error.
 */
package com.drataro.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;

import com.garvidor.didi.base.RawActivity;
import com.garvidor.didi.util.TextUtil;
import com.drataro.R;

public class ErrorPageActivity extends RawActivity {

    /**
     * These are the intent extra keys that callers use to pass the HTML body and the numeric code.
     */
    public static final String PARAM_CONTENT = "param_content";
    public static final String PARAM_CODE = "param_code";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_page);

        webView = (WebView) findViewById(R.id.webView_error_page);
        // JavaScript is switched on for whatever HTML arrives in the content extra.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);

        updateContent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        updateContent(intent);
    }

    private void updateContent(Intent intent) {
        if (intent != null) {
            String content = intent.getStringExtra(PARAM_CONTENT);

            // When the content is missing or empty the WebView is left alone, so a page that is
            // already shown stays visible.
            if (!TextUtil.isEmpty(content)) {
                // The content is loaded as UTF-8 HTML with an empty base URL and an empty history
                // URL.
                webView.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
            }

            // A missing extra gives 0, which means no code; for example a code of 500 adds "-500"
            // to the end of the fixed title.
            int code = intent.getIntExtra(PARAM_CODE, 0);
            String title = "出错啦";
            if (code != 0) {
                title += "-" + code;
            }
            // The title and back handler are set again on each update, so a new intent's code
            // replaces the old title.
            mTitleBar.setTitleHasBack(title, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        }
    }
}
