/*
 * Drives the map's compass mode: setMapLocationMode switches among NORMAL, FOLLOWING and COMPASS,
 * adding or removing a compass marker and starting or stopping the orientation-sensor listener.
 * Sensor readings rotate the DidiMapView only while in COMPASS mode, and only after a swing of 15
 * degrees or more. onResume, onPause and onLocateChanged call the same register and unregister
 * pair. That pair shares isSensorStarted, predegree and a main-looper Handler, which retries a
 * failed registration.
 */
package com.garvidor.didi.map;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.locate.DiDiLocation;
import com.garvidor.didi.util.AppUtils;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

import java.util.List;

public class DidiMapViewLocateModel {

	private SensorManager mSensorManager;
	/**
	 * Message code that the Handler turns into another registerSensor call.
	 */
	private final int MSG_START_SENSOR = 3;
	private boolean hasSensor;
	private boolean isSensorStarted;
	private DidiMapView mapView;
	private Handler mHandler = new Handler(BaseApplication.getAppContext()
			.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_START_SENSOR:
				registerSensor();

				break;
			default:
				break;
			}
		};
	};

	private LocationMode mLocationMode = LocationMode.NORMAL;
	private Marker mMarkerDirection = null;

	public static enum LocationMode {
		NORMAL, FOLLOWING, COMPASS,
	}

	public DidiMapViewLocateModel(DidiMapView mapView) {
		this.mapView = mapView;
	}

	private void registerSensor() {
		// 查看是否有方向传感器
		if (mSensorManager == null) {
			// The sensor list is scanned only on the first call, while mSensorManager is still
			// null; later calls reuse the stored hasSensor.
			mSensorManager = (SensorManager) BaseApplication.getAppContext()
					.getSystemService(Context.SENSOR_SERVICE);

			List<Sensor> sensors = mSensorManager
					.getSensorList(Sensor.TYPE_ALL);

			if (sensors != null && !sensors.isEmpty()) {
				for (Sensor sensor : sensors) {
					if (sensor != null
							&& sensor.getType() == Sensor.TYPE_ORIENTATION) {
						hasSensor = true;
						break;
					}
				}
			} else {
				hasSensor = false;
			}
		}

		// Registers only in COMPASS mode and only when not already started, so repeated calls from
		// onResume or onLocateChanged add no second listener.
		if (hasSensor && !isSensorStarted
				&& mLocationMode == LocationMode.COMPASS) {
			// Resetting predegree to 0 means the first reading of 15 or more rotates the map at
			// once.
			predegree = 0;
			Sensor sensor = mSensorManager
					.getDefaultSensor(Sensor.TYPE_ORIENTATION);
			isSensorStarted = mSensorManager.registerListener(listener, sensor,
					SensorManager.SENSOR_DELAY_GAME);
			// When registerListener returns false, a retry is queued 2000 ms later; removing
			// pending messages first keeps at most one retry queued.
			if (!isSensorStarted) {
				mHandler.removeMessages(MSG_START_SENSOR);
				mHandler.sendEmptyMessageDelayed(MSG_START_SENSOR, 2000);
			}
		}
	}

	/**
	 * Clears the started flag and pending retries before unregistering; if registerSensor has
	 * never run, mSensorManager is null and the resulting exception is caught here.
	 */
	private void unRegisterSensor() {
		predegree = 0;
		isSensorStarted = false;
		mHandler.removeMessages(MSG_START_SENSOR);
		try {
			mSensorManager.unregisterListener(listener);
		} catch (Exception e) {
		}
	}

	/**
	 * Does nothing when mode equals the current one. mLocationMode is set before the switch, so
	 * refreshCompassMarker in the COMPASS branch sees COMPASS and adds or moves the marker instead
	 * of removing it.
	 */
	public void setMapLocationMode(LocationMode mode, LatLng latLng) {

		if (mLocationMode != mode) {
			mLocationMode = mode;
			switch (mode) {
			case NORMAL: {
				removeCompassMaker();
				unRegisterSensor();
			}
				break;
			case FOLLOWING: {
				// 普通追随模式
				removeCompassMaker();
				unRegisterSensor();
			}
				break;
			case COMPASS: {
				// 指南针模式(方向锁定模式)
				refreshCompassMarker(latLng);
				registerSensor();
			}
				break;
			default:
				break;
			}
		}
	}

	public void onResume() {
		DidiMapViewLocateModel.this.registerSensor();
	}

	public void onPause() {
		DidiMapViewLocateModel.this.unRegisterSensor();
	}

	/**
	 * 获取地图定位类型模式
	 * 
	 * @return 地图定位类型模式，同{@link LocationMode} 中定义
	 */
	public LocationMode getLocationMode() {
		return mLocationMode;
	}

	// 方向传感器
	private final class SensorListener implements SensorEventListener {
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			if (mLocationMode == LocationMode.COMPASS) {
				// For TYPE_ORIENTATION, values[0] is the azimuth in degrees.
				float degree = event.values[0];
				// 角度变化达到15度才旋转地图
				if (Math.abs(predegree - degree) >= 15) {
					// Example: with predegree 0, a reading of 10 is ignored; 20 rotates the map to
					// -20 and becomes predegree, so the next rotation needs a reading of 5 or
					// below, or 35 or above.
					mapView.rotate(-degree);
					predegree = degree;
				}
			}
		}

	}

	private float predegree = 0.0f;
	private SensorListener listener = new SensorListener();

	// 地图的最新定位
	public void onLocateChanged(DiDiLocation loc) {
		// A fix that AppUtils.isMoved reports as moved stops the sensor; otherwise registerSensor
		// runs, which only starts it in COMPASS mode.
		if(AppUtils.isMoved(loc)){
			unRegisterSensor();
		}else{
			registerSensor();
		}
	}

	/**
	 * 刷新地图指南针Marker
	 * 
	 */
	public void refreshCompassMarker(LatLng latLng) {
		// Outside COMPASS mode any marker is removed instead; the first call in COMPASS mode adds
		// the compass icon at latLng, and later calls only move it.
		if (mapView != null) {
			if (mLocationMode != LocationMode.COMPASS) {
				removeCompassMaker();
				return;
			}

			if (mMarkerDirection == null) {
				mMarkerDirection = mapView.addMarker(latLng.latitude,
						latLng.longitude,
						BitmapDescriptorFactory.fromAsset("navi_location_compass_nav.png"));
				mMarkerDirection.setRotateAngle(0.00001f);
			} else {
				mMarkerDirection.setPosition(latLng);
			}
		}
	}

	/**
	 * The field is cleared even when already null, so the next refreshCompassMarker adds a fresh
	 * marker.
	 */
	void removeCompassMaker() {
		if(mMarkerDirection != null){
			mMarkerDirection.remove();
		}
		mMarkerDirection = null;
	}

	/**
	 * Stays false until registerSensor has run once.
	 */
	public boolean hasSensor() {
		return hasSensor;
	}
}
