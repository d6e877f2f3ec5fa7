/*
 * Keeps one foreground notification whose text shows the push connection state, driven only by
 * intent actions sent to onStartCommand. Each show method removes the current foreground
 * notification and starts foreground again under the same id, so only one status notification is
 * shown at a time. The stop action ends foreground mode and then the service itself. The
 * notification builder lives in one field, created in onCreate and rebuilt on demand.
 */
package com.drataro.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.drataro.R;
import com.drataro.config.GlobalInfoPreference;
import com.drataro.view.DidiNotification;

/**
 * 用来更新Push Service的状态
 *
 */
public class PushStatusService extends Service {
	
    public static final String ACTION_STOP = "ACTION_STOP_PUSH";
    /** 设置为连接中模式 */
    public static final String ACTION_CONNECTING = "ACTION_PUSH_CONNECTING";
    /** 设置为上线模式 */
    public static final String ACTION_SHOW_ONLINE = "ACTION_SHOW_ONLINE";
    /** 设置为空驶 */
    public static final String ACTION_START_OFF = "ACTION_SHOW_START_OFF";
    /** 结束空驶 */
    public static final String ACTION_END_OFF = "ACTION_SHOW_END_OFF";
    /** 设置为下线模式 */
    public static final String ACTION_SHOW_OFFLINE = "ACTION_SHOW_OFFLINE";

	private DidiNotification mNotification;

	@Override
	public void onCreate() {
		super.onCreate();

		mNotification = new DidiNotification();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent or one without an action does nothing; actions are matched ignoring case,
        // and an unknown action is ignored.
        if (intent != null && intent.getAction() != null) {
            String gotAction = intent.getAction();

            if (ACTION_CONNECTING.equalsIgnoreCase(gotAction)) {
                showConnectingNotification();
            }else if (ACTION_SHOW_ONLINE.equalsIgnoreCase(gotAction)) {
                showOnlineNotification();
            }else if (ACTION_START_OFF.equalsIgnoreCase(gotAction)) {
                showOnlineNotification();
            }else if (ACTION_END_OFF.equalsIgnoreCase(gotAction)) {
                showEndOffNotification();
            }else if (ACTION_SHOW_OFFLINE.equalsIgnoreCase(gotAction)) {
                showOfflineNotification();
            }else if (ACTION_STOP.equalsIgnoreCase(gotAction)) {
                // The notification is removed before stopSelf so no status icon remains after the
                // service ends.
                stopForeground(true);
                stopSelf();
            }
        }
		
		// Returns the base Service's default restart mode.
		return super.onStartCommand(intent, flags, startId);
	}

	@SuppressLint("NewApi")
	private void showConnectingNotification() {
		
		// Clearing foreground first and then starting it again with the same id (the app_name
		// string resource) replaces the old status notification instead of adding a second one.
		stopForeground(true);

		Notification n = getNotification().getNotification(R.string.push_notification_connecting_content);

		startForeground(R.string.app_name, n);
	}

	private void showOnlineNotification() {

        String content;
        // The stored start-off flag picks the text for both the online and start-off actions: true
        // gives the online text, false the end-off text.
        if (GlobalInfoPreference.getInstance().isCarStartOff()) {
            content = getString(R.string.push_notification_online_content);//上线
        }else{
            content = getString(R.string.push_notification_end_off_content);
        }

		stopForeground(true);

		Notification n = getNotification().getNotification(content);

		startForeground(R.string.app_name, n);
	}

	private void showOfflineNotification() {
		
		stopForeground(true);

		Notification n = getNotification().getNotification(R.string.push_notification_offline_content);

		startForeground(R.string.app_name, n);

	}

    private void showEndOffNotification() {
        stopForeground(true);

        Notification n = getNotification().getNotification(R.string.push_notification_end_off_content);

        startForeground(R.string.app_name, n);
    }
	
	/**
	 * Builds the helper when the field is null, so the show methods always get an instance.
	 */
	private DidiNotification getNotification() {

		if (mNotification == null) {
			mNotification = new DidiNotification();
		}

		return mNotification;
	}
}
