/*
 * Base for order place rows. Its three-argument constructor reads the OrderItem attributes into
 * protected fields, recycles the TypedArray, and then calls updateView so subclasses can build
 * their views from those values. The other two constructors go straight to BaseLayout without
 * reading attributes or calling updateView, so the fields keep Java defaults on those paths.
 * Subclasses render an order through setOrder.
 */
package com.drataro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.garvidor.didi.base.BaseLayout;
import com.drataro.R;
import com.drataro.config.ServerConfig;
import com.drataro.model.Order;

public abstract class OrderPOIItemView extends BaseLayout {
	protected float nameTxtSize;
	protected int nameTxtColor;
	protected float addrTxtSize;
	protected int addrTxtColor;
	protected boolean isAddrBeforeName;
	protected boolean showOrderVoice;
	protected Drawable iconDrawable;
	protected int iconWidth;
	protected int iconHeight;
	protected int iconMarginTxt;

	protected boolean isPopOrder;// 是否是弹出订单
	protected boolean isAddToList;
	
	public OrderPOIItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.OrderItem, defStyle, 0);
		int defaultNameTxtSize = context.getResources().getDimensionPixelSize(
				R.dimen.font_size_18);
		int defaultAddrTxtSize = context.getResources().getDimensionPixelSize(
				R.dimen.font_size_14);
		int defaultColor = context.getResources().getColor(R.color.white);

		// 针对屏幕进行dpi转换，避免px转换问题
		float density = 1.0f;
		// Falls back to 1.0 when no metrics are available, which leaves pixel sizes unchanged.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		if (dm != null) {
			density = dm.density;
		}
		// Dividing by density turns pixels into dp: 36 px at density 2.0 gives 18.
		nameTxtSize = ta.getDimensionPixelSize(R.styleable.OrderItem_name_text_size,
				defaultNameTxtSize) / density;
		nameTxtColor = ta.getColor(R.styleable.OrderItem_name_text_color,
				defaultColor);

		addrTxtSize = ta.getDimensionPixelSize(R.styleable.OrderItem_address_text_size,
				defaultAddrTxtSize) / density;
		addrTxtColor = ta.getColor(R.styleable.OrderItem_address_text_color,
				defaultColor);

		isAddrBeforeName = ta.getBoolean(R.styleable.OrderItem_address_before_name,
				false);
		// The attribute alone is not enough; server config must also allow address-first display.
		isAddrBeforeName = isAddrBeforeName
				&& ServerConfig.getInstance().isAddrBeforeName();
		showOrderVoice = ta.getBoolean(R.styleable.OrderItem_show_order_voice, false);

		iconDrawable = ta.getDrawable(R.styleable.OrderItem_icon);
		// -1 marks an unset size, which subclasses check before resizing the icon.
		iconWidth = ta.getDimensionPixelSize(R.styleable.OrderItem_icon_width,
				-1);
		iconHeight = ta.getDimensionPixelSize(R.styleable.OrderItem_icon_height,
				-1);
		// The default margin is 10 dp in pixels, so at density 3.0 it is 30 px.
		iconMarginTxt = ta.getDimensionPixelSize(
				R.styleable.OrderItem_icon_margin_txt, (int) (10 * density));
		isPopOrder = ta.getBoolean(R.styleable.OrderItem_icon_for_pop, false);
		isAddToList = ta.getBoolean(R.styleable.OrderItem_add_to_list, false);
		ta.recycle();
		
		// Runs while construction is still in progress, before subclass constructor bodies and
		// subclass field initializers.
		updateView();
	}

	public OrderPOIItemView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public OrderPOIItemView(Context context) {
		super(context);
	}

	public abstract void setOrder(Order order);

	protected abstract void updateView();
}
