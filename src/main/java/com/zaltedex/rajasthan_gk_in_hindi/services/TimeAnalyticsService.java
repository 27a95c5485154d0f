/*
 * Started service that records one row in the timeanalytics table for each start command. The date
 * comes from the date extra or, if that is absent, from today's date formatted dd.MM.yyyy. The
 * time difference comes from the timediff extra or defaults to "10". Both values are kept in
 * fields and then written by insertAnalytics. A null intent records nothing.
 */
package com.zaltedex.rajasthan_gk_in_hindi.services;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.BaseBundle;
import android.os.IBinder;

import com.zaltedex.rajasthan_gk_in_hindi.utils.DBUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.DateTimeUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

public class TimeAnalyticsService extends Service {

    MyPersonalData personalData;
    /**
     * These hold the values from the latest start, and each start overwrites them.
     */
    String date,timeDiff;

    @Override
    public IBinder onBind(Intent intent) {
       throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            personalData = new MyPersonalData(getApplicationContext());
            BaseBundle extras = intent.getExtras();
            if (extras != null && intent.hasExtra("date")) {
                date = extras.getString("date");
            } else {
                // The format gives a two-digit day, a two-digit month and a four-digit year,
                // separated by dots.
                date = new DateTimeUtils(this).formatCurrentDate("dd.MM.yyyy");
            }
            if (extras != null && intent.hasExtra("timediff")) {
                timeDiff = extras.getString("timediff");
            } else {
                // The default is stored as text, the same as a value taken from the extra.
                timeDiff = "10";
            }
            insertAnalytics(date, timeDiff);
        }

        return super.onStartCommand(intent, flags, startId);

    }



    @Override
    public void onDestroy() {
        stopForeground(true);
    }



    public void insertAnalytics(String date,String timediff){
        // A new database handle is opened for each insert.
        SQLiteDatabase database=new DBUtils(this).openDatabase();
        ContentValues values=new ContentValues();
        values.put("date",date);
        values.put("timediff",timediff);
        try {
            // A failed insert is ignored, so nothing reports that the row was not written.
            database.insert("timeanalytics",null,values);
        }catch (Exception e){

        }
    }


}
