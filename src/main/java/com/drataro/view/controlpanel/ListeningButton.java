package com.drataro.view.controlpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.drataro.R;

/**
 * The "listening for orders" button shown while the car is started off. While the push link is
 * down it shows the linking text and turns its ring.
 */
public class ListeningButton extends CountdownButton {
    private View mRing;
    private TextView mTxtListening;
    private Animation mAnimRotation;

    public ListeningButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int onInitLayoutResId() {
        return R.layout.main_control_panel_listening_button;
    }

    @Override
    protected void onInit() {
        mRing = findViewById(R.id.btn_listening_ring);
        mTxtListening = (TextView) findViewById(R.id.txt_listening_order);
        mAnimRotation = AnimationUtils.loadAnimation(getContext(),
                R.anim.main_control_panel_listening_btn_rotation);
        mAnimHide = AnimationUtils.loadAnimation(getContext(),
                R.anim.main_control_panel_listening_btn_hide);
    }

    public void startLinking() {
        mTxtListening.setText(R.string.main_control_panel_linking);
        mRing.startAnimation(mAnimRotation);
    }

    public void stopLinking() {
        mRing.clearAnimation();
        mTxtListening.setText(R.string.main_control_panel_listening);
    }
}
