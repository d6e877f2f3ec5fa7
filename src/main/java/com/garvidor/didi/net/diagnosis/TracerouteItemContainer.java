package com.garvidor.didi.net.diagnosis;

/**
 * One hop of a traceroute: the answering host, its IP, the time taken and whether the hop
 * answered.
 */
public class TracerouteItemContainer {

    private String mHostname;
    private final String mIp;
    private final float mMs;
    private final boolean mIsSuccessful;

    public TracerouteItemContainer(String hostname, String ip, float ms, boolean isSuccessful) {
        mHostname = hostname;
        mIp = ip;
        mMs = ms;
        mIsSuccessful = isSuccessful;
    }

    public String getIp() {
        return mIp;
    }

    public void setHostname(String hostname) {
        mHostname = hostname;
    }
}
