/*
 * Vertical container that places a thin divider line between consecutive items. Each addItem call
 * checks whether any child already exists and, if so, appends a newly built divider before the
 * item, so the first item has no line above it and the last none below.
 */
package com.drataro.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.drataro.R;

/**
 * 分割条目各个部分的父view
 */
public class DriverInfoItemsContainer extends LinearLayout {

	public DriverInfoItemsContainer(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}
	
	public DriverInfoItemsContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public DriverInfoItemsContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }
	
	public void addItem(View item) {
		if (item != null) {
			// Any existing child, divider or not, triggers a divider, so a view already inside
			// from XML also gets a line before the first added item.
			if (getChildCount() > 0) {
				addView(generateLine());
			}
			addView(item);
		}
	}
	
	public void addItem(View item, int height) {
		if (item != null) {
			if (getChildCount() > 0) {
				addView(generateLine());
			}
			// The given height applies to the item only; the divider keeps its own height from
			// resources.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
			addView(item, params);
		}
	}
	
	/**
	 * A new divider is built for each use because a View can have only one parent; its height,
	 * left indent and color come from resources.
	 */
	private View generateLine() {
		View line = new View(getContext());
		final int height = getResources().getDimensionPixelSize(R.dimen.driver_info_line_height);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
		params.leftMargin = getResources().getDimensionPixelSize(R.dimen.driver_info_margin_left);
		line.setLayoutParams(params);
		line.setBackgroundColor(getResources().getColor(R.color.light_ss_gray));
		return line;
	}
}
