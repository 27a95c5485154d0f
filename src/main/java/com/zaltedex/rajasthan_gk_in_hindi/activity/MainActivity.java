package com.zaltedex.rajasthan_gk_in_hindi.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.adfree.AdFreeActivity;
import com.zaltedex.rajasthan_gk_in_hindi.alerts.AlertListActivity;
import com.zaltedex.rajasthan_gk_in_hindi.currentaffairs.ShortNotesListActivity;
import com.zaltedex.rajasthan_gk_in_hindi.favorites.FavListActivity;
import com.zaltedex.rajasthan_gk_in_hindi.favorites.FavoriteSenderService;
import com.zaltedex.rajasthan_gk_in_hindi.feeds.FeedsListActivity;
import com.zaltedex.rajasthan_gk_in_hindi.importantqu.NotesActivity;
import com.zaltedex.rajasthan_gk_in_hindi.importantqu.NotesListActivity;
import com.zaltedex.rajasthan_gk_in_hindi.leaderboard.LeaderboardListActivity;
import com.zaltedex.rajasthan_gk_in_hindi.lessons.LessonsActivity;
import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.OnlineTestsListActivity;
import com.zaltedex.rajasthan_gk_in_hindi.otherpages.ConsentManager;
import com.zaltedex.rajasthan_gk_in_hindi.pdf.PDFCatActivity;
import com.zaltedex.rajasthan_gk_in_hindi.profileedit.ProfileActivity;
import com.zaltedex.rajasthan_gk_in_hindi.profileedit.ProfileEditActivity;
import com.zaltedex.rajasthan_gk_in_hindi.quiz.MainCategoryActivity;
import com.zaltedex.rajasthan_gk_in_hindi.quiz.MainSubjectQuizActivity;
import com.zaltedex.rajasthan_gk_in_hindi.quiz.PreQuizQuestionActivity;
import com.zaltedex.rajasthan_gk_in_hindi.quiz.QuizListActivity;
import com.zaltedex.rajasthan_gk_in_hindi.services.MyScoreService;
import com.zaltedex.rajasthan_gk_in_hindi.signin.GoogleSignInActivity;
import com.zaltedex.rajasthan_gk_in_hindi.signin.UserInfoAddModel;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AdsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AnalyticsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.IntentUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.zaltedex.rajasthan_gk_in_hindi.utils.NotificationsUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.List;
import java.util.Objects;

/**
 * Home screen. It sends users without a stored profile to sign-in or profile edit, and gates some
 * menu items behind an interstitial ad.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Records which tap triggered the interstitial, so the ad callbacks know where to go once it
     * closes.
     */
    public enum ActivityType {QUIZZES, OLDQU, EBOOKS, CURRENTAFFAIRS, RAJNOTES}
    InterstitialAd interstitialAd;
    ActivityType pendingDestination;
    MyPersonalData personalData;
    String lastActivity;
    final int updateRequestCode = 11;
    /**
     * Raw list of UserInfoAddModel. Only element 0 is read.
     */
    List profileList;
    ModelsUtils modelsUtils;
    BottomSheetDialog bottomSheet;
    final Handler sheetHandler = new Handler();

    private void onAdFreeClicked(View view) {
        startActivity(new Intent(this, AdFreeActivity.class));
    }

    private void onFeedsClicked(View view) {
        startActivity(new Intent(this, FeedsListActivity.class));
    }

    private void onSliderClicked(int sliderIndex, View view) {
        openSlider(sliderIndex);
    }

    /**
     * The result comes back with request code updateRequestCode (11). A send failure is dropped so
     * the home screen keeps loading.
     */
    private void requestUpdateIfAvailable(AppUpdateManager updateManager, AppUpdateInfo updateInfo) {
        if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && updateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            try {
                updateManager.startUpdateFlowForResult(updateInfo, AppUpdateType.IMMEDIATE, this, updateRequestCode);
            } catch (IntentSender.SendIntentException ignored) {
            }
        }
    }

    private void onSheetActionClicked(Intent intent, View view) {
        startActivity(intent);
    }

    /**
     * Runs one second after onCreate, so the activity may already be leaving. This is why show()
     * is guarded.
     */
    private void showResumeSheet() {
        bottomSheet = new BottomSheetDialog(this, R.style.Theme_Design_NoActionBar_Compact);

        // The container is passed only for layout params. The sheet owns the view, so it is not
        // attached.
        View bottomSheetView = LayoutInflater.from(this).inflate(R.layout.bottom_sheet,
                findViewById(R.id.bottomSheetContainer), false);

        TextView lastActivityNameTxt = bottomSheetView.findViewById(R.id.last_activity_name);
        Intent intent = buildDeepLinkIntent(lastActivity, lastActivityNameTxt);

        View continueBtn = bottomSheetView.findViewById(R.id.btn_continue);
        continueBtn.setOnClickListener(view -> onSheetActionClicked(intent, view));

        bottomSheet.setContentView(bottomSheetView);
        if (!isFinishing()) {
            bottomSheet.show();
        }
    }

    private static void onAdsInitialized(InitializationStatus initializationStatus) {
    }

    public void openLessons() {
        startActivity(new Intent(this, LessonsActivity.class));
    }

    public void setupAdFreeButton() {
        TextView adFreeBtn = findViewById(R.id.btn_ad_free);
        // Objects.equals also treats a null flag as "hidden". The button shows only when flag 5 is
        // exactly "1".
        adFreeBtn.setVisibility(Objects.equals(personalData.getConstantValue(5), "1") ? View.VISIBLE : View.GONE);
        adFreeBtn.setOnClickListener(this::onAdFreeClicked);
    }

    public void setupFeedsButton() {
        ImageView feedsBtn = findViewById(R.id.iv_feeds);
        feedsBtn.setOnClickListener(this::onFeedsClicked);
    }

    public void onExitRequested() {
        openExitActivity();
    }

    public void openCategories() {
        startActivity(new Intent(this, LessonsActivity.class));
    }

    public void openShortNotes() {
        startActivity(new Intent(this, ShortNotesListActivity.class));
    }

    /**
     * NEW_TASK with CLEAR_TASK removes this activity and everything under it, leaving ExitActivity
     * as the task root.
     */
    public void openExitActivity() {
        Intent intent = new Intent(this, ExitActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void openPdfCategories() {
        startActivity(new Intent(this, PDFCatActivity.class));
    }

    public void openMainSubjectQuiz() {
        startActivity(new Intent(this, MainSubjectQuizActivity.class));
    }

    public void openSlider(int sliderIndex) {
        Intent intent = new Intent(this, SingleSliderActivity.class);
        intent.putExtra("sliderid", sliderIndex);
        startActivity(intent);
    }

    public void openPendingDestination() {
        // QUIZZES falls to the default branch.
        switch (pendingDestination) {
            case OLDQU:
                openLessons();
                break;
            case EBOOKS:
                openPdfCategories();
                break;
            case CURRENTAFFAIRS:
                openShortNotes();
                break;
            case RAJNOTES:
                openCategories();
                break;
            default:
                openMainSubjectQuiz();
                break;
        }
    }

    /**
     * Ad-free users get no interstitial. interstitialAd stays null for them, so every gated tap
     * navigates directly.
     */
    public void loadInterstitialAd() {
        AdsUtils adsUtils = new AdsUtils(this);
        if (adsUtils.isAdFree()) {
            return;
        }
        MobileAds.initialize(this, MainActivity::onAdsInitialized);

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getResources().getString(R.string.adm_inter_full), adRequest,
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        // Both dismissal and show failure navigate to the pending destination, so
                        // a tap on a gated item always ends somewhere.
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                openPendingDestination();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                openPendingDestination();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Cleared once shown, so each load is shown at most once. Later
                                // taps in this activity open their screen directly, because no
                                // reload happens here.
                                interstitialAd = null;
                            }     
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }
                });

    }

    /**
     * Builds the intent for the "continue" button from the stored last-activity string, and sets
     * the label text as a side effect. Format is key#name_value[_string],... Example:
     * "quizlist#catid_5,title_Abc_string" opens QuizListActivity with int extra catid=5 and String
     * extra title="Abc". A null or empty preference returns a plain MainActivity intent and leaves
     * the label alone.
     */
    public Intent buildDeepLinkIntent(String lastActivityPref, TextView lastActivityNameTxt) {
        Intent intent = new Intent(this, MainActivity.class);

        if(lastActivityPref != null && !lastActivityPref.isEmpty())
        {
            String lastActivityNamePref = getResources().getString(R.string.lastActivityNameOne);
            // format: activityKey#key_value[_string],key_value[_string],...
            String[] prefArr = lastActivityPref.split("#");
            // An unknown key still sets the label and reopens MainActivity with any extras.
            switch (prefArr[0])
            {
                case "quizlist" :
                    intent = new Intent(this, QuizListActivity.class);
                    break;
                case "maincategory" :
                    intent = new Intent(this, MainCategoryActivity.class);
                    break;
                case "mainsubjectquiz" :
                    intent = new Intent(this, MainSubjectQuizActivity.class);
                    break;
                case "notesactivity" :
                    lastActivityNamePref = getResources().getString(R.string.lastActivityNameTwo);
                    intent = new Intent(this, NotesActivity.class);
                    break;
                case "lessonsactivity" :
                    intent = new Intent(this, LessonsActivity.class);
                    break;
                case "questionanswer" :
                    lastActivityNamePref = getResources().getString(R.string.lastActivityNameOne);
                    intent = new Intent(this, NotesActivity.class);
                    break;
                case "prequiz" :
                    lastActivityNamePref = getResources().getString(R.string.lastActivityNameNine);
                    intent = new Intent(this, PreQuizQuestionActivity.class);
                    break;
                case "questionlist" :
                    intent = new Intent(this, NotesListActivity.class);
                    break;
                case "noteslistactivity" :
                    intent = new Intent(this, NotesListActivity.class);
                    break;
                case "categoryactivity" :
                    intent = new Intent(this, LessonsActivity.class);
                    break;
                default:
                    intent = new Intent(this, MainActivity.class);
                    break;
            }
            lastActivityNameTxt.setText(personalData.toHtml(getResources().getString(R.string.lastActivityNameStr, lastActivityNamePref)));

            if(prefArr.length > 1 && prefArr[1] != null && !prefArr[1].isEmpty())
            {
                String[] prefArrTwo = prefArr[1].split(",");
                for (String prefStr: prefArrTwo)
                {
                    // Each pair must contain "_", or index 1 throws. Values cannot contain "_",
                    // "," or "#". For example, "t_a_b_string" yields type "b", so parseInt("a")
                    // throws.
                    String[] prefArrThree = prefStr.split("_");
                    String keyStr = prefArrThree[0];
                    String valueStr = prefArrThree[1];
                    String typeStr = prefArrThree.length > 2 ? prefArrThree[2] : "";
                    // Only an exact third part "string" makes a String extra. Everything else must
                    // parse as an int.
                    if (prefArrThree.length > 2 && typeStr != null && typeStr.equals("string")){
                        intent.putExtra(keyStr,valueStr);
                    } else{
                        intent.putExtra(keyStr,Integer.parseInt(valueStr));
                    }
                }
            }
        }


        return intent;
    }

    public void requestConsent() {
        // Any exception from the consent flow is swallowed, so onCreate still finishes its setup.
        try {
            ConsentManager consentManager = new ConsentManager(this);
            consentManager.requestConsent();
        } catch (Exception e) {
        }
    }

    public void goAlerts(View view) {
        Intent alertIntent = new Intent(this, AlertListActivity.class);
        startActivity(alertIntent);
    }

    public void goLeaderboard(View view) {
        startActivity(new Intent(this, LeaderboardListActivity.class));
    }

    public void goLessons(View view)
    {
        // Set before show(), because the ad callbacks read it later to choose the screen.
        pendingDestination = ActivityType.OLDQU;
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            openLessons();
        }
    }

    public void goOnlineTest(View view) {
        startActivity(new Intent(this, OnlineTestsListActivity.class));
    }

    public void goapps(View view) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://search?q=pub:example_publisher")));
        } catch (ActivityNotFoundException anfe) {
            // market: links throw when no store app handles them. The web page is the fallback.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=example_publisher")));
        }
    }

    public void gocat(View view)
    {
        pendingDestination = ActivityType.RAJNOTES;
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            openCategories();
        }
    }

    public void gocurrentaffair(View view)
    {
        pendingDestination = ActivityType.CURRENTAFFAIRS;
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            openShortNotes();
        }
    }

    public void gofav(View view)
    {
        startActivity(new Intent(this, FavListActivity.class));
    }

    public void gopdfcat(View view)
    {
        pendingDestination = ActivityType.EBOOKS;
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            openPdfCategories();
        }
    }

    public void goprofile(View view)
    {
        RelativeLayout mainContainer = findViewById(R.id.main_container);
        boolean isInternet = personalData.isNetworkConnected();
        if (isInternet) {
            startActivity(new Intent(this, ProfileActivity.class));
        } else {
            // The Snackbar needs a view inside the layout to anchor to.
            Snackbar.make(mainContainer, getResources().getString(R.string.noconnection),
                    Snackbar.LENGTH_SHORT).show();
        }
    }

    public void goquiz(View view)
    {
        pendingDestination = ActivityType.QUIZZES;
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            openMainSubjectQuiz();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onExitRequested();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        personalData = new MyPersonalData(this);
        modelsUtils = new ModelsUtils(this);

        AnalyticsUtils analyticsUtils = new AnalyticsUtils(MainActivity.this);
        analyticsUtils.trackEvent();

        // The profile is read again in each check below. get(0) is reached only after the list is
        // known to be non-empty.
        profileList = modelsUtils.getUserInfoAppPrefs("profiledata");
        Intent intent;
        if (modelsUtils.getUserInfoAppPrefs("profiledata") == null || modelsUtils.getUserInfoAppPrefs("profiledata").isEmpty()){
            intent = new Intent(MainActivity.this, GoogleSignInActivity.class);
            startActivity(intent);
            // finish() does not stop this method. The rest of onCreate still runs, and the resume
            // sheet below is skipped through isFinishing().
            finish();
        }
        else{
            if(((UserInfoAddModel) profileList.get(0)).getEmail() == null || ((UserInfoAddModel) profileList.get(0)).getEmail().isEmpty()){
                intent = new Intent(MainActivity.this, GoogleSignInActivity.class);
                startActivity(intent);
                finish();
            }
            else if(((UserInfoAddModel) profileList.get(0)).getName() == null || ((UserInfoAddModel) profileList.get(0)).getName().isEmpty()){
                intent = new Intent(MainActivity.this, ProfileEditActivity.class);
                startActivity(intent);
                finish();
            }
        }

        ImageView homemainBackground = findViewById(R.id.home_background);
        ImageView slidersHomeTop = findViewById(R.id.slidersHomeTop);

        String[] bgImagesArr = getResources().getStringArray(R.array.bgarray);
        NotificationsUtils notificationsUtils = new NotificationsUtils(this);
        // The limit passed is the last valid index, e.g. 4 for a five-entry array. The same index
        // picks the drawable by name.
        int bgIndex = notificationsUtils.cycleCounterWithLimit("homebg", bgImagesArr.length-1);
        Glide.with(MainActivity.this)
                .load(getResources().getDrawable(getResources().
                        getIdentifier(bgImagesArr[bgIndex] , "drawable", getPackageName())))
                .override(homemainBackground.getWidth(),homemainBackground.getHeight())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(getResources().getDrawable(R.drawable.newohmarajasthan))
                .into(homemainBackground);

        // The slider that opens matches the background index chosen for this launch.
        slidersHomeTop.setOnClickListener(view -> onSliderClicked(bgIndex, view));

        Bundle extras = getIntent().getExtras();
        // Defaults to "false". Only a launch carrying savedinfo "true", as from ExitActivity's
        // home button, can show the resume sheet.
        String savedInfoStr = "false";
        if(extras != null && getIntent().hasExtra("savedinfo"))
        {
            savedInfoStr = extras.getString("savedinfo");
        }

        setupFeedsButton();

        new NotificationsUtils(this).subscribeTopic(this, getResources().getString(R.string.local_notifications_channel_id));

        loadInterstitialAd();

        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateManager.getAppUpdateInfo()
            .addOnSuccessListener(info -> requestUpdateIfAvailable(appUpdateManager, info));

        // The score service starts on every launch until the "scoreadded" preference equals "YES".
        if (personalData.getStringPref("scoreadded") == null || !personalData.getStringPref("scoreadded").equals("YES"))
        {
            startService(new Intent(this, MyScoreService.class));
        }

        lastActivity = personalData.getStringPref("lastactivity");
        // Turns a missing preference into "", so the isEmpty() check below never sees null.
        lastActivity = (lastActivity != null && !lastActivity.isEmpty()) ? personalData.getStringPref("lastactivity") : "";

        if(!isFinishing() && !isDestroyed() && !lastActivity.isEmpty() && savedInfoStr != null && savedInfoStr.equals("true"))
        {
            // The delay lets the home screen render before the sheet slides up.
            sheetHandler.postDelayed(this::showResumeSheet, 1000);
        }

        startService(new Intent(this, FavoriteSenderService.class));

        requestConsent();

        setupAdFreeButton();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The sheet is only ever shown from onCreate. Once dismissed here or in onPause, it does
        // not come back on resume. A sheet still pending is dropped with this activity.
        sheetHandler.removeCallbacksAndMessages(null);
        if (bottomSheet != null) {
            bottomSheet.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bottomSheet != null) {
            bottomSheet.dismiss();
        }
    }

    public void sharenow(View view){
        new IntentUtils(this).shareApp();
    }

}
