/*
 * A CountdownButton with a label and a countdown number. setEnabled forwards the state to the
 * content view and shows the number only while enabled. show(int) enables the button, writes the
 * number and animates in only when the button is not yet visible. hide adds clearAnimation after
 * the inherited hide.
 */
package com.drataro.view.controlpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.drataro.R;

/**
 * The "抢单" button with a countdown.
 */
public class GrabButton extends CountdownButton {
    private TextView mTxtGrabCountdown;
    private TextView mTxtGrab;
    public GrabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int onInitLayoutResId() {
        return R.layout.main_control_panel_grab_button;
    }

    @Override
    protected void onInit() {
        mTxtGrabCountdown = (TextView) findViewById(R.id.txt_grab_count_down);
        mTxtGrab = (TextView) findViewById(R.id.txt_grab);
        // mAnimShow is the inherited show animation that animShow plays.
        mAnimShow = AnimationUtils.loadAnimation(getContext(),
                R.anim.main_control_panel_grab_btn_show);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mContentView.setEnabled(enabled);

        // A disabled button shows only its label.
        if (enabled) {
            mTxtGrabCountdown.setVisibility(View.VISIBLE);
        } else {
            mTxtGrabCountdown.setVisibility(View.GONE);
        }
    }

    public void setGrabText(String txt){
        mTxtGrab.setText(txt);
    }

    public void show(int cnt) {
        setEnabled(true);
        mTxtGrabCountdown.setText(String.valueOf(cnt));

        // Example: show(5) then show(4) animates once and ends showing 4.
        if (getVisibility() != View.VISIBLE) {
            animShow();
        }
    }

    @Override
    public void hide() {
        super.hide();
        // Clears any show animation still running after the inherited hide.
        clearAnimation();
    }
}
