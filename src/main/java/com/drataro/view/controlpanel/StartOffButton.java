/*
 * A BaseLayout holding one text view that acts as the start button. Text changes and click
 * listeners go to the inner text view instead of this layout, so taps on the text trigger
 * ControlPanel's start handler. isContentView matches that inner view.
 */
package com.drataro.view.controlpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garvidor.didi.base.BaseLayout;
import com.drataro.R;

public class StartOffButton extends BaseLayout{
    private TextView mTxtStartOff;

    public StartOffButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StartOffButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StartOffButton(Context context) {
        super(context);
    }

    @Override
    protected int onInitLayoutResId() {
        return R.layout.main_control_panel_start_off_button;
    }

    @Override
    protected void onInit() {
        mTxtStartOff = (TextView) findViewById(R.id.main_control_panel_start_off_btn_start_off);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Attaches the listener to the inner text view, not to this layout.
        mTxtStartOff.setOnClickListener(listener);
    }

    public void setText(String text){
        mTxtStartOff.setText(text);
    }

    public void setText(int text){
        mTxtStartOff.setText(text);
    }

    public boolean isContentView(View view) {
        // True only for the inner text view, which is the view the click listener receives.
        return mTxtStartOff == view;
    }
}
