/*
 * Persists driver-specific data in the preference file named driverInfo through one lazily created
 * singleton. The account, today's result and online time are stored as Gson JSON strings and
 * parsed back on read. Scalar values use the typed put and get calls of BasePreferences with fixed
 * keys and defaults.
 */
package com.drataro.config;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.garvidor.didi.base.BasePreferences;
import com.garvidor.didi.util.AppUtils;
import com.drataro.model.DriverAccount;
import com.drataro.model.OnlineTime;
import com.drataro.model.TodayResult;

public class DriverInfoPref extends BasePreferences
{
  private static DriverInfoPref sInstance = null;
  private Gson mGson = new Gson();

  private DriverInfoPref() {}

  protected String getSpName() {
    return "driverInfo";
  }

  /**
   * Synchronized so that concurrent first calls still create only one instance.
   */
  public static synchronized DriverInfoPref getInstance()
  {
    if (sInstance == null) {
      sInstance = new DriverInfoPref();
    }

    return sInstance;
  }

  /**
   * A null account stores null rather than the text "null" that Gson would produce for it.
   */
  public void saveDriverAccount(DriverAccount account) {
    if (account != null)
      putString("driver_account", this.mGson.toJson(account));
    else
      putString("driver_account", null);
  }

  /**
   * The "{}" default makes a missing entry parse to a DriverAccount built from an empty object
   * instead of null, which lets AppState.isAccountValid read its phone field directly.
   */
  public DriverAccount getDriverAccount()
  {
    String accountJson = getString("driver_account", "{}");
    return this.mGson.fromJson(accountJson, DriverAccount.class);
  }

  /**
   * The stored value comes from AppUtils.encodeByBase64 in setPasswd; it is decoded only when
   * present, so a missing entry returns null.
   */
  public String getPasswd()
  {
    String psw = getString("user_passwd", null);
    if (psw != null) {
      psw = AppUtils.decodeByBase64(psw);
    }
    return psw;
  }

  public void setPasswd(String pwd)
  {
    putString("user_passwd", AppUtils.encodeByBase64(pwd));
  }

  public void saveLastestTodayResult(TodayResult todayResult) {
    if (todayResult != null)
      putString("today_result", this.mGson.toJson(todayResult));
    else
      putString("today_result", null);
  }

  /**
   * Unlike getDriverAccount, a missing or empty entry yields null here, so callers must check the
   * result.
   */
  public TodayResult getLastestTodayResult()
  {
    TodayResult cachedTodayResult = null;
    String todayResultJson = getString("today_result", "");
    if (!TextUtils.isEmpty(todayResultJson)) {
      cachedTodayResult = this.mGson.fromJson(todayResultJson, TodayResult.class);
    }
    return cachedTodayResult;
  }

  public void saveLastestOnlineTime(OnlineTime onlineTime) {
    if (onlineTime != null)
      putString("onlinetime", this.mGson.toJson(onlineTime));
    else
      putString("onlinetime", null);
  }

  public OnlineTime getLastestOnlineTime()
  {
    OnlineTime cachedOnlineTime = null;
    String onlineTimeJson = getString("onlinetime", "");
    if (!TextUtils.isEmpty(onlineTimeJson)) {
      cachedOnlineTime = this.mGson.fromJson(onlineTimeJson, OnlineTime.class);
    }
    return cachedOnlineTime;
  }

  public void setBalance(float balance) {
    putFloat("driver_balance", balance);
  }

  public float getBalance()
  {
    return getFloat("driver_balance", 0.0F);
  }

  public void setSerialID(int serialID) {
    putInt("driver_serialid", serialID);
  }

  /**
   * Returns 1 when no serial ID has been saved yet.
   */
  public int getSerialID()
  {
    return getInt("driver_serialid", 1);
  }

  public void setNearestAccount(String account) {
    putString("nearest_account", account);
  }

  public String getNearestAccount()
  {
    return getString("nearest_account", "");
  }

  public void setAllowedStatus(boolean isAllowed) {
    putBoolean("is_allowed", isAllowed);
  }

  /**
   * Defaults to true, so a driver with no stored status is treated as allowed.
   */
  public boolean getAllowedStatus()
  {
    return getBoolean("is_allowed", true);
  }
}
