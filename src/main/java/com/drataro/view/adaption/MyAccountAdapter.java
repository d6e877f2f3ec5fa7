/*
 * Shows earnings entries, one income_day_item row per EarningsData, with the amount colored by its
 * type and a detail arrow shown only for entries tied to an order. updateData swaps in a new list
 * and refreshes the attached view, and every row is built by handleDayIncomeItemView.
 */
package com.drataro.view.adaption;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvidor.didi.util.TextUtil;
import com.drataro.R;
import com.drataro.model.EarningsData;

import java.util.ArrayList;
import java.util.List;

public class MyAccountAdapter extends BaseAdapter {

	private List<EarningsData> mEarningsDataList;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private int mAccountListType;

	public MyAccountAdapter(Context context) {
		mContext = context;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mEarningsDataList = new ArrayList<EarningsData>();
	}

	public void updateData(List<EarningsData> earningsDatas) {

		// The list reference is stored as given, not copied, and notifyDataSetChanged makes the
		// attached list view read getCount again and rebind the visible rows.
		mEarningsDataList = earningsDatas;
		notifyDataSetChanged();
	}

	@Override
	public int getViewTypeCount() {
		return 7;
	}

	@Override
	public int getItemViewType(int position) {
		// The same field value is returned for every position, so all rows share one recycle pool.
		return mAccountListType;
	}

	@Override
	public int getCount() {

		return mEarningsDataList.size();
	}

	@Override
	public Object getItem(int position) {

		return mEarningsDataList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {

		return handleDayIncomeItemView(position, view);
	}

	public View handleDayIncomeItemView(int position, View itemview) {

		ViewHolder viewHolder = null;
		// Only a null itemview is inflated; a recycled one already holds its ViewHolder in its
		// tag.
		if (itemview == null) {
			itemview = mLayoutInflater.inflate(R.layout.income_day_item, null);
			viewHolder = new ViewHolder();
			viewHolder.initView(itemview);
			itemview.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) itemview.getTag();
		}

		EarningsData earningsData = mEarningsDataList.get(position);
		// All four texts are written on every bind, which overwrites whatever a recycled row
		// showed before.
		viewHolder.moneyText.setText(earningsData.mMoney);
		viewHolder.incomeDes.setText(earningsData.mEarningDes);
		viewHolder.phoneText.setText(earningsData.mPhone);
		viewHolder.timeText.setText(earningsData.mDayTime);

		// The color is set in both branches because a recycled row keeps the color of its previous
		// entry; amountType 2 gets green and every other value gets orange.
		if (earningsData.amountType == 2) {
			viewHolder.moneyText.setTextColor(mContext.getResources().getColor(
					R.color.green));
		} else {
			viewHolder.moneyText.setTextColor(mContext.getResources().getColor(
					R.color.orange));
		}

		// An entry with an empty order id hides the arrow with GONE, so the arrow takes no space
		// in that row.
		if (TextUtil.isEmpty(earningsData.mOrderId)) {
			viewHolder.more.setVisibility(View.GONE);
		} else {
			viewHolder.more.setVisibility(View.VISIBLE);
		}

		return itemview;
	}

	private class ViewHolder {

		TextView moneyText;
		TextView incomeDes;
		TextView phoneText;
		TextView timeText;
		View more;

		void initView(View itemview) {

			moneyText = (TextView) itemview.findViewById(R.id.money_text);
			incomeDes = (TextView) itemview.findViewById(R.id.income_des);
			phoneText = (TextView) itemview.findViewById(R.id.phone_text);
			timeText = (TextView) itemview.findViewById(R.id.time_text);
			more = itemview.findViewById(R.id.arrow);
		}

	}
}
