/*
 * Builds each toast with the application context, after dropping empty text. The toast is shown
 * straight away when called on the main thread, or posted there through a Handler tied to the main
 * looper. The single instance is created lazily under the class lock.
 */
package com.garvidor.didi.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.garvidor.didi.base.BaseApplication;

/**
 * Shows toasts with the application context. Callable from any thread (receivers, worker
 * threads): the toast is always shown on the main looper.
 */
public class ToastHelper {
    private static ToastHelper sInstance;
    /**
     * Tied to the main looper when created, so posts from worker threads run on the UI thread
     * whichever thread first called getInstance.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private ToastHelper() {
    }

    public static synchronized ToastHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ToastHelper();
        }
        return sInstance;
    }

    public void showShort(int resId) {
        // The resource is resolved on the calling thread, before any hand-off to the main thread.
        show(getContext().getString(resId), Toast.LENGTH_SHORT, false);
    }

    public void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT, false);
    }

    public void showLong(int resId) {
        show(getContext().getString(resId), Toast.LENGTH_LONG, false);
    }

    public void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG, false);
    }

    public void showShortAtCenter(int resId) {
        show(getContext().getString(resId), Toast.LENGTH_SHORT, true);
    }

    private Context getContext() {
        return BaseApplication.getAppContext();
    }

    private void show(final String msg, final int duration, final boolean center) {
        // Null or empty text shows nothing, including a resource whose string is empty.
        if (TextUtil.isEmpty(msg)) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(getContext(), msg, duration);
                if (center) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        };
        // On the main thread the toast is shown at once; on any other thread it is queued behind
        // the main thread's pending work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mHandler.post(r);
        }
    }
}
