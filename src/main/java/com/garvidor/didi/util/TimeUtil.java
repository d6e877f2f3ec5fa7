package com.garvidor.didi.util;

import com.garvidor.didi.base.BaseApplication;
import com.drataro.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Device clock and local-time formatting. The server offset (ServerConfig.getDValue) is not
 * applied here; callers add it themselves.
 */
public class TimeUtil {
    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Formats ms since the epoch with the given SimpleDateFormat pattern in the local time zone.
     */
    public static String formatTime(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    public static String formatCurrentTime(String pattern) {
        return formatTime(currentTimeMillis(), pattern);
    }

    /**
     * 00:00:00.000 of the current local day, in ms.
     */
    public static long getBeginOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * 23:59:59.999 of the current local day, in ms.
     */
    public static long getEndOfToday() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getBeginOfToday());
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis() - 1;
    }

    /**
     * Display text of a booking time: "today/tomorrow/day after tomorrow HH:mm", otherwise
     * "MM-dd HH:mm".
     */
    public static String convertTime(long timeMillis) {
        String hm = formatTime(timeMillis, "HH:mm");
        long begin = getBeginOfToday();
        if (timeMillis >= begin) {
            long day = (timeMillis - begin) / ONE_DAY;
            int dayRes = day == 0 ? R.string.today : day == 1 ? R.string.tomorrow
                    : day == 2 ? R.string.day_after_tomorrow : 0;
            if (dayRes != 0) {
                return BaseApplication.getAppContext().getString(dayRes) + " " + hm;
            }
        }
        return formatTime(timeMillis, "MM-dd HH:mm");
    }
}
