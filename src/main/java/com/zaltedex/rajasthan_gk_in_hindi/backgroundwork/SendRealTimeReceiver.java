package com.zaltedex.rajasthan_gk_in_hindi.backgroundwork;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.zaltedex.rajasthan_gk_in_hindi.utils.OtherUtils;

/**
 * Drives a repeating alarm that sends real-time data on each tick.
 */
public class SendRealTimeReceiver extends BroadcastReceiver {

	MyPersonalData personalData;

	public void cancelAlarm(Context context) {
		Intent intent = new Intent(context, SendRealTimeReceiver.class);
		final PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, pendingIntentGetFlag());
		final AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarm.cancel(pIntent);
	}

	/**
	 * Returns FLAG_MUTABLE on API 31 and above, and IMMUTABLE below. These match
	 * scheduleAlarm's flags, so cancelAlarm builds an equal PendingIntent.
	 */
	protected static int pendingIntentGetFlag() {
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_IMMUTABLE;
	}

	/**
	 * The interval comes from getIntervalTime in milliseconds, as AlarmManager expects, and the
	 * first trigger is now. ShortAlarm is suppressed because the interval may fall below the lint
	 * minimum.
	 */
	@SuppressLint("ShortAlarm")
	public void scheduleAlarm(Context context) {
		personalData = new MyPersonalData(context);

		Intent intent = new Intent(context, SendRealTimeReceiver.class);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingIntent;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE);
		} else {
			pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		}
		//Set repeat time here
		int intervalTime = personalData.getIntervalTime();
		alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), intervalTime, pendingIntent);
	}

	@Override
	public void onReceive(Context context, Intent alarmIntent) {
		personalData = new MyPersonalData(context);
		new OtherUtils(context).sendActiveUser();
	}
}
