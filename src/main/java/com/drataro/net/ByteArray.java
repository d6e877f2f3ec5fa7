package com.drataro.net;

/**
 * Body of a binary download (voice, picture) and the tag naming where it came from (its URL).
 */
public class ByteArray {
    private String mTag;
    private byte[] mData;

    public ByteArray(String tag, byte[] data) {
        mTag = tag;
        mData = data;
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public byte[] getData() {
        return mData;
    }
}
