/*
 * Gives null-tolerant string checks and two ways of configuring an EditText: one attaches a
 * watcher that passes the whole text to a listener after each edit, the other installs a character
 * filter plus a length limit. getString reads resources through BaseApplication.getAppContext().
 */
package com.garvidor.didi.util;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;

import com.garvidor.didi.base.BaseApplication;

/**
 * Null-safe string helpers and small EditText helpers.
 */
public class TextUtil {

    /**
     * Told the whole text after every change of the watched field.
     */
    public interface ITextChangedListener {
        void afterTextChanged(String s);
    }

    /**
     * True for null as well as for a zero-length sequence, so callers need not check for null
     * first.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean equals(String a, String b) {
        // Two nulls count as equal, and a null against a non-null string is false either way
        // round; no NullPointerException is thrown.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * 0 for null.
     */
    public static int length(String str) {
        return str == null ? 0 : str.length();
    }

    public static String getString(int resId) {
        return BaseApplication.getAppContext().getString(resId);
    }

    /**
     * Does nothing when either argument is null. Each call adds another watcher, so calling it
     * twice on one field makes the listener fire twice per edit.
     */
    public static void setAutoSaveListener(EditText editText, final ITextChangedListener listener) {
        if (editText == null || listener == null) {
            return;
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The Editable is turned into a String here, so the listener gets a snapshot
                // rather than the live buffer.
                listener.afterTextChanged(s.toString());
            }
        });
    }

    /**
     * For ID card numbers: only digits and X/x are accepted, at most maxLength characters.
     */
    public static void setFilterAndLength(EditText editText, int maxLength) {
        if (editText == null) {
            return;
        }
        InputFilter idCharFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                    int dstart, int dend) {
                // Rebuilds the inserted range, keeping only allowed characters; for example,
                // pasting "12a3X" yields "123X".
                StringBuilder sb = new StringBuilder();
                boolean changed = false;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if ((c >= '0' && c <= '9') || c == 'x' || c == 'X') {
                        sb.append(c);
                    } else {
                        changed = true;
                    }
                }
                // Returning null tells the framework to accept the source unchanged, so the
                // builder is returned only when something was removed.
                return changed ? sb.toString() : null;
            }
        };
        // setFilters replaces any filters already on the field. The character filter runs first,
        // so the length limit counts only the characters that were kept.
        editText.setFilters(new InputFilter[] {idCharFilter, new InputFilter.LengthFilter(maxLength)});
    }
}
