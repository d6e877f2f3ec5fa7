/*
 * Stores app-wide settings in the global_info preference file through a lazily created singleton:
 * car status, login credentials, DNS push addresses, log switches, upload timestamps and UI flags.
 * The token, ticket and phone setters first clear AppState's cached copy so that its getters
 * reload from here. The token goes through SecurityLib encryption on write and decryption on read.
 * resetForLogout drops credentials and DNS data and restores the log switches, and clear also
 * wipes the whole file.
 */
package com.drataro.config;

import android.text.TextUtils;

import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.base.BasePreferences;
import com.garvidor.didi.lib.SecurityLib;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.TimeUtil;

public class GlobalInfoPreference extends BasePreferences
{
  private static GlobalInfoPreference instance;

  public static synchronized GlobalInfoPreference getInstance()
  {
    if (instance == null) {
      instance = new GlobalInfoPreference();
    }
    return instance;
  }

  protected String getSpName()
  {
    return "global_info";
  }

  public void saveCarStatus(int status) {
    putInt("car_status", status);
  }

  public int getCarStatus()
  {
    // Returns 4 when no status has been saved; isCarStartOff compares the result against 2.
    return getInt("car_status", 4);
  }

  public boolean isCarStartOff() {
    return getCarStatus() == 2;
  }

  public String getToken()
  {
    String token = getString("user_token", null);
    // An empty or missing stored value returns null without calling decryptToken.
    if (!TextUtils.isEmpty(token)) {
      return SecurityLib.decryptToken(BaseApplication.getAppContext(), token);
    }
    return null;
  }

  public void setToken(String token)
  {
    // Clearing AppState first means a later AppState.getToken reloads this new value instead of
    // returning a stale cached one; the token is encrypted with the application context before
    // storage.
    AppState.clearToken();
    putString("user_token", SecurityLib.encryptToken(BaseApplication.getAppContext(), token));
  }

  public String getTicket() {
    return getString("driver_ticket", null);
  }

  public void setTicket(String ticket) {
    AppState.clearTicket();
    putString("driver_ticket", ticket);
  }

  public void setAccountPhone(String loginPhone)
  {
    AppState.clearAccountPhone();
    putString("login_phone", loginPhone);
  }

  public String getAccountPhone()
  {
    return getString("login_phone", "");
  }

  public void saveDisclaimerStatus(String phone, boolean isAgree) {
    // The key embeds the phone, so each account keeps its own flag; a null phone produces the key
    // disclaimer_status_null.
    putBoolean("disclaimer_status_" + phone, isAgree);
  }

  public boolean hasAgreeDisclaimer(String phone)
  {
    return getBoolean("disclaimer_status_" + phone, false);
  }

  public void setAppVer(String appVer) {
    putString("app_ver", appVer);
  }

  public boolean getShowUserEdu()
  {
    return getBoolean("is_show_user_edu", true);
  }

  public void setShowUserEdu(boolean isShowUserEdu) {
    putBoolean("is_show_user_edu", isShowUserEdu);
  }

  public void setNaviStopState(boolean stoped) {
    putBoolean("navi_stoped", stoped);
  }

  public boolean isNaviStoped()
  {
    return getBoolean("navi_stoped", true);
  }

  public void setCheater(boolean isCheater)
  {
    putBoolean("is_cheater", isCheater);
  }

  public boolean isCheater() {
    return getBoolean("is_cheater", false);
  }

  public long getTraceLogTime() {
    return getLong("log_time", 0L);
  }

  public void setTraceLogTime(long time) {
    putLong("log_time", time);
  }

  public void setDNSPushIp(String host, String ip)
  {
    putString("DNSPushHost", host);
    putString("DNSPushIp", ip);
    // When TextUtil.isEmpty reports the ip empty, the time is stored as 0, otherwise as the
    // current time, so a blank address carries no timestamp.
    if (TextUtil.isEmpty(ip))
      putLong("DNSPushTime", 0L);
    else {
      putLong("DNSPushTime", TimeUtil.currentTimeMillis());
    }
  }

  public String getDNSPushIp() {
    return getString("DNSPushIp", "");
  }

  public String getDNSHost() {
    return getString("DNSPushHost", "");
  }

  public long getDNSPushTime() {
    return getLong("DNSPushTime", 0L);
  }

  public void clearDNSPush() {
    remove("DNSPushIp");
    remove("DNSPushHost");
    remove("DNSPushTime");
  }

  public void setFileDNSPushIp(String host, String ip) {
    // Unlike setDNSPushIp, an empty host or ip leaves all three stored values untouched.
    if ((TextUtils.isEmpty(host)) || (TextUtils.isEmpty(ip))) {
      return;
    }
    putString("fileDNSPushHost", host);
    putString("fileDNSPushIp", ip);
    putLong("fileDNSPushTime", TimeUtil.currentTimeMillis());
  }

  public String getFileDNSPushIp() {
    return getString("fileDNSPushIp", "");
  }

  public String getFileDNSHost() {
    return getString("fileDNSPushHost", "");
  }

  public long getFileDNSPushTime() {
    return getLong("fileDNSPushTime", 0L);
  }

  public void clearFileDNSPush() {
    remove("fileDNSPushIp");
    remove("fileDNSPushHost");
    remove("fileDNSPushTime");
  }

  public void setSeq(long seq) {
    putLong("seq", seq);
  }

  public long getSeq()
  {
    return getLong("seq", 0L);
  }

  public void setTraceLogEnable(int enable) {
    putInt("trace_log_enable", enable);
  }

  public int getTraceLogEnable() {
    return getInt("trace_log_enable", 1);
  }

  public int getLogEnable() {
    return getInt("log_enable", 1);
  }

  public void setLogEnable(int type) {
    putInt("log_enable", type);
  }

  public String getOngongOrderId() {
    return getString("last_oid", null);
  }

  public void setOngoingOrderId(String value) {
    putString("last_oid", value);
  }

  public void setUploadAppStatusTime(long time) {
    putLong("up_app_st_time", time);
  }

  public long getUploadAppStatusTime() {
    return getLong("up_app_st_time", 0L);
  }

  public void setUploadBasicInfoTime(long time) {
    putLong("up_basic_time", time);
  }

  public long getUploadBasicInfoTime() {
    return getLong("up_basic_time", 0L);
  }

  public void setSaveMapChoice(String type) {
    putString("my_save_map_type", type);
  }

  public String getSaveMapChoice()
  {
    return getString("my_save_map_type", null);
  }

  public int getMaxDrawCash() {
    return getInt("max_drawcash", 0);
  }

  public void setMaxDrawCash(int maxDrawCash) {
    putInt("max_drawcash", maxDrawCash);
  }

  public boolean getShowNewVersion()
  {
    return getBoolean("is_show_new_version", true);
  }

  public void setShowNewVersion(boolean isShowNewVersion) {
    putBoolean("is_show_new_version", isShowNewVersion);
  }

  public boolean isTrafficOpen() {
    return getBoolean("traffic_on", false);
  }

  public void setTrafficOpen(boolean on) {
    putBoolean("traffic_on", on);
  }

  public void setUpdateImage(int index, String url) {
    // Each index gets its own key; for example, index 2 stores under update_2.
    putString("update_" + index, url);
  }

  public String getUpdateImage(int index)
  {
    return getString("update_" + index, null);
  }

  // Reports an update when the stored version differs from the current one.
  public boolean isAppUpdated()
  {
    String lastAppVer = getString("app_ver", null);
    String currAppVer = AppUtils.getCurrentVersion();

    // The stored version is written by setAppVer. A missing stored version (null) never equals the
    // current one, so a first run also counts as updated; currAppVer must not be null, or equals
    // throws.
    if (!currAppVer.equals(lastAppVer)) {
      return true;
    }
    return false;
  }

  public void resetForLogout()
  {
    // The two setters also clear AppState's token and ticket, and AppState.resetForLogout drops
    // the cached phone too, while the stored login phone stays in this file.
    setToken(null);
    setTicket(null);
    AppState.resetForLogout();
    clearDNSPush();
    clearFileDNSPush();

    // Both log switches return to their default value of 1.
    setLogEnable(1);
    setTraceLogEnable(1);
  }

  public void clear() {
    // Runs resetForLogout before the base clear so that AppState's cached values are dropped along
    // with the stored keys.
    resetForLogout();
    super.clear();
  }
}
