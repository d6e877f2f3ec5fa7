/*
 * Asks the user to confirm reporting an order, showing its distance or start time, start point and
 * optional destination. init fills the title and content layout in onCreate; setData then fills
 * the views from a Bundle and keeps the order id, so it must be called after the dialog is
 * created. setDialogListener wires both buttons, which dismiss the dialog before calling the
 * listener.
 */
package com.drataro.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvidor.didi.util.TextUtil;
import com.drataro.R;

public class TipOffDialog extends DialogBase {
	
	private TextView mDistanceTextView;
	private TextView mStartTextView;
	private TextView mDestinationTextView;
	
	private TextView mConstantDistanceTextView;
	private TextView mConstantDestinationTextView;
	
	private DialogListener mListener;
	private String mCurTipOffOrderID;

	public TipOffDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		init();
	}
	
	public void init(){
		//设置抬头
		super.setDialogTitle(R.string.tip_off_hint1);
		//设置布局
		super.setView(R.layout.dialog_tip_off);
		
		mDistanceTextView = (TextView) findViewById(R.id.tip_off_txt_distance);
		mStartTextView = (TextView) findViewById(R.id.tip_off_txt_start);
		mDestinationTextView = (TextView) findViewById(R.id.tip_off_txt_destination);
		
		mConstantDistanceTextView = (TextView) findViewById(R.id.tip_off_txt_constant_distance);
		mConstantDestinationTextView = (TextView) findViewById(R.id.tip_off_txt_constant_destination);
	}
	
	public void setData(Bundle bundle){
		// Instant orders show the distance; otherwise the label changes to a time label and the
		// same view shows the start time.
		boolean isInstant = bundle.getBoolean("isInstant");
		if(isInstant){
			mDistanceTextView.setText(bundle.getString("distance"));
		}else{
			//是约车
			mConstantDistanceTextView.setText(R.string.time_colon);
			mDistanceTextView.setText(bundle.getString("startTime"));
		}
		mStartTextView.setText(bundle.getString("start"));
		String destination = bundle.getString("destination");
		// An empty destination hides both the destination label and its value.
		if(TextUtil.isEmpty(destination)){
			mConstantDestinationTextView.setVisibility(View.GONE);
			mDestinationTextView.setVisibility(View.GONE);
		}else{
			mDestinationTextView.setText(bundle.getString("destination"));
		}
		
		// Kept so the caller can read which order the dialog was about via getCurTipOffOrderID.
		mCurTipOffOrderID = bundle.getString("orderID");
	}

	
	
	private View.OnClickListener mAffirmOnclickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			TipOffDialog.this.dismiss();
			if (mListener != null) {
				mListener.submit();
			}
		}
	};
	
	private View.OnClickListener mCancelOnclickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			TipOffDialog.this.dismiss();
			if (mListener != null) {
				mListener.cancel();
			}
		}
	};
	
	/**
	 * Until this is called the buttons are not set up by this class.
	 */
	public void setDialogListener(DialogListener listener){
		mListener = listener;
		
		setNegativeButton(R.string.cancel, mCancelOnclickListener);
		setPositiveButton(R.string.tip_off, mAffirmOnclickListener);
	}
	
	public String getCurTipOffOrderID() {
		return mCurTipOffOrderID;
	}
}
