/*
 * Start-point row of an order. It fills its address area from one of two layouts and styles the
 * name and address texts from the attributes read by OrderPOIItemView. It then shows an order's
 * start name and address. updateView runs from the base class's three-argument constructor, which
 * this class's two-argument constructor also reaches, and setOrder relies on the views it looks
 * up.
 */
package com.drataro.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvidor.didi.util.TextUtil;
import com.drataro.R;
import com.drataro.model.Order;

public class OrderFromView extends OrderPOIItemView {
	/**
	 * These fields must stay without initializers. updateView assigns them inside the superclass
	 * constructor, and an initializer would run afterwards and reset them.
	 */
	private TextView mTvName;
	private TextView mTvAddress;
	private ImageView mIcon;
	private RelativeLayout mLayoutAddress;

	public OrderFromView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public OrderFromView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public OrderFromView(Context context) {
		super(context);
	}

	@Override
	protected void updateView() {
		mIcon = (ImageView) findViewById(R.id.ic_order_from);
		mLayoutAddress = (RelativeLayout) findViewById(R.id.layout_address_info);
		// The add_to_list attribute selects the list layout; otherwise the scroller variant is
		// inflated into the address container.
		if(isAddToList){
			inflate(getContext(), R.layout.order_address_item, mLayoutAddress);
		}else{
			inflate(getContext(), R.layout.order_address_item_scroller, mLayoutAddress);
		}
		mTvName = (TextView) findViewById(R.id.txt_order_from);
		mTvAddress = (TextView) findViewById(R.id.txt_order_from_addr);
		mTvName.setText(R.string.start);
		mTvName.setTextColor(nameTxtColor);
		mTvName.setTextSize(nameTxtSize);
		mTvAddress.setTextColor(addrTxtColor);
		mTvAddress.setTextSize(addrTxtSize);
		if (iconDrawable != null) {
			mIcon.setImageDrawable(iconDrawable);
		}
		// Width and height default to -1, so the icon keeps its layout size unless both are set to
		// positive values.
		if (iconWidth > 0 && iconHeight > 0) {
			ViewGroup.LayoutParams lp = mIcon.getLayoutParams();
			lp.width = iconWidth;
			lp.height = iconHeight;
			mIcon.setLayoutParams(lp);
		}
	}

	@Override
	protected int onInitLayoutResId() {
		return R.layout.order_from_item;
	}

	@Override
	public void setOrder(Order order) {
		if (order != null) {
			// Address-first mode joins address and name with no separator, so "X Rd" and "Gate"
			// give "X RdGate". It leaves the address view untouched.
			if (isAddrBeforeName) {
				if (TextUtil.isEmpty(order.mFromAddr)) {
					mTvName.setText(order.mFromName);
				} else {
					mTvName.setText(order.mFromAddr + order.mFromName);
				}
			} else {
				// Only the branch where a name is present can show the address view. The branch
				// without a name hides it.
				if (TextUtils.isEmpty(order.mFromName)) {
					mTvAddress.setVisibility(GONE);
					if (TextUtil.isEmpty(order.mFromAddr)) {
						// With neither a name nor an address, a fixed unknown-place string is
						// shown.
						mTvName.setText(R.string.order_detail_unknown);
					} else {
						mTvName.setText(order.mFromAddr);
					}
				} else {
					mTvName.setText(order.mFromName);
					if (!TextUtil.isEmpty(order.mFromAddr)) {
						mTvAddress.setText(order.mFromAddr);
						mTvAddress.setVisibility(VISIBLE);
					} else {
						mTvAddress.setVisibility(GONE);
					}
				}
			}
		}
	}

}
