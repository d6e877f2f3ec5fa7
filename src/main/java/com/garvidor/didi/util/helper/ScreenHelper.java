/*
 * Keeps the screen bright through one shared wake lock and dismisses the keyguard when the screen
 * is off. Callers pair acquireWakeLock with releseWakeLock through the singleton.
 */
package com.garvidor.didi.util.helper;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import com.garvidor.didi.base.BaseApplication;

public class ScreenHelper {
    private static ScreenHelper mInstance = null;
    /**
     * One lock per process. Acquiring it turns the screen on at full brightness, and after release
     * the screen stays on briefly before timing out normally. The isHeld checks below keep
     * repeated acquire or release calls from stacking on this reference-counted lock.
     */
    private final PowerManager.WakeLock mWakeLock =
        ((PowerManager) BaseApplication.getAppContext().getSystemService(Context.POWER_SERVICE))
            .newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                    | PowerManager.ON_AFTER_RELEASE,
                "WakeLock");

    public static synchronized ScreenHelper getInstance() {
        if (mInstance == null) {
            mInstance = new ScreenHelper();
        }
        return mInstance;
    }

    private ScreenHelper() {

    }

    /**
     * 解除锁屏
     */
    public void unlockScreen() {
        // The keyguard is disabled only while the screen is off. With the screen already on,
        // nothing happens.
        if (!isScreenOn()) {
            disableKeyguard();
        }
    }

    /**
     * 取得屏幕亮锁
     */
    public void acquireWakeLock() {
        if (!mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
    }

    /**
     * 释放屏幕亮锁
     */
    public void releseWakeLock() {
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    private boolean isScreenOn() {
        PowerManager pm = (PowerManager) BaseApplication.getAppContext().getSystemService(
            Context.POWER_SERVICE);
        return pm.isScreenOn();
    }

    private void disableKeyguard() {
        KeyguardManager keyguardManager =
            (KeyguardManager) BaseApplication.getAppContext().getSystemService(
                Context.KEYGUARD_SERVICE);
        String tag = "Tag For Debug";
        // Devices whose manufacturer name starts with either of two prefixes get a different lock
        // tag. Every other device uses the default tag.
        if (android.os.Build.MANUFACTURER.toLowerCase().startsWith("moto")
            || android.os.Build.MANUFACTURER.toLowerCase().startsWith("samsung")) {
            tag = "Charge";
        }
        // A new KeyguardLock is created on each call and is not stored.
        KeyguardManager.KeyguardLock keyguardLock = keyguardManager.newKeyguardLock(tag);
        keyguardLock.disableKeyguard();
    }

}
