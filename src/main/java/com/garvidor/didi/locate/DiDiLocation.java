/*
 * Holds one location fix as plain public fields, filled by TencentLocateProxy.parseLocation and
 * read by LocateManager and its listeners. Provider checks compare the provider string
 * case-insensitively against the two constants. isLatLngValid treats any coordinate at or below
 * zero as missing, so both the -1 defaults and the zeros written by reset count as no fix.
 */
package com.garvidor.didi.locate;

public class DiDiLocation {

    public float direction;
    public String city = "";
    public String cityCode = "";
    public String address;
    public String provider = "";
    /**
     * The -1 defaults make a freshly built object fail isLatLngValid until real coordinates are
     * set.
     */
    public double latitude = -1;
    public double longitude = -1;
    public float accuracy;
    public long time = 0;
    public float speed;
    /**
     * Keeps the SDK location object this fix was converted from, for callers that need fields not
     * copied here.
     */
    public Object originalLocation;

    public final static String GPS_PROVIDER	= "gps";
    public final static String NETWORK_PROVIDER = "network";

    public boolean isGPSLoc() {
        return DiDiLocation.isGPSLoc(provider);
    }

    public static boolean isGPSLoc(String provider) {
        // equalsIgnoreCase on the constant returns false for a null provider, so an object after
        // reset is never reported as GPS.
        return GPS_PROVIDER.equalsIgnoreCase(provider);
    }

    public static boolean isNetWorkLoc(String provider) {
        return NETWORK_PROVIDER.equalsIgnoreCase(provider);
    }

    public void reset() {
        city = "";
        cityCode = "";
        provider = null;
        latitude = 0;
        longitude = 0;
        accuracy = 0;
        time = 0;
        speed = 0;
        direction = 0;
        originalLocation = null;
    }

    public static boolean isLatLngValid(double lat, double lng) {
        // Example: (39.9, 116.4) passes, while (0, 116.4) or (-33.8, 151.2) fails because one
        // value is not positive.
        if (lat <= 0 || lng <= 0) {
            return false;
        }

        return true;
    }

    public boolean isLatLngValid() {
        return isLatLngValid(getLatitude(), getLongitude());
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAddress() {
        return address;
    }

    public String getProvider() {
        return provider;
    }

    public double getLatitude() {
        return latitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public long getTime() {
        return time;
    }

    public float getSpeed() {
        return speed;
    }

    public float getDirection() {
        return direction;
    }

    public Object getOriginalLocation() {
        return originalLocation;
    }

    @Override
    public String toString() {
        return "DiDiLocation{" +
                "direction=" + direction +
                ", city='" + city + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", provider='" + provider + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", accuracy=" + accuracy +
                ", time=" + time +
                ", speed=" + speed +
                '}';
    }
}
