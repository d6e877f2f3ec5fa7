/*
 * Stores developer-mode settings in a named preference file through the base preference helpers: a
 * dev-mode switch, server endpoints with built-in defaults, and mock-location state. The mock
 * getters all depend on the separate develop-mode flag. Turning that flag off makes mock lookups
 * report disabled and zero coordinates without erasing the stored values. Callers share the one
 * lazily created instance from getInstance.
 */
package com.drataro.devmode;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.base.BasePreferences;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.ToastHelper;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.drataro.R;

/**
 * SharePreferences 管理类
 */
public class DevModePreferences extends BasePreferences {
    private static DevModePreferences sInstance = null;

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized DevModePreferences getInstance() {
        if (sInstance == null) {
            sInstance = new DevModePreferences();
        }
        return sInstance;
    }

    @Override
    protected String getSpName() {
        return "walle_dev_mode";
    }

    //是否打开开发者模式
    private static final String IS_DEV_MODE = "is_dev_mode";

    public void setDevMode(boolean open) {
        putBoolean(IS_DEV_MODE, open);
    }

    public boolean isDevMode() {
        return getBoolean(IS_DEV_MODE, false);
    }

    //API开发环境的URL
    private static final String API_DEV_URL = "api_dev_url";

    public void setApiDevUrl(String apiDevUrl) {
        putString(API_DEV_URL, apiDevUrl);
    }

    public String getApiDevUrl() {
        // Each endpoint getter falls back to a built-in default until a value has been put under
        // its key.
        return getString(API_DEV_URL, "http://10.10.10.64:9012/");
    }

    //Passport开发环境的URL
    private static final String PASSPORT_DEV_URL = "passport_dev_url";

    public void setPassportDevUrl(String passportDevUrl) {
        putString(PASSPORT_DEV_URL, passportDevUrl);
    }

    public String getPassportDevUrl() {
        return getString(PASSPORT_DEV_URL, "http://10.10.10.114:8082/");
    }

    //PUSH开发环境的IP
    private static final String PUSH_DEV_IP = "push_dev_ip";

    public void setPushDevIP(String ip) {
        putString(PUSH_DEV_IP, ip);
    }

    public String getPushDevIP() {
        return getString(PUSH_DEV_IP, "10.10.10.64");
    }

    //PUSH开发环境的PORT
    private static final String PUSH_DEV_PORT = "push_dev_port";

    public void setPushDevPort(String port) {
        putString(PUSH_DEV_PORT, port);
    }

    public String getPushDevPort() {
        return getString(PUSH_DEV_PORT, "25269");
    }

	//是否启用mock定位
	private static final String MOCK_LOCATION = "mock_location";

	//是否是开发模式
	private static final String DEVELOP_MODE = "develop_mode";

	//mock的位置纬度
	private static final String MOCK_LOCATION_LAT = "mock_location_lat";
	
	//mock的位置经度
	private static final String MOCK_LOCATION_LNG = "mock_location_lng";

	/**
	 * This flag is distinct from isDevMode; the mock-location getters check only this one.
	 */
	public boolean isDevelopMode(){
		return getBoolean(DEVELOP_MODE, false);
	}
	
	public void setDevelopMode(boolean developMode){
		putBoolean(DEVELOP_MODE, developMode);
	}

	public boolean isMockLocationEnable(){
		return isDevelopMode() && getBoolean(MOCK_LOCATION, false);
	}
	
	public void setMockLocatonEnable(boolean enable){
		putBoolean(MOCK_LOCATION, enable);
	}
	
	public double getMockLatitude(){
		// Coordinates are kept as floats, so the stored double loses precision before the value is
		// rounded to 7 decimals on read. Outside develop mode the stored value is ignored and 0 is
		// returned.
		return !isDevelopMode() ? 0: AppUtils.round(getFloat(MOCK_LOCATION_LAT, 0), 7);
	}
	
	public double getMockLongitude(){
		return !isDevelopMode() ? 0: AppUtils.round(getFloat(MOCK_LOCATION_LNG, 0), 7);
	}
	
	/**
	 * 设置要mock的位置, 设置的同时会将位置使用模式设置为mock模式
	 */
	public void setMockLocaton(LatLng loc){
		// Outside develop mode nothing is written and only a short toast is shown.
		if(!isDevelopMode()){
			ToastHelper.getInstance().showShort(R.string.dev_mock_location_tips);
		} else {
			if(!isMockLocationEnable()){
				DevModePreferences.getInstance().setMockLocatonEnable(true);
			}
			// loc must be non-null; the mock screen checks the map center before calling.
			putFloat(MOCK_LOCATION_LAT, (float) loc.latitude);
			putFloat(MOCK_LOCATION_LNG, (float) loc.longitude);
			
			// A local broadcast tells in-process receivers registered for ACTION_LOCATE_UPDATED
			// that the mock position changed.
			LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(new Intent("ACTION_LOCATE_UPDATED"));
		}
	}
}
