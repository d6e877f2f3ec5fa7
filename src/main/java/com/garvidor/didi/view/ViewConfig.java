/*
 * Holds the app-wide custom font. getFont loads it from the asset named by FONT_NAME and caches
 * it, and the setTypeface helpers apply it to one TextView or to every TextView inside a view
 * tree, changing nothing when no font is available.
 */
package com.garvidor.didi.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.util.TextUtil;

public class ViewConfig {
    private static final String FONT_NAME = ""; // 需要的字体文件名

    private static Typeface sTypeFace = null;
    
    public static Typeface getFont() {
        // With an empty name no asset is read and callers keep the platform font.
        if (TextUtil.isEmpty(FONT_NAME)) {
            return null;
        } else {
            // A failed load leaves the cache null, so the next call tries the asset again.
            if (sTypeFace == null) {
                try {
                    Context context = BaseApplication.getAppContext();
                    sTypeFace = Typeface.createFromAsset(
                            context.getAssets(), FONT_NAME);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return sTypeFace;
        }
    }
    
    /**
     * 如果指定了默认字体，修改指定的View
     * 
     * @param view
     */
    public static void setTypeface(TextView view) {
        // getFont is called twice, but once the font has loaded the second call returns the cached
        // Typeface.
        if (view != null && getFont() != null) {
            view.setTypeface(getFont());
        }
    }
    
    /**
     * 如果指定了默认字体，修改所有子View
     * 
     * @param view 
     */
    public static void setTypeface(View view) {
        // Button and EditText are TextView subclasses, so they are included; the walk recurses
        // into nested groups at any depth and skips other views.
        if (view != null && getFont() != null) {
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup)view;
                int count = group.getChildCount();
                for (int i = 0; i < count; i++) {
                    View subView = group.getChildAt(i);
                    if (subView instanceof TextView) {
                        setTypeface((TextView)subView);
                    } else if (subView instanceof ViewGroup) {
                        setTypeface(subView);
                    }
                }
            } else if (view instanceof TextView) {
                setTypeface((TextView)view);
            }
        }
    }
}
