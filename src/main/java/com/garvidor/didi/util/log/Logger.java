/*
 * Logs to logcat under one shared tag, prefixing each message with the name given to createLogger.
 * The level methods produce output only when both the global debug switch and the instance's own
 * switch are on. all() ignores both switches and always logs at debug level. init changes the tag
 * and the global switch for every logger at once.
 */
package com.garvidor.didi.util.log;

import android.text.TextUtils;
import android.util.Log;

import com.garvidor.didi.util.TextUtil;

/**
 * @ClassName: Logger
 * @Description: log 辅助类
 */
public class Logger {

    /**
     * log tag
     */
    public static String LOG_TAG = "Driver";
    /**
     * 是否开启debug
     */
    private static boolean sDebug;

    /**
     * Prefix prepended to every message except in e(Throwable); it is either the source name
     * followed by ": " or empty.
     */
    private String mClassName;

    static {
        // Logging stays on until init passes a non-empty tag with isDebug false.
        sDebug = true;
    }

    /**
     * Per-instance switch set by setOpenLogcat; it defaults to on.
     */
    private boolean isOpenLog = true;

    private Logger() {

    }

    public static void init(String tag, boolean isDebug) {
        // The debug flag is updated only together with a non-empty tag, so an empty tag leaves
        // both values unchanged.
        if (!TextUtils.isEmpty(tag)) {
            LOG_TAG = tag;
            sDebug = isDebug;
        }
    }

    /**
     * 创建一个logger
     *
     * @param sourceClass 提供这个logger的类
     * @return 创建好的logger
     */
    public static Logger createLogger(String sourceClass) {
        Logger log = new Logger();
        // Example: createLogger("Foo").d("x") logs "Foo: x" under tag "Driver". A null source
        // gives no prefix.
        if (sourceClass != null) {
            log.mClassName = sourceClass + ": ";
        } else {
            log.mClassName = "";
        }
        return log;
    }

    public void e(String msg) {
        if (sDebug && isOpenLog) {
            Log.e(LOG_TAG, mClassName + msg);
        }
    }

    public void e(Throwable throwable) {
        if (sDebug && isOpenLog) {
            // Logs the throwable with an empty message and without the class prefix.
            Log.e(LOG_TAG, "", throwable);
        }
    }

    public void e(String msg, Throwable throwable) {
        if (sDebug && isOpenLog) {
            // A message that TextUtil reports as empty is replaced with "" before the prefix is
            // added.
            if (TextUtil.isEmpty(msg)) {
                msg = "";
            }
            Log.e(LOG_TAG, mClassName + msg, throwable);
        }
    }

    public void w(String msg) {
        if (sDebug && isOpenLog) {
            Log.w(LOG_TAG, mClassName + msg);
        }
    }

    public void w(String msg, Throwable throwable) {
        if (sDebug && isOpenLog) {
            Log.w(LOG_TAG, mClassName + msg, throwable);
        }
    }

    public void i(String msg) {
        if (sDebug && isOpenLog) {
            Log.i(LOG_TAG, mClassName + msg);
        }
    }

    public void i(String msg, Throwable throwable) {
        if (sDebug && isOpenLog) {
            Log.i(LOG_TAG, mClassName + msg, throwable);
        }
    }

    public void d(String msg) {
        if (sDebug && isOpenLog) {
            Log.d(LOG_TAG, mClassName + msg);
        }
    }

    public void d(String msg, Throwable throwable) {
        if (sDebug && isOpenLog) {
            Log.d(LOG_TAG, mClassName + msg, throwable);
        }
    }

    public void v(String msg) {
        if (sDebug && isOpenLog) {
            Log.v(LOG_TAG, mClassName + msg);
        }
    }

    public void v(String msg, Throwable throwable) {
        if (sDebug && isOpenLog) {
            Log.v(LOG_TAG, mClassName + msg, throwable);
        }
    }

    /**
     * Bypasses both switches, so it logs even when debug output is turned off.
     */
    public void all(String msg) {
        Log.d(LOG_TAG, mClassName + msg);
    }

    public void all(String msg, Throwable throwable) {
        Log.d(LOG_TAG, mClassName + msg, throwable);
    }

    public void setOpenLogcat(boolean isOpen){
        isOpenLog = isOpen;
    }
}
