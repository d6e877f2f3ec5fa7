/*
 * Edit field that shows a number with its middle masked while remembering the unmasked value. A
 * text watcher leaves secret mode on most edits, and getInitText then returns either the stored
 * original or the text now in the field.
 */
package com.garvidor.didi.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

public class SecretEditText extends DidiEditText {
    private String mInitContent;
    private int mLength;
    private boolean mIsSecretMode = true;

    public SecretEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                // 判断真实电话号码
                if (start == 0 && count > 0) {
                } else {
                    mIsSecretMode = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void setEnableKeepSecretContent() {
        mIsSecretMode = true;
    }

    public String getInitText() {
        if (mIsSecretMode) {
            return mInitContent;
        } else {
            return super.getText().toString();
        }
    }

    public void setSecretContent(String content) {
        int destIndex = 4;
        this.mInitContent = content;
        StringBuilder sb = new StringBuilder(content);
        final int length = content.length();
        // 11-character numbers keep three leading and four trailing characters, e.g. "13812345678"
        // becomes "138****5678"; other lengths mask from index 4, so strings of 8 or fewer
        // characters stay unmasked.
        if (length == 11) {
            destIndex = 3;
        }
        for (int i = destIndex, max = length - 4; i < max; i++) {
            sb.setCharAt(i, '*');
        }
        String secretcontent = sb.toString();
        // setText fires beforeTextChanged, which clears secret mode when the field was empty, so
        // the mode is saved and restored around it.
        final boolean secretMode = mIsSecretMode;
        this.setText(secretcontent);
        mIsSecretMode = secretMode;
    }

}
