/*
 * Extends a Speaker view so that each start and stop of speaking is reported to an optional
 * listener together with an id. performClick(String) stores the id before the normal click, and
 * the inner IFSpeaker callbacks forward that stored id.
 */
package com.drataro.view;

import android.content.Context;
import android.util.AttributeSet;

import com.garvidor.didi.view.Speaker;

public class DidiSpeaker extends Speaker {
    private String mBroadcastId;
    private BroadcastListener mBroadcastListener;

    /**
     * Registered with the parent in the constructor; both callbacks read mBroadcastId when they
     * fire, so they report whatever id the last performClick(String) stored.
     */
    private IFSpeaker mIFSpeaker = new IFSpeaker() {

        @Override
        public void startSpeak() {
            if (mBroadcastListener != null)
                mBroadcastListener.onStartBroadcast(mBroadcastId);
        }

        @Override
        public void stopSpeak() {
            if (mBroadcastListener != null)
                mBroadcastListener.onStopBroadcast(mBroadcastId);
        }

    };

    public DidiSpeaker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSpeaker(mIFSpeaker);
    }

    public boolean performClick(String id) {
        // Stored before super.performClick() so that a start callback raised by this click already
        // sees the new id rather than the previous one.
        mBroadcastId = id;
        return super.performClick();
    }

    public void setBroadcastListener(BroadcastListener listener) {
        mBroadcastListener = listener;
    }

    public interface BroadcastListener {
        public void onStartBroadcast(String id);
        public void onStopBroadcast(String id);
    }
}
