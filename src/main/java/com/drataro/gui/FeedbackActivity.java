/*
 * Takes free-text feedback and checks that the trimmed text is not empty, showing a toast if it
 * is. Otherwise it shows a loading dialog and sends the text through the request manager.
 * mFeedbackListener closes the dialog on every outcome; on success it shows the server message,
 * clears the field and finishes the page one second later.
 */
package com.drataro.gui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.garvidor.didi.base.RawActivity;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.ToastHelper;
import com.drataro.R;
import com.drataro.model.BaseResponse;
import com.drataro.net.ResponseListener;
import com.drataro.net.WalleRequestManager;

public class FeedbackActivity extends RawActivity implements OnClickListener {

    private EditText mEditText;
    private Button mCommitBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_layout);
        setupViews();
    }

    public void setupViews() {
        mTitleBar.setTitleHasBack(R.string.feedback, new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEditText = (EditText) findViewById(R.id.feedback_edittext);
        mCommitBtn = (Button) findViewById(R.id.commit_btn);
        mCommitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit_btn:
                // The text is trimmed first, so input made only of whitespace counts as empty and
                // is never sent.
                String content = mEditText.getText().toString().trim();
                if (TextUtil.isEmpty(content)) {
                    ToastHelper.getInstance().showShort(R.string.feedback_empty_tip);
                    return;
                }
                // The loading dialog opened here is closed by both callbacks of mFeedbackListener.
                showLoadingDialog(R.string.submitting);
                WalleRequestManager.feedbadk(mFeedbackListener, content);
                break;

            default:
                break;
        }
    }

    private ResponseListener<BaseResponse> mFeedbackListener = new ResponseListener<BaseResponse>() {
        @Override
        public void onReceiveResponse(BaseResponse response) {
            closeLoadingDialog();
            if (response.isAvailable()) {
                ToastHelper.getInstance().showShort(response.getShowMsg());
                mEditText.setText(null);
                // The Handler is bound to the thread running this callback, and finish comes 1000
                // ms later so the success toast appears while the page is still open.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            } else {
                // On a server-side failure the text stays in the field, so the user can submit
                // again.
                ToastHelper.getInstance().showShort(response.getShowMsg());
            }
        };

        @Override
        public void onError(int code, String msg) {
            // A network error only closes the dialog; no message is shown and the typed text is
            // kept.
            closeLoadingDialog();
        };
    };
}
