/*
 * Static helpers used across the app: device and network queries through Android system services,
 * storage paths under external storage, package and process checks against comma-separated lists,
 * string, number and Base64 helpers, and launchers for settings, web, error and restart screens.
 * Most methods take their Context from BaseApplication.getAppContext() rather than a parameter, so
 * the application object must exist before they are called. Path getters go through mkDir, which
 * creates the directory on first use and returns it with a trailing separator. The one field
 * written after class load is lastClickTime, which isFastDoubleClick reads and updates without
 * locking.
 */
package com.garvidor.didi.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.base.RawActivity;
import com.garvidor.didi.lib.SecurityLib;
import com.garvidor.didi.locate.DiDiLocation;
import com.garvidor.didi.util.log.Logger;
import com.garvidor.didi.webview.WebViewActivity;
import com.drataro.R;
import com.drataro.config.AppState;
import com.drataro.config.GlobalInfoPreference;
import com.drataro.config.ServerConfig;
import com.drataro.gui.ErrorPageActivity;
import com.drataro.gui.StartActivity;
import com.drataro.model.Order;
import com.drataro.model.POI;
import com.drataro.net.UrlHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

    private static Logger sLogger = Logger.createLogger("AppUtils");

    /**
     * Default number of decimal places for floor(double); with 2, floor(3.14159) gives 3.14.
     */
    public static final int DEF_SCALE = 2;

    // 线路规划：异地判断距离
    public static final float DISTANCE_TO_NAVIGATION = 100.0f;

    /**
     * Hidden folder name under the external storage root; getSDCardPath, getTraceLogFolder,
     * getOrderTracksPath and getUpgradePath all nest their directories beneath it.
     */
    private static final String LOG_FOLDER = ".walle";

    /**
     * Reads versionName of this app's own package. Any lookup failure is swallowed and leaves the
     * empty string set below, so getDeviceInfo can append the result without a null check in the
     * failure case.
     */
    public static String getCurrentVersion() {

        Context context = BaseApplication.getAppContext();
        String pkgName = getPackageName(context);
        String verName = "";
        try {
            PackageInfo packInfo;
            packInfo = context.getPackageManager()
                    .getPackageInfo(pkgName,
                            PackageManager.GET_CONFIGURATIONS);
            verName = packInfo.versionName;
        } catch (Exception e) {
            // unused exception
        }
        return verName;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Free space in whole megabytes on the data partition, computed as available blocks times
     * block size. The long product is divided by 1024 twice before the int cast, so 5,000 blocks
     * of 4,096 bytes (20,480,000 bytes) gives 19, with the fraction truncated.
     */
    public static int getMemorySize() {
        File pathFile = Environment.getDataDirectory();
        StatFs statfs = new StatFs(pathFile.getPath());
        // 获取一个block的SIZE
        long nBlocSize = statfs.getBlockSize();
        // 获取可供程序使用的Block数量
        long nAvailaBlock = statfs.getAvailableBlocks();
        // 计算可用空间大小
        long nSDFreeSize = nAvailaBlock * nBlocSize;
        int nSDFreeMB = (int) (nSDFreeSize / 1024 / 1024);
        return nSDFreeMB;
    }

    /**
     * True only when an active network exists and reports connected; no active network, as in
     * airplane mode, gives false.
     */
    public static boolean hasInternet(Context context) {
        NetworkInfo info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // return IMEI
    public static String getIMEI(Context context) {
        TelephonyManager telephonyMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // A null device id is mapped to the empty string, so getDeviceInfo and getUUID concatenate
        // "" instead of the text "null".
        String uid = telephonyMgr.getDeviceId();
        if (uid == null) {
            uid = "";
        }
        return uid;
    }

    public static String getIMSI(Context context) {
        TelephonyManager telephonyMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Same null-to-empty mapping as getIMEI, applied to the subscriber id.
        String imsi = telephonyMgr.getSubscriberId();
        if (imsi == null) {
            imsi = "";
        }
        return imsi;
    }

    //获取设备型号
    public static String getModel() {
        String model = android.os.Build.MODEL;
        if (TextUtils.isEmpty(model)) {
            model = "";
        }
        return model;
    }

    //获取制造商
    public static String getManufacturer() {
        String name = Build.MANUFACTURER;
        if (TextUtil.isEmpty(name)) {
            name = "";
        }
        return name;
    }

    /**
     * 设备是否有gps硬件
     *
     * @return
     */
    public static boolean hasGPSDevice() {
        // Checks the list of all known location providers, enabled or not, for the GPS provider,
        // so this reports hardware presence rather than the user's setting. A missing
        // LocationManager or provider list both leave false.
        boolean result = false;
        Context context = BaseApplication.getAppContext();
        LocationManager mgr = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (mgr != null) {
            List<String> providers = mgr.getAllProviders();
            if (providers != null) {
                result = providers.contains(LocationManager.GPS_PROVIDER);
            }
        }
        return result;

    }

    /**
     * @return true=gps已开启
     */
    public static boolean isGPSEnable() {
        Context context = BaseApplication.getAppContext();
        LocationManager status = (LocationManager) (context
                .getSystemService(Context.LOCATION_SERVICE));
        // 判断GPS是否正常启动
        if (status == null) {// 无法获取LocationManager时视为已开启
            return true;
        }
        // isProviderEnabled reflects whether the user has switched GPS on, unlike hasGPSDevice,
        // which only checks that the provider exists.
        return status.isProviderEnabled(LocationManager.GPS_PROVIDER);

    }

    public static void redirectToGpsSetting(Activity activity) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        try {
            // Request code 100 is what the calling Activity's onActivityResult receives when the
            // user returns; the fallback below reuses the same intent and code with only the
            // action changed.
            activity.startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException ex) {
            // The location settings activity may not be found.
            // In that case show the general settings.
            intent.setAction(Settings.ACTION_SETTINGS);
            try {
                activity.startActivityForResult(intent, 100);
            } catch (Exception e) {
                // unused exception
            }
        }
    }

    /**
     * Queries the Wi-Fi network info directly rather than the active network, so the answer is
     * about Wi-Fi alone even when another network is the active one.
     */
    public static boolean isWifiConnected() {
        // Wifi
        ConnectivityManager cm = (ConnectivityManager) BaseApplication
                .getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = cm
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (wifiNetworkInfo.isConnected()) {
            return true;
        }

        return false;
    }

    /**
     * 强制启用或禁用Gprs链接
     *
     * @param ctx
     * @param bEnable 启用或禁用
     * @return bOpen 动作执行前是否开启
     */
    public static boolean gprsEnabled(Context ctx, boolean bEnable) {
        // Returns whether mobile data was on before any change. When Wi-Fi is connected nothing is
        // toggled and false is returned even if mobile data is on.
        boolean bOpen = false;
        if (isWifiConnected()) {
            bOpen = false;
        } else {
            bOpen = gprsIsOpenMethod(ctx, "getMobileDataEnabled");
            // The setter runs only when the current state differs from the request: with bOpen
            // false and bEnable true, false == !true holds, so setMobileDataEnabled(true) is
            // invoked; with bOpen true and bEnable true nothing is called.
            if (bOpen == !bEnable) {
                setGprsEnabled(ctx, "setMobileDataEnabled", bEnable);
            }
        }
        return bOpen;
    }

    /*
     * true=开 false=关
     */
    private static boolean gprsIsOpenMethod(Context ctx, String methodName) {
        // Looks up a public no-argument method by name on the runtime ConnectivityManager class
        // and invokes it, expecting a Boolean. Reflection treats the null argClasses and argObject
        // as empty parameter and argument lists. Any lookup, access or invocation failure is
        // printed and leaves the default false.
        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        Class<?> cmCalss = cm.getClass();
        Class<?>[] argClasses = null;
        Object[] argObject = null;
        Boolean isOpen = false;
        try {
            Method method = cmCalss.getMethod(methodName, argClasses);
            isOpen = (Boolean) method.invoke(cm, argObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpen;
    }

    /*
     * 开启或者关闭
     */
    private static void setGprsEnabled(Context ctx, String methodName,
                                       boolean isEnable) {
        // Resolves the named method with one primitive boolean parameter; boolean.class, not
        // Boolean.class, is needed to match a setter declared with boolean. The flag is autoboxed
        // by invoke. Failures are only printed, so callers cannot tell whether the change took
        // effect.
        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Class<?> cmCalss = cm.getClass();
        Class<?>[] argClasses = new Class[1];
        argClasses[0] = boolean.class;

        try {
            Method method = cmCalss.getMethod(methodName, argClasses);
            method.invoke(cm, isEnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getNetworkType:获取当前网络类型（包括 wifi 和2/3/4G）.
     */
    public static String getNetworkType() {
        // Returns "WIFI" when the active network is Wi-Fi; otherwise it names the telephony radio
        // type even if no network is active. Radio types not listed in the switch, including the
        // unknown type, leave the initial "UNKNOWN".
        String name = "UNKNOWN";
        Context c = BaseApplication.getAppContext();
        ConnectivityManager connMgr = (ConnectivityManager) c
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null
                && ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
            name = "WIFI";
        } else {
            // UNKNOWN
            TelephonyManager tm = (TelephonyManager) c
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                int type = tm.getNetworkType();
                switch (type) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        name = "1xRTT";
                        break;
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        name = "CDMA";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        name = "EDGE";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        name = "EHRPD";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        name = "EVDO_0";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        name = "EVDO_A";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        name = "EVDO_B";
                        break;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        name = "GPRS";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        name = "HSDPA";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        name = "HSPA";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        name = "HSPAP";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        name = "HSUPA";
                        break;
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        name = "IDEN";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        name = "LTE";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        name = "UMTS";
                        break;
                }
            }
        }
        return name;
    }

    //当前网络状态
    public static String getCurrentApnType() {
        // Unlike getNetworkType, this buckets the radio into generations: GPRS, CDMA and EDGE are
        // 2G; EVDO_0, EVDO_A, UMTS and HSDPA are 3G; LTE is 4G. Every other type, including HSPA,
        // HSUPA, EVDO_B and EHRPD, returns "UNKNOWN". Wi-Fi is checked first through the Wi-Fi
        // network info rather than the active network.
        Context context = BaseApplication.getAppContext();
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (ni.isConnected()) {
            return "wifi";
        } else {
            TelephonyManager telmanager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            int typ = telmanager.getNetworkType();
            switch (typ) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE: {
                    return "2G";
                }
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA: {
                    return "3G";
                }
                case TelephonyManager.NETWORK_TYPE_LTE: {
                    return "4G";
                }

                default: {
                    return "UNKNOWN";
                }
            }
        }
    }

    //返回系统版本
    public static int getSystemVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    //系统release版本
    public static String getSystemSDKName() {
        return android.os.Build.VERSION.RELEASE;
    }

    // 安装应用
    public static void installApk(Context context, String apkPath) {
        try {
            Uri uri = Uri.fromFile(new File(apkPath));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri,
                    "application/vnd.android.package-archive");
            context.startActivity(intent);
            RawActivity.exitApp();
        } catch (Exception e) {
            ToastHelper.getInstance().showShort(R.string.no_package_installer);
        }

    }

    /**
     * Requires mounted external storage with more than 20 MB free; exactly 20 MB counts as not
     * enough. For example, 6,000 available blocks of 4,096 bytes is 24,576,000 bytes, which
     * divides to 23 MB and gives true.
     */
    public static boolean isSpaceEnough() {
        boolean ret = false;
        if (DeviceUtil.isSdcardMounted() == false) {
            ret = false;
        } else {
            ret = false;
            File pathFile = Environment.getExternalStorageDirectory();
            StatFs statfs = new StatFs(pathFile.getPath());
            // 获取SDCard上一个block的SIZE
            long nBlocSize = statfs.getBlockSize();
            // 获取可供程序使用的Block数量
            long nAvailaBlock = statfs.getAvailableBlocks();
            // 计算MEM_UNUSED内存大小
            long nSDFreeSize = nAvailaBlock * nBlocSize;
            long nSDFreeMB = nSDFreeSize / (1024 * 1024);
            if (nSDFreeMB > 20) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Returns the Settings.Secure ANDROID_ID as is, without the exception guard that getAndroidID
     * adds around the same read.
     */
    public static String getMobileID(Context ctx) {
        return Settings.Secure.getString(ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * 创建文件夹
     *
     * @return 该文件夹的路径：形如/mnt/sdcard/dirName/, 其中有dirName所代表的文件夹 ，若dirName为空则返回大目录
     */
    public static String mkDir(String dirName) {
        // Builds the path as the external storage root plus a separator plus dirName, creates
        // every missing level with mkdirs, and returns the absolute path with a trailing
        // separator. A null or empty dirName yields the root itself. The mkdirs result is not
        // checked.
        String strDir = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + File.separator;
        if (!TextUtils.isEmpty(dirName)) {
            strDir += dirName;
        }
        File dir = new File(strDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 获取存储属性文件的路径
     *
     * @return eg: /mnt/sdcard/
     */
    public static String getPropertyPath() {
        return mkDir(null); // null返回大目录
    }

    /**
     * 获取模块路径:形如/mnt/sdcard/.walle/
     *
     * @return dir eg: /mnt/sdcard/.walle/
     */
    public static String getSDCardPath() {
        // Every call runs mkDir, so calling this also ensures the folder exists.
        return mkDir(LOG_FOLDER);
    }

    /**
     * 获取日志路径
     *
     * @return dir 位于/mnt/sdcard/.walle/下
     */
    public static String getTraceLogFolder() {
        // mkdirs creates both LOG_FOLDER and the trace subfolder in one call when neither exists
        // yet.
        return mkDir(LOG_FOLDER + File.separator
                + Constant.TRACE_LOG_DIR);
    }

    /**
     * 获取轨迹地理路径 形如/mnt/sdcard/.walle/.order/
     *
     * @return dir eg: /mnt/sdcard/.walle/.order/
     */
    public static String getOrderTracksPath() {
        return mkDir(LOG_FOLDER + File.separator + ".order");
    }

    /**
     * 获取网络异常诊断日志存放路径
     *
     * @return 应用外部文件目录下的netExceptionLog/
     */
    public static String getNetExceptionLogPath() {
        // Unlike the mkDir-based paths, this one lives in the app-specific external files
        // directory, which getExternalFilesDir creates on demand; the result ends with a separator
        // so a file name can be appended directly.
        return BaseApplication.getAppContext().getExternalFilesDir(
                "netExceptionLog")
                + File.separator;
    }

    /**
     * Shared external storage root plus Constant.VOICE_FILE with a trailing separator; unlike
     * mkDir, nothing here creates the directory.
     */
    public static String getDidiVoicePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + Constant.VOICE_FILE + File.separator;

    }

    /**
     * 根据订单id确定语音文件缓存是否存在
     *
     * @param oid
     * @return
     */
    public static String isExistByOid(String oid) {
        // Looks for <oid>.mp3 first in the internal files directory, then in the external voice
        // folder, and returns the first path whose file exists and is longer than 100 bytes. Files
        // of 100 bytes or less count as absent. Returns null when neither location qualifies.
        String path = BaseApplication.getAppContext().getFilesDir().getAbsolutePath() + File.separator + oid + ".mp3";
        File file = new File(path);
        if (file.exists() && file.length() > 100) {
            return path;
        } else {
            path = getDidiVoicePath() + oid + ".mp3";
            file = new File(path);
            if (file.exists() && file.length() > 100) {
                return path;
            } else {
                return null;
            }
        }
    }

    /**
     * 根据订单对象删除文件
     *
     * @param order
     * @return
     */
    public static boolean deleCacheById(Order order) {
        // order must not be null, because mOrderId is read directly from it.
        return deleCacheById(order.mOrderId);
    }

    /**
     * 根据订单id删除语音文件
     *
     * @param oid
     * @return
     */
    public static boolean deleCacheById(String oid) {
        // Deletes only the internal-storage copy; the external voice-folder copy that isExistByOid
        // also checks is not touched. A missing file counts as success, so false means delete
        // itself failed.
        String path = BaseApplication.getAppContext().getFilesDir().getAbsolutePath() + File.separator + oid + ".mp3";
        File file = new File(path);
        if (file.exists()) {
            return file.delete();
        } else {
            return true;
        }
    }

    /**
     * Builds the signing input by concatenating each key and then its value in ascending key
     * order, skipping keys that start with "__x_". For example, {b=2, a=1, __x_t=9} becomes
     * "a1b2". Sorting makes the result independent of HashMap iteration order. A null value is
     * appended as the text "null".
     */
    public static String generateSig(HashMap<String, String> map) {
        List<String> allKeys = new ArrayList<String>(map.keySet());
        Collections.sort(allKeys);

        StringBuilder sb = new StringBuilder();
        for (String key : allKeys) {
            if (key.startsWith("__x_")) {
                continue;
            }
            String value = map.get(key);
            sb.append(key);
            sb.append(value);
        }
        String orignalSecureCode = sb.toString();
        // An empty map, or one whose keys are all skipped, yields an empty string and returns null
        // without calling SecurityLib.getSig.
        if (TextUtils.isEmpty(orignalSecureCode)) {
            return null;
        }
        return SecurityLib.getSig(BaseApplication.getAppContext(),
                sb.toString());
    }

    //是否通话中
    public static boolean isCalling() {
        // Uses the AppState.sIsCalling flag first. Only when it is false does it inspect the top
        // activity, reporting a call when that component's package equals "com.android.phone"
        // ignoring case and its class name contains "InCallScreen".
        boolean status = AppState.sIsCalling;
        if (!status) {
            // 从topActivity判断
            ComponentName cn = getTopComponentName();
            if (cn != null
                    && cn.getPackageName().equalsIgnoreCase("com.android.phone")) {
                if (cn.getClassName().contains("InCallScreen")) {
                    status = true;
                }
            }
        }
        return status;
    }

    /**
     * Returns the fully qualified class name of the top activity, or null when getTopComponentName
     * finds none.
     */
    private static String getTopActivityName() {
        ComponentName cn = getTopComponentName();
        if (cn != null) {
            return cn.getClassName();
        }
        return null;
    }

    /**
     * 如果walle在后台，则带到前台
     */
    public static void checkApplicationForground() {
        // Relies on isRunningForeground's class-name prefix test; when it reports background,
        // bringActivityToFront launches StartActivity.
        if (!AppUtils.isRunningForeground()) {
            AppUtils.bringActivityToFront();
        }
    }

    /**
     * Copies this app's installed APK into the upgrade folder, keeping the same file name, and
     * returns that name. Returns null when the package lookup fails or the copy fails partway.
     */
    public static String getInstallApk(Context context) {
        InputStream inStream = null;
        FileOutputStream outStream = null;
        String oldFile = null;
        String apkName = null;
        try {
            oldFile = context.getPackageManager()
                    .getApplicationInfo(getPackageName(context), 0).sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        // getFileName keeps the part after the last '/', so an installed path ending in
        // "/base.apk" gives "base.apk", and that name is reused for the copy in the upgrade
        // folder.
        apkName = getFileName(oldFile);
        //删除旧文件
        IOUtil.delete(AppUtils.getUpgradePath() + apkName);
        try {
            // 创建新文件
            File out = new File(AppUtils.getUpgradePath() + apkName);
            // The createNewFile result is ignored; the FileOutputStream opened below creates or
            // truncates the file in any case.
            out.createNewFile();
            File in = new File(oldFile);
            inStream = new FileInputStream(in);
            outStream = new FileOutputStream(out);

            // 128 KB copy buffer. read returns -1 at end of stream, and the > 0 test ends the loop
            // there.
            byte[] buffer = new byte[128 * 1024];
            int count = 0;
            while ((count = inStream.read(buffer)) > 0) {
                outStream.write(buffer, 0, count);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure during creation or copying nulls the name, so the caller gets no path
            // even though a partly written file may remain in the upgrade folder.
            apkName = null;
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (outStream != null) {
                    outStream.flush();
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return apkName;
    }

    /**
     * Takes the substring after the last '/'. With no '/' at all, lastIndexOf gives -1, so start +
     * 1 is 0 and the whole path is returned.
     */
    public static String getFileName(String path) {
        int start = path.lastIndexOf("/");
        return path.substring((start + 1));
    }

    /**
     * @param str
     * @return 字符串全部由同一个字符组成时返回true;否则返回false
     */
    public static boolean regxSameString(String str) {
        str = TextUtils.isEmpty(str) ? "" : str;
        // 空串无法构造重复次数为-1的正则
        if (str.length() == 0) {
            return false;
        }
        // For a string of length n, the pattern is ^.*(.)\1{n-1}.*$. A match needs one character
        // followed by n - 1 copies of itself, which within n characters means the whole string.
        // For example, "aaaa" uses \1{3} and matches, while "aaab" does not.
        String regx = "^.*(.)\\1{" + (str.length() - 1) + "}.*$";
        Pattern pat = Pattern.compile(regx);
        Matcher mat = pat.matcher(str);
        if (mat != null) {
            return mat.matches();
        }
        return false;
    }

    /**
     * @param str
     * @return 全部为相同字符时返回false，否则返回true
     */
    public static boolean isSamePwd(String str) {
        // Inverts regxSameString, so true means the string is not made of one repeated character.
        // A null or empty string also gives true, because regxSameString returns false for it.
        return !regxSameString(str);
    }


    public static boolean isSimplePwd(String pwd) {
        // Returns true when the password is acceptable; false marks exactly "123456" or "654321".
        // A null password returns true.
        return !("123456".equals(pwd) || "654321".equals(pwd));
    }

    /**
     * 相同密码警告
     *
     * @param editText
     */
    public static void showSamePwdMsg(EditText editText) {
        // Shakes the field, shows the toast, then moves focus to the field. The error-message
        // helpers below follow the same three steps with a different string resource.
        AnimationUtil.shake(editText);
        ToastHelper.getInstance().showShort(R.string.register_same_password);
        editText.requestFocus();
    }

    public static void showErrorNameMsg(EditText editText) {
        AnimationUtil.shake(editText);
        ToastHelper.getInstance().showShort(R.string.register_name_license_fail);
        editText.requestFocus();
    }

    public static void showErrorIdCardMsg(EditText editText) {
        AnimationUtil.shake(editText);
        ToastHelper.getInstance().showShort(R.string.register_reg_license_fail);
        editText.requestFocus();
    }

    /**
     * 简单密码警告
     *
     * @param editText
     */
    public static void showSimplePwdMsg(EditText editText) {
        AnimationUtil.shake(editText);
        ToastHelper.getInstance().showShort(R.string.register_simple_password);
        editText.requestFocus();
    }

    /**
     * 从资源中取出图片资源
     *
     * @param rid
     * @return
     */
    public static Bitmap getBitmap(int rid) {
        // Decodes a raw resource at ARGB_8888. inPurgeable and inInputShareable let older
        // platforms drop the pixels and decode them again from the shared input; newer platforms
        // ignore both flags. Any decoding exception is swallowed and leaves bitmap null.
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inPurgeable = true;
            options.inInputShareable = true;

            is = BaseApplication.getAppContext().getResources().openRawResource(rid);
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } catch (Exception ex) {
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return bitmap;
    }

    /**
     * Wraps the bitmap with the app Resources so the drawable gets the screen density; a null from
     * getBitmap is returned as null.
     */
    public static Drawable getBitmapDrawable(int rid) {
        Bitmap bit = getBitmap(rid);
        if (bit == null) {
            return null;
        }
        return new BitmapDrawable(BaseApplication.getAppContext().getResources(),
                bit);
    }

    /*
     * 判断手机是否root
     */
    public static boolean isRooted() {
        // Appends "su" to each of the eleven entries, for example "/sbin/" becomes "/sbin/su", and
        // returns true on the first path that exists. It returns false only after none of them
        // exist. Only existence is tested, not whether the file can be run.
        boolean result = true;
        final String[] suFileDir = {"/system/xbin/which", "/sbin/",
                "/system/sbin/", "/system/bin/", "/system/xbin/",
                "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/",
                "/system/bin/failsafe/", "/data/local/", "/vendor/bin/"};
        for (int i = 0; i < suFileDir.length; ++i) {
            File file = new File(suFileDir[i] + "su");
            if (file != null && file.exists()) {
                return result;
            }
        }
        result = false;
        return result;
    }

    /*
     * 返回已安装的指定程序包名
     */
    public static ArrayList<String> getCheatTools(String str) {
        // Splits the comma-separated list and returns, in input order, each name that
        // PackageManager resolves. Unknown names are skipped, and a name repeated in the input
        // appears twice. Entries are not trimmed, so "a, b" looks up " b". Empty input gives an
        // empty list, not null.
        ArrayList<String> ret = new ArrayList<String>();
        if (!TextUtil.isEmpty(str)) {
            String split[] = str.split(",");
            PackageManager pm = BaseApplication.getAppContext().getPackageManager();
            if (split != null) {
                for (int i = 0; i < split.length; i++) {
                    try {
                        PackageInfo pinfo = pm.getPackageInfo(split[i],
                                PackageManager.GET_ACTIVITIES);
                        if (pinfo != null) {
                            ret.add(pinfo.packageName);
                            continue;
                        }

                    } catch (PackageManager.NameNotFoundException e) {
                    }
                }
            }
        }
        return ret;
    }

    // 判断是否安装某一程序
    // 封装PackageInfo对象里面有多个属性可以判断应用程序的信息
    // packageName 应用程序的包名
    public static boolean isInstalledApp(String str) {
        // Same lookup as getCheatTools, but it stops at the first installed package and only
        // reports whether one exists. The outer catch turns any other runtime failure into false.
        boolean result = false;
        if (!TextUtil.isEmpty(str)) {
            try {
                String split[] = str.split(",");
                PackageManager pm = BaseApplication.getAppContext().getPackageManager();
                if (split != null) {
                    for (int i = 0; i < split.length; i++) {
                        try {
                            PackageInfo pinfo = pm.getPackageInfo(split[i],
                                    PackageManager.GET_ACTIVITIES);
                            if (pinfo != null) {
                                result = true;
                                break;
                            }

                        } catch (PackageManager.NameNotFoundException e) {
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    // 判断指定程序的进程是否在运行
    public static boolean isSpecifiedAppRunning(String str) {
        // Compares each requested name, ignoring case, against every running process name and
        // returns true on the first hit. A process name equals the package only for an app's
        // default process, so a process named like "pkg:remote" does not match. A null process
        // list throws inside the try and ends as false.
        boolean result = false;
        if (!TextUtil.isEmpty(str)) {
            String split[] = str.split(",");
            ActivityManager am = (ActivityManager) (BaseApplication
                    .getAppContext().getSystemService(Context.ACTIVITY_SERVICE));
            List<ActivityManager.RunningAppProcessInfo> appProcessList = am
                    .getRunningAppProcesses();
            try {
                for (int i = 0; i < split.length; i++) {
                    for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessList) {
                        if (split[i]
                                .equalsIgnoreCase(appProcessInfo.processName)) {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Reads the comma-separated package list from ServerConfig.getCmpPkgs and keeps each entry
     * that is installed and has application info. It returns null when the config is empty, but an
     * empty list when nothing is installed, so callers see both forms.
     */
    public static ArrayList<String> getCompetingProductsList() {
        String cmcProducts = ServerConfig.getInstance().getCmpPkgs(); // 竞品
        if (TextUtil.isEmpty(cmcProducts)) {
            return null;
        }
        String cmplist[] = cmcProducts.split(",");
        if (cmplist == null || cmplist.length == 0) {
            return null;
        }
        PackageManager pm = BaseApplication.getAppContext().getPackageManager();
        ArrayList<String> list = new ArrayList<String>();
        for (String pkg : cmplist) {
            try {
                PackageInfo packageInfo = pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
                if (packageInfo != null && packageInfo.applicationInfo != null) {
                    list.add(pkg);
                }
            } catch (PackageManager.NameNotFoundException e) {

            }
        }
        return list;
    }

    /**
     * 竞品检测
     *
     * @return
     */
    public static String getCompetingProducts() {
        // Joins the installed entries with commas through getValueFromList. The result is null
        // both when nothing is configured and when nothing configured is installed.
        return getValueFromList(getCompetingProductsList());
    }

    /**
     * Walks every running process and, for each configured package, adds it when it appears in
     * that process's pkgList. A package hosted by several processes is therefore added once per
     * process. It returns null on empty config or an empty or missing process list, and an empty
     * list when nothing matches.
     */
    public static ArrayList<String> getRunningCompetingProductsList() {
        String cmcProducts = ServerConfig.getInstance().getCmpPkgs(); // 竞品
        if (TextUtil.isEmpty(cmcProducts)) {
            return null;
        }
        String cmplist[] = cmcProducts.split(",");
        if (cmplist == null || cmplist.length == 0) {
            return null;
        }
        ActivityManager am = (ActivityManager) BaseApplication.getAppContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningTasks = am
                .getRunningAppProcesses();
        if (runningTasks == null || runningTasks.isEmpty()) {
            return null;
        }

        ArrayList<String> list = new ArrayList<String>();
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : runningTasks) {
            if (appProcessInfo != null) {
                if (appProcessInfo.pkgList != null
                        && appProcessInfo.pkgList.length != 0) {
                    for (String pkg : cmplist) {
                        if (!TextUtil.isEmpty(pkg)) {
                            for (String appPkg : appProcessInfo.pkgList) {
                                if (!TextUtil.isEmpty(appPkg)
                                        && appPkg.equals(pkg)) {
                                    list.add(appPkg);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * 运行中的竞品检测
     *
     * @return
     */
    public static String getRunningCompetingProducts() {
        return getValueFromList(getRunningCompetingProductsList());
    }

    /**
     * Joins the non-empty entries with commas and cuts the trailing comma, so [a, "", b] gives
     * "a,b". It returns null for a null or empty list, or when every entry is empty.
     */
    public static String getValueFromList(ArrayList<String> list) {
        if (list != null && !list.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String product : list) {
                if (!TextUtil.isEmpty(product)) {
                    sb.append(product).append(",");
                }
            }
            if (sb.length() > 0) {
                String result = sb.toString();
                return result.substring(0, result.length() - 1);
            }
        }
        return null;
    }

    /**
     * 根据包名获取程序签名的MD5
     *
     * @param pack
     * @return
     */
    public static String getAppSignitureMd5(String pack) {
        // Uses only the first signing certificate, converts it to its hex text with toCharsString,
        // and passes that text to MD5.md5. A package that is not installed prints the exception
        // and returns null.
        PackageManager packageManager = BaseApplication.getAppContext()
                .getPackageManager();
        String md5 = null;
        try {
            PackageInfo p = packageManager.getPackageInfo(pack,
                    PackageManager.GET_SIGNATURES);
            if (p != null) {
                Signature s = p.signatures[0];
                md5 = MD5.md5(s.toCharsString());
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return md5;
    }

    /**
     * Tries the public developer-settings action first, then an explicit settings component named
     * by class. FLAG_ACTIVITY_NEW_TASK is set on both intents so a non-Activity context can start
     * them. If both fail, the stack traces are only printed.
     */
    public static void redirectToDeveloperSetting(Context context) {
        Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Intent i = new Intent();
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setClassName("com.android.settings",
                    "com.android.settings.DevelopmentSettings");
            try {
                context.startActivity(i);
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        }
    }

    public static int getAvailMemory() {
        ActivityManager activityManager = (ActivityManager) BaseApplication
                .getAppContext().getSystemService(Context.ACTIVITY_SERVICE);

        // getMemoryClass is the per-app heap limit in megabytes, not the device's free memory.
        return activityManager.getMemoryClass();
    }

    //获取网络类型
    public static String getCurrentNetType() {
        // Returns "wifi" for an active Wi-Fi network. Otherwise it returns the lower-cased extra
        // info of the active network, which NetworkInfo fills with the APN name on mobile data. It
        // returns the empty string when there is no active network, no extra info, or an
        // exception.
        String type = "";

        int netType = -1;
        String apnString = "";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) BaseApplication
                    .getAppContext().getSystemService(
                            Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager
                    .getActiveNetworkInfo();
            if (activeNetInfo != null) {
                netType = activeNetInfo.getType();
                if (activeNetInfo.getExtraInfo() != null) {
                    apnString = activeNetInfo.getExtraInfo().toLowerCase();
                }
            }
            if (netType == ConnectivityManager.TYPE_WIFI) {
                type = "wifi";
            } else {
                type = apnString;
            }
        } catch (Exception e) {
            e.printStackTrace();
            type = "";
        }

        return type;
    }

    /**
     * Returns a two-slot array. For mobile it holds the extra info and the subtype name such as
     * "LTE"; for Wi-Fi it holds null and the type name. With no manager, no active network or any
     * other type, both slots stay null.
     */
    public static String[] getNetWorkName() {
        String netWorkTypes[] = new String[2];
        ConnectivityManager connectMgr = (ConnectivityManager) BaseApplication
                .getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectMgr == null) {
            return netWorkTypes;
        }
        NetworkInfo info = connectMgr.getActiveNetworkInfo();
        if (info == null) {
            return netWorkTypes;
        }
        // 移动网络
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            netWorkTypes[0] = info.getExtraInfo();
            netWorkTypes[1] = info.getSubtypeName();
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            netWorkTypes[0] = null;
            netWorkTypes[1] = info.getTypeName();
        }

        return netWorkTypes;
    }

    /**
     * 应用重启
     *
     * @param isClearPref 是否清除preference数据
     */
    public static void appRestart(boolean isClearPref) {
        // When asked, it first resets GlobalInfoPreference, then hands a PendingIntent for
        // StartActivity and 1000L to the alarm adapter's setRct, and only then exits. The
        // PendingIntent is registered before exitApp so it is already handed over when the app
        // closes. FLAG_UPDATE_CURRENT reuses an existing pending intent with request code 0 and
        // replaces its extras.
        if (isClearPref) {
            // 重置GlobalInfoPreference，其它preference考虑延迟实例化
            GlobalInfoPreference.getInstance().resetForLogout();
        }
        // 重启
        Context ctx = BaseApplication.getAppContext();
        PendingIntent restartIntent = PendingIntent.getActivity(ctx, 0,
                new Intent(ctx, StartActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManagerFactory.getAdapter().setRct(ctx,
                1000L, restartIntent);
        // 退出
        RawActivity.exitApp();
    }

    /**
     * 获取栈顶component
     *
     * @return
     */
    private static ComponentName getTopComponentName() {
        // Asks for at most one running task and returns its top activity. On newer platforms
        // getRunningTasks is restricted and may report only the caller's own tasks, so other apps'
        // activities may not appear.
        ComponentName cn = null;
        ActivityManager activityManager = (ActivityManager) BaseApplication
                .getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        // 获取正在运行的task列表
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                .getRunningTasks(1);
        if (runningTaskInfos != null && runningTaskInfos.size() >= 1) {
            cn = runningTaskInfos.get(0).topActivity;
        }
        return cn;
    }

    /**
     * 判断应用是否在前台
     *
     * @return
     */
    private static boolean isRunningForeground() {
        // Treats the app as foreground when the top activity's class name starts with this package
        // name. An activity class in a Java package that does not start with the application id
        // would read as background.
        String packageName = BaseApplication.getAppContext().getPackageName();
        String topActivityClassName = getTopActivityName();
        return !TextUtil.isEmpty(packageName)
                && !TextUtil.isEmpty(topActivityClassName)
                && topActivityClassName.startsWith(packageName);
    }

    //将程序带到前台
    public static void bringActivityToFront() {
        // Uses the launcher action and category, as a tap on the home-screen icon would.
        // FLAG_ACTIVITY_NEW_TASK is required because the context is the application rather than an
        // Activity.
        Context context = BaseApplication.getAppContext();
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        i.setClass(context, StartActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        context.startActivity(i);
    }

    /**
     * Negative scales become 0. new BigDecimal(double) keeps the exact binary value, so half-up
     * acts on that value: round(2.675, 2) gives 2.67, because 2.675 is stored slightly below
     * itself.
     */
    public static double round(double value, int scale) {
        if (scale < 0) {
            scale = 0;
        }

        BigDecimal bd = new BigDecimal(value);
        return bd.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    /**
     * Rounds toward negative infinity at the given scale, so floor(3.149, 2) is 3.14 and
     * floor(-3.141, 2) is -3.15. Negative scales become 0.
     */
    public static double floor(double value, int scale) {
        if (scale < 0) {
            scale = 0;
        }

        BigDecimal bd = new BigDecimal(value);
        return bd.setScale(scale, RoundingMode.FLOOR).doubleValue();
    }

    public static double floor(double value) {
        return floor(value, DEF_SCALE);
    }


    /**
     * Parsing the decimal text avoids the binary error of the double overload: floor("0.29", 2)
     * gives 0.29, while floor(0.29, 2) gives 0.28, because the double 0.29 is stored just below
     * 0.29. Non-numeric text throws NumberFormatException.
     */
    public static double floor(String value, int scale) {
        if (scale < 0) {
            scale = 0;
        }

        BigDecimal bd = new BigDecimal(value);
        return bd.setScale(scale, RoundingMode.FLOOR).doubleValue();
    }

    // 将小端直接转换为大端顺序
    public static byte[] littleEndianDirectToBigEndian(byte[] aData) {
        // Copies the bytes into a new array in reverse order, so {0x01, 0x02, 0x03} becomes {0x03,
        // 0x02, 0x01}. Null or empty input returns null.
        if ((aData == null) || (aData.length == 0)) {
            return null;
        }

        int byteLength = aData.length;
        byte data[] = new byte[byteLength];
        int count = 0;
        for (int i = byteLength - 1; i >= 0; i--, count++) {
            if (count < byteLength) {
                data[i] = aData[count];
            } else {
                data[i] = 0;
            }
        }
        return data;
    }

    /**
     * Current time as a 14-digit yyyyMMddHHmmss string, used to name new log and zip files.
     */
    private static String dataFormat() {
        return TimeUtil.formatTime(TimeUtil.currentTimeMillis(),
                "yyyyMMddHHmmss");
    }

    /**
     * Folder that getInstallApk copies into, created on demand under LOG_FOLDER.
     */
    public static String getUpgradePath() {
        return mkDir(LOG_FOLDER + File.separator
                + "upgrade");
    }


    /**
     * 获取网络异常保存路径
     *
     * @return
     */
    private static String getNetExceptonLogPath(String folder) {
        // Returns a file path inside the named app-specific external folder. It picks the first
        // existing entry if there is one, otherwise a new name from dataFormat with ".txt".
        // directory.list() has no defined order, so with several files any one may be chosen. It
        // returns null when external storage is unavailable, and a path ending in a bare separator
        // when list() returns null.
        File directory = BaseApplication.getAppContext().getExternalFilesDir(
                folder);
        if (directory == null) {
            return null;
        }
        if (!directory.exists()) {
            directory.mkdirs();
        }
        String lastZipName = "";
        if (directory.exists()) {
            String[] list = directory.list();
            if (list != null) {
                if (list.length > 0) {
                    lastZipName = list[0];
                } else {
                    lastZipName = dataFormat() + ".txt";
                }
            }
        }
        return directory.getAbsoluteFile() + File.separator + lastZipName;
    }


    public static String getNetExceptionLog1Path() {
        return getNetExceptonLogPath("netExceptionLog1");
    }

    public static String getNetExceptionLog2Path() {
        return getNetExceptonLogPath("netExceptionLog2");
    }


    /**
     * 获取网络异常压缩文件路径
     *
     * @return 应用外部文件目录netExceptionZip/下的文件路径
     */
    public static String getNetExceptionZipPath() {
        // Same selection as getNetExceptonLogPath but with a ".zip" suffix, and without a mkdirs
        // call. It returns null when the directory is unavailable or does not exist.
        File directory = BaseApplication.getAppContext().getExternalFilesDir(
                "netExceptionZip");
        if (directory == null || !directory.exists()) {
            return null;
        }
        String lastZipName = "";

        String[] list = directory.list();
        if (list != null) {
            if (list.length > 0) {
                lastZipName = list[0];
            } else {
                lastZipName = dataFormat() + ".zip";
            }
        }
        return directory.getAbsoluteFile() + File.separator + lastZipName;
    }

    /**
     * 此方法只供push使用
     *
     * @param hostName
     * @return
     */
    public static String getHostIpByHostNameForPush(String hostName) {
        // InetAddress.getByName blocks on a DNS lookup, so it cannot run on the main thread of
        // newer Android versions without NetworkOnMainThreadException. It returns the first
        // resolved address as text, or null for an unknown host. An IP literal is returned without
        // a lookup.
        InetAddress inetAddress = null;
        try {
            inetAddress = InetAddress.getByName(hostName);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        String ip = null;
        if (inetAddress != null) {
            ip = inetAddress.getHostAddress();
        }
        return ip;
    }

    //隐藏系统键盘
    public static void hideSoftKeyboard(Context ctx, View v) {
        // Uses the view's window token, so v has to be attached to a window. Flags 0 hide the
        // keyboard even if it was shown explicitly.
        InputMethodManager imm = (InputMethodManager) ctx
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * getColoredString:获得部分字符有颜色的字符串
     *
     * @param string    原始字符串
     * @param start     有颜色字符串开始位置索引
     * @param end       有颜色字符串结束位置索引
     * @param color     指定字符串颜色
     * @param textSize  文字字号，相当于android里面的SP
     * @param isBold    文字字体是否需要加粗 true:加粗  false:无需加粗
     */
    public static SpannableString getColoredString(String string, int start,
                                                   int end, int color, float textSize, boolean isBold) {
        // Each span covers [start, end) with EXCLUSIVE_EXCLUSIVE, so text inserted later at either
        // edge is not styled. A color of 0 or a textSize of 0 or less skips that span. The size
        // span divides textSize by the screen density and marks it as dip, so the value acts as
        // pixels: 48 on a density-3 screen becomes a 16 dp span.
        SpannableString sp = new SpannableString(string);
        if (color != 0) {
            sp.setSpan(new ForegroundColorSpan(color), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (textSize > 0) {
            sp.setSpan(
                    new AbsoluteSizeSpan((int) (textSize / WindowUtil.getScreenDensity()), true), start,
                    end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (isBold) {
            sp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    public static SpannableString getColoredString(String string, int start,
                                                   int end, int color) {
        // Color only: a textSize of 0 and isBold false skip the size and bold spans.
        return getColoredString(string, start, end, color, 0f, false);
    }

    /**
     * getColoredString:获得部分字符有颜色的字符串
     *
     * @param string     原始字符串
     * @param startArray 有颜色字符串开始位置索引
     * @param endArray   有颜色字符串结束位置索引
     * @param textColor  指定字符串颜色
     * @param textSize   文字字号，相当于android里面的SP
     * @param isBold     文字字体是否需要加粗 true:加粗  false:无需加粗
     */
    public static SpannableString getColoredString(String string,
                                                   int[] startArray, int[] endArray, int textColor, int textSize,
                                                   boolean isBold) {
        // Applies the same styles to each [startArray[i], endArray[i]) pair. endArray must be at
        // least as long as startArray, and every range must lie within the string, or setSpan
        // throws IndexOutOfBoundsException.
        SpannableString sp = new SpannableString(string);
        int start;
        int end;
        int size = startArray.length;
        for (int i = 0; i < size; i++) {
            start = startArray[i];
            end = endArray[i];
            if (textColor != 0) {
                sp.setSpan(new ForegroundColorSpan(textColor), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (textSize > 0) {
                sp.setSpan(new AbsoluteSizeSpan((int) (textSize / WindowUtil.getScreenDensity()), true), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (isBold) {
                sp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                        start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return sp;
    }

    public static String createCrashMessage(Throwable ex, final String extraInfo) {
        // Assembles a plain-text report: an optional "crash for:" prefix, the device block, the
        // channel, a timestamp, then the top throwable and each cause with their frames. No
        // newline follows the prefix, so the device line continues on the same line.
        StringBuilder buffer = new StringBuilder();
        if (!TextUtil.isEmpty(extraInfo)) {
            buffer.append("crash for: ").append(extraInfo);
        }
        buffer.append(AppUtils.getDeviceInfo()).append("\n");
        buffer.append("channel: ").append(MarketChannelHelper.getChannelID())
                .append("\n");
        buffer.append("crashtime: ")
                .append(TimeUtil.formatCurrentTime("yyyy-MM-dd HH:mm:ss.SSS"))
                .append("\n");
        buffer.append("crashlog:").append("\n");
        buffer.append(getCrashInfo(ex, true));
        // Walks getCause until it returns null, so every nested exception gets its own "Caused
        // by:" section with its full frame list.
        Throwable cause = ex.getCause();
        while (cause != null) {
            buffer.append(getCrashInfo(cause, false));
            cause = cause.getCause();
        }
        return buffer.toString();
    }

    public static String createCrashMessage(Throwable ex) {
        return createCrashMessage(ex, null);
    }

    public static String getDeviceInfo() {
        // One multi-line block with manufacturer, model and release, account phone, IMEI and app
        // version. The last line has no trailing newline; createCrashMessage adds it.
        StringBuilder buffer = new StringBuilder();
        buffer.append("device: ").append(AppUtils.getManufacturer())
                .append(" ").append(AppUtils.getModel()).append("(")
                .append(AppUtils.getSystemSDKName()).append(")\n");
        buffer.append("phone: ").append(AppState.getAccountPhone()).append("\n");
        buffer.append("imei: ").append(AppUtils.getIMEI(BaseApplication.getAppContext()))
                .append("\n");
        buffer.append("app_ver: ").append(AppUtils.getCurrentVersion());
        return buffer.toString();
    }

    /**
     * Formats one throwable: its class name, its localized message (printed as "null" when
     * absent), then one "\tat: class.method(file:line)" line per frame. A non-main cause is
     * prefixed with "Caused by: ". A null throwable yields "".
     */
    private static String getCrashInfo(Throwable cause, boolean isMainCrash) {
        if (cause == null) {
            return "";
        } else {
            StringBuilder buffer = new StringBuilder();
            if (!isMainCrash) {
                buffer.append("Caused by: ");
            }
            buffer.append(cause.getClass().getName()).append(": ")
                    .append(cause.getLocalizedMessage()).append("\n");
            StackTraceElement[] t = cause.getStackTrace();
            if (t != null && t.length > 0) {
                for (StackTraceElement ste : t) {
                    buffer.append("\tat: ").append(ste.getClassName()).append(".")
                            .append(ste.getMethodName()).append("(")
                            .append(ste.getFileName()).append(":")
                            .append(ste.getLineNumber()).append(")\n");
                }
            }
            return buffer.toString();
        }
    }

    /**
     * 判断两个点是否一致
     *
     * @param poi1
     * @param poi2
     * @return
     */
    public static boolean isSamePOI(POI poi1, POI poi2) {
        // Treats two points as the same when both longitude and latitude differ by at most 0.00001
        // degrees, about a metre in latitude. A difference of exactly 0.00001 still counts as the
        // same.
        double diffLon = Math.abs(poi1.getLongitude() - poi2.getLongitude());
        if (diffLon > 0.00001) {
            return false;
        }

        double diffLat = Math.abs(poi1.getLatitude() - poi2.getLatitude());
        if (diffLat > 0.00001) {
            return false;
        }
        return true;
    }

    /**
     * 计算两个点之间的距离，返回单位为米
     *
     * @param flat 起点纬度
     * @param flng 起点经度
     * @param tlat 终点纬度
     * @param tlng 终点经度
     * @return
     */
    public static float lineDistance(double flat, double flng, double tlat,
                                     double tlng) {
        float distance = 0;
        float[] results = new float[30];
        // distanceBetween writes the distance in metres into results[0], and the bearings into the
        // next slots when the array is long enough; only results[0] is read.
        Location.distanceBetween(flat, flng, tlat, tlng, results);
        distance = results[0];
        return distance;
    }

    /**
     * A null on either side returns 0, the same value as two identical points.
     */
    public static float lineDistance(Location loc, Location last) {
        if (loc != null && last != null) {
            return lineDistance(loc.getLatitude(), loc.getLongitude(),
                    last.getLatitude(), last.getLongitude());
        }
        return 0;

    }

    /**
     * Time of the last accepted click, shared by every caller of isFastDoubleClick. It starts at
     * 0, so the first call is always accepted.
     */
    private static long lastClickTime;

    /**
     * Returns true for a click 1 to 999 ms after the last accepted one and leaves lastClickTime
     * unchanged, so a burst is measured from its first tap. For taps at 0, 600 and 1200 ms, 600 is
     * rejected and 1200 is accepted. A clock that moved backwards (timeD <= 0) counts as a new
     * click.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 1000) { // 1000ms内无效
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Null sorts before any string. Each version is split on runs of non-alphanumerics and
     * compared segment by segment: numeric segments by value, while a non-numeric one parses to
     * Integer.MAX_VALUE and sorts after any number; equal values fall back to String.compareTo.
     * When one version runs out first it is smaller, so "1.2" vs "1.2.1" gives -1 and "1.10" vs
     * "1.9" gives 1. Only the sign is meaningful.
     */
    public static int compareVersion(String s1, String s2) {
        if (s1 == null && s2 == null)
            return 0;

        if (s1 == null)
            return -1;

        if (s2 == null)
            return 1;

        String[] arr1 = s1.split("[^a-zA-Z0-9]+");//分隔符，非字母数字的字符都算是分隔符
        String[] arr2 = s2.split("[^a-zA-Z0-9]+");

        int max = Math.min(arr1.length, arr2.length);

        // idx runs up to the shorter length inclusive, so the length checks below settle the
        // prefix case before any index goes out of range.
        for (int idx = 0; idx <= max; idx++) {
            if (idx == arr1.length) {
                if (idx == arr2.length)
                    return 0;
                return -1;
            }

            if (idx == arr2.length) {
                return 1;
            }
            //非数字段排在数字段之后
            int num1 = Integer.MAX_VALUE, num2 = Integer.MAX_VALUE;
            try {
                num1 = Integer.parseInt(arr1[idx]);
            } catch (Exception e) {
            }
            try {
                num2 = Integer.parseInt(arr2[idx]);
            } catch (Exception e) {
            }

            if (num1 != num2)
                return num1 - num2;

            //0-9,a-Z的顺序
            int cmp = arr1[idx].compareTo(arr2[idx]);
            if (cmp != 0)
                return cmp;
        }

        return 0;
    }

    /**
     * Version name of any installed package. A package that is not installed, or one with no
     * version name, gives the empty string.
     */
    public static String getAppVersionName(String app) {
        String versionName = "";

        try {
            PackageManager packageManager = BaseApplication.getAppContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(app, 0);
            versionName = packageInfo.versionName;
            if (TextUtils.isEmpty(versionName)) {
                versionName = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Charset for urlEncode and urlDecode.
     */
    private static final String paramsEncoding = "UTF-8";

    /**
     * Form-encodes with URLEncoder, so spaces become "+" rather than "%20": "a b&c" gives
     * "a+b%26c". Null or empty input gives the empty string.
     */
    public static String urlEncode(String text) {
        if (!TextUtil.isEmpty(text)) {
            try {
                return URLEncoder.encode(text, paramsEncoding);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Inverse of urlEncode. A malformed % escape makes URLDecoder throw IllegalArgumentException,
     * which this catch does not cover.
     */
    public static String urlDecode(String text) {
        if (!TextUtil.isEmpty(text)) {
            try {
                return URLDecoder.decode(text, paramsEncoding);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 设置时间为自动同步
     */
    public static void setSyncTime() {
        // Writes 1 to the automatic time and time-zone settings. The two writes sit in separate
        // try blocks, so a failure of the first, such as a SecurityException, does not skip the
        // second.
        Context context = BaseApplication.getAppContext();
        try {
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.AUTO_TIME, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Settings.System.putInt(context.getContentResolver(),
                    "auto_time_zone", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same value as getMobileID, but any exception leaves the empty string.
     */
    private static String getAndroidID(Context context) {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }

    /**
     * The result is the whole trimmed last line of the output, label included, not just a value.
     * It is empty when the output is empty or reading fails.
     */
    private static String getCPUSerialno() {
        // 获取CPU序列号
        String cpuAddress = "";
        Process process = null;
        LineNumberReader input = null;
        InputStreamReader ir = null;
        try {
            process = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            if (process != null) {
                ir = new InputStreamReader(process.getInputStream());
                input = new LineNumberReader(ir);
                String strLine;
                while ((strLine = input.readLine()) != null) {
                    // 保留最后一行
                    cpuAddress = strLine.trim();
                }
            } else {
                cpuAddress = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (ir != null) {
                try {
                    ir.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return cpuAddress;
    }

    /**
     * Concatenates "1_" + ANDROID_ID + "2_" + IMEI + "3_" + the CPU line and passes the result to
     * MD5.md5, so the value changes whenever any part changes, for example when a factory reset
     * gives a new ANDROID_ID. Empty parts still contribute their labels.
     */
    public static String getUUID() {
        Context context = BaseApplication.getAppContext();
        String androidID = getAndroidID(context);

        return MD5.md5("1_" + androidID + "2_" + AppUtils.getIMEI(context)
                + "3_" + AppUtils.getCPUSerialno());
    }

    /**
     * 判断是否是普通网页url
     *
     * @param url
     * @return true表示普通网页，false表示应用内部url
     */
    public static final boolean isPureUrl(String url) {
        if (!TextUtil.isEmpty(url)
                && (url.startsWith("http:") || url.startsWith("https:"))) {
            return true;
        }
        return false;
    }


    /**
     * 打开默认WebView
     *
     * @param activity
     * @param title
     * @param urlHead
     */
    public static void openWebView(Context activity, String title, String urlHead) {
        // Shorthand with no tag, no extra parameters and no right-hand menu.
        openWebView(activity, title, null, urlHead, null);
    }

    public static void openWebView(Context activity, String title, String tag,
                                   String urlHead, String param) {
        openWebView(activity, title, tag, urlHead, param, null, null);
    }

    /**
     * @param activity       当前Context对象
     * @param title          显示的标题
     * @param tag            webview的标示，防止重复打开同一个activity
     * @param urlHead        需要加载的页面的url，如果以http开头表示是普通页面，如果形如/apps/my_support则表示是应用 内部的页面，会自动
     *                       加上schema等
     * @param param          根路径后面以等号形式加上的参数，可以是多个，形如param1=value1&param2=value2, 如果没有这样的参 数，这里传null
     * @param rightMenu      右上角按钮
     * @param rightMenuLink  右上角按钮的跳转链接
     */
    public static void openWebView(Context activity, String title, String tag,
                                   String urlHead, String param, String rightMenu,
                                   String rightMenuLink) {
        // Throws NullPointerException when title or urlHead is empty, before any intent is built.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(urlHead)) {
            throw new NullPointerException(
                    "Title or url can not be null for WebView");
        }
        String url = null;
        // Relative paths are appended to UrlHelper.getApiUrl(); absolute http or https URLs are
        // used as given.
        if (isPureUrl(urlHead)) {
            url = urlHead;
        } else {
            url = UrlHelper.getApiUrl() + urlHead;
        }
        // The encoded session ticket is added for every relative path, and for absolute URLs whose
        // host matches the API host ignoring case; other hosts get no ticket. For example,
        // "/apps/x" becomes the API URL plus "/apps/x?ticket=…".
        if (!isPureUrl(urlHead) || isApiHost(url)) {
            String keyValueStr = "ticket" + "=" + AppUtils.urlEncode(AppState.getTicket());
            url = getUrl(url, keyValueStr);
        }
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("webview_title", title);

        // param is appended after the ticket through getUrl, which uses '&' once a '?' is present,
        // giving for example "…/x?ticket=t&a=1".
        if (TextUtils.isEmpty(param)) {
            intent.putExtra("webview_url", url);
        } else {
            url = getUrl(url, param);
            intent.putExtra("webview_url", url);
        }
        if (!TextUtils.isEmpty(tag)) {
            intent.putExtra("webview_tag", tag);
        }
        if (!(activity instanceof Activity)) {
            // 当用非Activity的context来启动Activity时，需要添加的flag
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // 设置是否右上角按钮
        if (!TextUtil.isEmpty(rightMenu)) {
            intent.putExtra("webview_right_menu", rightMenu);
        }
        if (!TextUtil.isEmpty(rightMenuLink)) {
            intent.putExtra("webview_right_menu_link",
                    rightMenuLink);
        }
        activity.startActivity(intent);
    }

    /**
     * Compares only the hosts, not the scheme or port. A URL with no parseable host gives false.
     */
    private static boolean isApiHost(String url) {
        String host = Uri.parse(url).getHost();
        String apiHost = Uri.parse(UrlHelper.getApiUrl()).getHost();
        return host != null && host.equalsIgnoreCase(apiHost);
    }

    /**
     * Joins with '?' or '&' depending on whether url already contains '?'. param is added as
     * given, so its values must already be encoded.
     */
    private static String getUrl(String url, String param) {
        if (url.contains("?")) {
            url += "&";
        } else {
            url += "?";
        }
        url += param;
        return url;
    }

    /**
     * Encodes the string's bytes in the platform default charset, which is UTF-8 on Android. Null
     * or empty input gives "".
     */
    public static String encodeByBase64(String data) {
        String base64 = "";
        if (!TextUtils.isEmpty(data)) {
            base64 = encodeByBase64(data.getBytes());
        }
        return base64;
    }

    /**
     * Decodes, then builds a String in the default charset. Invalid Base64, null or empty input,
     * or an empty decoded result all give "".
     */
    public static String decodeByBase64(String data) {
        String result = "";
        byte[] bytes = decodeBase64(data);
        if (bytes != null && bytes.length > 0) {
            result = new String(bytes);
        }
        return result;
    }

    public static String encodeByBase64(byte[] data) {
        String base64 = "";
        if (data != null && data.length > 0) {
            try {
                // Base64.DEFAULT wraps output lines at 76 characters and ends the result with a
                // newline.
                base64 = Base64.encodeToString(data, Base64.DEFAULT);
            } catch (Exception e) {
            }
        }
        return base64;
    }

    public static byte[] decodeBase64(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                // Base64.decode throws IllegalArgumentException on bad input; it is caught here,
                // so the method returns null for that case as well as for empty input.
                return Base64.decode(data, Base64.DEFAULT);
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Lists every package, including ones uninstalled with their data kept
     * (GET_UNINSTALLED_PACKAGES), and keeps only those that are neither system apps nor updated
     * system apps.
     */
    public static List<ApplicationInfo> getInstalledApp() {
        List<ApplicationInfo> list = new ArrayList<ApplicationInfo>();
        List<PackageInfo> packageInfos = BaseApplication.getAppContext().getPackageManager()
                .getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (PackageInfo info : packageInfos) {
            if (info != null) {
                ApplicationInfo appInfo = info.applicationInfo;
                if (appInfo != null) {
                    if (!isSystemApp(appInfo)) {
                        list.add(appInfo);
                    }
                }
            }
        }
        return list;
    }


    /**
     * True when either flag bit is set, so a preinstalled app that has since been updated still
     * counts as a system app.
     */
    public static boolean isSystemApp(ApplicationInfo info) {
        return ((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) > 0)
                || ((info.flags & ApplicationInfo.FLAG_SYSTEM) > 0);
    }


    public static boolean isLowSDK() {
        // True on API level 10 and below.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1;
    }

    //判断当前是否插入headset，1有，０无
    public static boolean isHeadsetOn() {
        // Reads the kernel's h2w switch state file and parses its trimmed text as an integer; any
        // positive value counts as plugged in. A missing file, an empty read (len -1) or
        // unparsable text all land in the catch with the state still 0, giving false.
        final String HEADSET_STATE_PATH = "/sys/class/switch/h2w/state";
        int headsetState = 0;
        FileReader fr = null;
        try {
            fr = new FileReader(HEADSET_STATE_PATH);
            if (fr != null) {
                char[] buffer = new char[1024];
                int len = fr.read(buffer, 0, 1024);
                headsetState = Integer.valueOf((new String(buffer, 0, len)).trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return headsetState > 0;
    }

    /**
     * 判断串是否为以1开头的11位数字
     */
    public static boolean isPhoneNum(String str) {
        // Digits only, exactly 11 characters, first one '1': "12345678901" passes and
        // "1234567890a" fails. str must not be null, because matcher(null) throws before the empty
        // check is reached.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches() && !TextUtils.isEmpty(str) && str.length() == 11
                && str.startsWith("1")) {
            return true;
        }
        return false;
    }

    public static boolean numberEquals(double x, double y) {
        // Absolute tolerance of 1e-7 regardless of magnitude: 1.00000005 equals 1.0, but 1.0000002
        // does not.
        return Math.abs(x - y) < 1E-7D;
    }

    public static boolean numberEquals(float x, float y) {
        // The floats are widened to double before subtracting. Adjacent floats at or above 1.0 are
        // about 1.2e-7 apart, so for such values this is exact equality.
        return Math.abs(x - y) < 1E-7D;
    }

    /**
     * Below 1000 it formats whole metres. From 1000 up it formats kilometres rounded half-up to
     * one decimal, so 1549 gives 1.5 and 1550 gives 1.6. isZh selects the _zh string resources.
     */
    public static String getDistanceFromMeter(int meters, boolean isZh) {
        if (meters < 1000) {
            return isZh ? BaseApplication.getAppContext().getString(
                    R.string.meter_zh, meters) : BaseApplication.getAppContext()
                    .getString(R.string.meter, meters);
        } else {
            return isZh ? BaseApplication.getAppContext()
                    .getString(R.string.kilometer_zh, round(meters / 1000.0, 1))
                    : BaseApplication.getAppContext().getString(
                    R.string.kilometer, round(meters / 1000.0, 1));
        }
    }

    /**
     * The argument is compared with 1, so it is a value in kilometres. Values of 1 and above, with
     * numberEquals also catching those within 1e-7 of 1, are formatted as kilometres. Smaller
     * values become truncated metres, so 0.2567 gives 256.
     */
    public static String getDistanceFromKM(double distanceMeters) {
        if (distanceMeters > 1 || AppUtils.numberEquals(distanceMeters, 1)) {
            return BaseApplication.getAppContext().getString(
                    R.string.kilometer, distanceMeters);
        } else {
            return BaseApplication.getAppContext().getString(
                    R.string.meter, (int) (1000 * distanceMeters));
        }
    }


    /**
     * 判断是否发生明显移动, 速度换算为km/h后不小于5认为移动
     *
     * @param loc
     * @return
     */
    public static boolean isMoved(DiDiLocation loc) {
        // The factor 3.6 converts m/s to km/h, so the threshold is about 1.39 m/s, and a speed
        // that converts to exactly 5 counts as moved. A null location gives false.
        if (loc != null && loc.getSpeed() * 3.6 >= 5)
            return true;
        return false;
    }


    /**
     * 设置导航音量
     */
    public static void setupVolumeForNavi() {
        // Raises only the music stream, only when it is below half its maximum, and then to
        // exactly half. Integer division floors, so a maximum of 15 sets 7. Silent ringer mode
        // leaves the volume alone, and flags 0 show no volume UI.
        Context context = BaseApplication.getAppContext();
        if (context != null) {
            AudioManager audioManager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null
                    && audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
                int currentVolume = audioManager
                        .getStreamVolume(AudioManager.STREAM_MUSIC);
                int maxVolume = audioManager
                        .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                if (currentVolume < maxVolume / 2) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            maxVolume / 2, 0);
                }
            }
        }
    }

    /**
     * 判断是否可以路径规划，异地判断
     *
     * @param flat 起点纬度
     * @param flng 起点经度
     * @param tlat 终点纬度
     * @param tlng 终点经度
     * @return
     */
    public static boolean canNavi(double flat, double flng, double tlat,
                                  double tlng) {
        // Returns false when the straight-line distance is under DISTANCE_TO_NAVIGATION (100 m)
        // and true at or beyond it, so points 80 m apart give false.
        float distance = 0;
        distance = lineDistance(flat, flng, tlat, tlng);
        if (distance < DISTANCE_TO_NAVIGATION) {
            return false;
        } else {
            return true;
        }

    }


    /**
     * Decodes with default options. A missing asset throws and is returned as null, and
     * decodeStream also returns null for data it cannot decode. The stream is closed in finally
     * after the return value is computed.
     */
    public static final Bitmap readAssetsImg(Context context, String fileName) {

        InputStream is = null;

        try {
            is = context.getAssets().open(fileName);
            return BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Started from the application context, hence FLAG_ACTIVITY_NEW_TASK. The content and code
     * travel as the param_content and param_code extras.
     */
    public static void showErrorPage(String cont, int code) {
        Context context = BaseApplication.getAppContext();
        Intent intent = new Intent(context, ErrorPageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("param_content", cont);
        intent.putExtra("param_code", code);
        context.startActivity(intent);
    }

    /**
     * Neither intent sets FLAG_ACTIVITY_NEW_TASK, so context is expected to be an Activity. Any
     * exception from the date-settings start, not only ActivityNotFoundException, triggers the
     * general-settings fallback, and a failure there propagates to the caller.
     */
    public static void redirectToTimeSettings(Context context) {
        try {
            context.startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
        } catch (Exception e) {
            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    /**
     * 是否有该Intent对应的组件 比如有人装了第三方的电话软件
     *
     * @param intent
     * @return
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY limits matches to activities that declare CATEGORY_DEFAULT, which are
        // the ones an implicit startActivity can reach, so a non-empty list means some activity
        // can handle the intent.
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * 判断串是否为以1开头的11位数字，且不全是相同字符
     */
    public static boolean isPhone(String str) {
        // Adds isSamePwd to isPhoneNum's checks, so "11111111111" is rejected. A null str throws
        // from matcher, as in isPhoneNum.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches() && !TextUtil.isEmpty(str) && str.length() == 11
                && str.startsWith("1") && AppUtils.isSamePwd(str)) {
            return true;
        }
        return false;
    }

    /**
     * 验证码验证
     *
     * @param verifyCode
     * @return
     */
    public static boolean isVerifyCode(String verifyCode) {
        // Checks length only: any string of four or more characters passes, digits or not.
        return !TextUtil.isEmpty(verifyCode) && verifyCode.length() >= 4;
    }

    public static boolean isIdCardValid(String id) {
        // Checks length only, 15 to 18 characters inclusive, so lengths 16 and 17 also pass and
        // the characters are not examined.
        return !TextUtil.isEmpty(id) && id.length() >= 15 && id.length() <= 18;
    }

}
