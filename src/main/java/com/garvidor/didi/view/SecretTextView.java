/*
 * Text view that shows a number with its middle replaced by asterisks, using the same positions as
 * SecretEditText; null input leaves the current text unchanged.
 */
package com.garvidor.didi.view;

import android.content.Context;
import android.util.AttributeSet;

public class SecretTextView extends DidiTextView {

    public SecretTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSecretString(String content) {
        if (content == null) {
            return;
        }
        String secretcontent;
        int destIndex = 4;
        // Strings under 9 characters are shown as given; 11 characters mask indices 3 to 6, other
        // lengths mask from index 4 up to length minus 5.
        if (content.length() < 9) {
            secretcontent = content;
        } else {
            StringBuilder sb = new StringBuilder(content);
            final int length = content.length();
            if (length == 11) {
                destIndex = 3;
            }
            for (int i = destIndex, max = length - 4; i < max; i++) {
                sb.setCharAt(i, '*');
            }
            secretcontent = sb.toString();
        }
        this.setText(secretcontent);
    }
}
