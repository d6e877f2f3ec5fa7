/*
 * Home-screen panel for a driver. It inflates its layout once and wires click targets to a web
 * page, today's order list, the traffic screen and an address refresh. It also exposes update
 * methods that the owner calls to fill in online hours, today's order count and income, and the
 * month income. The address line is filled by a reverse-geocode lookup that
 * updateAddressInfo(boolean) starts only after several checks. The lookup's listener clears the
 * in-flight flag and the loading indicator on both success and error. onResume shows or hides the
 * reward entry from server config.
 */
package com.drataro.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvidor.didi.locate.LocateManager;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.TimeUtil;
import com.garvidor.didi.util.ToastHelper;
import com.drataro.R;
import com.drataro.config.ServerConfig;
import com.drataro.gui.MyAccountActivity;
import com.drataro.gui.OrderListActivity;
import com.drataro.gui.TrafficActivity;
import com.drataro.model.POI;
import com.drataro.net.ResponseListener;
import com.drataro.net.WalleRequestManager;

public class MainView extends LinearLayout {
	private View mLayoutActivity;
	private TextView mTxtOnlineTime;//司机上线时间
	private TextView mTxtOrderCount;
	private TextView mTxtOrderIncome;
	private TextView mTxtMonthIncome;

	private TextView mTxtReward;
	private TextView mTxtAddr;
	private View mBtnUpdateLoc;
	private View mUpdateLocLoading;
	/**
	 * Set only when new address text is actually shown, so a failed or empty lookup does not start
	 * the one-minute wait in updateAddressInfo(boolean).
	 */
	private long mLastUpdateAddrTime = 0;// 上次更新地址信息的时间
	/**
	 * Coordinates of the last lookup sent, not of the last shown address. They start at 0,0, so
	 * the first distance check measures from there.
	 */
	private double mLastUpdateLat;
	private double mLastUpdateLng;
	/**
	 * True from sending a lookup until either callback runs; while it is set, every new lookup is
	 * refused.
	 */
	private boolean isRequestingAddress;

	/**
	 * Shared by every lookup. Both callbacks reset the in-flight flag and hide the spinner, and
	 * only a POI reporting isAvailable() changes the address text.
	 */
	private ResponseListener<POI> mGetAddressInfoListener = new ResponseListener<POI>(
			false) {

		@Override
		public void onReceiveResponse(POI addressInfo) {
			isRequestingAddress = false;
			hideUpdateLocLoading();
			if (addressInfo.isAvailable()) {
				updateAddressInfo(addressInfo.getPoiName(),
						addressInfo.getPoiAddress());
			}
		}

		@Override
		public void onError(int code, String msg) {
			isRequestingAddress = false;
			hideUpdateLocLoading();
		}
	};

	public MainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MainView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		inflate(getContext(), R.layout.main_view_layout, this);

		mTxtOnlineTime = (TextView) findViewById(R.id.main_day_online_time);
		// Shows zero hours until the owner supplies a real value.
		this.updateOnlineTime("0");

		mLayoutActivity = findViewById(R.id.main_layout_reward);
		mLayoutActivity.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The page address is read from server config on each click, so a changed value
				// takes effect without rebuilding the view.
				String url = ServerConfig.getInstance().getTaskLabel();

				AppUtils.openWebView(getContext(), url, "driver/task");
			}
		});

		mTxtOrderCount = (TextView) findViewById(R.id.mainview_txt_day_order);
		mTxtOrderIncome = (TextView) findViewById(R.id.mainview_txt_day_order_income);
		this.findViewById(R.id.layout_today_info).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// true selects list type 2, today's orders.
						goOrderList(true);
					}
				});

		mTxtMonthIncome = (TextView) findViewById(R.id.main_month_income);
		mTxtAddr = (TextView) findViewById(R.id.main_txt_address);

		findViewById(R.id.main_bt_map).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(getContext(), TrafficActivity.class);
						getContext().startActivity(i);
					}
				});

		mBtnUpdateLoc = findViewById(R.id.main_update_locate_txt);
		mUpdateLocLoading = findViewById(R.id.main_update_locate_loading);
		findViewById(R.id.main_bt_locate).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// A tap forces the update, so each refusal is explained with a toast and
						// the spinner is shown while the lookup runs.
						updateAddressInfo(true);
					}
				});

	}

	private void goOrderList(boolean isToday) {
		Intent i = new Intent(getContext(), OrderListActivity.class);
		// 2: 今日订单，1: 本月订单
		i.putExtra("order_list_type", (isToday ? 2 : 1));
		getContext().startActivity(i);
	}
	
	private void goIncomeAccount(){
		Intent i = new Intent(getContext(), MyAccountActivity.class);
		getContext().startActivity(i);
	}

	public void onDestroy() {
		// Only detaches the inflated children; the lookup listener and the view fields are left as
		// they are.
		this.removeAllViews();
	}

	public void updateBackground(int state) {
		switch (state) {
		default:
			return;
		}
	}

	/**
	 * 更新司机在线时间
	 * @param onlineTime 司机在线时间，单位为小时；形式为("13")
	 */
	public void updateOnlineTime(String onlineTime) {
		// 司机在线时间形式为："13"
		if (!TextUtils.isEmpty(onlineTime)) {
			// A null or empty value leaves the previous text in place.
			mTxtOnlineTime
					.setText(getContext().getString(R.string.online_time, onlineTime));
		}
	}

	public void updateMonthInfo(double income) {
		mTxtMonthIncome.setText(getContext().getString(R.string.cost_rmb,
				income));
	}

	/**
	 * Both numbers go through getColoredString with the 36 font-size dimension. For the income,
	 * only the part before the decimal point falls inside the range that is passed.
	 */
	public void updateDayInfo(int orderCount, float income) {

		String txtOrderCount = String.valueOf(orderCount);
		int iconSize = getResources().getDimensionPixelSize(R.dimen.font_size_36);
		mTxtOrderCount.setText(AppUtils.getColoredString(txtOrderCount, 0,
				txtOrderCount.length(), 0, iconSize, false));

		String txtOrderIncome = String.valueOf(income);
		// Income 12.5 gives "12.5", so end is 2 and the range covers "12"; a string with no point
		// uses its full length.
		int end = txtOrderIncome.indexOf(".");
		if (end < 0) {
			end = txtOrderIncome.length();
		}
		mTxtOrderIncome.setText(AppUtils.getColoredString(txtOrderIncome, 0,
				end, 0, iconSize, false));
	}

	/**
	 * Builds "addr name": addr "X Rd" with name "Gate 2" gives "X Rd Gate 2". With no addr the
	 * result starts with a space, and with both empty nothing changes.
	 */
	private void updateAddressInfo(String name, String addr) {
		String newAddrInfo = "";
		if (TextUtil.isEmpty(name) && TextUtil.isEmpty(addr)) {
			return;
		}

		if (!TextUtil.isEmpty(addr)) {
			newAddrInfo = addr;
		}
		if (!TextUtil.isEmpty(name)) {
			newAddrInfo += " " + name;
		}
		if (!TextUtil.isEmpty(newAddrInfo)) {
			mTxtAddr.setText(newAddrInfo);
			mLastUpdateAddrTime = TimeUtil.currentTimeMillis();
		}
	}

	/**
	 * Runs four checks in order, each returning early: a lookup already in flight, under 60
	 * seconds since the last shown address, no fix yet (either coordinate exactly 0), and a move
	 * shorter than the server's minimum distance from the last sent coordinates. force only
	 * decides whether a refusal shows a toast and whether the spinner appears; non-forced calls
	 * fail silently.
	 */
	public void updateAddressInfo(boolean force) {
		if (isRequestingAddress) {
			if (force) {
				ToastHelper.getInstance().showShort(
						R.string.address_info_updating);
			}
			return;
		}

		// 两次更新地址至少间隔一分钟
		if (TimeUtil.currentTimeMillis() - mLastUpdateAddrTime < 60000L) {
			if (force) {
				ToastHelper.getInstance().showShort(
						R.string.address_info_update_frequently);
			}
			return;
		}

		double lat = LocateManager.getInstance().getLat();
		double lng = LocateManager.getInstance().getLng(true);
		if (lat == 0 || lng == 0) {
			if (force) {
				ToastHelper.getInstance().showShort(
						R.string.address_info_locating);
			}
			return;
		}

		double dist = AppUtils.lineDistance(lat, lng, mLastUpdateLat,
				mLastUpdateLng);
		if (dist < ServerConfig.getInstance()
				.getAddressUpdateMinDistance()) {
			if (force) {
				ToastHelper.getInstance().showShort(
						R.string.address_info_update_frequently);
			}
			return;
		}

		// Coordinates and the flag are set before the request goes out, so a call arriving before
		// the reply is refused. A lookup that fails still counts as the last position for the
		// distance check.
		mLastUpdateLat = lat;
		mLastUpdateLng = lng;
		isRequestingAddress = true;
		if (force) {
			showUpdateLocLoading();
		}
		WalleRequestManager.getAddressByGeo(lat, lng, mGetAddressInfoListener);
	}

	private void showUpdateLocLoading() {
		if (mUpdateLocLoading != null) {
			mUpdateLocLoading.setVisibility(View.VISIBLE);
		}
	}

	private void hideUpdateLocLoading() {
		if (mUpdateLocLoading != null) {
			mUpdateLocLoading.setVisibility(View.GONE);
		}
	}

	/**
	 * Re-reads server config on each resume, so the reward entry appears or hides without
	 * recreating the view.
	 */
	public void onResume() {
		if (mLayoutActivity != null) {
			boolean isOp = ServerConfig.getInstance().isOperationsTaskEnable();
			if (isOp) {
				mLayoutActivity.setVisibility(View.VISIBLE);
			} else {
				mLayoutActivity.setVisibility(View.GONE);
			}
		}

	}
}
