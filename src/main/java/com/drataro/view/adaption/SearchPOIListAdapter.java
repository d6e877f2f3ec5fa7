/*
 * Feeds a list of POIs, told apart by fetch type as HISTORY, RECOMMAN or SEARCH, into
 * search_poi_item_layout rows. setPOIList supplies the data, and the count, item and id methods
 * treat a missing list as empty. getView marks each row with an icon and hint according to the
 * POI's fetch type.
 */
package com.drataro.view.adaption;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drataro.R;
import com.drataro.gui.SearchActivity;
import com.drataro.model.POI;

import java.util.List;

/**
 * 搜索选点，推荐目的地，历史搜索目的地列表{@link SearchPOIListAdapter}
 */
public class SearchPOIListAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;

	private Context mContext = null;

	private List<POI> mPOIList;

	public SearchPOIListAdapter(Context c) {
		mInflater = LayoutInflater.from(c);
		mContext = c;
	}

	/**
	 * Only the reference is stored; an attached list keeps its old rows until the caller calls
	 * notifyDataSetChanged.
	 */
	public void setPOIList(List<POI> list) {
		mPOIList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, which also keeps getView, which reads mPOIList without
		// a check, from being called before data is set.
		return mPOIList != null ? mPOIList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mPOIList != null ? mPOIList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return mPOIList != null ? position : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The POI is read before the row is set up, so its data is at hand for the binding steps
		// below.
		POI poi = mPOIList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.search_poi_item_layout,
					null);
			holder = new ViewHolder();
			holder.mNameTextView = (TextView) convertView
					.findViewById(R.id.search_poi_txt_name);
			holder.mAddressTextView = (TextView) convertView
					.findViewById(R.id.search_poi_txt_address);
			holder.mIconImageView = (ImageView) convertView
					.findViewById(R.id.search_poi_iv_icon);
			holder.mHintTextView = (TextView) convertView
					.findViewById(R.id.search_poi_txt_hint);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.mNameTextView.setText(poi.getPoiName());
		// An empty or null address writes an empty string, so a recycled row never shows the
		// previous POI's address.
		if (!TextUtils.isEmpty(poi.getPoiAddress())) {
			holder.mAddressTextView.setText(poi.getPoiAddress());
		} else {
			holder.mAddressTextView.setText("");
		}

		// HISTORY and RECOMMAN rows show an icon and a hint, each with its own drawable and text;
		// SEARCH rows hide both with GONE.
		if(poi.getFetchType() == SearchActivity.SearchSource.HISTORY){
			holder.mIconImageView.setVisibility(View.VISIBLE);
			holder.mIconImageView.setBackgroundResource(R.drawable.search_icon_history);
			holder.mHintTextView.setVisibility(View.VISIBLE);
			holder.mHintTextView.setText(R.string.search_hint_history);
		} else if (poi.getFetchType() == SearchActivity.SearchSource.RECOMMAN){
			holder.mIconImageView.setVisibility(View.VISIBLE);
			holder.mIconImageView.setBackgroundResource(R.drawable.search_icon_recommend);
             holder.mHintTextView.setVisibility(View.VISIBLE);
             holder.mHintTextView.setText(R.string.search_hint_reco);
		} else if (poi.getFetchType() == SearchActivity.SearchSource.SEARCH) {
            holder.mIconImageView.setVisibility(View.GONE);
            holder.mHintTextView.setVisibility(View.GONE);
        }
		
		return convertView;
	}

	static class ViewHolder {
		TextView mNameTextView;
		TextView mAddressTextView;
		ImageView mIconImageView;
		TextView mHintTextView;
	}

}
