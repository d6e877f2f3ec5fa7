/*
 * Reacts to package broadcasts for other apps while the user is logged in. It checks again whether
 * the package named by the server config is installed, stores the result as the cheater flag, and
 * zeroes the stored app-status upload time.
 */
package com.drataro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.TextUtil;
import com.drataro.config.GlobalInfoPreference;
import com.drataro.config.ServerConfig;
import com.drataro.manager.LoginHelper;

public class PackageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction() != null) {
            // Package broadcasts carry the package in the data URI ("package:com.x"); events for
            // this app's own package are ignored.
            String packageName = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();

            if (!TextUtil.isEmpty(packageName)
                    && !packageName.equals(AppUtils.getPackageName(context))) {
                if (LoginHelper.isLogin()) {
                    // Every later package event re-evaluates the flag, so removing that package
                    // clears it.
                    if (AppUtils.isInstalledApp(ServerConfig.getInstance().getPlusPkg())) {
                        GlobalInfoPreference.getInstance().setCheater(true);
                    } else {
                        GlobalInfoPreference.getInstance().setCheater(false);
                    }
                    // Zeroed on every qualifying event, whatever the flag's new value.
                    GlobalInfoPreference.getInstance().setUploadAppStatusTime(0);
                }
            }
        }
    }
}
