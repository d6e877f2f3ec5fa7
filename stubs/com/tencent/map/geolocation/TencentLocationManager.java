// Stand-in for the Tencent location SDK (a device): hands on to android.location.LocationManager.
// Updates are asked of the gps and network providers; each android Location becomes a
// TencentLocation for the registered listener, on the main looper. Provider on/off changes are
// passed on through onStatusUpdate (status 1 = enabled, 0 = disabled).
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TencentLocationManager {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private static TencentLocationManager sInstance;

    private final LocationManager mLocationManager;
    private final Map<TencentLocationListener, LocationListener> mBridges =
            new HashMap<TencentLocationListener, LocationListener>();

    private TencentLocationManager(Context context) {
        mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TencentLocationManager(context);
        }
        return sInstance;
    }

    /**
     * Starts (or, for a listener already registered, restarts with the new request) updates.
     * Returns 0 when at least one provider took the request, 1 otherwise.
     */
    public synchronized int requestLocationUpdates(TencentLocationRequest request,
            final TencentLocationListener listener) {
        removeUpdates(listener);
        LocationListener bridge = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(new TencentLocation(location), TencentLocation.ERROR_OK, "OK");
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
                listener.onStatusUpdate(provider, 1, "enabled");
            }

            @Override
            public void onProviderDisabled(String provider) {
                listener.onStatusUpdate(provider, 0, "disabled");
            }
        };
        boolean requested = false;
        for (String provider : PROVIDERS) {
            try {
                if (mLocationManager.getAllProviders().contains(provider)) {
                    mLocationManager.requestLocationUpdates(provider, request.getInterval(), 0, bridge,
                            Looper.getMainLooper());
                    requested = true;
                }
            } catch (RuntimeException e) {
                // No permission for this provider: try the others.
            }
        }
        if (!requested) {
            return 1;
        }
        mBridges.put(listener, bridge);
        return 0;
    }

    public synchronized void removeUpdates(TencentLocationListener listener) {
        LocationListener bridge = mBridges.remove(listener);
        if (bridge != null) {
            mLocationManager.removeUpdates(bridge);
        }
    }

    /** The newest last-known fix of the providers, or null. */
    public TencentLocation getLastKnownLocation() {
        Location best = null;
        for (String provider : PROVIDERS) {
            try {
                Location location = mLocationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (RuntimeException e) {
                // No permission or no such provider.
            }
        }
        return best != null ? new TencentLocation(best) : null;
    }
}
