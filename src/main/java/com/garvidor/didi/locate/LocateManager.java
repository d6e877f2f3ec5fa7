/*
 * Process-wide singleton that owns the location proxy, caches the latest fix and fans each fix out
 * to at most one listener per LocListenerType. startLocate registers the private mLocateListener
 * with the proxy and starts updates. Each fix then reaches the registered listeners, is copied
 * into the volatile cached fields, updates the GPS-loss bookkeeping and triggers a local
 * broadcast. Getters prefer developer mock coordinates when that preference is on, and fall back
 * to the proxy's last known fix when the cache is empty. stopLocate clears the cache, so getters
 * called after it rely on the proxy alone.
 */
package com.garvidor.didi.locate;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.collect.CollectInfoManager;
import com.garvidor.didi.util.TimeUtil;
import com.garvidor.didi.util.log.XJLog;
import com.drataro.config.GlobalInfoPreference;
import com.drataro.devmode.DevModePreferences;

import java.util.Hashtable;
import java.util.Map;

public class LocateManager {


    public enum LocListenerType {
        TYPE_FEE(0), TYPE_NAVI(1), TYPE_COLLECTION(2);

        public int value;

        private LocListenerType(int value) {
            this.value = value;
        }
    }

    /**
     * @comment LocateListener is 定位刷新回调接口 可注册此接口来使用定位刷新
     */
    public interface LocateListener extends ILocateProxy.ILocationChangeListener {

    }

    public static final String ACTION_LOCATE_UPDATED = "ACTION_LOCATE_UPDATED";

    /**
     * 180000 ms; getLng without must returns 0 once the last callback is older than this.
     */
    private static final long MILLIS_MINUTE_3 = 3 * 60 * 1000;
    private static LocateManager sInstance;
    private volatile double mLng = 0;
    private volatile double mLat = 0;
    private volatile double mAccuracy = 0;
    private volatile double mDir = 0;
    private volatile double mSpeed = 0;
    private volatile boolean mIsGPSLoc = false;
    private String mLocType;
    /**
     * Local clock time of the last fix callback, not the fix's own timestamp; it drives the
     * freshness check in getLng.
     */
    private long mLastTime = 0;
    private boolean mIsLocating = false;
    /**
     * Keyed by type, so each type holds one listener; access is wrapped in synchronized blocks on
     * this map, which also serializes dispatch against registration.
     */
    private Map<LocListenerType, LocateListener> mLocateListeners = new Hashtable<LocListenerType, LocateManager.LocateListener>();
    /**
     * True while getLostGpsStarStatus has reported entering the lost-GPS state and has not yet
     * reported leaving it.
     */
    private boolean isLostGPS = false;

    /**
     * Time of the last GPS-provider fix, or of the last resetLastChangedToNonGps call; starts at
     * 0.
     */
    private long mLastGetGps;
    public static final int LOC_NORMAL = 0;
    public static final int LOC_FIRST_ENTER_NON_GPS = 1;
    public static final int LOC_FIRST_EXIT_NON_GPS = 2;

    private static final int NAVI_NON_GPS_WARNING_INTERVAL = 10 * 1000;

    private DiDiLocation mLastKnownLoc;

    private static final int NAVI_LOCATE_FREQUENCY = 1000; // 1s刷新一次
    private static final int START_OFF_LOCATE_FREQUENCY = 5 * 1000; // 5s刷新一次
    private ILocateProxy mLocateProxy;
    /**
     * Milliseconds; the initial value is replaced by the upload interval as soon as startLocate
     * runs.
     */
    private long mCurFrequency = START_OFF_LOCATE_FREQUENCY;


    private LocateManager() {
        mLng = 0;
        mLat = 0;
        // Binds the manager to the proxy singleton for its whole lifetime.
        mLocateProxy = TencentLocateProxy.getInstance();
    }

    public static synchronized LocateManager getInstance() {
        if (sInstance == null) {
            sInstance = new LocateManager();
        }
        return sInstance;
    }

    public synchronized void startLocate() {
        mIsLocating = true;
        mCurFrequency = CollectInfoManager.getInstance().getUploadInterval();
        // The listener is registered before updates are requested, so no early fix arrives while
        // the proxy has no one to forward it to.
        mLocateProxy.registerLocateListener(mLocateListener);
        mLocateProxy.startLocate(mCurFrequency);

        XJLog.loc2sd("startLocate startOff:" + GlobalInfoPreference.getInstance().isCarStartOff() + " mCurFrequency:" + mCurFrequency);
    }

    public synchronized void stopLocate() {
        mLocateProxy.stopLocate();
        mLocateProxy.unregisterLocateListener();

        mCurFrequency = CollectInfoManager.getInstance().getUploadInterval();
        mIsLocating = false;

        // Clearing the cache sets mLng and mLat to zero, so later getLng and getLat calls fill
        // them from the proxy's last known fix instead.
        resetLocation();
        XJLog.loc2sd("stopLocate");
    }

    public synchronized void changeLocateFrequency(boolean isNavi) {
        // mCurFrequency 每次调用 都要赋值
        mCurFrequency = CollectInfoManager.getInstance().getUploadInterval();
        // The value is recomputed on every call, so leaving navigation restores the upload
        // interval: true gives 1000 ms, false gives whatever CollectInfoManager reports.
        if (isNavi) {
            mCurFrequency = NAVI_LOCATE_FREQUENCY;
        }
        mLocateProxy.updateLocateFrequency(mCurFrequency);
    }

    public synchronized void changeLocateFrequency() {
        changeLocateFrequency(false);
    }

    public static boolean isMockLocationSwitchOn() {
        boolean isMockLocation = false;
        Context context = BaseApplication.getAppContext();
        try {
            // Reads the system mock-location setting; a missing setting or any other exception is
            // logged and the method returns false.
            int mockLocationEnable = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
            isMockLocation = (mockLocationEnable > 0);
        } catch (Exception e) {
            XJLog.loc2sd(e);
        }

        return isMockLocation;
    }

    public boolean isLocating() {
        return mIsLocating;
    }

    /**
     * Receives every fix from the proxy. Listeners run before the cached fields are updated, so a
     * listener that calls getLng, getAccuracy or getLastKnownLocation during its callback still
     * sees the previous fix.
     */
    private ILocateProxy.ILocationChangeListener mLocateListener = new ILocateProxy.ILocationChangeListener() {

        @Override
        public void onStatusUpdate(String name, int status, String desc) {
            synchronized (mLocateListeners) {
                for (LocateListener l : mLocateListeners.values()) {
                    if (l != null) {
                        l.onStatusUpdate(name, status, desc);
                    }
                }
            }
        }

        @Override
        public void onLocationChanged(DiDiLocation diDiLocation, int locerr, String errMsg) {
            synchronized (mLocateListeners) {
                for (LocateListener l : mLocateListeners.values()) {
                    if (l != null) {
                        l.onLocationChanged(diDiLocation, locerr, errMsg);
                    }
                }
            }

            mLng = diDiLocation.getLongitude();
            mLat = diDiLocation.getLatitude();
            mAccuracy = diDiLocation.getAccuracy();
            mDir = diDiLocation.getDirection();
            mSpeed = diDiLocation.getSpeed();
            mLocType = diDiLocation.getProvider();
            mLastTime = TimeUtil.currentTimeMillis();

            String provider = diDiLocation.getProvider();

            // A GPS fix both sets the flag and restarts the 10-second window used by
            // getLostGpsStarStatus; any other provider only clears the flag.
            if (!TextUtils.isEmpty(provider) && DiDiLocation.isGPSLoc(provider)) {
                mIsGPSLoc = true;
                mLastGetGps = TimeUtil.currentTimeMillis();
            } else {
                mIsGPSLoc = false;
            }

            // Logs only when the fix timestamp differs from the previous one, so a fix delivered
            // again is written once.
            if (mLastKnownLoc == null || mLastKnownLoc.getTime() != diDiLocation.getTime()) {
                XJLog.loc2sd(provider + ", " + diDiLocation.getTime()
                        + " (" + mLng + "," + mLat + ") "
                        + "mAccuracy:" + mAccuracy
                        + " mDir:" + mDir
                        + " mSpeed:" + mSpeed);
            }

            // The same object handed to listeners is kept, so a listener that modifies it changes
            // the cached fix too.
            mLastKnownLoc = diDiLocation;

            // The broadcast carries no extras; receivers read the data back through the getters.
            onLocateUpdated();
        }
    };

    public double getLng(boolean must) {
        double result = 0;
        // The mock preference wins. Otherwise a value is returned only when must is true or the
        // last callback came within three minutes, and 0 is returned in every other case. Example:
        // last fix 200000 ms ago and must false gives 0.
        if (DevModePreferences.getInstance().isMockLocationEnable()) {
            result = DevModePreferences.getInstance().getMockLongitude();
        } else if (must || (TimeUtil.currentTimeMillis() - mLastTime < MILLIS_MINUTE_3)) {
            double userLng = 0;

            DiDiLocation diDiLocation = mLocateProxy.getLastKnownLocation();
            if(diDiLocation != null) {
                userLng = diDiLocation.getLongitude();
                userLng = userLng > 0 ? userLng : 0;
            }
            // A non-positive cache is replaced by the proxy's fix, clamped to 0 if negative, and
            // the result stays cached.
            if(mLng <= 0) mLng = userLng;

            result = mLng;
        }

        return result;
    }

    public double getLat() {
        double result = 0;

        // Unlike getLng, no age check is applied here.
        if(DevModePreferences.getInstance().isMockLocationEnable()) {
            result = DevModePreferences.getInstance().getMockLatitude();
        } else {
            double userLat = 0;
            DiDiLocation diDiLocation = mLocateProxy.getLastKnownLocation();
            if(diDiLocation != null) {
                userLat = diDiLocation.getLatitude();
                userLat = userLat > 0 ? userLat : 0;
            }
            if(mLat <= 0) mLat = userLat;
            result = mLat;
        }

        return result;
    }

    public DiDiLocation getLastKnownLocation() {
        DiDiLocation diDiLocation = null;

        if (mLastKnownLoc != null) {
            diDiLocation = mLastKnownLoc;
        }

        // The proxy's fix, when present, takes priority over mLastKnownLoc.
        DiDiLocation location = mLocateProxy.getLastKnownLocation();

        if (location != null) {
            diDiLocation = location;
        }

        // Mock coordinates are written into the returned object itself; when the proxy returns
        // nothing, that object is mLastKnownLoc.
        if (DevModePreferences.getInstance().isMockLocationEnable() && diDiLocation != null) {
            diDiLocation.latitude = DevModePreferences.getInstance().getMockLatitude();
            diDiLocation.longitude = DevModePreferences.getInstance().getMockLongitude();
        }

        return diDiLocation;
    }

    public double getAccuracy() {
        return mAccuracy;
    }

    public double getDir() {
        return mDir;
    }

    public double getSpeed() {
        return mSpeed;
    }

    public String getLocType() {
        return mLocType;
    }

    public void registerLocateListener(LocListenerType type, LocateListener listener) {
        // 只限定type不可重复注册
        synchronized (mLocateListeners) {
            if (listener == null || type == null) {
                return;
            }
            // A second registration for the same type replaces the earlier listener.
            mLocateListeners.put(type, listener);
        }
    }

    public synchronized void unregisterLocateListener(LocListenerType type) {
        synchronized (mLocateListeners) {
            if (type == null || !mLocateListeners.containsKey(type)) {
                return;
            }
            mLocateListeners.remove(type);
        }
    }

    /**
     * Restarts the 10-second no-GPS window and clears the lost state without producing an exit
     * report.
     */
    public void resetLastChangedToNonGps() {
        mLastGetGps = TimeUtil.currentTimeMillis();
        isLostGPS = false;
    }

    /**
     * Edge-triggered. It returns LOC_FIRST_ENTER_NON_GPS once when more than 10 s have passed
     * since the last GPS fix while the latest fix is non-GPS. It returns LOC_FIRST_EXIT_NON_GPS
     * once when that condition ends, and LOC_NORMAL otherwise. Example: last GPS fix at 0 with
     * network fixes since, so calls at 11000 and 12000 give 1 then 0; a GPS fix then makes the
     * next call give 2.
     */
    public int getLostGpsStarStatus() {
        long curTimeStamp = TimeUtil.currentTimeMillis();
        int returnCode = LOC_NORMAL;
        if (curTimeStamp - mLastGetGps > NAVI_NON_GPS_WARNING_INTERVAL && !mIsGPSLoc) {
            if (!isLostGPS)
                returnCode = LOC_FIRST_ENTER_NON_GPS;
            isLostGPS = true;
            return returnCode;
        } else {
            if (isLostGPS) {
                returnCode = LOC_FIRST_EXIT_NON_GPS;
            }
            isLostGPS = false;
            return returnCode;
        }
    }

    public String getCityName() {
        return "";
    }

    private void onLocateUpdated() {
        Intent intent = new Intent();
        intent.setAction(ACTION_LOCATE_UPDATED);
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(intent);
    }

    private void resetLocation() {
        mLng = 0;
        mLat = 0;
        mAccuracy = 0;
        mDir = 0;
        mSpeed = 0;
        mIsGPSLoc = false;
        mLocType = null;
        mLastKnownLoc = null;

    }

    public boolean isGpsLoc() {
        return mIsGPSLoc;
    }

}
