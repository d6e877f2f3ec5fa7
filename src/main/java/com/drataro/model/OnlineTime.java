/*
 * Reply with a driver's online seconds and a result time; it converts the seconds to hours and
 * checks that the result time falls within today.
 */
package com.drataro.model;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.util.TimeUtil;

import java.text.NumberFormat;

public class OnlineTime extends BaseResponse {
    /**
     * 1小时的秒数
     */
    private static final int HOUR = 3600;

    /**
     * 司机的上线时长（单位：秒）
     */
    @SerializedName("total")
    private long onlineTimeSeconds = 0;

    @SerializedName("result_time")
    public long resultTime = System.currentTimeMillis();

    /**
     * 获取司机的上线时长（单位：小时）
     *
     * @return 最长保留1位小数。如：2.5 1.3
     */
    public String getOnlineHour() {
        // For example, 9000 seconds gives 2.5 hours, and 100 seconds gives about 0.03, which one
        // fraction digit turns into "0".
        double hours = onlineTimeSeconds / (double) HOUR;
        // Uses the default locale, so the decimal separator and grouping change with it; for
        // example, 10000 hours prints as "10,000" in English.
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(1);
        nf.setMinimumIntegerDigits(1);
        return nf.format(hours);
    }

    /**
     * 返回的数据里有更新时间，只有一天内（今天）才能展示
     */
    public boolean isFresh() {
        // Both ends of the range are inclusive.
        return resultTime >= TimeUtil.getBeginOfToday() && resultTime <= TimeUtil.getEndOfToday();
    }
}
