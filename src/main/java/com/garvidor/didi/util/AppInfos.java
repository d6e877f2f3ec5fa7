package com.garvidor.didi.util;

/**
 * An installed app as listed for a choice (third-party navigation apps): label, package and the
 * activity to start.
 */
public class AppInfos {
    private String mAppLabel;
    private String mPkgName;
    private String mActivityName;

    public String getAppLabel() {
        return mAppLabel;
    }

    public void setAppLabel(String appLabel) {
        mAppLabel = appLabel;
    }

    public String getPkgName() {
        return mPkgName;
    }

    public void setPkgName(String pkgName) {
        mPkgName = pkgName;
    }

    public String getActivityName() {
        return mActivityName;
    }

    public void setActivityName(String activityName) {
        mActivityName = activityName;
    }
}
