/*
 * Hands a drive to the destination off to an external navigation app. startNavi gathers installed
 * apps that answer geo: links and pass a server whitelist and version checks. It then uses the
 * saved choice or asks through NaviSelectDialog. The chosen package is launched with a tailored
 * intent for the four known package constants, or with a plain geo: intent for any other package.
 * A process-wide singleton holds the screen bound by init and the last origin, destination and app
 * list; launch failures clear the saved choice so the next attempt asks again.
 */
package com.garvidor.didi.map.navi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.garvidor.didi.map.DidiMapView;
import com.garvidor.didi.util.AppInfos;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.DidiStatistics;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.ToastHelper;
import com.garvidor.didi.util.log.Logger;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.drataro.R;
import com.drataro.config.AppState;
import com.drataro.config.GlobalInfoPreference;
import com.drataro.config.ServerConfig;
import com.drataro.view.NavigateInfo;
import com.drataro.view.dialog.NaviSelectDialog;

import java.util.HashMap;
import java.util.List;

public class NaviManager {

	// 默认使用本地导航
	public static final String LOCAL_NAVI = "local";

	private static final String BD_MAP = "com.baidu.BaiduMap";
	private static final String BD_NAVI = "com.baidu.navi";
	private static final String AMAP = "com.autonavi.minimap";
	private static final String AMAP_NAVI = "com.autonavi.xmgd.navigator";
	private static Logger sLogger = Logger.createLogger("NaviManager");

	private static NaviManager sInstance = null;
	private Activity mContext;
	private DidiMapView mMapView;
	private NavigateInfo mNaviInfo;
	private NavigationListener mListener;

	/**
	 * Rebuilt by each startNavi call and keyed by package name; the launch path reads it for
	 * labels and for packages outside the four constants.
	 */
	private HashMap<String, AppInfos> mThirdNaviList = null;

	/**
	 * Set by startNavi and read by later launches, including one made from the dialog after
	 * startNavi has already returned.
	 */
	private LatLng from;
	private LatLng dest;

	private NaviManager() {
	}

	/**
	 * Lazily created under synchronization; releaseNavi drops the reference, so the next call
	 * builds a fresh, unbound instance.
	 */
	public static synchronized NaviManager getInstance() {
		if (sInstance == null) {
			sInstance = new NaviManager();
		}
		return sInstance;
	}

	/**
	 * Returns true only when a new non-null Activity replaces the current one. The previous one
	 * gets stopNavi first. The screen's map, info view and listener are kept with it.
	 */
	public boolean init(Activity activity, DidiMapView map, NavigateInfo navi,
			NavigationListener listener) {

		boolean retValue = false;
		if (activity != null && mContext != activity) {
			if (mContext != null) {
				stopNavi();
			}
			mContext = activity;
			mMapView = map;
			mNaviInfo = navi;
			mListener = listener;
			retValue = true;
		}
		return retValue;
	}

	/**
	 * Returns true only when a saved choice launches an app right away. With no matching apps it
	 * returns false and calls no listener. With no saved choice it shows the dialog and returns
	 * false; the outcome reaches the listener later through naviWith or onCancel.
	 */
	public boolean startNavi(LatLng from, final LatLng to, final String toName) {
		boolean retValue = false;
		this.from = from;
		this.dest = to;
		mThirdNaviList = getInstalledThirdNavi(mContext);

		if (mThirdNaviList != null && !mThirdNaviList.isEmpty()) {
			final String naviSelector = GlobalInfoPreference.getInstance()
					.getSaveMapChoice();
			if (!TextUtils.isEmpty(naviSelector)) {
				retValue = naviWith(naviSelector, toName);
			} else {
				NaviSelectDialog choiceDialog = new NaviSelectDialog(mContext,
						false, new NaviSelectDialog.MapSelectDialogListener() {
							@Override
							public void onSelected(String choice) {
								// An empty choice is ignored, so the listener hears nothing.
								if (!TextUtils.isEmpty(choice)) {
									naviWith(choice, toName);
								}
							}

							@Override
							public void onCancel() {
								if (mListener != null) {
									mListener.onFinishToSearch(false);
								}
							}
						}, mThirdNaviList);
				choiceDialog.show();
			}
		}
		return retValue;
	}

	/**
	 * Hands off to the chosen app, telling the screen's listener (route search begun and its
	 * result), map (the span from here to the destination) and info view (the destination).
	 */
	private boolean naviWith(String naviSelector, String toName) {
		if (mListener != null) {
			mListener.onBeginToSearch();
		}
		boolean result = startNavi(naviSelector, toName);
		if (result && mMapView != null) {
			mMapView.loadZoomSpan(null, from, dest);
		}
		if (mNaviInfo != null) {
			mNaviInfo.changeNextRoadName(toName);
			mNaviInfo.setVisibility(result ? View.VISIBLE : View.GONE);
		}
		if (mListener != null) {
			mListener.onFinishToSearch(result);
		}
		return result;
	}

	private boolean startNavi(final String naviSelector, final String toName) {
		boolean result = false;

		sLogger.d("try to startNavi, choice is " + naviSelector);

		// Without a destination nothing launches, and naviWith passes false to onFinishToSearch.
		if (dest == null) {
			sLogger.d("dest info is null, return");
			return result;
		}

		// The local choice only records an event and returns false, so naviWith hides the info
		// view.
		if (LOCAL_NAVI.equalsIgnoreCase(naviSelector)) {
			DidiStatistics.onEvent("NaviSelector", "NaviInner");
			return result;
		}

		// Reads mThirdNaviList, so startNavi must have filled it before this runs.
		String appName = getNaviAppName(naviSelector);

		// Each known-package branch checks install state and version again at launch, not only
		// when the list was built. The go methods report their own launch failures by toast and by
		// clearing the saved choice, but result is still set to true here.
		if (BD_MAP.equalsIgnoreCase(naviSelector) && isInstallBdMap()) {
			// 百度地图
			goBaiduMap(mContext, from, dest);
			DidiStatistics.onEvent("NaviSelector", appName + "_" + naviSelector);
			result = true;
		} else if (BD_NAVI.equalsIgnoreCase(naviSelector)
				&& AppUtils.isInstalledApp(naviSelector)) {
			// 百度导航
			goBaiduNavi(mContext, from, dest, toName);
			DidiStatistics.onEvent("NaviSelector", appName + "_" + naviSelector);
			result = true;
		} else if (AMAP.equalsIgnoreCase(naviSelector) && isInstallGdMap()) {
			// 高德地图
			goAmap(mContext, dest);
			DidiStatistics.onEvent("NaviSelector", appName + "_" + naviSelector);
			result = true;
		} else if (AMAP_NAVI.equalsIgnoreCase(naviSelector)
				&& isInstallGdNavi()) {
			// 高德导航
			goAmapNavi(mContext, dest);
			DidiStatistics.onEvent("NaviSelector", appName + "_" + naviSelector);
			result = true;
		} else if (mThirdNaviList != null
				&& mThirdNaviList.get(naviSelector) != null
				&& AppUtils.isInstalledApp(naviSelector)) {
			// 第三方导航
			goThirdNavi(mContext, mThirdNaviList.get(naviSelector), dest,
					toName);
			DidiStatistics.onEvent("NaviSelector", appName + "_" + naviSelector);
			result = true;
		} else {
			// 第三方导航地图 都启动不了，则用自带导航
			ToastHelper.getInstance().showShort(R.string.third_navi_start_failed);
			GlobalInfoPreference.getInstance().setSaveMapChoice(null);
			DidiStatistics.onEvent("NaviSelector", "NaviInner");
			AppState.sIsNavigating = true;
		}

		return result;
	}

	private String getNaviAppName(String pkgName) {
		// Falls back to the package name itself when the package is not in the list or its label
		// lookup throws.
		if (mThirdNaviList.containsKey(pkgName)) {
			try {
				pkgName = mThirdNaviList.get(pkgName).getAppLabel();
			} catch (Exception ignore) {
			}
		}
		return pkgName;
	}

	/**
	 * Only hides the info view; the bound screen and route stay in place.
	 */
	public void stopNavi() {
		if (mNaviInfo != null) {
			mNaviInfo.setVisibility(View.GONE);
		}
	}

	public void releaseNavi() {
		sInstance = null;
	}

	/**
	 * 判断百度地图是否安装
	 */
	private static boolean isInstallBdMap() {
		// True only when the app is installed and AppUtils.compareVersion ranks its version name
		// at or above 4.3; an empty version name counts as not installed.
		if (AppUtils.isInstalledApp(BD_MAP)) {
			String version = AppUtils.getAppVersionName(BD_MAP);
			if (!TextUtils.isEmpty(version)
					&& AppUtils.compareVersion(version, "4.3") >= 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断高德导航是否安装
	 */
	private static boolean isInstallGdNavi() {
		// Same rule as isInstallBdMap, with 9.1 as the threshold.
		if (AppUtils.isInstalledApp(AMAP_NAVI)) {
			String version = AppUtils.getAppVersionName(AMAP_NAVI);
			if (!TextUtils.isEmpty(version)
					&& AppUtils.compareVersion(version, "9.1") >= 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断高德地图是否安装
	 */
	private static boolean isInstallGdMap() {
		// Same rule again, with 4.1.3 as the threshold.
		if (AppUtils.isInstalledApp(AMAP)) {
			String version = AppUtils.getAppVersionName(AMAP);
			if (!TextUtils.isEmpty(version)
					&& AppUtils.compareVersion(version, "4.1.3") >= 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取第三方导航应用
	 * 
	 * @return 设备上安装的、在白名单内的第三方地图导航应用列表
	 */
	public static HashMap<String, AppInfos> getInstalledThirdNavi(Context ctx) {
		HashMap<String, AppInfos> naviMap = new HashMap<String, AppInfos>();

		// This fixed geo: URI only serves to find the apps that handle geo links; its coordinates
		// are not used further.
		Uri uri = Uri.parse("geo:q=39.94447,116.274628");
		Intent geoIntent = new Intent(Intent.ACTION_VIEW, uri);

		PackageManager pm = ctx.getPackageManager();
		List<ResolveInfo> resolveInfos = pm.queryIntentActivities(geoIntent,
				PackageManager.MATCH_DEFAULT_ONLY);

		for (ResolveInfo reInfo : resolveInfos) {
			if (reInfo == null || reInfo.activityInfo == null) {
				continue;
			}
			// Entries without activity info or a package name are skipped.
			String pkgName = reInfo.activityInfo.packageName;
			if (TextUtils.isEmpty(pkgName)) {
				continue;
			}
			// 白名单过滤
			if (!ServerConfig.getInstance().getNaviWhiteList()
					.contains(pkgName)) {
				continue;
			}
			// Whitelisted packages below a known minimum version are dropped, so the dialog never
			// offers them.
			if (BD_MAP.equalsIgnoreCase(pkgName) && !isInstallBdMap()) {
				// 百度地图版本低
				continue;
			}
			if (AMAP.equalsIgnoreCase(pkgName) && !isInstallGdMap()) {
				// 高德地图版本低
				continue;
			}
			if (AMAP_NAVI.equalsIgnoreCase(pkgName) && !isInstallGdNavi()) {
				// 高德导航版本低
				continue;
			}
			String appLabel = String.valueOf(reInfo.loadLabel(pm));
			String activityName = reInfo.activityInfo.name;
			AppInfos appInfos = new AppInfos();
			appInfos.setAppLabel(appLabel);
			appInfos.setPkgName(pkgName);
			appInfos.setActivityName(activityName);
			// Keyed by package, so a later activity from the same package replaces an earlier one;
			// activityName is kept for the explicit launch in goThirdNavi.
			naviMap.put(pkgName, appInfos);
		}
		sLogger.d("third navi app count = " + naviMap.size());
		return naviMap;
	}

	/**
	 * 调起使用百度地图
	 */
	private void goBaiduMap(Context context, LatLng from, LatLng dest) {
		// Both ends are required, because the URI carries both origin and destination.
		if (from == null || dest == null) {
			return;
		}
		Intent intent = null;
		try {
			intent = Intent
					.parseUri(
							"intent://map/direction?"
									+ "origin=latlng:"
									+ from.latitude
									+ ","
									+ from.longitude
									+ "|name:当前位置&destination=latlng:"
									+ dest.latitude
									+ ","
									+ dest.longitude
									+ "|name:目的地&mode=driving&coord_type=gcj02&src=com.garvidor.didi.gsui#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end",
							0);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			onThirdNaviStartFailed(R.string.bd_navi_start_failed);
		}
	}

	/**
	 * 调起百度导航
	 */
	private void goBaiduNavi(Context context, LatLng source, LatLng dest,
			String destName) {
		if (dest == null) {
			return;
		}
		try {
			// A null name becomes empty before Uri.encode escapes it into the dest parameter.
			if (destName == null) {
				destName = "";
			}
			Intent intent = new Intent();
			String uriString = "bdnavi://plan?coordType=gcj02&src=com.garvidor.didi.gsui"
					+ "&dest="
					+ dest.latitude
					+ ","
					+ dest.longitude
					+ ","
					+ Uri.encode(destName) + "&strategy=10";

			intent.setData(Uri.parse(uriString));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			onThirdNaviStartFailed(R.string.bd_navi_start_failed);
		}
	}

	/**
	 * 调起高德地图
	 */
	private void goAmap(Context context, LatLng dest) {

		try {
			Intent intent = new Intent("android.intent.action.VIEW",
					android.net.Uri
							.parse("androidamap://navi?sourceApplication=com.garvidor.didi.gsui&lat="
									+ dest.latitude
									+ "&lon="
									+ dest.longitude
									+ "&dev=0&style=2"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// setPackage limits this VIEW intent to the AMAP package.
			intent.setPackage("com.autonavi.minimap");
			context.startActivity(intent);
		} catch (Exception e) {
			onThirdNaviStartFailed(R.string.third_navi_start_failed);
		}
	}

	private void goAmapNavi(Context context, LatLng dest) {

		try {
			Intent intent = new Intent("com.autonavi.xmgd.action.NAVIGATOR");
			// This URI puts longitude before latitude.
			intent.setData(Uri.parse("NAVI:" + dest.longitude + ","
					+ dest.latitude + ""));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			onThirdNaviStartFailed(R.string.third_navi_start_failed);
		}
	}

	private void goThirdNavi(Context context, AppInfos appInfo, LatLng dest,
			String destName) {

		// For example, latitude 30.5 and longitude 114.3 give geo:30.5,114.3, which is sent to the
		// activity stored for that package.
		Uri uri = Uri.parse("geo:" + dest.latitude + "," + dest.longitude);
		// 启动地图
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setComponent(new ComponentName(appInfo.getPkgName(),
					appInfo.getActivityName()));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			onThirdNaviStartFailed(R.string.third_navi_start_failed);
		}
	}

	/**
	 * Clearing the saved choice makes the next startNavi show the dialog again.
	 */
	private void onThirdNaviStartFailed(int msg) {
		ToastHelper.getInstance().showShort(msg);
		GlobalInfoPreference.getInstance().setSaveMapChoice(null);
	}

	public static boolean isInnerNavi() {
		String naviSelector = GlobalInfoPreference.getInstance()
				.getSaveMapChoice();
		// True when no choice is saved or the saved choice is LOCAL_NAVI.
		return TextUtil.isEmpty(naviSelector) || LOCAL_NAVI.equals(naviSelector);

	}

}
