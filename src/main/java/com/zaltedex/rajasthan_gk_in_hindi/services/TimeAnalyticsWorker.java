/*
 * WorkManager task that writes one timeanalytics row from its input data, the same way
 * TimeAnalyticsService.insertAnalytics does. Unlike the service it applies no defaults. A missing
 * date or timediff key gives null, which ContentValues stores as SQL NULL. The work always reports
 * success, so a failed insert is never retried.
 */
package com.zaltedex.rajasthan_gk_in_hindi.services;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.zaltedex.rajasthan_gk_in_hindi.utils.DBUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

public class TimeAnalyticsWorker extends Worker {

    public TimeAnalyticsWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        MyPersonalData personalData = new MyPersonalData(getApplicationContext());

        String date = getInputData().getString("date");
        String timeDiff = getInputData().getString("timediff");

            insertAnalytics(personalData,date, timeDiff);

        return Result.success();
    }


    private void insertAnalytics(MyPersonalData personalData,String date,String timeDiff){
        // A new database handle is opened each time the work runs.
        SQLiteDatabase database=new DBUtils(getApplicationContext()).openDatabase();
        ContentValues values=new ContentValues();
        values.put("date",date);
        values.put("timediff",timeDiff);
        try {
            database.insert("timeanalytics",null,values);
        }catch (Exception e){

        }
    }
}
