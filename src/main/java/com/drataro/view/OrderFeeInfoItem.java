/*
 * A single fee row, with a label on the left and an amount on the right, both taken from an
 * inflated layout. Setting the amount also makes the row visible, so callers can keep rows hidden
 * until they have a value.
 */
package com.drataro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drataro.R;

/**
 * 
 * 订单费用信息项
 * 
 */
public class OrderFeeInfoItem extends RelativeLayout {

	private TextView mTextLeft;
	private TextView mTextRight;

	public OrderFeeInfoItem(Context context) {
		super(context);
		init();
	}

	public OrderFeeInfoItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public OrderFeeInfoItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.layout_item_order_fee_item, this);
		mTextLeft = (TextView) findViewById(R.id.txt_left);
		mTextRight = (TextView) findViewById(R.id.txt_right);
	}

	/**
	 * Formats the label from a string resource with the given arguments.
	 */
	public void setLeftValue(int formatId, Object... args) {
		mTextLeft.setText(getContext().getString(formatId, args));
	}

	public void setLeftValue(String value) {
		mTextLeft.setText(value);
	}

	/**
	 * 赋值时同时将条目显示出来
	 * 
	 * @param value
	 */
	public void setRightValue(double value) {
		setVisibility(VISIBLE);
		// Both amount overloads use the same cost_rmb format, so the argument passed must suit its
		// placeholder.
		mTextRight.setText(getContext().getString(R.string.cost_rmb, value));
	}

	/**
	 * 赋值时同时将条目显示出来
	 * 
	 * @param value
	 */
	public void setRightValue(String value) {
		setVisibility(VISIBLE);
		mTextRight.setText(getContext().getString(R.string.cost_rmb, value));
	}
}
