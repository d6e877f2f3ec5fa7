// Stand-in for TalkingData analytics: nothing is collected or sent; every call is a no-op.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public final class TCAgent {
    private TCAgent() {
    }

    public static void init(Context context, String appId, String channel) {
    }

    /**
     * Nothing is installed here, so uncaught exceptions are never reported, unlike TalkingData,
     * which reports them when enabled.
     */
    public static void setReportUncaughtExceptions(boolean report) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, String label, Map map) {
    }

    public static void onError(Context context, Throwable error) {
    }
}
