package com.garvidor.didi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.drataro.R;

/**
 * EditText that lays its text out by a mask (attribute mask, e.g. "#### #### ####"): each
 * char_representation character (default '#') takes one typed character, every other mask
 * character is a literal shown between them. getRawText() gives the typed characters alone.
 * Without a mask it behaves like a plain EditText.
 */
public class MaskedEditText extends EditText {
    private String mMask;
    private char mCharRepresentation = '#';
    private String mRaw = "";
    private boolean mUpdating;

    // State of the edit in progress, from beforeTextChanged to afterTextChanged.
    private String mRawBefore;
    private String mRawAfter;
    private boolean mOnlyLiteralsDeleted;
    private int mCursorRaw;

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaskedEditText);
        mMask = a.getString(R.styleable.MaskedEditText_mask);
        String representation = a.getString(R.styleable.MaskedEditText_char_representation);
        a.recycle();
        if (!TextUtils.isEmpty(representation)) {
            mCharRepresentation = representation.charAt(0);
        }
        addTextChangedListener(mMaskWatcher);
        // Text given by the layout goes through the mask as well.
        if (getText().length() > 0) {
            setText(getText().toString());
        }
    }

    /**
     * @return the typed characters, without the mask's literal characters.
     */
    public String getRawText() {
        return mRaw;
    }

    private boolean isLiteral(int pos) {
        return mMask != null && pos < mMask.length() && mMask.charAt(pos) != mCharRepresentation;
    }

    /** The characters of s in [from, to) that sit on typed (non-literal) positions. */
    private String rawOf(CharSequence s, int from, int to) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < to; i++) {
            if (!isLiteral(i)) {
                sb.append(s.charAt(i));
            }
        }
        return sb.toString();
    }

    private int maxRawLength() {
        if (TextUtils.isEmpty(mMask)) {
            return Integer.MAX_VALUE;
        }
        return rawOf(mMask, 0, mMask.length()).length();
    }

    /** Lays raw out by the mask; a literal is shown only when typed characters follow it. */
    private String format(String raw) {
        if (TextUtils.isEmpty(mMask)) {
            return raw;
        }
        StringBuilder out = new StringBuilder();
        int r = 0;
        for (int i = 0; i < mMask.length() && r < raw.length(); i++) {
            out.append(isLiteral(i) ? mMask.charAt(i) : raw.charAt(r++));
        }
        return out.toString();
    }

    /** Position in the formatted text right after the first count typed characters. */
    private int formattedPosition(int count) {
        if (TextUtils.isEmpty(mMask)) {
            return count;
        }
        int r = 0;
        for (int i = 0; i < mMask.length(); i++) {
            if (r == count) {
                return i;
            }
            if (!isLiteral(i)) {
                r++;
            }
        }
        return mMask.length();
    }

    private TextWatcher mMaskWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (mUpdating) {
                return;
            }
            // The old text is always laid out by the mask, so positions tell literals apart.
            mRawBefore = rawOf(s, 0, start);
            mRawAfter = rawOf(s, start + count, s.length());
            mOnlyLiteralsDeleted = count > 0 && after == 0 && rawOf(s, start, start + count).length() == 0;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mUpdating) {
                return;
            }
            // A literal typed (or pasted) on its own mask position is not part of the raw text.
            StringBuilder inserted = new StringBuilder();
            for (int i = start; i < start + count; i++) {
                char c = s.charAt(i);
                if (!(isLiteral(i) && c == mMask.charAt(i))) {
                    inserted.append(c);
                }
            }
            String head = mRawBefore;
            if (mOnlyLiteralsDeleted && head.length() > 0) {
                // Deleting a separator deletes the typed character before it.
                head = head.substring(0, head.length() - 1);
            }
            String raw = head + inserted + mRawAfter;
            int max = maxRawLength();
            mRaw = raw.length() > max ? raw.substring(0, max) : raw;
            mCursorRaw = Math.min(head.length() + inserted.length(), mRaw.length());
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mUpdating) {
                return;
            }
            String formatted = format(mRaw);
            if (!formatted.equals(s.toString())) {
                mUpdating = true;
                s.replace(0, s.length(), formatted);
                mUpdating = false;
                setSelection(Math.min(formattedPosition(mCursorRaw), getText().length()));
            }
        }
    };
}
