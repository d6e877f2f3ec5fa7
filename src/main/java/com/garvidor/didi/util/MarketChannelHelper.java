/*
 * Reads distribution identifiers from the application's manifest meta-data and caches them in
 * static fields for the rest of the process.
 */
package com.garvidor.didi.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.garvidor.didi.base.BaseApplication;

public class MarketChannelHelper {
    private final static String DEFAULT_CHANNEL_ID = "company";
    private static String sChannelId = null;
    private static final String META_DATA_BD_ID = "BD_ID";

    private static String sBdId = "";

    private static final String META_DATA_CHANNEL = "TD_CHANNEL_ID";

    /**
     * Cannot be constructed
     */
    private MarketChannelHelper() {
    }

    public static String getChannelID() {
        // Only non-empty values are cached. When the lookup throws, for example a
        // NullPointerException because the package has no meta-data bundle, channelId stays null
        // and the next call tries again. A value that is present but empty falls back to
        // DEFAULT_CHANNEL_ID.
        if (TextUtil.isEmpty(sChannelId)) {
            String channelId = null;
            try {
                Context cxt = BaseApplication.getAppContext();
                ApplicationInfo appInfo = cxt.getPackageManager().getApplicationInfo(cxt.getPackageName(), PackageManager.GET_META_DATA);
                channelId = appInfo.metaData.getString(META_DATA_CHANNEL);
                if (TextUtils.isEmpty(channelId)) {
                    channelId = DEFAULT_CHANNEL_ID;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            sChannelId = channelId;
        } else {
            return sChannelId;
        }

        return sChannelId;
    }

    public static String getBdId() {
        if (!TextUtils.isEmpty(sBdId)) {
            return sBdId;
        }

        try {
            Context cxt = BaseApplication.getAppContext();
            ApplicationInfo appInfo = cxt.getPackageManager().getApplicationInfo(cxt.getPackageName(), PackageManager.GET_META_DATA);

            sBdId = appInfo.metaData.getString(META_DATA_BD_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Strips a leading "BD", so "BD1024" becomes "1024". A missing or empty value, or a bare
        // "BD", ends up as "0", which is then cached like any other non-empty result.
        if (!TextUtils.isEmpty(sBdId) && sBdId.startsWith("BD")) {
            sBdId = sBdId.substring("BD".length());
        }

        if (TextUtils.isEmpty(sBdId)) {
            sBdId = "0";
        }

        return sBdId;
    }

}
