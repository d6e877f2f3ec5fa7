/*
 * Lets a developer pick a mock position by panning a map and storing its center in
 * DevModePreferences. onCreate centers the map on the saved mock point, or on the current located
 * point when none is set. onStart, map scrolls and the set button all refresh the coordinate label
 * from the map center. The close button only clears the mock flag, while the set button stores the
 * center, which also turns the flag on when developer mode allows it.
 */
package com.drataro.devmode;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garvidor.didi.locate.LocateManager;
import com.garvidor.didi.map.DidiMapView;
import com.garvidor.didi.map.MapTouchListener;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.drataro.R;

/**
 * mock定位界面
 */
public class DevMockLocationActivity extends DevBaseActivity implements MapTouchListener {
	
	private TextView mTxtPosition;
	private DidiMapView mMapView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.develop_mock_location);
		// The layout lands inside the inherited base frame, below the title set just above.
		setContentView(R.layout.dev_activity_mock_location);
		
		mMapView = (DidiMapView) getSupportFragmentManager().findFragmentById(R.id.dev_mock_loc_mapView);
		mMapView.setupMapView();
		mMapView.setOnTouchListener(this);
		
		mTxtPosition = (TextView) findViewById(R.id.dev_mock_loc_position);
		
		Button btnClose = (Button) findViewById(R.id.dev_mock_loc_close);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeMock();
			}
		});
		
		Button btnSet = (Button) findViewById(R.id.dev_mock_loc_set);
		btnSet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setMock();
			}
		});

		double latitude = 0;
        double longitude = 0;
        if(DevModePreferences.getInstance().isMockLocationEnable()){
            latitude = DevModePreferences.getInstance().getMockLatitude();
            longitude = DevModePreferences.getInstance().getMockLongitude();
        }
        // Zero in both coordinates counts as unset, which also covers the preference getters
        // returning 0 outside develop mode.
        if(latitude==0&&longitude==0){
            latitude = LocateManager.getInstance().getLat();
            longitude = LocateManager.getInstance().getLng(true);
        }
		// The zoom stays two steps under the map's maximum; if either value is still zero, the map
		// keeps its default view.
		if(latitude!=0 && longitude != 0){
			mMapView.zoomTo(latitude, longitude, mMapView.getMaxZoomLevel() - 2);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if(mMapView != null){
			mMapView.roateMap(new TencentMap.CancelableCallback() {
				@Override
				public void onFinish() {
					updateMockInfo();
				}

				@Override
				public void onCancel() {
				}
			});
			
		}
	}
	
	private void closeMock(){
		mTxtPosition.setText(R.string.dev_mock_location_closed);
        DevModePreferences.getInstance().setMockLocatonEnable(false);
	}
	
	private void setMock(){
        LatLng center = mMapView.getMapCenterPosition();
        // A null center is skipped, but the label refresh below still runs.
        if(center != null){
            DevModePreferences.getInstance().setMockLocaton(center);
        }
		updateMockInfo();
	}

	@Override
	public void onDown() {
	}

	@Override
	public void onUp() {
	}
	
	@Override
	public void onScroll() {
		updateMockInfo();
	}
	
	private void updateMockInfo(){
		LatLng center = mMapView.getMapCenterPosition();
		if (center != null) {
			mTxtPosition.setText(getString(R.string.dev_mock_location_pos, center.latitude, center.longitude));
		}
	}

}
