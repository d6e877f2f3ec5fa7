// Stand-in for the Tencent location SDK (a device): one fix, read from an android Location.
// android's providers give no city, city code or address, so those are null.
package com.tencent.map.geolocation;

import android.location.Location;

public class TencentLocation {
    public static final int ERROR_OK = 0;

    private final Location mLocation;

    TencentLocation(Location location) {
        mLocation = location;
    }

    public double getLatitude() {
        return mLocation.getLatitude();
    }

    public double getLongitude() {
        return mLocation.getLongitude();
    }

    public float getAccuracy() {
        return mLocation.getAccuracy();
    }

    public float getBearing() {
        return mLocation.getBearing();
    }

    public float getSpeed() {
        return mLocation.getSpeed();
    }

    public long getTime() {
        return mLocation.getTime();
    }

    public String getProvider() {
        return mLocation.getProvider();
    }

    public String getCity() {
        return null;
    }

    public String getCityCode() {
        return null;
    }

    public String getAddress() {
        return null;
    }
}
