package com.garvidor.didi.util.player;

import java.io.File;

/**
 * One segment of a play task: text to speak, a raw sound resource, or recorded audio as bytes
 * or as a file. DDPlayer plays the segments of a task in order.
 */
public class PlayData {

    String mText;
    int mRawId;
    byte[] mAudio;
    File mFile;

    /** Text spoken through DDTtsPlayer. */
    public PlayData(String text) {
        mText = text;
    }

    /** A sound in res/raw. */
    public PlayData(int rawId) {
        mRawId = rawId;
    }

    /** Recorded audio (e.g. an order's or a broadcast's voice). */
    public PlayData(byte[] audio) {
        mAudio = audio;
    }

    /** Recorded audio saved in a file. */
    public PlayData(File file) {
        mFile = file;
    }

    public String getText() {
        return mText;
    }

    /** Recorded voice, as against speech or a prompt sound. */
    boolean isVoice() {
        return mAudio != null || mFile != null;
    }
}
