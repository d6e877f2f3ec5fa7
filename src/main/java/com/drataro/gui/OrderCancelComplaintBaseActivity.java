/*
 * Builds a screen where the user picks one reason for an order complaint or cancellation and
 * submits it, leaving the order id, the title and button texts, the reason list and the submit
 * action to subclasses. onCreate must read the order id and run initView before initData, because
 * initData adds rows to the container that initView looks up. Every reason but the last becomes a
 * tappable row; the last one drives the expandable free-text panel. The rows, the panel listener
 * and the submit listener all share mSelect and mContent: the chosen reason id and its text. The
 * value 0 in mSelect means no reason is chosen yet.
 */
package com.drataro.gui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garvidor.didi.base.RawActivity;
import com.garvidor.didi.util.ToastHelper;
import com.garvidor.didi.util.log.XJLog;
import com.drataro.R;
import com.drataro.view.EndSlideView;

import java.util.ArrayList;
import java.util.List;

public abstract class OrderCancelComplaintBaseActivity extends RawActivity{

	public static final String PARAMS_CANCEL = "param_cancel_complaint";

	/**
	 * Starts empty so getOrderId() never returns null before onCreate has run.
	 */
	private String mOrderId = "";

	private ScrollView all_scroll;

	private LinearLayout complaintItemsContainer;
	private ArrayList<ComplaintItem> mComplaintItems;
	private EndSlideView mOtherLayout;
	private List<ComplaintData> mComplaintDatas;

	private Button mSubmitBtn;

	private int mSelectColor;
	private int mNormalColor;
	private Drawable mNormalIcon;
	private Drawable mSelecIcon;

	/**
	 * Holds the id of the chosen reason, or 0 when none is chosen. Submit rejects any value of 0
	 * or less, so reason ids must be positive.
	 */
	private int mSelect;
	/**
	 * Holds the chosen row's label, or the panel's typed text once a submit has checked it.
	 */
	private String mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complaint);
		mOrderId = getOrderId(getIntent());
		initView();
		initData();
	}

	public abstract String getOrderId(Intent intent);

	public String getOrderId() {
		return mOrderId;
	}

	private void initView() {
		mTitleBar.setTitle(getBarTitleRes(), R.string.title_back_txt, backListener, 0, null);

		mNormalColor = getResources().getColor(R.color.color_gray_d);
		mSelectColor = getResources().getColor(R.color.color_orange_a);
		mNormalIcon = getResources().getDrawable(R.drawable.icon_complaint_select_normal);
		mSelecIcon = getResources().getDrawable(R.drawable.icon_complaint_select_press);
		all_scroll = (ScrollView) findViewById(R.id.all_scroll);

		complaintItemsContainer = (LinearLayout)findViewById(R.id.complaint_items);

		// The panel's tag is set in initData to the id of the last reason. Submit and
		// onShowAnimate compare mSelect with that tag.
		mOtherLayout = (EndSlideView) this.findViewById(R.id.complaint_other_reason_layout);
		mOtherLayout.setTitleListener(otherListener);
		mOtherLayout.setReasonContentEmpty(false);
		// The panel starts collapsed, with its grey title and unselected icon.
		closeOtherLayout();

		mSubmitBtn = (Button) this.findViewById(R.id.complaint_submit_btn);
		mSubmitBtn.setOnClickListener(sumbitListener);
		mSubmitBtn.setText(getSubmitBtnText());

		mOtherLayout.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (mOtherLayout.getEditText().hasFocus()) {
					putScrollDown();
				}
			}
		});
		// Returning false lets the edit text still handle the touch itself, for focus and cursor
		// placement.
		mOtherLayout.getEditText().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				putScrollDown();
				return false;
			}
		});
	}

	public abstract int getSubmitBtnText();

	public abstract int getBarTitleRes();


	public abstract List<ComplaintData> getComplaintDatas();

	private void initData(){
		mComplaintItems = new ArrayList<>();
		mComplaintDatas = getComplaintDatas();
		if (mComplaintDatas != null && !mComplaintDatas.isEmpty()) {
			// all entries but the last become selectable items; the last one is the free-text "other" reason
			for (int i = 0; i < mComplaintDatas.size() - 1; i++) {
				ComplaintData data = mComplaintDatas.get(i);
				ComplaintItem item = new ComplaintItem(this,data.id,data.text);
				mComplaintItems.add(item);
				complaintItemsContainer.addView(item, i);
			}
			// With reasons whose ids are 1, 2 and 3, rows 1 and 2 are added and the panel is
			// tagged 3.
			ComplaintData data = mComplaintDatas.get(mComplaintDatas.size() -1);
			mOtherLayout.setTitleContent(data.text);
			mOtherLayout.setTag(data.id);
		} else {
			XJLog.log2sd("Complaint data is null");
		}
	}

	private View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	private View.OnClickListener mItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			for (ComplaintItem item : mComplaintItems) {
				if (item != null) {
					// v is a row's inner layout, whose tag is that row's msgId, so the tapped row
					// gets selected and every other row is cleared.
					if (item.getMsgId() == (Integer) v.getTag()) {
						item.select();
					} else {
						item.disSelect();
					}
				}
			}
		}
	};


	private void putScrollDown() {
		// The scroll runs 260 ms later instead of at once, so it happens after the current touch
		// or focus change has been handled.
		all_scroll.postDelayed(new Runnable() {
			@Override
			public void run() {
				all_scroll.fullScroll(ScrollView.FOCUS_DOWN);
			}
		}, 260);
	}

	private View.OnClickListener sumbitListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (mSelect <= 0) {
				ToastHelper.getInstance().showShort(R.string.complaint_please_select_reason);
				return;
			}
			Integer tag = (Integer) mOtherLayout.getTag();
			// The typed text is needed only when the panel's reason is the one chosen; a row's
			// label already counts as content.
			if (mSelect == tag) {
				// Plain spaces are ignored when checking for text, so input made of spaces alone counts as empty.
				mContent = mOtherLayout.getReasonContent();
				if (TextUtils.isEmpty(mContent.replace(" ", ""))) {
					ToastHelper.getInstance().showLong(getString(R.string.complaite_please_write_reason));
					return;
				}
			}
			showLoadingDialog();
			mLogger.d(mSelect + ", " + mContent);
			submit(mOrderId, mSelect, mContent);
		}
	};

	public abstract void submit(String orderId,int reason,String content);

	/**
	 * Every submit shows the same waiting message, with the dialog's second argument fixed at
	 * false.
	 */
	@Override
	protected void showLoadingDialog() {
		showLoadingDialog(R.string.end_order_submit_waiting_txt, false);
	}

	private EndSlideView.TitleListener otherListener = new EndSlideView.TitleListener() {

		// Opening the panel makes its reason the current choice and clears every row. The title is
		// first drawn as selected, then drawn back in grey if the panel's field is not editable.
		@Override
		public void onShowAnimate() {
			int id = (Integer) mOtherLayout.getTag();
			if (mSelect != id) {
				mSelect = id;
			}
			mOtherLayout.setTitleResource1(R.drawable.end_order_complaint_normal_ic, R.color.color_orange_a, R.drawable.icon_complaint_select_press);
			if (!mOtherLayout.isEditable()) {
				mOtherLayout.setTitleResource1(R.drawable.end_order_complaint_normal_ic, R.color.color_gray_d, R.drawable.icon_complaint_select_normal);
			}
			mOtherLayout.showEditAnimation();
			for (ComplaintItem item : mComplaintItems) {
				if (item != null) {
					item.disSelect();
				}
			}
		}

		// Collapsing the panel resets mSelect to 0, so submit asks for a reason again until one is
		// picked.
		@Override
		public void onHideAnimate() {
			mSelect = 0;
			closeOtherLayout();
		}

		// The title stops taking taps while the animation runs and takes them again when it ends,
		// so a second tap cannot start a new animation midway.
		@Override
		public void onStartAnimate() {
			mOtherLayout.setTitleClickable(false);
		}

		@Override
		public void onEndAnimate() {
			mOtherLayout.setTitleClickable(true);
		}

	};

	/**
	 * Called both when the panel collapses and when a row is selected, so picking a row also
	 * closes the panel and dismisses the keyboard.
	 */
	private void closeOtherLayout() {
		mOtherLayout.setTitleResource1(R.drawable.end_order_complaint_normal_ic, R.color.color_gray_d, R.drawable.icon_complaint_select_normal);
		mOtherLayout.hideEditAnimation();
		hideSoftInput();
	}

	private void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when the input method is active for the panel's edit text.
		if (imm != null && imm.isActive(mOtherLayout.getEditText())) {
			imm.hideSoftInputFromWindow(mOtherLayout.getWindowToken(), 0);
		}
	}


	/**
	 * Pairs a reason id, used as the selection key, with its display text.
	 */
	static class ComplaintData {
		int id;
		String text;

		public ComplaintData(int id, String text) {
			this.id = id;
			this.text = text;
		}
	}

	/**
	 * One tappable reason row. Its inflated layout carries the row's id as a tag for the shared
	 * click listener.
	 */
	private class ComplaintItem extends RelativeLayout {
		private RelativeLayout mLayout;

		private TextView mItemTxt;
		private ImageView mItemSelect;

		private int msgId;

		public ComplaintItem(Context context, int id, String text) {
			super(context);
			mLayout = (RelativeLayout) inflate(context, R.layout.complaint_item, this);
			mItemTxt = (TextView) mLayout.findViewById(R.id.complaint_item_txt);
			mItemSelect = (ImageView) mLayout.findViewById(R.id.complaint_select);

			msgId = id;
			mItemTxt.setText(text);
			mLayout.setTag(msgId);
			mLayout.setOnClickListener(mItemClickListener);
			disSelect();
		}

		void setText(String string) {
			mItemTxt.setText(string);
		}

		/**
		 * Does nothing when this row is already chosen. Otherwise it records the row's id and
		 * label, then collapses the panel.
		 */
		void select() {
			if (mSelect != msgId) {
				mSelect = msgId;
				mContent = mItemTxt.getText().toString();
				closeOtherLayout();
				mItemTxt.setTextColor(mSelectColor);
				mItemSelect.setImageDrawable(mSelecIcon);
			}
		}

		/**
		 * Only redraws the row as unselected; it leaves mSelect unchanged.
		 */
		void disSelect() {
			mItemTxt.setTextColor(mNormalColor);
			mItemSelect.setImageDrawable(mNormalIcon);
		}

		int getMsgId() {
			return msgId;
		}

		void hide() {
			mLayout.setVisibility(View.GONE);
		}
	}
}
