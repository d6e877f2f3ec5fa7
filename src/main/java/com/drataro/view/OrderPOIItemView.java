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

/**
 * Base for order address rows. The three-arg constructor reads the OrderItem attributes, then
 * calls updateView.
 */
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
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		if (dm != null) {
			density = dm.density;
		}
		// The indexes are positions in R.styleable.OrderItem and must match its declaration order.
		// Dividing by density turns pixels into dp: 36 px at density 2.0 gives 18.
		nameTxtSize = ta.getDimensionPixelSize(0,
				defaultNameTxtSize) / density;
		nameTxtColor = ta.getColor(1,
				defaultColor);

		addrTxtSize = ta.getDimensionPixelSize(2,
				defaultAddrTxtSize) / density;
		addrTxtColor = ta.getColor(3,
				defaultColor);

		isAddrBeforeName = ta.getBoolean(4,
				false);
		// The XML flag takes effect only if the server config also enables it.
		isAddrBeforeName = isAddrBeforeName
				&& ServerConfig.getInstance().isAddrBeforeName();
		showOrderVoice = ta.getBoolean(5, false);

		iconDrawable = ta.getDrawable(8);
		// -1 marks "not set".
		iconWidth = ta.getDimensionPixelSize(9,
				-1);
		iconHeight = ta.getDimensionPixelSize(10,
				-1);
		// The default is 10 dp in pixels: 20 px at density 2.0.
		iconMarginTxt = ta.getDimensionPixelSize(
				11, (int) (10 * density));
		isPopOrder = ta.getBoolean(12, false);
		isAddToList = ta.getBoolean(13, false);
		ta.recycle();
		
		// This runs inside the superclass constructor. Subclass field initializers have not run
		// yet and would overwrite anything updateView assigns.
		updateView();
	}

	/**
	 * These constructors neither read the attributes nor call updateView, so the fields keep Java
	 * defaults.
	 */
	public OrderPOIItemView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public OrderPOIItemView(Context context) {
		super(context);
	}

	public abstract void setOrder(Order order);

	protected abstract void updateView();
}
