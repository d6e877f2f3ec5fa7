/*
 * Holds two PlayData items and raw voice bytes, each null until set.
 */
package com.garvidor.didi.util.player;

public class OrderUpdateData {
    public PlayData mPlayText = null;
    public PlayData mTipText = null;
    public byte[] mVoiceData = null;
}
