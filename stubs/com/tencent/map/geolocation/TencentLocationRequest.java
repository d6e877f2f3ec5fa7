// Stand-in for the Tencent location SDK (a device): how often and how fully to locate.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    private long mInterval = 10000;
    private boolean mAllowCache;
    private int mRequestLevel;

    private TencentLocationRequest() {
    }

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    /** Milliseconds between updates. */
    public TencentLocationRequest setInterval(long interval) {
        mInterval = interval;
        return this;
    }

    public long getInterval() {
        return mInterval;
    }

    public TencentLocationRequest setAllowCache(boolean allowCache) {
        mAllowCache = allowCache;
        return this;
    }

    /** How much detail to ask for; android's providers give coordinates only. */
    public TencentLocationRequest setRequestLevel(int level) {
        mRequestLevel = level;
        return this;
    }
}
