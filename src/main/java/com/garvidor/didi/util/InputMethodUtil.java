package com.garvidor.didi.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;

/**
 * Soft keyboard helpers for the login-like screens.
 */
public class InputMethodUtil {
    private static final long SHOW_DELAY = 200;

    /**
     * When the soft keyboard opens (the scroll view gets shorter), scrolls it to the bottom so
     * the fields and buttons at the end stay visible.
     */
    public static void setInputMethodPanel(final ScrollView scrollView) {
        if (scrollView == null) {
            return;
        }
        scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (oldBottom != 0 && bottom - top < oldBottom - oldTop) {
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                }
            }
        });
    }

    /**
     * Opens the soft keyboard for the field, shortly after, once the window has focus.
     */
    public static void showInputMethod(final EditText editText) {
        if (editText == null) {
            return;
        }
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, SHOW_DELAY);
    }
}
