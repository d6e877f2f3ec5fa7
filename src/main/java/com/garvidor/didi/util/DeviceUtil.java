package com.garvidor.didi.util;

import android.os.Build;
import android.os.Environment;

/**
 * Device state and model checks.
 */
public class DeviceUtil {

    public static boolean isSdcardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * True on Xiaomi phones.
     */
    public static boolean isMIPhone() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
