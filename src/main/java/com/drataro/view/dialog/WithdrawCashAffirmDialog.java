/*
 * Shows a withdrawal confirmation with the account name, time, card number and amount taken from a
 * Bundle. init sets the title, inflates the content and wires both buttons when the dialog is
 * created, so setData must run after creation. Each button dismisses the dialog and then calls its
 * optional listener, set through the two setters.
 */
package com.drataro.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drataro.R;

public class WithdrawCashAffirmDialog extends DialogBase {
	
	private TextView mNameTextView;
	private TextView mDrawcashTimeTextView;
	private TextView mCardNumberTextView;
	private TextView mWithdrawCashTextView;
	
	private OnAffirmButtonClickListener mOnAffirmButtonClickListener;
	private OnCancelButtonClickListener mOnCancelButtonClickListener;

	public WithdrawCashAffirmDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		init();
	}
	
	public void init(){
		//设置抬头
		super.setDialogTitle(R.string.withdraw_cash_confirm);
		//设置布局
		super.setView(R.layout.dialog_withdraw_cash_affirm);
		
		mNameTextView = (TextView) findViewById(R.id.withdraw_cash_affirm_txt_name);
		mDrawcashTimeTextView = (TextView) findViewById(R.id.withdraw_cash_affirm_txt_bank_name);
		mCardNumberTextView = (TextView) findViewById(R.id.withdraw_cash_affirm_txt_card_number);
		mWithdrawCashTextView = (TextView) findViewById(R.id.withdraw_cash_affirm_txt_withdraw_cash);
		
		// Buttons are wired here, so the listeners may be set before or after the dialog is
		// created.
		setPositiveButton(R.string.affirm, mAffirmOnclickListener);
		setNegativeButton(R.string.cancel, mCancelOnclickListener);
	}
	
	public void setData(Bundle bundle){
		mNameTextView.setText(bundle.getString("accountName"));
		mDrawcashTimeTextView.setText(bundle.getString("drawcashtime"));
		
		//银行卡号前16位每四位以空格分隔
		String cardNumber = bundle.getString("cardNumber");
		// The first 16 digits are grouped in fours. A 19-digit number 6222021234567890123 becomes
		// "6222 0212 3456 7890 123"; exactly 16 digits leave a trailing space, and shorter numbers
		// are shown unchanged.
		if(cardNumber.length() >= 16){
			cardNumber = cardNumber.substring(0, 4) + " " +cardNumber.substring(4, 8) + " " +cardNumber.substring(8, 12) + " " +cardNumber.substring(12, 16) + " " +cardNumber.substring(16);
		}
		
		mCardNumberTextView.setText(cardNumber);
		mWithdrawCashTextView.setText(bundle.getString("withdrawCashAmount"));
	}
	
	private View.OnClickListener mAffirmOnclickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Dismisses first, then notifies, so the listener runs with the dialog already
			// closing.
			WithdrawCashAffirmDialog.this.dismiss();
			if (mOnAffirmButtonClickListener != null) {
				mOnAffirmButtonClickListener.click();
			}
		}
	};
	
	private View.OnClickListener mCancelOnclickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			WithdrawCashAffirmDialog.this.dismiss();
			if (mOnCancelButtonClickListener != null) {
				mOnCancelButtonClickListener.click();
			}
		}
	};
	
	/**
	 * A null listener means confirming only dismisses the dialog.
	 */
	public void setOnAffirmButtonClickListener(OnAffirmButtonClickListener listener){
		mOnAffirmButtonClickListener = listener;
	}
	
	public void setOnCancelButtonClickListener(OnCancelButtonClickListener listener){
		mOnCancelButtonClickListener = listener;
	}
	
	public interface OnAffirmButtonClickListener{
		void click();
	}
	
	public interface OnCancelButtonClickListener{
		void click();
	}
}
