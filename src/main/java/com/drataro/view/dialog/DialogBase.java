/*
 * Base dialog with a shared frame: an optional title bar, an icon, an expandable content area and
 * positive and negative buttons. The frame layout is set in the constructor rather than onCreate,
 * so subclasses and callers can set the title, buttons and content before the dialog is shown.
 * onStart sets the window width on every start from WindowUtil.
 */
package com.drataro.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvidor.didi.util.WindowUtil;
import com.garvidor.didi.util.log.Logger;
import com.drataro.R;

public class DialogBase extends Dialog{
	
	/**
	 * Logger tagged with the runtime subclass's simple name.
	 */
	protected Logger mLogger = Logger.createLogger(getClass().getSimpleName());
	/**
	 * Protected so subclasses such as DiDiDialog can choose the icon; it starts hidden.
	 */
	protected View mImgIcon;
	
	private View mLayoutTitle;
	private TextView mTitleTv;
	
	private RelativeLayout mExView;
	private Button mBtnPositive;
	private Button mBtnNagetive;
	
	/**
	 * The frame is built here, so the view fields are usable as soon as construction finishes.
	 */
	public DialogBase(Context context) {
		// 全局样式
		super(context, R.style.Dialog);
		initView();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowUtil.getWindowWidth() ;
		getWindow().setAttributes(lp);
	}
	
	private void initView() {
		// Calls Dialog's own setContentView so the frame fills the window; subclass content goes
		// into the layout_content area via setView.
		super.setContentView(R.layout.didi_ex_dialog_layout);
		mLayoutTitle = findViewById(R.id.layout_title);
		mLayoutTitle.setVisibility(View.GONE);
		mTitleTv = (TextView) findViewById(R.id.title_tv);
		
		mImgIcon = findViewById(R.id.ivIcon);
		mImgIcon.setVisibility(View.GONE);
		
		mExView = (RelativeLayout)findViewById(R.id.layout_content);
		
		mBtnPositive = (Button) findViewById(R.id.subbmit_btn);
		mBtnNagetive = (Button) findViewById(R.id.cancel_btn);
	}
	
	/**
	 * 标题设置
	 * @param resid
	 */
	public void setDialogTitle(int resid) {
		setDialogTitle(getContext().getString(resid));
	}
	
	/**
	 * 标题设置
	 * 
	 * @param str
	 */
	public void setDialogTitle(String str) {
		// The title bar stays hidden until a title is set.
		mLayoutTitle.setVisibility(View.VISIBLE);
		mTitleTv.setText(str);
	}
	
	/**
	 * 积极按钮设置
	 * @param ok
	 * @param listener
	 */
	public void setPositiveButton(String ok,View.OnClickListener listener){
		mBtnPositive.setText(ok);
		mBtnPositive.setVisibility(View.VISIBLE);
		// With a null listener the button falls back to just dismissing the dialog; a non-null
		// listener replaces that, so it must dismiss itself if needed.
		if (listener != null) {
			mBtnPositive.setOnClickListener(listener);
		}else {
			mBtnPositive.setOnClickListener(new  View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();					
				}
			});
		}
	}
	
	public void setPositiveButton(int resid,View.OnClickListener listener){
		setPositiveButton(getContext().getString(resid), listener);
	}
	
	/**
	 * 消极按纽设置
	 * @param cancel
	 * @param listener
	 */
	public void setNegativeButton(String cancel,View.OnClickListener listener){
		mBtnNagetive.setText(cancel);
		// Showing the negative button also shows the separator between the two buttons.
		mBtnNagetive.setVisibility(View.VISIBLE);
		//按纽分隔线
		findViewById(R.id.item_btn_sep).setVisibility(View.VISIBLE);
		if (listener != null) {
			mBtnNagetive.setOnClickListener(listener);
		} else {
			mBtnNagetive.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}
	
	public void setNegativeButton(int cancel_id,View.OnClickListener listener){
		setNegativeButton(getContext().getString(cancel_id), listener);
	}
	
	/**
	 * 扩展内容区域
	 * @param view
	 */
	public void setView(View view) {
		// A view that already has a parent is detached by clearing every child of that parent, not
		// only this view.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeAllViews();
		}
		// Content is added with match-parent width and wrapped height; each call adds another
		// child, so repeated calls stack views.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mExView.addView(view, param);
	}
	
	public void setView(int laytId) {
		View view = this.getLayoutInflater().inflate(laytId, null);
		setView(view);
	}
	
	/**
	 * Sets cancelability (back key and outside taps) before showing.
	 */
	public void showDialog(boolean iscancel) {
		setCancelable(iscancel);
		super.show();
	}
}
