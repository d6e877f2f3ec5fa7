/*
 * Adapts the TencentLocationManager SDK to ILocateProxy as a lazily created singleton. The
 * constructor points the SDK's log directory at the SD card and obtains the manager. Each
 * frequency change builds a request through createLocationRequest and requests updates again with
 * the one internal mTencentListener. That listener converts each successful fix through
 * parseLocation and forwards it to the single registered ILocationChangeListener, while failed
 * fixes are only logged. getLastKnownLocation converts the SDK's cached fix the same way.
 */
package com.garvidor.didi.locate;

import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.log.XJLog;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.internal.TencentExtraKeys;

import java.io.File;

public class TencentLocateProxy implements ILocateProxy {
    private static TencentLocateProxy instance;
    private TencentLocationManager mLocationManager;
    private ILocationChangeListener mLocationChangeListener;
    private boolean isLocating = false;

    private TencentLocateProxy() {
        // SDK logs go to a txsdk_log directory under the SD card path, set before the manager is
        // obtained.
        File logDir = new File(AppUtils.getSDCardPath(), "txsdk_log");
        TencentExtraKeys.setLogDir(logDir);
        mLocationManager = TencentLocationManager.getInstance(BaseApplication.getAppContext());
    }

    private TencentLocationRequest createLocationRequest() {
        TencentLocationRequest request = TencentLocationRequest.create();
        // Every request uses the same settings; only the interval differs between calls.
        request.setAllowCache(true);
        request.setRequestLevel(0);
        return request;
    }


    public static TencentLocateProxy getInstance() {
        if (instance == null) {
            instance = new TencentLocateProxy();
        }
        return instance;
    }

    @Override
    public synchronized void startLocate(long frequency) {
        // The request itself starts delivery. isLocating only records that startLocate ran, so
        // updateLocateFrequency alone also starts updates without setting the flag.
        updateLocateFrequency(frequency);
        isLocating = true;
    }

    @Override
    public synchronized void stopLocate() {
        // Removes the internal listener from the SDK; the forwarding target stays set until
        // unregisterLocateListener.
        mLocationManager.removeUpdates(mTencentListener);
        isLocating = false;
    }

    @Override
    public synchronized void updateLocateFrequency(long frequency) {
        TencentLocationRequest request = createLocationRequest();
        // The interval is in milliseconds, matching the values LocateManager passes, such as 1000
        // for navigation.
        request.setInterval(frequency);
        mLocationManager.requestLocationUpdates(request, mTencentListener);
    }

    @Override
    public DiDiLocation getLastKnownLocation() {
        DiDiLocation diDiLocation = null;
        TencentLocation tencentLocation = mLocationManager.getLastKnownLocation();
        if (tencentLocation != null) {
            // Each call builds a new DiDiLocation, so callers may change it without touching the
            // SDK's object.
            diDiLocation = parseLocation(tencentLocation);
        }
        return diDiLocation;
    }

    @Override
    public synchronized void registerLocateListener(ILocateProxy.ILocationChangeListener listener) {
        // Holds one listener; a later registration replaces it.
        mLocationChangeListener = listener;
    }

    @Override
    public synchronized void unregisterLocateListener() {
        mLocationChangeListener = null;
    }

    @Override
    public boolean isLocating() {
        return isLocating;
    }

    /**
     * Copies fields one by one and keeps the source object in originalLocation; the provider
     * string copied here is what DiDiLocation.isGPSLoc later tests.
     */
    private DiDiLocation parseLocation(TencentLocation tencentLocation) {
        DiDiLocation diDiLocation = new DiDiLocation();
        diDiLocation.accuracy = tencentLocation.getAccuracy();
        diDiLocation.time = tencentLocation.getTime();
        diDiLocation.direction = tencentLocation.getBearing();
        diDiLocation.speed = tencentLocation.getSpeed();
        diDiLocation.city = tencentLocation.getCity();
        diDiLocation.latitude = tencentLocation.getLatitude();
        diDiLocation.city = tencentLocation.getCity();
        diDiLocation.address = tencentLocation.getAddress();
        diDiLocation.cityCode = tencentLocation.getCityCode();
        diDiLocation.longitude = tencentLocation.getLongitude();
        diDiLocation.provider = tencentLocation.getProvider();
        diDiLocation.originalLocation = tencentLocation;
        return diDiLocation;
    }

    private TencentLocationListener mTencentListener = new TencentLocationListener() {
        @Override
        public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
            // Only ERROR_OK with a non-null location is forwarded, so downstream listeners always
            // receive ERROR_OK and never a null location.
            if (error == TencentLocation.ERROR_OK && tencentLocation != null) {
                DiDiLocation diDiLocation = parseLocation(tencentLocation);

                if (mLocationChangeListener != null) {
                    mLocationChangeListener.onLocationChanged(diDiLocation, error, reason);
                }
            } else {
                XJLog.loc2sd("onLocationChanged locerr:" + error + " reason:" +reason);
            }
        }

        @Override
        public void onStatusUpdate(String name, int status, String desc) {
            // Status updates pass through unfiltered whenever a listener is set.
            if (mLocationChangeListener != null) {
                mLocationChangeListener.onStatusUpdate(name, status, desc);
            }
        }

    };

    /**
     * Exposes the SDK manager so callers can use features this adapter does not wrap.
     */
    public TencentLocationManager getLocManager(){
        return mLocationManager;
    }

}
