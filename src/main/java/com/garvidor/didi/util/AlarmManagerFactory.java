/*
 * Lazily picks one AlarmAdapter for the process. It uses the wake-up-forcing AlarmCustomAdapter on
 * devices matched by DeviceUtil.isMIPhone(), a listed model or a listed manufacturer, and the
 * plain AlarmAdapter otherwise; later calls return that same instance.
 */
package com.garvidor.didi.util;

import android.os.Build;

public class AlarmManagerFactory {
	/**
	 * 实现AlarmManager的兼容，
	 * -- 这是静态变量，将来需要取消兼容策略需要清除变量
	 */
	private static AlarmAdapter sAlarmManager = null;
	public static AlarmAdapter getAdapter() { 
		if (sAlarmManager == null) {
			String manufactrue = Build.MANUFACTURER;
			String model = Build.MODEL;
			if (DeviceUtil.isMIPhone() || "K-TOUCH S2".equalsIgnoreCase(model) || "HUAWEI".equalsIgnoreCase(manufactrue)) {
				sAlarmManager = new AlarmCustomAdapter();
			} else {
				sAlarmManager = new AlarmAdapter();
			}
		}
		return sAlarmManager;
	}
}
