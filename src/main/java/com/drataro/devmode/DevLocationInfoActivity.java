/*
 * Shows a read-only report of the device's location providers in three sections: each provider's
 * enabled state, its last known location, and its accuracy, power and network needs. onCreate
 * first fetches the provider names and fills the constant-to-label maps. It then builds each
 * section as text in one pass over the same name list. The report is a snapshot taken at creation
 * and is not refreshed.
 */
package com.drataro.devmode;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.widget.TextView;

import com.drataro.R;

import java.util.HashMap;
import java.util.List;

/**
 * 定位信息查看界面
 */
public class DevLocationInfoActivity extends DevBaseActivity {

	private LocationManager mLocationManager;
	private List<String> mProviderNames;

	private TextView mProviderListTitle;
	private TextView mProviderListContent;
	private TextView mCachedLocationTitle;
	private TextView mCachedLocationContent;
	private TextView mProviderDetailTitle;
	private TextView mProviderDetailContent;
	
	/**
	 * These maps turn the Criteria constants returned by each provider into readable labels; a
	 * value missing from a map prints as null.
	 */
	private HashMap<Integer, String> mAccuracyMap = new HashMap<Integer, String>();
	private HashMap<Integer, String> mPowerMap = new HashMap<Integer, String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dev_activity_location_info);
		setTitle(R.string.location_info);
		
		initData();
		setupViews();
	}
	
	/**
	 * Must run before setupViews, which reads the manager, the name list and both maps.
	 */
	private void initData() {
		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		mProviderNames = mLocationManager.getAllProviders();
		
		mAccuracyMap.put(Criteria.ACCURACY_FINE, "ACCURACY_FINE");
		mAccuracyMap.put(Criteria.ACCURACY_COARSE, "ACCURACY_COARSE");
		mAccuracyMap.put(Criteria.ACCURACY_HIGH, "ACCURACY_HIGH");
		
		mPowerMap.put(Criteria.POWER_LOW, "POWER_LOW");
		mPowerMap.put(Criteria.POWER_MEDIUM, "POWER_MEDIUM");
		mPowerMap.put(Criteria.POWER_HIGH, "POWER_HIGH");
	}
	
	private void setupViews() {
		setupProviderList();
		setupCachedLocation();
		setupProviderDetailInfo();
	}
	
	private void setupProviderList() {
		mProviderListTitle = (TextView) findViewById(R.id.provider_list_title);
		mProviderListTitle.setText(R.string.location_provider);
		mProviderListContent = (TextView) findViewById(R.id.provider_list_content);
		StringBuilder providerContent = new StringBuilder();
		// A null or empty list gets an explanatory message here, while the other two sections are
		// simply left blank.
		if (mProviderNames == null || mProviderNames.isEmpty()) {
			providerContent.append("本机无定位服务");
		} else {
			for (String providerName : mProviderNames) {
				boolean enable = mLocationManager.isProviderEnabled(providerName);
				// Each provider becomes one line: its name, four dashes, then the on or off
				// wording from string resources.
				providerContent.append(providerName).append("----")
								.append(enable ? getString(R.string.provider_on) : getString(R.string.provider_off))
								.append("\n");
			}
		}
		mProviderListContent.setText(providerContent.toString());
	}
	
	private void setupCachedLocation() {
		mCachedLocationTitle = (TextView) findViewById(R.id.cached_location_title);
		mCachedLocationTitle.setText("位置缓存信息");
		mCachedLocationContent = (TextView) findViewById(R.id.cached_location_content);
		StringBuilder cachedLocationContent = new StringBuilder();
		if (mProviderNames != null && !mProviderNames.isEmpty()) {
			for (String providerName : mProviderNames) {
				// A provider with no cached fix yields null, which is shown as a placeholder line
				// under its name.
				Location cachedLocation = mLocationManager.getLastKnownLocation(providerName);
				cachedLocationContent.append(providerName).append(":").append("\n");
				if (cachedLocation != null) {
					cachedLocationContent.append(cachedLocation.toString()).append("\n");
				} else {
					cachedLocationContent.append("无缓存信息").append("\n");
				}
			}
		}
		mCachedLocationContent.setText(cachedLocationContent.toString());
	}
	
	private void setupProviderDetailInfo() {
		mProviderDetailTitle = (TextView) findViewById(R.id.provider_detail_title);
		mProviderDetailTitle.setText("详细信息");
		mProviderDetailContent = (TextView) findViewById(R.id.provider_detail_content);
		StringBuilder detailInfo = new StringBuilder();
		if (mProviderNames != null && !mProviderNames.isEmpty()) {
			for (String providerName : mProviderNames) {
				// Accuracy and power are integer codes looked up in the maps filled by initData,
				// and requiresNetwork is appended as true or false.
				LocationProvider provider = mLocationManager.getProvider(providerName);
				detailInfo.append(provider.getName()).append(":\n");
				detailInfo.append("精度:").append(mAccuracyMap.get(provider.getAccuracy())).append("\n");
				detailInfo.append("耗电:").append(mPowerMap.get(provider.getPowerRequirement())).append("\n");
				detailInfo.append("需要网络:").append(provider.requiresNetwork()).append("\n");
				// Two extra blank lines separate one provider's block from the next.
				detailInfo.append("\n\n");
			}
		}
		mProviderDetailContent.setText(detailInfo.toString());
	}

}
