/*
 * Splash screen that applies the saved night mode, creates the notification channel and loads
 * cached basic info for the current data version, then chooses how to continue. With cached data
 * it starts MyBasicInfoService and calls loadUserAndNavigate, which starts the question update
 * service and, after 2 seconds, goToNextScreen opens MainActivity for a saved email or the sign-in
 * screen otherwise. Without cached data it shows a retry snackbar when offline. When online it
 * starts MyBasicInfoService and waits for a "data_action" local broadcast, which dataReceiver
 * turns into the same navigation. On the sign-in path the install referrer is read on a background
 * executor and saved, once per install.
 */
package com.zaltedex.rajasthan_gk_in_hindi.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.services.MyBasicInfoService;
import com.zaltedex.rajasthan_gk_in_hindi.services.UpdateQuestionsService;
import com.zaltedex.rajasthan_gk_in_hindi.signin.GoogleSignInActivity;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AnalyticsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.zaltedex.rajasthan_gk_in_hindi.utils.NotificationsUtils;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends AppCompatActivity {
    ProgressBar progressBar;
    MyPersonalData personalData;

    /**
     * userEmail is set in loadUserAndNavigate and read in goToNextScreen; the 2 second post
     * guarantees it is set first.
     */
    String userEmail,referrerUrl;
    /**
     * This flag lives in the activity's own private preferences from getPreferences, not in
     * personalData.
     */
    private final String referrerCheckedKey="checkedInstallReferrer";
    /**
     * Single background thread on which the referrer connection is started, keeping it off the
     * main thread.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    List basicInfoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        personalData = new MyPersonalData(this);
        AnalyticsUtils analyticsUtils = new AnalyticsUtils(this);
        analyticsUtils.trackEvent();

        boolean isNightModeOn = personalData.applySavedNightMode();
        personalData.setNightMode(isNightModeOn);
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; Android throws if a window
        // feature is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        NotificationsUtils notificationsUtils = new NotificationsUtils(this);
        notificationsUtils.createNotificationChannel();
        progressBar = findViewById(R.id.mainprogressbar);
        ModelsUtils modelsUtils = new ModelsUtils(this);
        // The key includes the data version, so after a version change no cached list is found and
        // the download path is taken.
        basicInfoList = modelsUtils.getBasicInfo("basicdata_"+personalData.getDataVersion());
        TextView appNameView = findViewById(R.id.splashappname);
        appNameView.setText(personalData.getAppName());
        // ANDROID_ID is stored under "androidid" for use by other code.
        String androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        personalData.savePref("androidid",androidId);

        // No cached data: the progress bar stays visible and navigation waits for the service's
        // broadcast.
        if(basicInfoList==null || basicInfoList.isEmpty()) {
            findViewById(R.id.mainprogressbar).setVisibility(View.VISIBLE);
            if (!personalData.isNetworkConnected()) {
                // The retry action starts a new SplashActivity on top of this one.
                Snackbar noInternetBar = Snackbar.make(progressBar, getResources().getString(R.string.snackbar_errortext_nointernet), Snackbar.LENGTH_INDEFINITE).setAction(getResources().getString(R.string.snackbar_actiontext_nointernet), this::retrySplash);
                noInternetBar.show();
            } else {
                Intent basicInfoServiceIntent = new Intent(getApplicationContext(), MyBasicInfoService.class);
                startService(basicInfoServiceIntent);
            }
        }else{
            // Cached data: the service still runs to refresh it, but navigation starts at once
            // without waiting for the broadcast.
            findViewById(R.id.mainprogressbar).setVisibility(View.GONE);
            Intent basicInfoServiceIntent = new Intent(getApplicationContext(), MyBasicInfoService.class);
            startService(basicInfoServiceIntent);
            loadUserAndNavigate();
        }
    }

    private void fetchReferrer(@NonNull InstallReferrerClient referrerClient){
        readReferrerDetails(referrerClient);
    }

    // Continues once the basic data service reports that data is available
    public BroadcastReceiver dataReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            try {

                // Navigates only when this instance started without cached data; the cached path
                // has already called loadUserAndNavigate, so this check prevents a second
                // navigation. Exceptions here are swallowed.
                if (basicInfoList==null || basicInfoList.size()==0) {
                    loadUserAndNavigate();
                }
            } catch (Exception e) {
            }
        }
    };
    @Override
    public void onPause() {
        super.onPause();
        // Unregistered while paused; onResume registers it again, so a broadcast that arrives
        // after the splash is back is still handled.
        if (dataReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(dataReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dataReceiver != null)
            LocalBroadcastManager.getInstance(this)
                    .registerReceiver(dataReceiver, new IntentFilter("data_action"));
    }

    /**
     * The splash finishes before the next screen starts, so back from there does not return to it.
     * An empty email means no stored sign-in and leads to the referrer check and the sign-in
     * screen.
     */
    private void goToNextScreen() {
        finish();
        if (!userEmail.isEmpty()) {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            intent.putExtra("savedinfo","true");
            startActivity(intent);
        } else {
            checkInstallReferrer();
            Intent intent = new Intent(SplashActivity.this, GoogleSignInActivity.class);
            startActivity(intent);finish();
        }
    }

    /**
     * Has the View parameter so it can serve as the snackbar's click listener through a method
     * reference.
     */
    private void retrySplash(@NonNull View v) {
        Intent splashIntent = new Intent(this,SplashActivity.class);
        startActivity(splashIntent);
    }
    private void loadUserAndNavigate(){
        userEmail= personalData.getStringPref("email");
        Intent updateQuestionsIntent = new Intent(SplashActivity.this, UpdateQuestionsService.class);
        startService(updateQuestionsIntent);
        // The no-argument Handler posts to the current thread's looper, here the main thread, so
        // goToNextScreen runs on the UI thread 2000 ms later.
        Handler handler = new Handler();
        handler.postDelayed(this::goToNextScreen, 2000);
    }

    // The install referrer is read only once per install
    void checkInstallReferrer(){
        // Returns early once the flag is set. The flag is written only after a successful read, so
        // a failed attempt is tried again on a later launch.
        if (getPreferences(MODE_PRIVATE).getBoolean(referrerCheckedKey,false)) return;
        InstallReferrerClient referrerClient= InstallReferrerClient.newBuilder(this).build();
        executor.execute(() -> fetchReferrer(referrerClient));
    }

    void readReferrerDetails(final InstallReferrerClient referrerClient) {
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // Only an OK response saves the referrer and sets the flag; any other code leaves
                // the flag unset.
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    ReferrerDetails response;
                    try {
                        response = referrerClient.getInstallReferrer();
                    } catch (RemoteException e) {
                        return;
                    }
                    // A null or empty referrer is stored as "".
                    referrerUrl=((response.getInstallReferrer()==null) || (response.getInstallReferrer().isEmpty())) ? "":response.getInstallReferrer();
                    personalData.savePref("referrerUrl",referrerUrl);
                    getPreferences(MODE_PRIVATE).edit().putBoolean(referrerCheckedKey, true).apply();
                    referrerClient.endConnection();
                }
            }
            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }

}
