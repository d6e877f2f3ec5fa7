/*
 * A CountdownButton whose content view is a single TextView holding the count. show(int) rewrites
 * the number and animates in only on first appearance. hide removes it at once.
 */
package com.drataro.view.controlpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.drataro.R;

/**
 * The countdown button of the control panel.
 */
public class GrabForbidButton extends CountdownButton{
    private TextView mBtnCountdown;

    public GrabForbidButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int onInitLayoutResId() {
        return R.layout.main_control_panel_count_down_button;
    }

    @Override
    protected void onInit() {
        // The root of the inflated layout is the countdown TextView.
        mBtnCountdown = (TextView) mContentView;
        mAnimShow = AnimationUtils.loadAnimation(getContext(),
                R.anim.main_control_panel_count_down_btn_show);
        mAnimHide = AnimationUtils.loadAnimation(getContext(),
                R.anim.main_control_panel_count_down_btn_hide);
    }

    public void show(int cnt) {
        mBtnCountdown.setText(String.valueOf(cnt));
        // Only a show made while hidden animates; later ticks just rewrite the text.
        if (getVisibility() != View.VISIBLE) {
            animShow();
        }
    }

    @Override
    public void hide() {
        // Hides at once with GONE and stops any running animation, without calling the inherited
        // hide.
        setVisibility(View.GONE);
        clearAnimation();
    }
}
