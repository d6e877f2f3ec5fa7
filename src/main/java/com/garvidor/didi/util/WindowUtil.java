/*
 * Each getter fetches the display metrics from the application resources on every call, with no
 * caching. Width and height are in pixels.
 */
package com.garvidor.didi.util;

import android.util.DisplayMetrics;

import com.garvidor.didi.base.BaseApplication;

/**
 * Screen metrics of the application context.
 */
public class WindowUtil {

    private static DisplayMetrics getMetrics() {
        return BaseApplication.getAppContext().getResources().getDisplayMetrics();
    }

    public static float getScreenDensity() {
        return getMetrics().density;
    }

    public static int getWindowWidth() {
        return getMetrics().widthPixels;
    }

    public static int getWindowHeight() {
        return getMetrics().heightPixels;
    }
}
