/*
 * Shows the driver's profile page: a header with the name, driver number and avatar read from the
 * stored driver account, then a stack of rows added to the item container one by one. The
 * identity-check row changes its look and its target screen with the account's auth status. The
 * phone row opens phone change only when auth has succeeded, and otherwise shows a notice dialog
 * that leads on to the identity screens. All rows are built once in onCreate, so their values
 * reflect the stored account as it was when the page was created.
 */
package com.drataro.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.garvidor.didi.base.RawActivity;
import com.drataro.R;
import com.drataro.config.AppState;
import com.drataro.config.DriverInfoPref;
import com.drataro.model.DriverAccount;
import com.drataro.model.IdentityAuthInfoResponse;
import com.drataro.view.DriverInfoHeader;
import com.drataro.view.DriverInfoItemView;
import com.drataro.view.DriverInfoItemsContainer;
import com.drataro.view.dialog.DiDiDialog;
import com.drataro.view.dialog.DialogListener;
import com.drataro.view.dialog.MyDialog;

/**
 * The main ui page of driver info 
 */
public class DriverInfoActivity extends RawActivity {
	private DriverInfoHeader mInfoHeader;
	private DriverInfoItemsContainer mContainer;
	/**
	 * Created on first need and kept, so later taps on the phone row reuse one dialog instead of
	 * building a new one each time.
	 */
	MyDialog mVerifyNoticeDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initTitleBar and initView, because both look up views
		// inside it; mTitleBar is inherited from the base activity.
		setContentView(R.layout.activity_driver_info);
		initTitleBar();
		initView();
	}
	
	private void initTitleBar() {
		mTitleBar.setTitleHasBack(R.string.my_information, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Rows appear in the order they are added: identity, phone, QR code, company, car type.
	 */
	private void initView() {
		mInfoHeader = (DriverInfoHeader) findViewById(R.id.driver_info_header);
		DriverAccount accountInfo = DriverInfoPref.getInstance().getDriverAccount();
		mInfoHeader.setInfo(accountInfo.name, accountInfo.driverNum, accountInfo.headUrl);
		mContainer = (DriverInfoItemsContainer) findViewById(R.id.item_container);
		int authStatus = accountInfo.authStatus;
		String authStatusText = accountInfo.authStatusText;
		// A status of not yet checked or failed gives a row with a prompt icon that opens the auth
		// form. Any other status gives a plain text row that opens the finished-auth screen.
		if (authStatus == IdentityAuthInfoResponse.AUTH_NOT_YET || authStatus == IdentityAuthInfoResponse.AUTH_FAIL) {
			addImageAndTextItem(R.string.auth_identity, R.drawable.menu_icon_prompt, authStatusText, new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DriverInfoActivity.this, IdentityAuthActivity.class);
					startActivity(intent);
				}
			});	
		} else {
			addTextItem(R.string.auth_identity, authStatusText, new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DriverInfoActivity.this, IdentityAuthFinishActivity.class);
					startActivity(intent);
				}
			});
		}
		
		addHasLeftContentItem(R.string.telephone, AppState.getAccountPhone(), getResources().getString(R.string.modifyPhone), new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stored account is read again at click time instead of reusing the one from
				// initView, so a status that changed after the page was built is still honoured
				// here.
				DriverAccount accountInfo = DriverInfoPref.getInstance().getDriverAccount();
				if(accountInfo.authStatus == IdentityAuthInfoResponse.AUTH_SUCCESS){
					Intent intent = new Intent(DriverInfoActivity.this, ChangePhoneNumber.class);
					startActivity(intent);
				}else{
					showIdentifyNoticeDialog();
				}
			}
		});
		
		// The QR row is added with the one-argument addItem, unlike the helper methods below,
		// which pass the item height from resources.
		DriverInfoItemView qrCode = new DriverInfoItemView(this);
		qrCode.setImageItem(getString(R.string.capture_title), R.drawable.qr_code_icon, 
			new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DriverInfoActivity.this,MyQRCodeActivity.class);
					startActivity(intent);
				}
			});
		mContainer.addItem(qrCode);
		// Company and car type rows get no click listener.
		addTextItem(R.string.company, accountInfo.company, null);
		addTextItem(R.string.mode_car, accountInfo.carType, null);
	}
	
	/**
	 * 手机号码修改时的提示框
	 */
	private void showIdentifyNoticeDialog(){
		if (mVerifyNoticeDialog == null) {
			mVerifyNoticeDialog = new MyDialog(DriverInfoActivity.this);
		}
		// Confirming closes the dialog and then routes to the identity screens; cancelling only
		// closes it.
		mVerifyNoticeDialog.showDialog(getResources().getString(R.string.change_phone_number_final_notice),
				getResources().getString(R.string.identify_driver_info),
				getResources().getString(R.string.known),
				DiDiDialog.IconType.NONE, new DialogListener() {
			@Override
			public void submit() {
				mVerifyNoticeDialog.removeDialog();
				gotoIdentifyActivity();
			}
			@Override
			public void cancel() {
				mVerifyNoticeDialog.removeDialog();
			}
		});
	}
	
	/**
	 * 进入身份验证界面
	 */
	private void gotoIdentifyActivity() {
		// This applies the same status test as initView, evaluated afresh, so the user lands on
		// the form or on the finished screen to match the current status.
		DriverAccount accountInfo = DriverInfoPref.getInstance().getDriverAccount();
		int authStatus = accountInfo.authStatus;
		if (authStatus == IdentityAuthInfoResponse.AUTH_NOT_YET || authStatus == IdentityAuthInfoResponse.AUTH_FAIL) {
			Intent intent = new Intent(DriverInfoActivity.this, IdentityAuthActivity.class);
			startActivity(intent);
		} else{
			Intent intent = new Intent(DriverInfoActivity.this, IdentityAuthFinishActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * The three add helpers share one pattern: build an item view, fill it through the matching
	 * setter, and add it to the container with the fixed row height from resources.
	 */
	private void addTextItem(int itemNameId, String content, OnClickListener listener) {
		DriverInfoItemView itemView = new DriverInfoItemView(this);
		itemView.setTextItem(getString(itemNameId), content, listener);
		mContainer.addItem(itemView, getResources().getDimensionPixelSize(R.dimen.driver_info_item_hight));
	}
	
	private void addImageAndTextItem(int itemNameId,int imageId,String content,OnClickListener listener){
		DriverInfoItemView item = new DriverInfoItemView(this);
		item.setImageAndTextItem(getString(itemNameId), imageId, content, listener);
		mContainer.addItem(item, getResources().getDimensionPixelSize(R.dimen.driver_info_item_hight));
	}
	
	private void addHasLeftContentItem (int itemNameId, String leftContent, String content, OnClickListener listener) {
		DriverInfoItemView item = new DriverInfoItemView(this);
		item.setLeftTextItem(getString(itemNameId), leftContent, content, listener);
		mContainer.addItem(item,  getResources().getDimensionPixelSize(R.dimen.driver_info_item_hight));
	}
}
