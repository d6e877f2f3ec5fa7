/*
 * Handles session state: forceLogout tears down the current session and opens the login screen,
 * and isLogin checks that the stored credentials are complete.
 */
package com.drataro.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.base.RawActivity;
import com.garvidor.didi.push.PushManager;
import com.garvidor.didi.util.TextUtil;
import com.garvidor.didi.util.ToastHelper;
import com.garvidor.didi.util.log.XJLog;
import com.garvidor.didi.util.player.DDPlayer;
import com.drataro.config.DriverInfoPref;
import com.drataro.config.GlobalInfoPreference;
import com.drataro.gui.LoginActivity;
import com.drataro.model.DriverAccount;

public class LoginHelper {


    /**
     * Resolves the string resource and delegates to the String overload.
     */
    public static void forceLogout(int resid) {
        forceLogout(TextUtil.getString(resid));
    }
    public static void forceLogout(String logoutMsg) {
        Context c = BaseApplication.getAppContext();

        // Playback, car-status reporting and the push channel are all stopped before the
        // preferences are reset.
        DDPlayer.getInstance(c).stopAll();
        ToastHelper.getInstance().showLong(logoutMsg);
        ReportCarStatusManager.getInstance().endOff();
        XJLog.push2sd("force logout :: stopPush " + logoutMsg);
        PushManager.getInstance().stopPush();

        GlobalInfoPreference.getInstance().resetForLogout();

        Intent i = new Intent();
        i.setClass(c, LoginActivity.class);
        i.putExtra("to_main", false);
        // NEW_TASK is needed because the start comes from the application context rather than from
        // an activity. The to_main extra is passed as false.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(i);
        RawActivity.stop();
    }


    public static boolean isLogin(){
        GlobalInfoPreference gip=GlobalInfoPreference.getInstance();
        DriverAccount account=DriverInfoPref.getInstance().getDriverAccount();

        // Token, ticket, a non-null account and its phone must all be present; if any one is empty
        // the result is false.
        return !TextUtil.isEmpty(gip.getToken()) && !TextUtil.isEmpty(gip.getTicket()) &&account!=null && !TextUtils.isEmpty(account.phone);
    }

}
