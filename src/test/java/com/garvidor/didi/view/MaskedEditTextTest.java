/*
 * Checks MaskedEditText with a mask of 19 slots grouped by spaces. Typed or pasted characters fill
 * the slots, the mask's spaces are inserted between the groups, input beyond the mask is dropped,
 * and getRawText returns only the filled characters.
 */
package com.garvidor.didi.view;

import com.drataro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MaskedEditTextTest {
    private MaskedEditText mEdit;

    @Before
    public void setUp() {
        // The withdraw screen's bank card field
        mEdit = new MaskedEditText(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.mask, "#### #### #### #### ###").build());
    }

    private void type(String chars) {
        for (char c : chars.toCharArray()) {
            // Inserting one character at a time at the cursor works like a keyboard, so every
            // character passes through the field's change handling.
            mEdit.getText().insert(mEdit.getSelectionEnd(), String.valueOf(c));
        }
    }

    @Test
    public void typingFillsTheMaskUpToItsLength() {
        type("62220202001122334455");
        // Twenty digits are typed into 19 slots, so the last digit is dropped.
        assertEquals("6222 0202 0011 2233 445", mEdit.getText().toString());
        assertEquals("6222020200112233445", mEdit.getRawText());
    }

    @Test
    public void pastedSeparatorsAndDeletedSeparatorsAreNotRaw() {
        mEdit.setText("6222 0202 0011 2233 445");
        assertEquals("6222020200112233445", mEdit.getRawText());

        mEdit.setText("62220");
        // The space is added after the fourth digit only once a fifth digit is there to follow it.
        assertEquals("6222 0", mEdit.getText().toString());
        // Backspace over the space removes the digit before it
        mEdit.getText().delete(4, 5);
        assertEquals("6220", mEdit.getRawText());
        // After the deletion only four digits remain, so no trailing space is shown.
        assertEquals("6220", mEdit.getText().toString());
    }
}
