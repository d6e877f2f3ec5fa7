/*
 * Shows a signed amount given in hundredths, e.g. 1234 as "+12.34" in orange and -50 as "-0.50" in
 * the other color.
 */
package com.garvidor.didi.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.drataro.R;

import java.text.DecimalFormat;

@SuppressLint("ResourceAsColor")
public class SignTextView extends DidiTextView {

    private Context mContext;

    public SignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void setNumber(int num) {
        double value = (double) num / 100;
        // Unlike AmountTextView this uses the default locale's symbols, so the separator may not
        // be '.'.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String output = decimalFormat.format(value);
        // Zero is not positive, so it shows as "0.00" with no sign, in the same color as
        // negatives.
        if (num > 0) {
            output = '+' + output;
            setTextColor(mContext.getResources().getColor(
                    R.color.color_orange_a));
        } else {
            setTextColor(mContext.getResources()
                    .getColor(R.color.color_greed_a));
        }
        setText(output);
    }
}
