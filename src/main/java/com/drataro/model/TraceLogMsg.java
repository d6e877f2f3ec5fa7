/*
 * Holds the flag that turns trace logging on; it stays false until set.
 */
package com.drataro.model;

public class TraceLogMsg extends BaseModel {
    private boolean mTracelogEnabled = false;   // 默认不打开

    public boolean isTracelogEnabled() {
        return mTracelogEnabled;
    }

    public void setTracelogEnabled(boolean mTracelogEnabled) {
        this.mTracelogEnabled = mTracelogEnabled;
    }
}
