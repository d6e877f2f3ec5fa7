/*
 * Turns a media-button press into a local "ACTION_STRIVE_ORDER" broadcast when the server config
 * allows it, no mock location is enabled and the current order is valid. Otherwise the press is
 * only logged or left for other receivers.
 */
package com.drataro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import com.garvidor.didi.locate.LocateManager;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.ToastHelper;
import com.garvidor.didi.util.log.Logger;
import com.garvidor.didi.util.log.XJLog;
import com.drataro.R;
import com.drataro.config.ServerConfig;
import com.drataro.manager.OrderManager;

public class MediaButtonReceiver extends BroadcastReceiver {
    private Logger mLogger = Logger.createLogger("MediaButtonReceiver");

    @Override
    public void onReceive(Context context, Intent intent) {
        String gotAction = intent.getAction();
        mLogger.d("MediaButton action = " + gotAction);
        // Returns before any side effect unless this is a media-button broadcast and the
        // server-side switch allows grabbing orders with it.
        if (!Intent.ACTION_MEDIA_BUTTON.equalsIgnoreCase(gotAction)
                || !ServerConfig.getInstance().canMediaBtnStriveOrder()) {
            return;
        }

        boolean mockLoc = LocateManager.isMockLocationSwitchOn();
        // With mock locations on, the user is told to turn them off and the broadcast is not
        // aborted, so a player still gets the key.
        if (mockLoc) {
            ToastHelper.getInstance().showLong(R.string.tips_close_mocklocations);
        } else {
            abortBroadcast(); // 去掉播放器响应

            KeyEvent key = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (key == null) {
                XJLog.log2sd("mb_receiver keyevent is null" + AppUtils.getDeviceInfo());
            } else {
                int keycode = key.getKeyCode();
                mLogger.d("MediaButton keycode:" + keycode + " key.getAction():" + key.getAction());
                XJLog.log2sd("MediaButtonReceiver keycode:" + keycode + " key.getAction():" + key.getAction() + " OrderValid:" + OrderManager.getInstance().isCurrentOrderValid());
                // Only the key-down event counts, so the key-up of the same press does not send a
                // second strive request.
                if (key.getAction() == KeyEvent.ACTION_DOWN
                        && OrderManager.getInstance().isCurrentOrderValid()) {
                    Intent i = new Intent("ACTION_STRIVE_ORDER");
                    LocalBroadcastManager lb = LocalBroadcastManager.getInstance(context);
                    lb.sendBroadcast(i);
                }
            }
        }
    }
}
