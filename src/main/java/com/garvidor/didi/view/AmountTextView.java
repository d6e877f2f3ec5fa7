/*
 * Shows a money amount with two decimals, drawing the point and cents at a smaller size, and can
 * count up to a new amount using a Handler bound to the creating thread's looper.
 * setAmountWithAnimation resets the count and picks a step size. Each REFRESH message then draws
 * the current count, advances it and reposts itself every mInterval ms until the count reaches the
 * goal, when the exact goal is drawn.
 */
package com.garvidor.didi.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Random;

/**
 * 金额文本框，小数点后面的显示小一些
 */
public class AmountTextView extends DidiTextView {

    private int mRate;
    private float mGoalValue;
    private int mCurValue;
    
    private final int mInterval = 20;
    
    public AmountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setAmount(float amount) {
        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        String text = df.format(amount);
        SpannableString sp = new SpannableString(text);
        final int index = text.indexOf('.');
        // Locale.US ensures '.' is the separator, so indexOf finds it; the span covers the point
        // and both digits at 35 dip, e.g. 12.5 gives "12.50" and a span from 2 to 5.
        sp.setSpan(new AbsoluteSizeSpan(35, true), index, index + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);    
        setText(sp);
    }

    private static final int REFRESH = 1;
    
    private Handler mHandler = new Handler() {

        Random r = new Random();
        
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case REFRESH: 
                if (mCurValue < mGoalValue) {
                    int v = 0;
                    // For goals of 200 or more a random 0 to 99 is added to the shown figure
                    // (non-positive random ints add nothing), while the count itself advances only
                    // by mRate.
                    if (mGoalValue >= 200) {
                        int x = r.nextInt();
                        if (x > 0) {
                            v = x % 100;
                        }
                    }
                    setAmount(mCurValue + v);
                    mCurValue += mRate;
                    mHandler.sendEmptyMessageDelayed(REFRESH, mInterval);
                } else {
                    // The int count has reached or passed the goal, so the exact float is shown,
                    // e.g. goal 7.5 with rate 1 shows 0 to 7 and then 7.50.
                    setAmount(mGoalValue);
                }
                break; 
            }
        }
        
    };
    
    public void setAmountWithAnimation(float amount) {
        // Drops any pending step so an earlier count-up cannot keep running against the new goal.
        mHandler.removeMessages(REFRESH);
        if (amount <= 0) {
            setAmount(amount);
            return;
        }
        mCurValue = 0;
        mGoalValue = amount;
        if (amount >= 200) {
            // Large goals take about 20 steps, e.g. 500 gives a rate of 25, roughly 400 ms at 20
            // ms per step.
            mRate = (int)(amount / 20);
        } else if (amount >= 20) {
            mRate = 5;
        } else {
            mRate = 1;
        }
        mHandler.sendEmptyMessage(REFRESH);
    }
    
}
