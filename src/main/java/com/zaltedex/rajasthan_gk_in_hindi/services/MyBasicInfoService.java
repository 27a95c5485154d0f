/*
 * Started service that downloads basic info for the stored user, caches it in app preferences and
 * then announces a refresh. On each start it logs an analytics event and observes the LiveData
 * from BasicInfoViewModel.loadBasicInfo without a lifecycle owner. For each list that LiveData
 * emits, it stores the list under a key tied to the current data version and stamps the time. One
 * second later it sends a data_action intent with refresh=yes. The personalData field is created
 * on each fetch and read again inside the callback.
 */
package com.zaltedex.rajasthan_gk_in_hindi.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zaltedex.rajasthan_gk_in_hindi.signin.BasicInfoViewModel;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AnalyticsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import java.util.Date;
import java.util.List;

public class MyBasicInfoService extends Service {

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

            fetchBasicInfo();

        return super.onStartCommand(intent, flags, startId);

    }

    @Override
    public void onDestroy() {
        stopForeground(true);
    }

    public void fetchBasicInfo(){
        personalData = new MyPersonalData(this);

        new AnalyticsUtils(this).trackEvent();
        BasicInfoViewModel basicInfoViewModel=new BasicInfoViewModel();
        // The arguments are the stored userid, the data version as a string and an empty third
        // value. observeForever has no lifecycle owner, so every emission, including later ones,
        // reaches saveBasicInfo.
        basicInfoViewModel.loadBasicInfo(personalData.getStringPref("userid"),personalData.getDataVersion()+"","").observeForever(data->{
            saveBasicInfo(data);

        });

    }


    private void saveBasicInfo(List data) {
        ModelsUtils modelsUtils=new ModelsUtils(this);
        // The key includes the data version: version 3 gives basicdata_3, so a new version writes
        // to a new key.
        modelsUtils.saveListToAppPrefs(data, "basicdata_" + personalData.getDataVersion());
        // Stores the save time as epoch milliseconds in string form.
        personalData.savePref("headerimgtime10",new Date().getTime()+"");
        scheduleBroadcast();
    }




    public void scheduleBroadcast() {

        // A Handler made without arguments binds to the current thread's Looper. Here that is the
        // main thread, because LiveData observers run there.
        Handler handler = new Handler();
        handler.postDelayed(() -> sendRefreshBroadcast(), 1000);
    }

    private void sendRefreshBroadcast() {
        Intent intent = new Intent("data_action");
        // You can add extra data to the intent if needed
        intent.putExtra("refresh", "yes");

        sendBroadcast(intent);

        // The same intent goes out both system-wide and through LocalBroadcastManager, so
        // receivers registered either way are notified.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }



}
