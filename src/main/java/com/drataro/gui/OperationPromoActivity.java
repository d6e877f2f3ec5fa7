/*
 * Shows an operation promotion for recommending a new driver and lets the user submit a
 * candidate's phone number. onCreate binds the views, then initData fetches the promo detail. The
 * root layout stays invisible until a usable response arrives, and updateViewContent then fills it
 * along with the list of people already recommended. The phone can be typed or filled from the
 * contacts picker, whose result also supplies the name sent with the request. A successful
 * recommendation refreshes the list and opens an SMS to the candidate, while server codes 9000 and
 * 9001 lead to dialogs instead.
 */
package com.drataro.gui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvidor.didi.base.RawActivity;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.ToastHelper;
import com.garvidor.didi.util.helper.PhoneHelper;
import com.drataro.R;
import com.drataro.model.OperationPromo;
import com.drataro.net.ResponseListener;
import com.drataro.net.WalleRequestManager;
import com.drataro.view.dialog.DiDiDialog;
import com.drataro.view.dialog.DialogListener;
import com.drataro.view.dialog.MyDialog;

import java.util.ArrayList;
import java.util.List;

public class OperationPromoActivity extends RawActivity{
	/**
	 * Request code for the contacts picker; onActivityResult only acts on results tagged with it.
	 */
	private static final int	REQUEST_CODE_CONTACTS=10001;
	private static final int	ERROR_CODE_RECOMMEND_ALREADY=9000;//已经成功推荐过了
	/**
	 * Server error code for which the user is asked to confirm; confirming skips a new request and
	 * goes straight to the SMS.
	 */
	private static final int	ERROR_CODE_RECOMMEND_AGAIN=9001;
	
	private View				mLayoutRoot;
	private TextView			mPromoNameView;
	private TextView			mPromoContentView;
	private TextView			mPromoPeriodView;
	private	EditText			mPhoneEditView;
	private	View				mOpenContactsView;
	private	View				mRecommendButton;
	private	TextView			mTotalRewardView;
	private	ListView			mRecommendPersonListView;
	private	RecommendPersonAdapter	mRecommendPersonAdapter;
	private	TextView			mLayoutNoActivity;
	
	/**
	 * Both dialogs are created on first use and then reused for later messages.
	 */
	private MyDialog			mRecommendAgainDialog;
	private	MyDialog			mAlreadyRecommendDialog;
	
	
	private	OperationPromo		mOperationPromo;
	/**
	 * Name (first) and phone (second) of the last picked contact. The name is kept for later
	 * requests even if the phone is edited by hand afterwards.
	 */
	private	Pair<String,String>	mRecommendInfo;
	
	
	private	View.OnClickListener	mOpenContactListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			PhoneHelper.pickContact(OperationPromoActivity.this, REQUEST_CODE_CONTACTS);
		}
	};
	
	private	View.OnClickListener	mBackListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	/**
	 * A usable response is stored and revealed. Otherwise a non-empty server message is shown in
	 * the no-activity text; with an empty message, or on onError, the screen stays blank because
	 * the root is still invisible.
	 */
	private ResponseListener<OperationPromo>	getPromoDetailListener=new ResponseListener<OperationPromo>() {
		@Override
		public void onReceiveResponse(OperationPromo msg) {
			closeLoadingDialog();
			if(msg.isAvailable()){
				mOperationPromo=msg;
				mLayoutRoot.setVisibility(View.VISIBLE);
				updateViewContent();
			}else{
				if(!TextUtil.isEmpty(msg.getErrorMsg())){
					mLayoutNoActivity.setText(msg.getErrorMsg());
					mLayoutNoActivity.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void onError(int errorno, String errMsg) {
			closeLoadingDialog();
		}
	};
	
	/**
	 * On success only the recommend list from the response replaces the stored one, so the other
	 * promo fields loaded at start, such as the SMS text, stay in use.
	 */
	private	ResponseListener<OperationPromo>	recommendListener=new ResponseListener<OperationPromo>() {
		@Override
		public void onReceiveResponse(OperationPromo msg) {
			closeLoadingDialog();
			if(msg.isAvailable()){
				mOperationPromo.recommendPersons=msg.recommendPersons;
				updateViewContent();
				openSendMsgActivity();
			}else{
				// 9000 only informs the user, 9001 offers to send the SMS anyway, and any other
				// failure shows the server's display message as a toast.
				if(msg.mErrCode==ERROR_CODE_RECOMMEND_ALREADY){
					showAlreadyRecommendDialog(msg.getErrorMsg());
				}else if(msg.mErrCode==ERROR_CODE_RECOMMEND_AGAIN){
					showRecommendAgainDialog(msg.getErrorMsg());
				}else{
					ToastHelper.getInstance().showShort(msg.getShowMsg());
				}
			}
		}

		@Override
		public void onError(int errorno, String errMsg) {
			closeLoadingDialog();
		}
	};
	
	private	DialogListener	mRecommendAgainListener=new DialogListener() {
		@Override
		public void submit() {
			// Confirming sends the SMS without a new server request.
			mRecommendAgainDialog.removeDialog();
			openSendMsgActivity();
		}
		
		@Override
		public void cancel() {
			mRecommendAgainDialog.removeDialog();
		}
	};
	
	private	DialogListener	mAlreadyRecommendListener=new DialogListener() {
		@Override
		public void submit() {
			mAlreadyRecommendDialog.removeDialog();
		}
		
		@Override
		public void cancel() {
			mAlreadyRecommendDialog.removeDialog();
		}
	};
		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initData because initData hides mLayoutRoot, which initView
		// looks up.
		setContentView(R.layout.activity_operation_promo);
		initView();
		initData();
	}
	
	
	public void initView() {
		mTitleBar.setTitleHasBack(getString(R.string.recommend_new_driver), mBackListener);
		mLayoutRoot=findViewById(R.id.layout_root);
		mPromoNameView=(TextView)findViewById(R.id.promo_name);
		mPromoContentView=(TextView)findViewById(R.id.promo_content);
		mPromoPeriodView=(TextView)findViewById(R.id.promo_period);
		mPhoneEditView=(EditText)findViewById(R.id.phone_edit_text);
		mOpenContactsView=findViewById(R.id.open_contacts);
		mOpenContactsView.setOnClickListener(mOpenContactListener);
		mRecommendButton=findViewById(R.id.recommend_button);
		mRecommendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				recommendNewDriver();
			}
		});
		mTotalRewardView=(TextView)findViewById(R.id.promo_reward);
		mRecommendPersonListView=(ListView)findViewById(R.id.recommend_person_list);
		mRecommendPersonAdapter=new RecommendPersonAdapter(this);
		mRecommendPersonListView.setAdapter(mRecommendPersonAdapter);
		mLayoutNoActivity=(TextView)findViewById(R.id.layout_no_operation_activity);
	}

	public void initData() {
		showLoadingDialog();
		// Stays hidden until getPromoDetailListener receives an available promo.
		mLayoutRoot.setVisibility(View.INVISIBLE);
		WalleRequestManager.getOperationPromoDetail(getPromoDetailListener);
	}

	private void updateViewContent(){
		// Each text view is set only when its field is non-empty, so an empty field keeps the
		// layout's default text. Name and reward are parsed as HTML, while content and period are
		// set as plain text.
		if(mOperationPromo!=null){
			if(!TextUtils.isEmpty(mOperationPromo.title)){
				mTitleBar.setTitleHasBack(mOperationPromo.title, mBackListener);
			}
			if(!TextUtils.isEmpty(mOperationPromo.promoName)){
                mPromoNameView.setText(Html.fromHtml(mOperationPromo.promoName));
            }
			if(!TextUtils.isEmpty(mOperationPromo.promoContent)){
				mPromoContentView.setText(mOperationPromo.promoContent);
			}
			if(!TextUtils.isEmpty(mOperationPromo.promoPeriod)){
				mPromoPeriodView.setText(mOperationPromo.promoPeriod);
			}
			if(!TextUtils.isEmpty(mOperationPromo.promoReward)){
                mTotalRewardView.setText(Html.fromHtml(mOperationPromo.promoReward));
            }
			// The adapter adopts this list, or clears itself when it is null.
			mRecommendPersonAdapter.updateData(mOperationPromo.recommendPersons);
		}
	}
	
	/**
	 * Validation checks for an empty phone first, then AppUtils.isPhoneNum. The name is an empty
	 * string unless a contact has been picked. bdChannel is read from mOperationPromo, so this
	 * relies on the detail having loaded.
	 */
	private	void	recommendNewDriver(){
		String	phone=mPhoneEditView.getText().toString();
		if(TextUtils.isEmpty(phone)){//号码为空
			ToastHelper.getInstance().showShort(R.string.recommend_phone_is_null);
		}else if(!AppUtils.isPhoneNum(phone)){//号码不合法
			ToastHelper.getInstance().showShort(R.string.recommend_phone_is_error);
		}else{
			showLoadingDialog();
			String	name="";
			if(mRecommendInfo!=null){
				name=mRecommendInfo.first;
			}
			WalleRequestManager.recommendNewDriver(name, phone, mOperationPromo.bdChannel, recommendListener);
		}
	}
	
	/**
	 * Only a non-empty contact phone overwrites the edit text.
	 */
	private	void	fillPhoneEditFromContacts(){
		if(mRecommendInfo!=null){
			if(!TextUtils.isEmpty(mRecommendInfo.second)){
				mPhoneEditView.setText(mRecommendInfo.second);
			}
		}
	}
	
	
	private	void	showRecommendAgainDialog(String msg){
		if(mRecommendAgainDialog==null){
			mRecommendAgainDialog=new MyDialog(this);
		}
		// A null or empty server message falls back to the local string.
		mRecommendAgainDialog.showDialog(TextUtils.isEmpty(msg)?getString(R.string.recommend_again):msg, 
				getString(R.string.affirm), getString(R.string.cancel), 
				false, DiDiDialog.IconType.INFO, mRecommendAgainListener);
	}
	
	private	void	showAlreadyRecommendDialog(String msg){
		if(mAlreadyRecommendDialog==null){
			mAlreadyRecommendDialog=new MyDialog(this);
		}
		mAlreadyRecommendDialog.showInfoDialog(TextUtils.isEmpty(msg)?getString(R.string.already_recommend):msg, 
				getString(R.string.affirm), mAlreadyRecommendListener);
	}
	
	/**
	 * Repeats the validation because it reads the edit text again when it runs, which may be after
	 * a dialog. The field is cleared before the phone and the promo's SMS text go to
	 * PhoneHelper.sendSms.
	 */
	private	void	openSendMsgActivity(){
		String	phone=mPhoneEditView.getText().toString();
		if(TextUtils.isEmpty(phone)){//号码为空
			ToastHelper.getInstance().showShort(R.string.recommend_phone_is_null);
		}else if(!AppUtils.isPhoneNum(phone)){//号码不合法
			ToastHelper.getInstance().showShort(R.string.recommend_phone_is_error);
		}else{
			mPhoneEditView.setText("");
			PhoneHelper.sendSms(this, mOperationPromo.smsContent, phone);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick (resultCode not RESULT_OK) leaves both the stored contact and the edit
		// text unchanged.
		if(requestCode==REQUEST_CODE_CONTACTS && resultCode==RESULT_OK){
			mRecommendInfo=PhoneHelper.getContactInfo(this, data.getData());
			fillPhoneEditFromContacts();
		}
	}
	

	/**
	 * Feeds the recommended-person ListView from a list it holds by reference.
	 */
	private	static	class	RecommendPersonAdapter extends BaseAdapter {
		Context									mContext;
		List<OperationPromo.RecommendPerson>	mRecommendPersonList=new ArrayList<OperationPromo.RecommendPerson>();
		
		RecommendPersonAdapter(Context context) {
			mContext=context;
		}

		@Override
		public int getCount() {
			return mRecommendPersonList.size();
		}

		@Override
		public Object getItem(int position) {
			return mRecommendPersonList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused, so the color
			// changes below never carry over from another row and need no reset.
			View view=View.inflate(mContext, R.layout.recommend_person_item, null);
			OperationPromo.RecommendPerson recommendPerson=(OperationPromo.RecommendPerson)getItem(position);
			TextView nameView=(TextView)view.findViewById(R.id.name_text);
			TextView progressView=(TextView)view.findViewById(R.id.progress_text);
			TextView rewardDesView=(TextView)view.findViewById(R.id.reward_des_text);
			Resources res=mContext.getResources();
			// rewardStatus 1 colors only the reward text orange, and 2 grays all three texts; any
			// other value keeps the layout colors.
			switch(recommendPerson.rewardStatus){
				case 1:
					rewardDesView.setTextColor(res.getColor(R.color.orange));
					break;
				case 2:
					nameView.setTextColor(res.getColor(R.color.color_gray_b));
					progressView.setTextColor(res.getColor(R.color.color_gray_b));
					rewardDesView.setTextColor(res.getColor(R.color.color_gray_b));
					break;
			}
			nameView.setText(recommendPerson.name);
			progressView.setText(recommendPerson.progress);
			rewardDesView.setText(recommendPerson.rewardDes);
			return view;
		}
		
		/**
		 * A non-null list is taken by reference, not copied, so the adapter shows that same list
		 * object; null clears the list currently held. notifyDataSetChanged redraws the ListView
		 * in both cases.
		 */
		public	void	updateData(List<OperationPromo.RecommendPerson> personList){
			if(personList==null){
				mRecommendPersonList.clear();
			}else{
				mRecommendPersonList=personList;
			}
			notifyDataSetChanged();
		}
	}
}
