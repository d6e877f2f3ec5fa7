package com.garvidor.didi.util;

import java.util.Calendar;

/**
 * Works out today's sunrise and sunset at a place, in the device's local time, from the solar
 * declination and the equation of time (the usual low-precision almanac formulas, good to a few
 * minutes).
 */
public class SunRiseDownTime {

    private static SunRiseDownTime sInstance;

    /** Sun's centre 0.833 degrees below the horizon: refraction plus the solar radius. */
    private static final double ZENITH = Math.toRadians(90.833);

    public static synchronized SunRiseDownTime getIntanse() {
        if (sInstance == null) {
            sInstance = new SunRiseDownTime();
        }
        return sInstance;
    }

    /**
     * Sunrise and sunset for today at lat/lng (degrees, north and east positive). Where the sun
     * does not set, rise and down lie 12 hours either side of solar noon; where it does not rise,
     * both fall at solar noon.
     */
    public SunRiseDownHM calulatetm(double lat, double lng) {
        Calendar now = Calendar.getInstance();
        int day = now.get(Calendar.DAY_OF_YEAR);
        double offsetMin = (now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)) / 60000.0;

        // Fractional year at noon, radians
        double g = 2 * Math.PI / 365 * (day - 1);
        double eqTime = 229.18 * (0.000075 + 0.001868 * Math.cos(g) - 0.032077 * Math.sin(g)
                - 0.014615 * Math.cos(2 * g) - 0.040849 * Math.sin(2 * g));
        double decl = 0.006918 - 0.399912 * Math.cos(g) + 0.070257 * Math.sin(g)
                - 0.006758 * Math.cos(2 * g) + 0.000907 * Math.sin(2 * g)
                - 0.002697 * Math.cos(3 * g) + 0.00148 * Math.sin(3 * g);

        double latRad = Math.toRadians(lat);
        double cosHa = Math.cos(ZENITH) / (Math.cos(latRad) * Math.cos(decl)) - Math.tan(latRad) * Math.tan(decl);
        cosHa = Math.max(-1, Math.min(1, cosHa));
        double haDeg = Math.toDegrees(Math.acos(cosHa));

        // Minutes after midnight UTC, then local
        double noonUtc = 720 - 4 * lng - eqTime;
        double rise = noonUtc - 4 * haDeg + offsetMin;
        double down = noonUtc + 4 * haDeg + offsetMin;
        return new SunRiseDownHM(toHour(rise), toHour(down));
    }

    private static int toHour(double minutes) {
        int hour = (int) Math.floor(minutes / 60);
        return ((hour % 24) + 24) % 24;
    }

    /** Local sunrise and sunset hours (0-23). */
    public static class SunRiseDownHM {
        private final int mRiseHour;
        private final int mDownHour;

        public SunRiseDownHM(int riseHour, int downHour) {
            mRiseHour = riseHour;
            mDownHour = downHour;
        }

        public int getRiseHour() {
            return mRiseHour;
        }

        public int getDownHour() {
            return mDownHour;
        }
    }
}
