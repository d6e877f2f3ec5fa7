/*
 * Wraps one Tencent map Marker: addMarker creates it on the first call and moves it afterwards,
 * and the setters act on it only while it exists. Info windows are shown and hidden through a
 * main-looper Handler. show() pulls its adapter from the getInfoWindowAdapter hook, which
 * subclasses override, and does nothing while that hook returns null. addMarker must run before
 * show(), because show() uses the stored map and marker.
 */
package com.garvidor.didi.map.marker;

import android.os.Handler;
import android.os.Message;

import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.map.DidiMapView;
import com.garvidor.didi.util.log.XJLog;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

public class DidiMarker {
	private static final int MSG_SHOW_INFO = 1;
	private static final int MSG_HIDE_INFO = 2;
	private Marker marker;
	private TencentMap tencentMap;
	/**
	 * Delay for one extra info-window refresh after show(); 0 means none, and setAutoUpdate keeps
	 * it at 1000 ms or more.
	 */
	private long updateInterval;

	public enum MarkerType {
		MARKER_ME, MARKER_PASSENGER, MARKER_FROM, MARKER_TO
	}

	public void addMarker(DidiMapView mapView, double lat, double lng, int icon) {
		addMarker(mapView, lat, lng, BitmapDescriptorFactory.fromResource(icon));
	}

	public void addMarker(DidiMapView mapView, double lat, double lng,
			BitmapDescriptor icon) {

		// A point with a latitude or longitude of exactly 0 is dropped, as is a missing map; any
		// existing marker stays where it was.
		if (mapView == null || mapView.getMap() == null || lat == 0 || lng == 0) {
			return;
		}

		tencentMap = mapView.getMap();
		LatLng latlng = new LatLng(lat, lng);

		try {
			if (marker == null) {
				// Anchor 0.5,0.5 centres the icon on the point; the info window stays disabled
				// until showInfoWindow enables it.
				MarkerOptions op = new MarkerOptions().position(latlng)
						.icon(icon).anchor(0.5f, 0.5f);
				marker = tencentMap.addMarker(op);
				marker.setInfoWindowEnable(false);
			} else {
				marker.setPosition(latlng);
			}
		} catch (Exception e) {
			XJLog.log2sd(e);
		}
	}

	private Handler mHandler = new Handler(BaseApplication.getAppContext()
			.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_INFO:
				showInfoWindow();
				break;
			case MSG_HIDE_INFO:
				hideInfoWindow();
				break;
			}
		};
	};

	private InfoWindowAdapter adapter;

	protected InfoWindowAdapter getInfoWindowAdapter() {
		return null;
	}

	public void show() {

		// The adapter is set on the map once the hook gives a non-null one; while the hook returns
		// null, this lookup repeats on every call and then returns early.
		if (adapter == null) {
			adapter = getInfoWindowAdapter();
			tencentMap.setInfoWindowAdapter(adapter);
		}
		if (adapter == null) {
			return;
		}
		// Pending show and hide messages are dropped first so a queued hide cannot undo this show.
		// An open window is refreshed at once, while a closed one is opened through the Handler.
		mHandler.removeMessages(MSG_HIDE_INFO);
		mHandler.removeMessages(MSG_SHOW_INFO);
		if (marker.isInfoWindowShown()) {
			showInfoWindow();
		} else {
			mHandler.sendEmptyMessage(MSG_SHOW_INFO);
		}
		// Each show() call posts just one delayed refresh.
		if (updateInterval > 0) {
			mHandler.sendEmptyMessageDelayed(MSG_SHOW_INFO, updateInterval);
		}

	}

	private void showInfoWindow() {
		if (marker != null) {
			if (!marker.isInfoWindowEnable()) {
				marker.setInfoWindowEnable(true);
			}
			try {
				marker.showInfoWindow();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private void hideInfoWindow() {
		if (marker != null) {
			marker.setInfoWindowEnable(false);
			try {
				marker.hideInfoWindow();
			} catch (Exception e) {

			}

		}
	}

	public void setAutoUpdate(long interval) {
		if (interval >= 0) {
			// Negative values are ignored; 0 to 999 become 1000, so 300 gives 1000 and 5000 stays
			// 5000.
			if (interval < 1000) {
				interval = 1000;
			}
			updateInterval = interval;
		}

	}

	public void setPosition(LatLng latlng) {
		if (marker != null && latlng != null) {
			marker.setPosition(latlng);
		}
	}

	public LatLng getPosition() {
		return marker != null ? marker.getPosition() : null;
	}

	public void setRotateAngle(float angle) {
		if (marker != null) {
			marker.setRotateAngle(angle);
		}
	}

	public void remove() {
		if (marker != null) {
			marker.remove();
		}
		marker = null;
		// marker is already null here, so this call only drops pending show and hide messages.
		hideInfoOverMyMarker();
	}

	private void hideInfoOverMyMarker() {
		mHandler.removeMessages(MSG_HIDE_INFO);
		mHandler.removeMessages(MSG_SHOW_INFO);
		if (marker != null) {
			if (marker.isInfoWindowShown()) {
				hideInfoWindow();
			} else {
				mHandler.sendEmptyMessage(MSG_HIDE_INFO);
			}
		}
	}

	public void setIcon(BitmapDescriptor icon) {
		if (marker != null) {
			marker.setIcon(icon);
		}
	}

	public void setIcon(int icon) {
		if (marker != null) {
			marker.setIcon(BitmapDescriptorFactory.fromResource(icon));
		}
	}
}
