/*
 * Edit field that applies the shared font from ViewConfig.getFont in every constructor, keeping
 * the platform default when it returns null.
 */
package com.garvidor.didi.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class DidiEditText extends EditText {

    public DidiEditText(Context context) {
        super(context);
        init();
    }

    public DidiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DidiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    /**
     * Runs after the super constructor has finished the inherited setup.
     */
    private void init() {
        Typeface ttf = ViewConfig.getFont();
        if (ttf != null) {
            super.setTypeface(ttf);
        }
    }

}
