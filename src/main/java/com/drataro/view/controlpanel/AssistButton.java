/*
 * Wraps a TextView content view in a button that can play a rotation and then hide itself with an
 * animation. hide(Runnable) clears the rotation and starts the hide animation. The listener
 * attached in onInit then calls BaseLayout's hide and runs the saved runnable, so the caller's
 * action runs only after the animation has finished. Attributes set the text color and the
 * background, as the initAttr comment describes.
 */
package com.drataro.view.controlpanel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.garvidor.didi.base.BaseLayout;
import com.drataro.R;

public class AssistButton extends BaseLayout {
    /**
     * The inflated content view, cast in onInit; all text, color, background and rotation calls go
     * to it.
     */
    private TextView mButton;
    private Animation mAnimationRotate;
    private Animation mAnimationHide;
    private Animation mAnimationShow;
    private Animation.AnimationListener mAnimationListenerHide;
    /**
     * Action run when the hide animation ends; each hide(Runnable) call replaces the one stored
     * before.
     */
    private Runnable runnable;

    public AssistButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // initAttr writes to mButton, which is assigned only in onInit.
        initAttr(context, attrs);
    }

    public AssistButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
    }

    public AssistButton(Context context) {
        super(context);
    }

    @Override
    protected int onInitLayoutResId() {
        return R.layout.main_control_panel_assist_button;
    }

    @Override
    protected void onInit() {
        // Rotation plays on the inner text view; the hide animation plays on this layout and its
        // listener finishes the hide.
        mAnimationRotate = AnimationUtils.loadAnimation(getContext(), R.anim.main_control_panel_toggle_listen_mode_btn_rotation);
        mAnimationHide = AnimationUtils.loadAnimation(getContext(), R.anim.main_control_panel_toggle_listen_mode_btn_hide);
        mAnimationListenerHide = createHideAnimationListener();
        mAnimationHide.setAnimationListener(mAnimationListenerHide);

        // The root of the inflated layout must be a TextView or this cast fails.
        mButton = (TextView) mContentView;
    }

    /**
     * Compares against this layout itself, not the inner text view.
     */
    public boolean isContentView(View view) {
        return this == view;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * The layout stays shown while the hide animation runs; BaseLayout.hide and the stored
     * runnable follow only in onAnimationEnd.
     */
    public void hide(Runnable runnable) {
        this.runnable = runnable;
        stopRotateAnimation();
        startAnimation(mAnimationHide);
    }

    @Override
    public void hide() {
        super.hide();
    }

    public void startRotateAnimation() {
        mButton.startAnimation(mAnimationRotate);
    }

    private void stopRotateAnimation() {
        // clearAnimation detaches the rotation from the view, and cancel stops the animation
        // object itself.
        mButton.clearAnimation();
        mAnimationRotate.cancel();
    }

    private Animation.AnimationListener createHideAnimationListener() {
        return new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Calls BaseLayout.hide directly, then the runnable saved by hide(Runnable).
                AssistButton.super.hide();
                runnable.run();
            }
        };
    }

    /**
     * The back attribute is the background drawable and txtColor the text color, defaulting to
     * white. Without a drawable attribute, the end-off selector is used.
     */
    private void initAttr(Context context, AttributeSet attrs) {
        Drawable drawable = null;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AssistButton);
        int color = getResources().getColor(R.color.white);
        // Text color is set only when attributes were obtained, but the background is set in every
        // case. Example: with neither back nor txtColor given, the text is white on the end-off
        // selector.
        if (typedArray != null) {
            if (typedArray.hasValue(R.styleable.AssistButton_back)) {
                drawable = typedArray.getDrawable(R.styleable.AssistButton_back);
            }
            color = typedArray.getColor(R.styleable.AssistButton_txtColor, color);
            mButton.setTextColor(color);
        }
        if (drawable == null) {
            drawable = getResources().getDrawable(R.drawable.main_control_panel_btn_end_off_selector);
        }
        mButton.setBackgroundDrawable(drawable);
        typedArray.recycle();
    }

    public void setText(int id) {
        mButton.setText(id);
    }

    /**
     * Replaces the background that initAttr chose.
     */
    public void setViewBackground(int resId) {
        mButton.setBackgroundResource(resId);
    }

}
