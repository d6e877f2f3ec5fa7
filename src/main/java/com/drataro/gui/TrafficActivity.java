/*
 * Map screen that centres on the driver's position and turns on the traffic layer. The map
 * fragment is set up once in init. Every onResume rotates the map, and only when that animation
 * finishes does mCallBack enable traffic. Location updates keep the driver in view until the user
 * moves the map by hand.
 */
package com.drataro.gui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.garvidor.didi.base.RawActivity;
import com.garvidor.didi.locate.DiDiLocation;
import com.garvidor.didi.locate.LocateManager;
import com.garvidor.didi.map.DidiMapView;
import com.garvidor.didi.map.DidiMapView.OnMyLocateionChangedListener;
import com.tencent.tencentmap.mapsdk.maps.TencentMap.CancelableCallback;
import com.drataro.R;

public class TrafficActivity extends RawActivity implements OnMyLocateionChangedListener {

	private DidiMapView mMapView;

	private CancelableCallback mCallBack = new CancelableCallback() {

		@Override
		public void onFinish() {
			// A cancelled animation goes to the empty onCancel instead, leaving the traffic layer
			// as it was.
			if (mMapView != null) {
				mMapView.setTraffic(true);
			}
		}

		@Override
		public void onCancel() {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traffic);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mMapView != null) {
			mMapView.roateMap(mCallBack);
		}
	}

	private void init() {
		mTitleBar.setTitleHasBack(getString(R.string.title_map_txt), new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mMapView = (DidiMapView) getSupportFragmentManager().findFragmentById(R.id.grid_view_traffic_mapView);
		mMapView.setupMapView();

		Button btnLocation = (Button) findViewById(R.id.img_map_location);
		mMapView.setLocateController(btnLocation);
		mMapView.setMyLocationEnable(true);
		mMapView.setOnMyLocateionChangedListener(this);

		// A zero latitude or longitude is treated as no fix yet, so the initial zoom is skipped.
		// Otherwise the map zooms to two levels below maximum, for example 18 when the maximum is
		// 20.
		if (LocateManager.getInstance().getLat() != 0.0 && LocateManager.getInstance().getLng(true) != 0.0) {
			mMapView.zoomTo(LocateManager.getInstance().getLat(), LocateManager.getInstance().getLng(true),
					(mMapView.getMaxZoomLevel() - 2));
		}

		mMapView.addMyMarker();
	}

	@Override
	public void onMyLocationChanged(DiDiLocation loc) {
		// Stops following the driver once isMannualMoved reports a manual pan.
		if (mMapView != null && !mMapView.isMannualMoved()) {
			/* 更新自己的点 */
			mMapView.moveMapInScreen(loc);
		}
	}

}
