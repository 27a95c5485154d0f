/*
 * Started service that, on every start command, registers an inexact repeating RTC_WAKEUP alarm
 * whose broadcasts go to AlarmReceiver. The first firing is due half a day after the call, and
 * later firings come about every half day. The service binds nothing and keeps no state. Each
 * start reuses request code 0 and the same intent, so it updates the one alarm already registered
 * rather than adding another.
 */
package com.zaltedex.rajasthan_gk_in_hindi.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zaltedex.rajasthan_gk_in_hindi.backgroundwork.AlarmReceiver;

public class AutoAlertService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
       // Binding is not supported, so clients can only start this service.
       throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The alarm is rescheduled on every start, which pushes its first firing another half day
        // out.
        scheduleAlarm(getApplicationContext());

        // The default Service return value is START_STICKY, so the system may restart the service
        // after killing it.
        return super.onStartCommand(intent, flags, startId);

    }

    @Override
    public void onDestroy() {
        stopForeground(true);
    }


    public void scheduleAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        // The flags depend on the SDK level: from Android 12 (S) the intent is mutable; below that
        // it is immutable.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_IMMUTABLE);

        // Set the alarm to repeat every 12 hours
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_DAY,
                AlarmManager.INTERVAL_HALF_DAY,
                pendingIntent);
    }
}
