/*
 * Displays the text of an already filed complaint, wrapped in quotation marks, under a title bar
 * whose back button closes the screen. The text arrives in the REASON_CONTENT extra.
 */
package com.drataro.gui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvidor.didi.base.RawActivity;
import com.garvidor.didi.util.TextUtil;
import com.drataro.R;

/*已投诉订单详情*/
public class OrderComplaintedDetailActivity extends RawActivity {

    /*投诉内容*/
    public static final String REASON_CONTENT = "content";

    private TextView mContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complainted);
        init();
    }

    private void init() {
        mTitleBar.setTitleHasBack(R.string.title_complaint_txt, backListener);
        mContentView = (TextView) findViewById(R.id.complainted_content);

        // The text is set only when the extra is present and non-empty. Otherwise the view keeps
        // its layout content.
        if ((getIntent() != null && !TextUtil.isEmpty(getIntent().getStringExtra(REASON_CONTENT)))) {
            mContentView.setText("“" + getIntent().getStringExtra(REASON_CONTENT) + "”");
        }
    }

    /**
     * Field initializers run before onCreate, so init can use this listener even though it is
     * declared below.
     */
    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
}
