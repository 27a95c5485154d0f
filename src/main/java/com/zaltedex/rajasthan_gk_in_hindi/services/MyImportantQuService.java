/*
 * Started service that downloads the notes list for one lesson and caches it in app preferences.
 * The lesson comes from the lessonid extra and defaults to "1". The lesson is passed through
 * personalData.encodeBase64 to NotesViewModel.getNotes, and the returned LiveData is observed
 * forever. Each emitted list is saved under a key built from the lesson and the data version, and
 * the time is stamped. One second later a data_action refresh broadcast is sent, both globally and
 * locally.
 */
package com.zaltedex.rajasthan_gk_in_hindi.services;

import android.app.Service;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zaltedex.rajasthan_gk_in_hindi.importantqu.NotesViewModel;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import java.util.Date;
import java.util.List;

public class MyImportantQuService extends Service {

    MyPersonalData personalData;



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

        // This default applies when the intent is null, as on a sticky restart, or when it carries
        // no lessonid extra.
        String lessonId = "1";
        if (intent != null) {
            BaseBundle extras = intent.getExtras();
            if (extras != null && intent.hasExtra("lessonid")) {
                lessonId = extras.getString("lessonid");
            }
        }


        fetchQuestions(lessonId);

        return super.onStartCommand(intent, flags, startId);

    }

    @Override
    public void onDestroy() {
        stopForeground(true);
    }

    public void fetchQuestions(String lessonId){
        personalData = new MyPersonalData(this);

        NotesViewModel notesViewModel = new NotesViewModel();
        // The encoded id is sent to the server, but the raw lessonId is kept for the cache key.
        notesViewModel.getNotes(personalData.encodeBase64(lessonId)).observeForever(data->{
            saveQuestions(lessonId,data);

        });

    }


    private void saveQuestions(String lessonId, List data) {
        ModelsUtils modelsUtils=new ModelsUtils(this);
        // For lesson 5 and data version 2 the key is ImportantQu5_2, so each lesson and version
        // has its own entry.
        modelsUtils.saveListToAppPrefs(data, "ImportantQu" + lessonId + "_" + personalData.getDataVersion());
        // Uses the key headerimgtime, not the headerimgtime10 key that MyBasicInfoService writes,
        // and stores epoch milliseconds as text.
        personalData.savePref("headerimgtime",new Date().getTime()+"");
        scheduleBroadcast();
    }




    public void scheduleBroadcast() {

        Handler handler = new Handler();
        // Waits 1000 ms on the main looper before sending the refresh broadcast.
        handler.postDelayed(() -> sendRefreshBroadcast(), 1000);
    }

    private void sendRefreshBroadcast() {
        Intent intent = new Intent("data_action");
        // You can add extra data to the intent if needed
        intent.putExtra("refresh", "yes");

        sendBroadcast(intent);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }



}
