/*
 * Schedules, replaces and cancels AlarmManager alarms for a PendingIntent, measured as a delay
 * from the current elapsed-since-boot clock. Every method returns without doing anything when the
 * context, the PendingIntent or the AlarmManager service is null. Each scheduling method first
 * cancels any alarm already registered for the same PendingIntent, so one PendingIntent holds at
 * most one alarm set through this class. The wake-up variants use ELAPSED_REALTIME_WAKEUP and the
 * "Rct" variants use ELAPSED_REALTIME, and a subclass can reroute the latter.
 */
package com.garvidor.didi.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;

/**
 * 
 * AlarmManager兼容类，部分手机闹钟在一段时间后无法唤醒压屏，需做兼容处理。
 *
 */
public class AlarmAdapter {
	/**
	 * @param context
	 * @param delayTime 延迟时间，系统开机为参照，毫秒.
	 * @param pendingIntent
	 */
	public void set(Context context, long delayTime, PendingIntent pendingIntent) {
		if (context == null || pendingIntent == null) {
			return;
		}

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (am == null) {
			return;
		}
		am.cancel(pendingIntent);
		// The trigger time is absolute on the elapsedRealtime clock, which keeps counting during
		// deep sleep: with elapsedRealtime() at 1,000,000 and delayTime 60,000, the alarm fires at
		// 1,060,000 and wakes the device if it is asleep.
		am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayTime, pendingIntent);
	}
	
	
	/**
	 * @param context 
	 * @param delayTime 延迟时间，系统开机为参照，毫秒，不唤醒设备.
	 * @param pendingIntent 
	 */
	public void setRct(Context context, long delayTime, PendingIntent pendingIntent) {
		if (context == null || pendingIntent == null) {
			return;
		}

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (am == null) {
			return;
		}
		am.cancel(pendingIntent);
		// Same timing as set, but ELAPSED_REALTIME does not wake a sleeping device; the alarm is
		// delivered when the device next wakes.
		am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delayTime, pendingIntent);
	}
	
	/**
	 * @param context
	 * @param delayTime 延迟时间，毫秒
	 * @param intervalTime 时间间隔  
	 * @param pendingIntent
	 */
	public void setRepeating(Context context, long delayTime, long intervalTime, PendingIntent pendingIntent) {
		if (context == null || pendingIntent == null) {
			return;
		}

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (am == null) {
			return;
		}
		
		am.cancel(pendingIntent);
		// Fires first after delayTime, then every intervalTime milliseconds, all on the wake-up
		// elapsed clock.
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayTime, intervalTime, pendingIntent);
	}
	
	/**
	 * @param context
	 * @param triggerAtTime 延迟时间，毫秒，不唤醒设备
	 * @param interval 时间间隔  
	 * @param pendingIntent
	 */
	public void setRepeatingRct(Context context, long triggerAtTime, long interval, PendingIntent pendingIntent) {
		if (context == null || pendingIntent == null) {
			return;
		}

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (am == null) {
			return;
		}
		
		am.cancel(pendingIntent);
		// triggerAtTime is treated as a delay, not as an absolute time: it is added to
		// elapsedRealtime() in the same way as delayTime above.
		am.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + triggerAtTime, interval, pendingIntent);
	}

	public void cancel(Context context, PendingIntent pi) {
		if (context == null || pi == null) {
			return;
		}

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (am == null) {
			return;
		}
		am.cancel(pi);
	}
}
