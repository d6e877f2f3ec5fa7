package com.drataro.view.controlpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import com.garvidor.didi.base.BaseLayout;

/**
 * Control panel button with an optional show and hide animation, set by subclasses in onInit.
 */
public abstract class CountdownButton extends BaseLayout {
    // Set in onInit, which runs inside the BaseLayout constructor: no initializers here, or they
    // would overwrite those values.
    protected Animation mAnimShow;
    protected Animation mAnimHide;

    public CountdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Makes the button visible, playing the show animation when there is one.
     */
    protected void animShow() {
        show();
        if (mAnimShow != null) {
            startAnimation(mAnimShow);
        }
    }

    public boolean hasAnimHide() {
        return mAnimHide != null;
    }

    /**
     * Plays the hide animation, then hides the button and tells the listener.
     */
    public void animHide(final AnimEndListener listener) {
        if (mAnimHide == null) {
            hide();
            if (listener != null) {
                listener.onAnimEnd();
            }
            return;
        }
        mAnimHide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(View.GONE);
                if (listener != null) {
                    listener.onAnimEnd();
                }
            }
        });
        startAnimation(mAnimHide);
    }

    public static interface AnimEndListener {
        void onAnimEnd();
    }
}
