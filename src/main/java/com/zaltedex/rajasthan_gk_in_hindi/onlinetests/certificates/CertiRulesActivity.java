/*
 * Shows the rules screen for one certificate and lets the user claim it. The certificate id comes
 * from the "certid" extra. The name shown and checked is the stored profile's username, or its
 * name when the username is null or empty. On submit, a valid name leads to the interstitial ad if
 * one has loaded. Dismissing the ad, failing to show it, or having no ad all lead to
 * fetchCertificateAndHide. That method asks the server for the certificate image link and opens
 * CertificateActivity with it.
 */
package com.zaltedex.rajasthan_gk_in_hindi.onlinetests.certificates;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.activity.AboutActivity;
import com.zaltedex.rajasthan_gk_in_hindi.profileedit.ProfileActivity;
import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiClient;
import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiInterface;
import com.zaltedex.rajasthan_gk_in_hindi.signin.UserInfoAddModel;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AdsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.IntentUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CertiRulesActivity extends AppCompatActivity {
    Toolbar toolbar;

    /**
     * certid is empty when the launching intent carried no id. username is set once in onCreate
     * and read by isNameValid.
     */
    String certid, username;
    List<UserInfoAddModel> profile;
    TextView profiletext, msgText;
    ProgressBar progressBar;
    Button submitButton;
    MyPersonalData myPersonalData;

    /**
     * Holds a loaded interstitial until it is shown. Null means none is ready, and then submit
     * goes straight to the certificate request.
     */
    private InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_certirules);
        // set the toolbar

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        myPersonalData = new MyPersonalData(this);
        myPersonalData.release();

        AdsUtils adsUtils = new AdsUtils(this);
        FrameLayout bannerAdFrameLayout = this.findViewById(R.id.adFrameLayout);
        adsUtils.showBannerWithVisibility(this, bannerAdFrameLayout,
                this.getResources().getString(R.string.bannerad));


        // Both checks guard getExtras(). A missing id falls back to an empty string, which is
        // still sent to the server on submit.
        if (getIntent().hasExtra("certid") && getIntent().getExtras() != null) {
            certid = getIntent().getExtras().getString("certid");
        } else {
            certid = "";
        }

        profiletext = findViewById(R.id.profiletext);

        msgText = findViewById(R.id.msgText);
        msgText.setVisibility(View.GONE);
        ModelsUtils modelsUtils = new ModelsUtils(this);

        profile = modelsUtils.getUserInfoAppPrefs("profiledata");

        // The stored profile list must hold at least one entry, because get(0) runs before
        // anything else checks the list.
        if (profile.get(0).getUsername() != null && !profile.get(0).getUsername().isEmpty()) {
            username = profile.get(0).getUsername();
        } else {
            username = profile.get(0).getName();
        }

        profiletext.setText(username);

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        submitButton = findViewById(R.id.btn_submit);
        // Called here so the button's look matches the name before the user touches it. The
        // boolean result is ignored.
        isNameValid();


        // setOnClickListener makes the view clickable again after updateSubmitButton turned that
        // off. Taps therefore still reach submitCertificate with an invalid name, which then shows
        // msgText.
        submitButton.setOnClickListener(this::onSubmitClick);

        // The ad loads in the background. A submit that comes before it finishes goes straight to
        // the certificate request.
        loadInterstitialAd();
    }

    private void onSubmitClick(View view) {
        submitCertificate();
    }

    /**
     * The initialization result is ignored, and loading does not wait for it.
     */
    private static void onMobileAdsInitialized(InitializationStatus initializationStatus) {

    }
    private void loadInterstitialAd(){

        AdsUtils adsUtils = new AdsUtils(this);

        // Ad-free users never load an interstitial. interstitialAd stays null, and submit goes
        // straight to fetchCertificateAndHide.
        if(adsUtils.isAdFree()){
            return;
        }

        MobileAds.initialize(this, CertiRulesActivity::onMobileAdsInitialized);

        AdRequest adRequest = new AdRequest.Builder().build();

        // The test device list is built through ListHelper and applied globally through MobileAds
        // before the ad request is sent.
        RequestConfiguration configuration =
                new RequestConfiguration.Builder()
                        .setTestDeviceIds(
                                ListHelper.toList("YOUR_TEST_DEVICE_ID"))
                        .build();

        MobileAds.setRequestConfiguration(configuration);

        InterstitialAd.load(CertiRulesActivity.this, this.getResources().getString(R.string.interstitialad),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                        // The content callback is attached as soon as the ad loads, so every
                        // outcome of showing it continues to the certificate.
                        interstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {

                                        fetchCertificateAndHide();
                                    }

                                    // A failed show still continues to the certificate, so the
                                    // user is not left without the certificate.
                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Called when fullscreen content failed to show.
                                        fetchCertificateAndHide();

                                    }

                                    // Clearing the reference once the ad is on screen makes a
                                    // later submit skip the ad, since an interstitial can be shown
                                    // only once.
                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when fullscreen content is shown.
                                        interstitialAd = null;
                                    }
                                });
                    }
                    // After a failed load the field is null, so submit goes straight to the
                    // certificate request.
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        interstitialAd = null;
                    }
                });

    }
    public void submitCertificate() {

        // Running the check again also refreshes the button style before deciding.
        if (isNameValid()) {

            if (interstitialAd != null) {
                interstitialAd.show(this);
            } else {
                // interstitial not loaded
                fetchCertificateAndHide();
            }
        } else {
            // msgText stays visible until fetchCertificateAndHide hides it again.
            msgText.setVisibility(View.VISIBLE);
        }
    }

    public boolean isNameValid() {

        // The name must match entirely, with one or more ASCII letters, whitespace characters or
        // dots. For example, "Ab Cd." passes, while "Ab1" and the empty string fail; non-Latin
        // letters also fail. A null username makes Pattern.matches throw.
        String namePattern = "^[a-zA-Z\\s\\.]+$";

        boolean isValid = Pattern.matches(namePattern, username);
        // The boolean is passed to updateSubmitButton as 1 for valid and 0 for invalid.
        updateSubmitButton(isValid ? 1 : 0);
        return isValid;

    }

    public void fetchCertificate(String certid) {

        // The progress bar stays visible until one of the two callbacks hides it.
        progressBar.setVisibility(View.VISIBLE);

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);


        myPersonalData.getStringPref("email");

        // The certificate id and the stored API key are the only request parameters.
        apiInterface.getcertificateinfo(certid, myPersonalData.getApiKey()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressBar.setVisibility(View.GONE);

                // ResponseBody.string() reads and closes the whole body and can throw IOException.
                // When it throws, the progress bar is already hidden and no screen opens.
                try {
                    // A null body, as from a non-success status, still opens CertificateActivity
                    // with an empty link.
                    String imagelink = response.body() != null ? response.body().string().trim() : "";

                    Intent i = new Intent(CertiRulesActivity.this, CertificateActivity.class);
                    i.putExtra("imagelink", imagelink);
                    startActivity(i);
                } catch (IOException e) {
                    // handle exception
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only hides the progress bar and gives the user no message.
                progressBar.setVisibility(View.GONE);
            }

        });

    }


    public void openAbout() {

        Intent i = new Intent(this, AboutActivity.class);
        i.putExtra("page", "about");
        startActivity(i);

    }


    public void closeScreen() {
        finish();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        return true;
    }

    // when clicked the arrow on the top bar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // android.R.id.home is the toolbar's up arrow, which was enabled in onCreate.
        switch (item.getItemId()) {

            case R.id.item_developer:
                new IntentUtils(this).openDeveloperStore();

                return true;

            case R.id.item_feedback:
                new IntentUtils(this).sendFeedbackEmail();

                return true;

            case R.id.item_about:
                openAbout();
                return true;
            case android.R.id.home:
                closeScreen();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeScreen();
    }

    /**
     * fetchCertificate only enqueues the request, so the invalid-name message is hidden while the
     * request is still in flight.
     */
    public void fetchCertificateAndHide() {
        fetchCertificate(certid);
        msgText.setVisibility(View.GONE);
    }

    /**
     * Only the value 1 enables the button. Every other value disables it and applies the disabled
     * style.
     */
    public void updateSubmitButton(int isValid){
        if(isValid == 1){
            submitButton.setClickable(true);
            submitButton.setBackgroundResource(R.drawable.round_rect_button_primary);
            submitButton.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            submitButton.setClickable(false);
            submitButton.setBackgroundResource(R.drawable.round_rect_button_disable);
            submitButton.setTextColor(ContextCompat.getColor(this, R.color.dark_grey));

        }
    }
    public void goprofileedit(View view) {

        Intent i = new Intent(this, ProfileActivity.class);
        startActivity(i);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
