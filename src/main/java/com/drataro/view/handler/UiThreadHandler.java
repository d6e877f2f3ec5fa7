/*
 * Static helpers that queue Runnables onto one shared Handler bound to the main looper, so code on
 * any thread can run work on the UI thread; each boolean result is what Handler.post or
 * postDelayed returned.
 */
package com.drataro.view.handler;

import android.os.Handler;
import android.os.Looper;

public class UiThreadHandler {

    private static Handler uiHandler = new Handler(Looper.getMainLooper());

    public final static boolean post(Runnable r) {
        if (uiHandler == null)
            return false;

        return uiHandler.post(r);
    }

    public final static boolean postDelayed(Runnable r, long delayMillis) {
        if (uiHandler == null)
            return false;

        return uiHandler.postDelayed(r, delayMillis);
    }

    public static final Handler getUiHandler() {
        return uiHandler;
    }

    public final static boolean postOnceDelayed(Runnable r, long delayMillis) {
        if (uiHandler == null)
            return false;
        else {
            // 避免重复触发
            uiHandler.removeCallbacks(r);
        }
        return uiHandler.postDelayed(r, delayMillis);
    }

    public static void removeCallbacks(Runnable r) {
        if (uiHandler != null)
            uiHandler.removeCallbacks(r);
    }
}
