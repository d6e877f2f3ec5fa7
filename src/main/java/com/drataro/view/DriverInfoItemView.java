/*
 * One row of a driver-info list: a title plus text, an image, both, or two text parts, with an
 * optional trailing arrow. Each public setter first sets which content views are visible, then
 * fills the title and content, then calls setListener, which decides whether the row is tappable.
 */
package com.drataro.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drataro.R;

public class DriverInfoItemView extends FrameLayout {
	
	private View mLayout;
	private TextView mItemTitle;
	private ImageView mItemImage;
	private TextView mItemContent;
	private TextView mItemLeftContent;
	private ImageView mNext;

	public DriverInfoItemView(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context) {
		// Inflating into this frame returns the frame itself, so mLayout is this view and the
		// click listener below covers the whole row.
		mLayout = View.inflate(context, R.layout.driver_info_item, this);
		mItemTitle = (TextView) mLayout.findViewById(R.id.txt_item_name);
		mItemLeftContent = (TextView) mLayout.findViewById(R.id.text_item_left_content);
		mItemContent = (TextView) mLayout.findViewById(R.id.txt_item_content);
		mItemImage = (ImageView) mLayout.findViewById(R.id.img_item_content);
		mNext = (ImageView) mLayout.findViewById(R.id.img_next);
	}
	
	private void enableTextContent() {
		mItemImage.setVisibility(View.GONE);
		mItemLeftContent.setVisibility(View.GONE);
		mItemContent.setVisibility(View.VISIBLE);
	}
	
	private void enableImageContent() {
		mItemContent.setVisibility(View.GONE);
		mItemLeftContent.setVisibility(View.GONE);
		mItemImage.setVisibility(View.VISIBLE);
	}
	
	/**
	 * A null listener only hides the arrow; it does not clear an earlier listener, clickability or
	 * selector background, so a reused row that once had a listener stays tappable.
	 */
	private void setListener(OnClickListener listener) {
		if (listener == null) {
			mNext.setVisibility(View.GONE);
		} else {
			mNext.setVisibility(View.VISIBLE);
			mLayout.setClickable(true);
			mLayout.setBackgroundResource(R.drawable.driver_info_item_selector);
			mLayout.setOnClickListener(listener);
		}
	}
	
	public void setImageItem(String itemName, int resId, OnClickListener listener) {
		enableImageContent();
		mItemTitle.setText(itemName);
		mItemImage.setImageResource(resId);
		setListener(listener);
	}
	
	public void setTextItem(String itemName, String itemContent, OnClickListener listener) {
		enableTextContent();
		mItemTitle.setText(itemName);
		mItemContent.setText(itemContent);
		setListener(listener);
	}

	/**
	 * Skips enableTextContent and enableImageContent because each hides the other's view; here
	 * text and image are shown together.
	 */
	public void setImageAndTextItem(String itemName, int imgResId, String text, OnClickListener listener){
		mItemContent.setVisibility(View.VISIBLE);
		mItemImage.setVisibility(View.VISIBLE);
		mItemLeftContent.setVisibility(View.GONE);
		mItemTitle.setText(itemName);
		mItemImage.setImageResource(imgResId);
		mItemContent.setText(text);
		setListener(listener);
	}
	
	/**
	 * The only setter that also forces the title visible; the image is hidden and both text parts
	 * are shown.
	 */
	public void setLeftTextItem(String itemName, String leftText, String text, OnClickListener listener) {
		mItemImage.setVisibility(View.GONE);
		mItemContent.setVisibility(View.VISIBLE);
		mItemLeftContent.setVisibility(View.VISIBLE);
		mItemTitle.setVisibility(View.VISIBLE);
		mItemTitle.setText(itemName);
		mItemContent.setText(text);
		mItemLeftContent.setText(leftText);
		setListener(listener);
	}
}
