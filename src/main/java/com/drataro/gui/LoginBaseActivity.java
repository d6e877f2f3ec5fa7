/*
 * Finishes a login after the server replies. On success it checks whether a different driver phone
 * is logging in and, if so, wipes the previous driver's stored data. It then saves the new
 * account, password, token and car status, may start push, and opens the main or disclaimer screen
 * before finishing. Subclasses call onLoginSuccess or onLoginError from their request listeners,
 * with a flag marking the verify-phone path.
 */
package com.drataro.gui;

import android.content.Intent;
import android.text.TextUtils;

import com.garvidor.didi.base.RawActivity;
import com.garvidor.didi.push.PushManager;
import com.garvidor.didi.util.DidiStatistics;
import com.garvidor.didi.util.ToastHelper;
import com.garvidor.didi.util.log.XJLog;
import com.drataro.R;
import com.drataro.config.AppState;
import com.drataro.config.DriverInfoPref;
import com.drataro.config.GlobalInfoPreference;
import com.drataro.config.ServerConfig;
import com.drataro.database.AnnounceHelper;
import com.drataro.database.OrderHelper;
import com.drataro.database.OrderTrackHelper;
import com.drataro.model.DriverAccount;
import com.drataro.model.LoginResponse;
import com.drataro.receiver.AssistantReceiver;

public class LoginBaseActivity extends RawActivity {

    protected void onLoginSuccess(String driverPhone, String pwd, LoginResponse response, boolean isVerifyPhone) {

        // Defaults to opening the next screen. Only an unchanged account lets the intent's
        // "to_main" extra override this, so a switched account always goes on to the next screen.
        boolean toMain = true;
        // 登入以后重置序号
        GlobalInfoPreference.getInstance().setSeq(0);

        // The sequence reset above runs even when the token is empty; in that case nothing is
        // saved and this activity stays open.
        if (TextUtils.isEmpty(response.getToken())) {
            return;
        }

        boolean isChagedAccount = false;
        final DriverInfoPref driverInfoPref = DriverInfoPref.getInstance();
        final DriverAccount lastAccount = driverInfoPref.getDriverAccount();
        if (lastAccount != null) {
            String last = driverInfoPref.getDriverAccount().phone;
            if (!driverPhone.equals(last)) {
                mLogger.d("user account changed, clear all data");
                clearLastUserData();
                isChagedAccount = true;
            }
        }
        final GlobalInfoPreference globalInfoPref = GlobalInfoPreference.getInstance();
        DriverAccount driverInfo = response.mLoginDriveInfo;
        // The phone the user typed overwrites the one in the response, so the next login compares
        // against this value.
        driverInfo.phone = driverPhone;
        driverInfoPref.saveDriverAccount(driverInfo);
        driverInfoPref.setPasswd(pwd);
        globalInfoPref.setToken(response.getToken());
        globalInfoPref.saveCarStatus(response.mLastStatus);

        ToastHelper.getInstance().showShort(getString(R.string.login_success));

        // Push starts only for a valid stored account whose car status says it has started off;
        // isVerifyPhone only changes the log text.
        if (AppState.isAccountValid()) {
            if (GlobalInfoPreference.getInstance().isCarStartOff()) {
                if (isVerifyPhone) {
                    XJLog.push2sd("Login succ:startPush");
                } else {
                    XJLog.push2sd("loginDynamic succ:startPush");
                }

                PushManager.getInstance().startPush(AppState.getAccountPhone(), AppState.getToken());
            }
        }

        DidiStatistics.onEvent("Login", "LoginSuccess");
        AssistantReceiver.healthCheck();

        if (!isChagedAccount) {
            toMain = getIntent().getBooleanExtra("to_main", true);
        }

        // 跳转主程序
        if (toMain) {
            killAllActivity(LoginBaseActivity.this);
            // A driver who has not agreed to the disclaimer for this phone gets DisclaimerActivity
            // instead of MainActivity.
            if(GlobalInfoPreference.getInstance().hasAgreeDisclaimer(AppState.getAccountPhone())) {
                Intent i = new Intent(this, MainActivity.class);
                startActivity(i);
            }else {
                startActivity(new Intent(this, DisclaimerActivity.class));
            }

        }
        finish();
    }

    protected void onLoginError(String err, boolean isVerifyPhone) {
        ToastHelper.getInstance().showShort(err);
        // Only the non-verify-phone path drops the stored ticket on failure; the verify-phone path
        // keeps it for the next attempt.
        if (!isVerifyPhone) {
            // reset ticket to null
            GlobalInfoPreference.getInstance().setTicket(null);
        }
    }


    private void clearLastUserData() {
        // clear driver data
        String ticket = AppState.getTicket();
        // The old phone must be read before DriverInfoPref is cleared, because OrderHelper.clear
        // needs it.
        String phone = DriverInfoPref.getInstance().getDriverAccount().phone;
        DriverInfoPref.getInstance().clear();
        GlobalInfoPreference.getInstance().resetForLogout();
        GlobalInfoPreference.getInstance().setTicket(ticket);
        AnnounceHelper.getInstance(this).deleteAllAnnounces();
        OrderTrackHelper.getInstance(this).clear();
        OrderHelper.getInstance(this).clear(phone);
        ServerConfig.getInstance().clear();
    }
}
