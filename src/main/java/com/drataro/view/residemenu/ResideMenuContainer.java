/*
 * Stacks menu items vertically, putting a thin gray divider line above each one. addMenuItem
 * stores each item's divider as that item's view tag, and setItemVisible reads the tag to show or
 * hide the item and its divider together. Any tag the caller had set on the item is replaced by
 * this.
 */
package com.drataro.view.residemenu;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.drataro.R;

public class ResideMenuContainer extends LinearLayout {
    
    public ResideMenuContainer(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    public ResideMenuContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ResideMenuContainer(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * A null item is ignored. Otherwise the divider is added first, so it sits directly above its
     * item.
     */
    public void addMenuItem(View menuItem) {
        if (menuItem != null) {
            View divider = generateLine();
            addView(divider);
            //添加分隔线的View
            menuItem.setTag(divider);
            addView(menuItem);
        }
    }

    public void setItemVisible(View menuItem, boolean isVisible) {
        if (menuItem != null) {
            // Only items that are children of this container are changed; for any other view the
            // call does nothing.
            int index = indexOfChild(menuItem);
            if (index >= 0) {
                // The tag holds the divider only for items added through addMenuItem.
                View divider = (View) menuItem.getTag();
                if (isVisible) {
                    menuItem.setVisibility(View.VISIBLE);
                    if (divider != null) {
                        divider.setVisibility(View.VISIBLE);
                    }
                } else {
                    menuItem.setVisibility(View.GONE);
                    if (divider != null) {
                        divider.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private View generateLine() {
        View divider = new View(getContext());
        // Each divider is full width, with its height taken from the divider-height dimension.
        int height = getResources().getDimensionPixelSize(R.dimen.menu_item_divider_height);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        divider.setLayoutParams(params);
        divider.setBackgroundColor(getResources().getColor(R.color.light_ss_gray));

        return divider;
    }

}
