/*
 * Subclass that turns the non-waking "Rct" scheduling calls into their wake-up counterparts, so
 * alarms set through it fire even while the device sleeps.
 */
package com.garvidor.didi.util;

import android.app.PendingIntent;
import android.content.Context;

public class AlarmCustomAdapter extends AlarmAdapter {
	@Override
	public void setRct(Context context, long delayTime, PendingIntent pendingIntent) {
		super.set(context, delayTime, pendingIntent);
	}

	@Override
	public void setRepeatingRct(Context context, long triggerAtTime, long interval, PendingIntent pendingIntent) {
		super.setRepeating(context, triggerAtTime, interval, pendingIntent);
	}
}
