/*
 * Header view that shows a driver's name, number and icon. Each constructor inflates the layout
 * into this frame and caches the three child views, and setInfo then fills them, loading the icon
 * from a URL with a default drawable.
 */
package com.drataro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvidor.didi.util.TextUtil;
import com.drataro.R;
import com.drataro.net.WalleImageLoader;

public class DriverInfoHeader extends FrameLayout {
	
	private View mLayout;
	private TextView mName;
	private TextView mNum;
	private ImageView mIcon;

	public DriverInfoHeader(Context context) {
		// Passing null attrs routes through the two-argument constructor, so initView runs once
		// for this path too.
		this(context, null);
	}
	
	public DriverInfoHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public DriverInfoHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		mLayout = View.inflate(context, R.layout.driver_info_header, this);
		mName = (TextView) mLayout.findViewById(R.id.txt_driver_name);
		mNum = (TextView) mLayout.findViewById(R.id.txt_driver_num);
		mIcon = (ImageView) mLayout.findViewById(R.id.img_driver_icon);
	}
	
	public void setInfo(String name, String num, String iconUrl) {
		mName.setText(name);
		mNum.setText(num);
		// When TextUtil reports the URL empty, the loader is skipped and the icon keeps the image
		// from the layout or an earlier call.
		if (!TextUtil.isEmpty(iconUrl)) {
			WalleImageLoader.getInstance(getContext()).getImage(iconUrl, mIcon, R.drawable.menu_icon_head);
		}
	}
}
