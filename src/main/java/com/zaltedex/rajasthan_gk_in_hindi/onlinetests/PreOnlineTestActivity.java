/*
 * Shows the screen shown before an online test starts: the test's title, length, question count,
 * time window and marks scheme, plus a countdown to its end time. The test details arrive as
 * intent extras. Questions come from the server when the device is online, or from a local cache
 * when it is offline, and that outcome decides whether the start button is enabled. The timer's
 * onFinish sets testEnded, which the question-loading code then reads. Tapping the button shows an
 * interstitial ad first if one has loaded, and the ad callbacks then open the test screen.
 * Otherwise the button opens the test screen directly.
 */
package com.zaltedex.rajasthan_gk_in_hindi.onlinetests;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.activity.AboutActivity;
import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.attempted.QuestionsPaperViewModel;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AdsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.DateTimeUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.IntentUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.zaltedex.rajasthan_gk_in_hindi.utils.OtherUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PreOnlineTestActivity extends AppCompatActivity {
    ProgressBar progressBar;
    Button submitButton;
    Toolbar toolbar;
    MyPersonalData myPersonalData;
    TextView titleTextView, infoTextView, dateTextView, totalMarksTextView;
    int testPosition, totalQu, lastStatus;
    ArrayList answers;
    /**
     * All of these keep the string form of their extras; only rightMarks is parsed to an int, when
     * the total marks are built.
     */
    String lessonName, courseId, endTime, startDate, testId, periodMinute, rightMarks, wrongMarks, testAttempted, testCatId;
    private InterstitialAd mInterstitialAd;
    private CountDownTimer countDownTimer;
    long remainingTime;
    /**
     * Set true only by the countdown's onFinish, and read by loadQuestions and onQuestionsLoaded
     * to keep a live test's start button disabled once its end time has passed.
     */
    boolean testEnded;
    private DateTimeUtils dateTimeUtils;
    private ModelsUtils modelsUtils;
    private IntentUtils intentUtils;
    private OtherUtils otherUtils;
    private AdsUtils adsUtils;
    /**
     * After the default back handling, openTestsList starts the list activity and finishes this
     * one, so Back always lands on the tests list.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        openTestsList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions_loder);
        toolbar = findViewById(R.id.toolbar_qu_loader);
        setSupportActionBar(toolbar);

        // Enable the Up button
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }
        myPersonalData = new MyPersonalData(this);
        dateTimeUtils = new DateTimeUtils(this);
        modelsUtils = new ModelsUtils(this);
        otherUtils = new OtherUtils(this);
        adsUtils = new AdsUtils(this);
        intentUtils = new IntentUtils(this);
        myPersonalData.release();
        adsUtils.showBannerWithVisibility(this, findViewById(R.id.ad_view_qu_loader), getResources().getString(R.string.ad_unit_qu_loder));
        // Each extra is read only when it is present and the extras bundle is non-null, otherwise
        // a default is used (for example "30" minutes, "1" right mark, "0" not attempted). The
        // getInt and getString calls must match the types the sender put.
        lessonName = getIntent().hasExtra("testtitle") && getIntent().getExtras() != null ? getIntent().getExtras().getString("testtitle") : "";
        courseId = getIntent().hasExtra("courseid") && getIntent().getExtras() != null ? getIntent().getExtras().getString("courseid") : "";
        testPosition = getIntent().hasExtra("position") && getIntent().getExtras() != null ? getIntent().getExtras().getInt("position") : 0;
        lastStatus = getIntent().hasExtra("lstatus") && getIntent().getExtras() != null ? getIntent().getExtras().getInt("lstatus") : 1;
        testId = getIntent().hasExtra("testid") && getIntent().getExtras() != null ? getIntent().getExtras().getString("testid") : "0";
        periodMinute = getIntent().hasExtra("periodminute") && getIntent().getExtras() != null ? getIntent().getExtras().getString("periodminute") : "30";
        testCatId = getIntent().hasExtra("testcat") && getIntent().getExtras() != null ? getIntent().getExtras().getString("testcat") : "0";
        endTime = getIntent().hasExtra("endtime") && getIntent().getExtras() != null ? getIntent().getExtras().getString("endtime") : "0";
        startDate = getIntent().hasExtra("startdate") && getIntent().getExtras() != null ? getIntent().getExtras().getString("startdate") : "0";
        rightMarks = getIntent().hasExtra("rightmarks") && getIntent().getExtras() != null ? getIntent().getExtras().getString("rightmarks") : "1";
        wrongMarks = getIntent().hasExtra("wrongmarks") && getIntent().getExtras() != null ? getIntent().getExtras().getString("wrongmarks") : "0";
        totalQu = getIntent().hasExtra("totalqu") && getIntent().getExtras() != null ? getIntent().getExtras().getInt("totalqu")
                : 0;
        testAttempted = getIntent().hasExtra("testattempted") && getIntent().getExtras() != null ? getIntent().getExtras().getString("testattempted") : "0";

        progressBar = findViewById(R.id.progress_qu_loader);
        submitButton = findViewById(R.id.btn_folow_qu_loader);

        titleTextView = findViewById(R.id.foxTitleLabel);
        titleTextView.setText(lessonName);
        // For example, periodMinute "30" and totalQu 25 give "30 मिनट" and "25 प्रश्न" on two
        // lines.
        String infoString = periodMinute + " " + "मिनट" + "\n" + totalQu + " " + "प्रश्न";
        infoTextView = findViewById(R.id.foxInfoLabel);
        infoTextView.setText(infoString);
        dateTextView = findViewById(R.id.foxDateLabel);
        dateTextView.setText(dateTimeUtils.formatTimeRange(startDate, endTime));
        totalMarksTextView = findViewById(R.id.foxTimeLabel);
        // Total marks are totalQu times the parsed rightMarks, so 25 questions at "2" show 50. A
        // rightMarks that is not an integer string throws NumberFormatException here. wrongMarks
        // is shown only as text, after a minus sign.
        String totalMarksString = "कुल अंक : " + totalQu * Integer.parseInt(rightMarks) + "\n" + "सही: +" + rightMarks + " " + "| गलत: -" + wrongMarks;
        totalMarksTextView.setText(totalMarksString);
        answers = new ArrayList<>();
        otherUtils.fillAnswers(this.answers, getResources().getInteger(R.integer.test_qu_nu_ok2));

        TextView textView = findViewById(R.id.time);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.wordsData, R.layout.my_spinner_item);
        ListView listView = findViewById(R.id.list_wording);
        listView.setAdapter(adapter);
        String currentDate = dateTimeUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss");
        // The milliseconds from now until endTime decide how long the countdown runs.
        long timeDifferenceInMillis = dateTimeUtils.getElapsedMillis(currentDate, endTime);
        // Kept as a long, so an end time more than about 24.8 days away still counts down.
        remainingTime = timeDifferenceInMillis;
        // Ticks once a second. If remainingTime is zero or negative, CountDownTimer.start calls
        // onFinish at once instead of ticking.
        countDownTimer = new CountDownTimer(remainingTime, 1000) {
            public void onTick(long millisUntilFinished) {
                // A test not yet attempted ("0") keeps the countdown hidden and the start button
                // visible. An attempted test shows "Result after" plus the time left and hides the
                // button. For example, 3725000 ms becomes 3725 s, which formats as "1:02:05".
                if (testAttempted.equals("0")) {
                    textView.setText(DateUtils.formatElapsedTime(millisUntilFinished / 1000));
                    textView.setVisibility(View.GONE);
                    submitButton.setVisibility(View.VISIBLE);
                } else {
                    String timer = "Result after " + DateUtils.formatElapsedTime(millisUntilFinished / 1000);
                    textView.setText(timer);
                    textView.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.GONE);
                }
                remainingTime = remainingTime - 1;
            }

            public void onFinish() {
                textView.setText("STOPPED");
                testEnded = true;
                // Only stops clicks; the button's colours stay as they were until
                // updateButtonState is next called.
                submitButton.setClickable(false);
            }
        }.start();

        submitButton.setOnClickListener(this::startTest);

        // Runs after start(), so an end time already passed has set testEnded before loadQuestions
        // reads it.
        loadQuestions();
        loadInterstitialAd();

    }
    /**
     * An attempted test goes straight to the test screen with no ad.
     */
    private void startTest(View view) {
        if (testAttempted.equals("0")) {
            if (mInterstitialAd != null) {
                // Navigation for this branch happens in the ad's dismissed or failed-to-show
                // callback, not here.
                mInterstitialAd.show(PreOnlineTestActivity.this);
            } else {
                intentUtils.openTestScreen(testId, lessonName,testPosition, periodMinute, endTime, wrongMarks, rightMarks, courseId,totalQu, startDate,lastStatus);
            }

        } else {
            intentUtils.openTestScreen(testId, lessonName,testPosition, periodMinute, endTime, wrongMarks, rightMarks, courseId,totalQu, startDate,lastStatus);
        }

    }
    private static void onAdsInitialized(final InitializationStatus initializationStatus) {
        // Optionally, you can perform actions after the AdMob SDK has been initialized.
    }

    /**
     * With ad-free on, nothing loads and mInterstitialAd stays null, so startTest always opens the
     * test screen directly.
     */
    private void loadInterstitialAd() {
        if (adsUtils.isAdFree()) {
            return;
        }

        MobileAds.initialize(this, PreOnlineTestActivity::onAdsInitialized);

        AdRequest adRequest = new AdRequest.Builder().build();
        // Registers one test device id with the Mobile Ads SDK for every later request.
        RequestConfiguration requestConfiguration =
                new RequestConfiguration.Builder().setTestDeviceIds(Collections.singletonList("7484EC37EB19489702470B7201F40674")).build();
        MobileAds.setRequestConfiguration(requestConfiguration);

        // Loading is asynchronous. Until onAdLoaded runs, mInterstitialAd is null and a tap skips
        // the ad.
        InterstitialAd.load(this, getResources().getString(R.string.ad_unit_interstitial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Ad dismissed, handle any actions after the ad is closed
                        intentUtils.openTestScreen(testId, lessonName,testPosition, periodMinute, endTime, wrongMarks, rightMarks, courseId,totalQu, startDate,lastStatus);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Ad failed to show, handle any actions after the failure
                        intentUtils.openTestScreen(testId, lessonName,testPosition, periodMinute, endTime, wrongMarks, rightMarks, courseId,totalQu, startDate,lastStatus);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // An interstitial can be shown only once. Clearing it here makes a later
                        // tap open the test screen directly.
                        mInterstitialAd = null; // Release the reference to the interstitial ad

                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });
    }
    public void openAbout() {
        Intent i = new Intent(this, AboutActivity.class);
        i.putExtra("page", "about");
        this.startActivity(i);
    }

    /**
     * finish removes this screen from the back stack, so returning from the list does not come
     * back here.
     */
    public void openTestsList() {
        Intent navigateIntent = new Intent(this, OnlineTestsListActivity.class);
        this.startActivity(navigateIntent);
        this.finish();
    }

    /**
     * Picks one of three paths. Offline with a cached list, the button is enabled from the cache.
     * Offline without one, a toast is shown and the button stays disabled. Online, the questions
     * are always fetched again, even if cached, and handled by onQuestionsLoaded. The cache key
     * joins testId and the data version, so testId "12" with version 3 reads "livetest12_3".
     */
    public void loadQuestions() {
        // Keeps the button disabled while questions load.
        updateButtonState(0);
        String userid = myPersonalData.getStringPref("userid");
        QuestionsPaperViewModel model = new QuestionsPaperViewModel();
        List<QuestionsModel> list = modelsUtils.getQuestions("livetest" + testId + "_" + myPersonalData.getDataVersion());
        if (list != null && !list.isEmpty() && !myPersonalData.isNetworkConnected()) {
            // An ended live test (testEnded true, lastStatus 1) gives 0, a disabled button. With
            // lastStatus 0, the same ended test gives 1.
            updateButtonState(testEnded && lastStatus == 1 ? 0 : 1);
            progressBar.setVisibility(View.GONE);
        } else if (!myPersonalData.isNetworkConnected()) {
            Toast.makeText(this, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
            updateButtonState(0);
        } else {
            // The test id is sent Base64-encoded. The observer is tied to this activity's
            // lifecycle.
            model.getQuestions(userid, myPersonalData.encodeBase64(testId), myPersonalData.getApiKey()).observe(this, this::onQuestionsLoaded);
        }
    }
    private void onQuestionsLoaded(List response) {
        // With no questions the button is both disabled and hidden.
        if (response == null || response.isEmpty()) {
            updateButtonState(0);
            Toast.makeText(this, getResources().getString(R.string.no_ques_found), Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
        } else {
            // Cached so the test can still be started later while offline. A live test whose end
            // time has passed stays disabled; a practice attempt (lstatus 0) may start after it.
            modelsUtils.saveListToDefaultPrefs(response, "livetest" + testId + "_" + myPersonalData.getDataVersion());
            updateButtonState(testEnded && lastStatus == 1 ? 0 : 1);
            progressBar.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 1 enables the button with the active style; any other value disables it with the greyed
     * style.
     */
    public void updateButtonState(int state) {
        if (state == 1) {
            submitButton.setClickable(true);
            submitButton.setBackgroundResource(R.drawable.button_background_active);
            submitButton.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            submitButton.setClickable(false);
            submitButton.setBackgroundResource(R.drawable.button_background_d);
            submitButton.setTextColor(ContextCompat.getColor(this, R.color.colorTierFtext));
        }
    }
    @Override
    public void onDestroy() {
        // Cancelling stops onTick and onFinish from touching this screen's views after it is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up (home) goes to the tests list the same way Back does; ids not listed fall through to
        // the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                openTestsList();
                return true;
            case R.id.share_menu:
                new IntentUtils(this).openMainScreen();
                return true;
            case R.id.menu_immagine_info:
                openAbout();
                return true;
            case R.id.report_menu:
                new IntentUtils(this).sendFeedbackEmail();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

}
