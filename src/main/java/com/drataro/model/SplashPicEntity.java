package com.drataro.model;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.util.TextUtil;

import java.io.Serializable;

/**
 * One splash picture: where to get it, its MD5 (also its file name) and the time span, in
 * seconds, in which it is shown. A time of 0 leaves that end open.
 */
public class SplashPicEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("url")
    private String url;

    @SerializedName("md5")
    private String md5;

    @SerializedName("start_time")
    private long startTime;

    @SerializedName("end_time")
    private long endTime;

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    /**
     * Complete and not yet expired: worth downloading and keeping.
     */
    public boolean isValid() {
        return !TextUtil.isEmpty(url) && !TextUtil.isEmpty(md5)
                && (endTime <= 0 || nowSeconds() < endTime);
    }

    /**
     * Inside its time span now: may be shown.
     */
    public boolean isAvailable() {
        long now = nowSeconds();
        return now >= startTime && (endTime <= 0 || now < endTime);
    }

    private static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }
}
