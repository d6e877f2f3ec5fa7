/*
 * Shows the destination part of an order row: an icon, a name line, an address line and a
 * voice-playback flipper inside an address area built from one of two layouts. updateView looks up
 * the child views, styles them from fields the superclass supplies and creates the
 * OrderVoicePlayer. setOrder then uses isAddrBeforeName, the order's input kind and showOrderVoice
 * to choose whether the text lines or the voice control are shown. setOrder dereferences
 * mVoicePlayer, so updateView must have run before it.
 */
package com.drataro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.garvidor.didi.util.TextUtil;
import com.drataro.R;
import com.drataro.model.Order;

public class OrderToView extends OrderPOIItemView
{
    public static final int VIEW_FLAG_DRIVER = 1;

    public OrderToView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OrderToView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public OrderToView(Context context) {
        super(context);
    } 
    private ImageView mIcon;
    private RelativeLayout mLayoutAddress;
    private TextView mTvName;
    private TextView mTvAddress;
    private OrderVoicePlayer mVoicePlayer;
    private Order mOrder;
    
    @Override
    protected int onInitLayoutResId()
    {
	return R.layout.order_to_item;
    }
  
    @Override
    public void setOrder(Order order)
    {
	// A null order changes nothing, so the row keeps whatever it showed before.
	if (order != null)
	{
	    mOrder = order;
	    mVoicePlayer.setOrder(order);
	    // In this mode the address and name share one line, e.g. address "A" and name "B" give
	    // "AB" with no separator. An empty name hides the icon and both lines instead, and in this
	    // branch the voice control is hidden either way.
	    if (isAddrBeforeName)
	    {
		if (TextUtil.isEmpty(order.mToName))
		{//隐藏姓名，地址
		    mIcon.setVisibility(View.GONE);
		    mTvName.setVisibility(View.GONE);
		    mTvAddress.setVisibility(View.GONE);
		}
		else
		{//显示姓名，地址
		    if (TextUtil.isEmpty(order.mToAddr))
		    {
			mTvName.setText(order.mToName);
		    }
		    else
			mTvName.setText(order.mToAddr + order.mToName);
		    mTvName.setVisibility(View.VISIBLE);
		}
		mVoicePlayer.hide();
	    }
	    else
	    {
		// Any input kind other than INPUT_TEXT is treated as voice here: both text lines are
		// hidden and only the flipper can show.
		if (mOrder.mInput == Order.INPUT_TEXT)
		{
		    String name = order.mToName;
		    // With no name, the address moves up into the name line, or the order_detail_unknown
		    // string does when the address is empty too. The separate address line is then hidden
		    // so the address is not shown twice.
		    if (TextUtil.isEmpty(name))
		    {
			if (TextUtil.isEmpty(order.mToAddr))
			{
			    name = getContext().getString(R.string.order_detail_unknown);
			}
			else
			    name = order.mToAddr;

			mTvAddress.setVisibility(View.GONE);
		    }
		    else
		    {
			mTvAddress.setText(order.mToAddr);
			mTvAddress.setVisibility(View.VISIBLE);
		    }
		    mTvName.setText(name);
		    mTvName.setVisibility(View.VISIBLE);
		    mVoicePlayer.hide();
		}
		else
		{
		    mTvName.setVisibility(View.GONE);
		    mTvAddress.setVisibility(View.GONE);
		    if (showOrderVoice)
		    {
			mVoicePlayer.show();
		    }
		    else
		    {
			mVoicePlayer.hide();
		    }
		}  
	    }
	    // The icon is hidden only in the address-first case with an empty name. Every other case
	    // shows it, which undoes a GONE left over from a previous order.
	    mIcon.setVisibility(isAddrBeforeName && TextUtil.isEmpty(order.mToName) ? View.GONE : View.VISIBLE);
	}
    }

    @Override
    protected void updateView() {
	mIcon = (ImageView) findViewById(R.id.icon_order_to);

	mLayoutAddress = (RelativeLayout) findViewById(R.id.layout_address_info);
	if (isAddToList) {
	    // isAddToList chooses between the list and scroller variants of the address item, and
	    // either one is inflated as children of layout_address_info.
	    inflate(getContext(), R.layout.order_address_item, mLayoutAddress);
	} else {
	    inflate(getContext(), R.layout.order_address_item_scroller, mLayoutAddress);
	}

	mTvName = (TextView) findViewById(R.id.txt_order_from);
	mTvAddress = (TextView) findViewById(R.id.txt_order_from_addr);
	mTvName.setTextColor(nameTxtColor);
	mTvName.setTextSize(nameTxtSize);
	// Placeholder text that stays until setOrder replaces it.
	mTvName.setText(R.string.end);
	mTvAddress.setTextColor(addrTxtColor);
	mTvAddress.setTextSize(addrTxtSize);

	ViewFlipper viewFlipper = (ViewFlipper) findViewById(R.id.go_pick_viewflipper);
	// mOrder may still be null at this point; setOrder later passes the order on through
	// mVoicePlayer.setOrder.
	mVoicePlayer = new OrderVoicePlayer(getContext(), mOrder, viewFlipper, OrderVoicePlayer.PAGE_ORDER_LIST);

	if (iconDrawable != null) {
	    mIcon.setImageDrawable(iconDrawable);
	}
	// A custom icon size is applied only when both dimensions are positive; otherwise the size
	// from the layout stays.
	if (iconWidth > 0 && iconHeight > 0) {
	    ViewGroup.LayoutParams params = mIcon.getLayoutParams();
	    params.width = iconWidth;
	    params.height = iconHeight;
	    mIcon.setLayoutParams(params);
	}
    }
}
