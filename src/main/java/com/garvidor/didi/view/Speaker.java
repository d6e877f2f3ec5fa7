/*
 * Speaker icon that switches its background between an AnimationDrawable and that animation's
 * first frame on each click, reporting the change through an optional IFSpeaker callback.
 * startSpeak and stopSpeak change the same flag and background from code but do not call the
 * callback.
 */
package com.garvidor.didi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.drataro.R;

/**
 * 喇叭控件
 */
public class Speaker extends ImageView {
    private AnimationDrawable mSpeakerAnim = null;

    private boolean mIsSpeaking = false;

    /**
     * Optional; the click handler checks it for null before each call.
     */
    private IFSpeaker mIFSpeaker;

    public interface IFSpeaker {
        public void startSpeak();

        public void stopSpeak();
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor registers it.
     */
    private OnClickListener mOnClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!mIsSpeaking) {
                mIsSpeaking = true;
                setBackgroundDrawable(mSpeakerAnim);
                mSpeakerAnim.start();
                if (mIFSpeaker != null) {
                    mIFSpeaker.startSpeak();
                }
            } else {
                mIsSpeaking = false;
                mSpeakerAnim.stop();
                setBackgroundDrawable(mDefault);
                if (mIFSpeaker != null) {
                    mIFSpeaker.stopSpeak();
                }
            }
        }
    };

    private Drawable mDefault;

    public Speaker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(mOnClick);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.Speaker);
        // Index 0 is the first attribute of the Speaker styleable; without it a default animation
        // resource is used, and either one is cast to AnimationDrawable.
        if (a.hasValue(0)) {
            mSpeakerAnim = (AnimationDrawable) a
                    .getDrawable(0);
        } else {
            mSpeakerAnim = (AnimationDrawable) getResources().getDrawable(
                    R.drawable.main_announce_list_broadcast_speaker);
        }
        a.recycle();
        // set background first frame.
        mDefault = mSpeakerAnim.getFrame(0);
        setBackgroundDrawable(mDefault);
        mIsSpeaking = false;
    }

    public void setSpeaker(IFSpeaker speak) {
        mIFSpeaker = speak;
    }

    public void startSpeak() {
        if (mSpeakerAnim != null) {
            mIsSpeaking = true;
            setBackgroundDrawable(mSpeakerAnim);
            mSpeakerAnim.start();
        }
    }

    public void stopSpeak() {
        mIsSpeaking = false;
        mSpeakerAnim.stop();
        setBackgroundDrawable(mDefault);
    }

    public boolean isSpeaking() {
        return mIsSpeaking;
    }

}
