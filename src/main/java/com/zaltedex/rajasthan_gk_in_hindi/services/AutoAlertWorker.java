/*
 * WorkManager task that registers the same alarm as AutoAlertService: one inexact RTC_WAKEUP alarm
 * broadcasting to AlarmReceiver, first due half a day after the work runs and then about every
 * half day. It uses the same request code and intent, so running it again, or starting the
 * service, updates that one alarm instead of adding a second.
 */
package com.zaltedex.rajasthan_gk_in_hindi.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.zaltedex.rajasthan_gk_in_hindi.backgroundwork.AlarmReceiver;

public class AutoAlertWorker extends Worker {

    public AutoAlertWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        // Scheduling reports no failure here, so the work always ends as success and WorkManager
        // never retries it.
        scheduleAlarm(getApplicationContext());

       return  Result.success();
    }


    public void scheduleAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        // Request code 0 together with the AlarmReceiver intent identifies the alarm shared with
        // AutoAlertService.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_IMMUTABLE);

        // Set the alarm to repeat every 12 hours
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_DAY,
                AlarmManager.INTERVAL_HALF_DAY,
                pendingIntent);
    }
}
