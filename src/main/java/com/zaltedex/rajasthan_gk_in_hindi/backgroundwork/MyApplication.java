/*
 * Sets up the app process and drives two alarms from the process lifecycle. attachBaseContext
 * installs MultiDex. onCreate then tries to update the security provider and TLS, registers the
 * lifecycle observer and tags Crashlytics with a user id. In the foreground, the
 * SendRealTimeReceiver alarm runs and the AlarmReceiver reminder is cancelled; in the background,
 * the reverse holds, so reminders fire only while the app is not visible. Start and end times are
 * saved in preferences in seconds.
 */
package com.zaltedex.rajasthan_gk_in_hindi.backgroundwork;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import com.zaltedex.rajasthan_gk_in_hindi.signin.UserInfoAddModel;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.zaltedex.rajasthan_gk_in_hindi.utils.OtherUtils;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.net.ssl.SSLContext;

public class MyApplication extends Application implements LifecycleObserver {

	MyPersonalData personalData;
	/**
	 * Used only to schedule and cancel its own repeating alarm from the lifecycle callbacks.
	 */
	final SendRealTimeReceiver realTimeReceiver = new SendRealTimeReceiver();

	public void cancelAlarm(Context context) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		// Uses the same Intent target, request code 0 and flags as scheduleAlarm, so AlarmManager
		// matches and cancels that alarm.
		final PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, pendingIntentGetFlag());
		final AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarm.cancel(pIntent);
	}

	public void resetAlarm(Context context) {
		cancelAlarm(context);
	}

	/**
	 * Returns FLAG_MUTABLE on API 31 and above, and IMMUTABLE below. These are the same
	 * flags scheduleAlarm uses, so cancelAlarm builds a matching PendingIntent.
	 */
	protected static int pendingIntentGetFlag() {
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_IMMUTABLE;
	}

	public static void scheduleAlarm(Context context) {
		Intent intentAlarm = new Intent(context, AlarmReceiver.class);
		PendingIntent pendingIntent;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			pendingIntent = PendingIntent.getBroadcast(context, 0, intentAlarm, PendingIntent.FLAG_MUTABLE);
		} else {
			pendingIntent = PendingIntent.getBroadcast(context, 0, intentAlarm, PendingIntent.FLAG_IMMUTABLE);
		}
		// The interval is 60 * 1000 = 60,000 ms. The first reminder comes about a minute after
		// scheduling and then roughly every minute, at inexact times.
		int ONE_MINUTE = 60 * 1000;
		//Set repeat time here
		int REPEATALARMTIME = ONE_MINUTE;
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
		if (alarmManager != null) {
			try {
				// Any exception from AlarmManager is ignored, leaving no reminder scheduled.
				alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + REPEATALARMTIME, REPEATALARMTIME, pendingIntent);
			} catch (Exception e) {

			}
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {

		super.onCreate();

		ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
		personalData = new MyPersonalData(getApplicationContext());
		try {
			// Provider and TLS setup failures are ignored, and startup continues.
			ProviderInstaller.installIfNeeded(getApplicationContext());
			SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
			sslContext.init(null, null, null);
			sslContext.createSSLEngine();
		} catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException | NoSuchAlgorithmException | KeyManagementException e) {
		}

		registerLifecycleObserver();

		ModelsUtils modelsUtils = new ModelsUtils(this);
		List<UserInfoAddModel> modelList = modelsUtils.getUserInfoAppPrefs("allusersdata");
		// The id defaults to the data version and switches to the first stored user's id only when
		// that user has a phone number. With version 5, Crashlytics gets "R_5_u1" for user id u1,
		// otherwise "R_5_5".
		String uid = "" + personalData.getDataVersion();
		if (null != modelList && !modelList.isEmpty()) {
			boolean hasPhoneNumber = modelList.get(0).getPhonenumber() != null && !modelList.get(0).getPhonenumber().isEmpty();
			if (hasPhoneNumber) {
				uid = modelList.get(0).getUserid();
			}
		}

		FirebaseCrashlytics.getInstance().setUserId("R_" + personalData.getDataVersion() + "_" + uid);

	}

	private void registerLifecycleObserver() {
		ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {
			@OnLifecycleEvent(Lifecycle.Event.ON_START)
			public void onForeground() {
				// Foreground: start the active-user alarm, report the user, record the start time
				// in seconds, then cancel the reminder alarm.
				realTimeReceiver.scheduleAlarm(getApplicationContext());
				new OtherUtils(getApplicationContext()).sendActiveUser();
				personalData.savePref("appstarttime", "" + (System.currentTimeMillis() / 1000));

				resetAlarm(getApplicationContext());

			}

			@OnLifecycleEvent(Lifecycle.Event.ON_STOP)
			public void onBackground() {
				// Background: stop the active-user alarm, record the end time, schedule time
				// analytics, then start the reminder alarm.
				realTimeReceiver.cancelAlarm(getApplicationContext());
				personalData.savePref("appendtime", "" + (System.currentTimeMillis() / 1000));
				new OtherUtils(getApplicationContext()).scheduleTimeAnalytics();

				scheduleAlarm(getApplicationContext());
			}
		});


	}
}
