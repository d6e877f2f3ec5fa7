/*
 * Small view helpers for blocking touch input on a view and for showing or hiding a loading dialog
 * kept per activity window.
 */
package com.garvidor.didi.util.helper;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.garvidor.didi.util.TextUtil;
import com.drataro.view.dialog.MyDialog;

/**
 * 界面相关的帮助类
 */
public class UiHelper {

    /**
     * Returning true marks each touch as consumed, so the view's own touch handling and click
     * listeners never run. One instance is shared by every shielded view.
     */
    private static final View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

    /**
     * 锁定一个界面
     *
     * @param view 当前界面
     */
    public static void shieldTouchEvent(View view) {
        if (view != null) {
            view.setOnTouchListener(onTouchListener);
        }
    }

    public static void checkEditText(EditText editText) {
    }

    /**
     * The decor view's tag caches one MyDialog per window: the first call creates and stores it,
     * and later calls reuse it, so repeated calls do not stack dialogs. The tag must hold nothing
     * else, since it is cast to MyDialog.
     */
    public static void showWaitingDialog(Activity activity, int id) {
        View view = activity.getWindow().getDecorView();
        MyDialog dialog;
        if (view.getTag() == null) {
            dialog = new MyDialog(activity);
            view.setTag(dialog);
            dialog.showLoadingDialog(false, TextUtil.getString(id));
        }
        else {
            dialog = (MyDialog) view.getTag();
            dialog.showLoadingDialog(false, TextUtil.getString(id));
        }
    }

    public static void dismissWaitingDialog(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // Does nothing if showWaitingDialog was never called for this activity. The cached dialog
        // stays in the tag for later reuse.
        if (view.getTag() != null) {
            MyDialog dialog = (MyDialog)view.getTag();
            dialog.removeLoadingDialog();
        }
    }

}
