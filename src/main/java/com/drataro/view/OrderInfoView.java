/*
 * Order detail panel that inflates a start row, a destination row, a call button and a separator
 * line. setOrder hands the same order to both rows. It picks a semi-transparent white background
 * when the panel sits over a map and plain white otherwise.
 */
package com.drataro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.drataro.R;
import com.drataro.model.Order;

/**
 * 订单详细信息面板
 *
 */
public class OrderInfoView extends RelativeLayout {
	private OrderFromView mFromView;
	private OrderToView mToView;
	private Button mCallBtn;
	private View mBottomLine;

	private Order mOrder;

	public OrderInfoView(Context context) {
		super(context);
		init();
	}

	public OrderInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public OrderInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.go_pick_order_info, this);
		mFromView = (OrderFromView) findViewById(R.id.layout_from_order_info);
		mToView = (OrderToView) findViewById(R.id.layout_to_order_info);
		mCallBtn = (Button) findViewById(R.id.go_pick_call_btn);
		mBottomLine = findViewById(R.id.sep_line);
	}

	/**
	 * 
	 * @param info
	 * @param hasMap
	 *            是否显示在地图之上
	 */
	public void setOrder(Order info, boolean hasMap) {
		mOrder = info;
		mFromView.setOrder(info);
		mToView.setOrder(info);
		if (hasMap) {
			setBackgroundResource(R.color.white_alpha_92);
		} else {
			setBackgroundResource(R.color.white);
		}
	}

	/**
	 * The panel sets no listener on this button; callers attach their own click handling.
	 */
	public Button getCallBtn() {
		return mCallBtn;
	}

	/**
	 * 设置下方的分割线是否显示
	 * 
	 * @param show
	 */
	public void setShowBottomLine(boolean show) {
		// Hiding uses INVISIBLE, so the line keeps its space and the panel's height does not
		// change.
		mBottomLine.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}
}
