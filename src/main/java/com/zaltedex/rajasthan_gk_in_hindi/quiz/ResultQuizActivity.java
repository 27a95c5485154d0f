/*
 * Shows the result of one quiz page: it reads the score and identifiers passed by the launching
 * intent, looks up subject and category data in the local SQLite database, and saves or updates
 * the score row in the quizscore table. It then fills the result labels, lists that page's
 * questions for review, and enqueues a background upload of the score that waits for a network
 * connection. Leaving for the quiz list goes through showAdOrOpenList, which shows a loaded
 * interstitial and reopens the list from its callbacks, or opens the list directly. The review
 * panel and the button panel are swapped so only one is visible, and each route back to the list
 * first closes an open review panel instead of leaving.
 */
package com.zaltedex.rajasthan_gk_in_hindi.quiz;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.adapter.QuestionsAdapter;
import com.zaltedex.rajasthan_gk_in_hindi.backgroundwork.TestScoreWorker;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AdsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AnalyticsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.DBUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.DateTimeUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.IntentUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class ResultQuizActivity extends AppCompatActivity {

    //Declare variables
    ListView questionList;
    LinearLayout resultPanel, mainPanel;
    RelativeLayout lowScoreLayout;
    MediaPlayer soundPlayer;
    MyPersonalData personalData;
    FrameLayout adContainer;

    AppCompatButton nextButton, listButton, reviewButton, shareButton;

    /**
     * position is the zero-based page of the category that was just taken; it selects the review
     * query's OFFSET and decides whether the next button is shown.
     */
    int subjectId, position, score, percent;
    int nextQuizId;
    /**
     * baseOffset is never assigned in this class, so it stays 0 and pageOffset equals position
     * times questionsPerPage.
     */
    int  totalQuestions, pageOffset, baseOffset, totalPages, questionsPerPage;
    /**
     * Being static, these values outlive this activity instance and are shared by every instance
     * of the class.
     */
    static int lastScore, categoryStage, realQuizId, categoryId;
    /**
     * Number of whole pages in the category, produced by integer division inside the SQL query
     * below.
     */
    int pageCount;
    int voiceStatus;
    String quizTitle, subjectName, categoryName;
    static String quizDate;

    TextView subjectView, quizStringView, percentView;
    /**
     * Holds a loaded interstitial until it is shown; null means none is ready, and
     * showAdOrOpenList then opens the list directly.
     */
    private InterstitialAd interstitialAd;

    Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_result);

        //Setup Appbar
        toolbar = findViewById(R.id.toolbar_quizresult);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // This value is always overwritten by the voicestatus extra below, which defaults to 0, so
        // the end sound plays only when the caller passes 1.
        voiceStatus = 1;
        // Serves as the quiz length for the percent, the total and wrong counts, the page count
        // and the review page size.
        questionsPerPage = getResources().getInteger(R.integer.questionsperpage);

        resultPanel = findViewById(R.id.lin_showQuizResultPanel);
        mainPanel = findViewById(R.id.lin_showQuizResultButtons);
        reviewButton = findViewById(R.id.btn_quizreview);

        personalData = new MyPersonalData(this);
        AnalyticsUtils analyticsUtils = new AnalyticsUtils(this);
        analyticsUtils.trackEvent();

        //Setup Ads container
        adContainer = findViewById(R.id.adView_quizresult);
        new AdsUtils(this).showBanner(this, adContainer,
                getResources().getString(R.string.adaptive_resultscreen_id));
        // Loading starts before the extras are read; the ad arrives later through the callback in
        // loadInterstitialAd.
        loadInterstitialAd();

        //Get received data
        Bundle extras = getIntent().getExtras();
        // Each extra falls back to 0, or an empty title, when absent or when there are no extras,
        // so missing ids give queries that match no rows.
        position = (getIntent().hasExtra("position") && extras != null) ?
                extras.getInt("position") : 0;
        categoryId = (getIntent().hasExtra("catid") && extras != null) ?
                extras.getInt("catid") : 0;
        subjectId = (getIntent().hasExtra("subjectid") && extras != null) ?
                extras.getInt("subjectid") : 0;
        realQuizId = (getIntent().hasExtra("realquizid") && extras != null) ?
                extras.getInt("realquizid") : 0;
        score = (getIntent().hasExtra("score") && extras != null) ? extras.getInt("score") : 0;
        voiceStatus = (getIntent().hasExtra("voicestatus") && extras != null) ?
                extras.getInt("voicestatus") : 0;
        quizTitle = (getIntent().hasExtra("quiztstring") && extras != null) ?
                extras.getString("quiztstring") : "";
        quizStringView = findViewById(R.id.txt_qresult_quizstring);
        quizStringView.setText(quizTitle);

        // MediaPlayer.create returns null when the sound cannot be prepared, hence the null check
        // before starting it.
        soundPlayer = MediaPlayer.create(this, R.raw.quizend);

        if((voiceStatus == 1) && (soundPlayer != null))
            soundPlayer.start();

        //Read data from database
        DBUtils helper = new DBUtils(this);
        SQLiteDatabase db = helper.openDatabase();

        Cursor subjectCursor = db.rawQuery("select subject FROM subjects WHERE _id=" + subjectId, null);
        subjectCursor.moveToFirst();
        // Walks to the last row, so if several rows matched the last subject wins; with no row,
        // subjectName stays null and the label is empty.
        while (!subjectCursor.isAfterLast()) {
            subjectName = subjectCursor.getString(0);
            subjectCursor.moveToNext();
        }
        subjectCursor.close();

        subjectView = findViewById(R.id.txt_qresult_subject);
        subjectView.setText(subjectName);

        lowScoreLayout = findViewById(R.id.relLayout_quizresult_lowscore);
        TextView congrats = findViewById(R.id.congratulationword);
        ImageView trophyImage = findViewById(R.id.trophyimageview);
        final String congratulationString;
        int trophyDrawable;
        ActionBar actionBar = getSupportActionBar();
        // Unlike the guarded call above, this throws NullPointerException if no support action bar
        // was installed.
        Objects.requireNonNull(actionBar);
        actionBar.setTitle(quizTitle);

        // Integer percent that truncates rather than rounds: score 7 of 10 gives 70, while 2 of 3
        // gives 66.
        percent = (score*100)/questionsPerPage;
        percentView = findViewById(R.id.percent);
        String quizPercent = "" +percent;
        percentView.setText(quizPercent);

        // Bands are below 60 low score, 60 to 79 bronze, 80 to 99 silver, 100 and above gold; only
        // the low band hides lowScoreLayout.
        if (percent < 60) {
            congratulationString = getString(R.string.uh_oh);
            trophyDrawable = R.drawable.ic_low_score;
            lowScoreLayout.setVisibility(View.GONE);
        } else if (percent < 80) {
            congratulationString = getString(R.string.very_good);
            trophyDrawable = R.drawable.ic_trophy_bronze;
        } else if (percent < 100) {
            congratulationString = getString(R.string.excellent);
            trophyDrawable = R.drawable.ic_trophy_silver;
        } else {
            congratulationString = getString(R.string.congratulations);
            trophyDrawable = R.drawable.ic_trophy_gold;
        }

        trophyImage.setImageResource(trophyDrawable);

        // Returns one aggregate row: the category's question count divided in SQL by
        // questionsPerPage, e.g. 45 questions at 10 per page gives 4 pages, plus the category name
        // and stage; with no questions the count is 0 and name and stage are null.
        Cursor catCursor = db.rawQuery(
                "select COUNT(questions._id)/" + questionsPerPage + ", category.catname, category.stage FROM questions INNER JOIN category ON questions.catid=category._id WHERE questions.catid="
                        + categoryId, null);
        catCursor.moveToFirst();
        while (!catCursor.isAfterLast()) {
            pageCount = catCursor.getInt(0);
            categoryName = catCursor.getString(1);
            categoryStage = catCursor.getInt(2);
            categoryStage = catCursor.getInt(2);
            catCursor.moveToNext();
        }
        catCursor.close();

        congrats.setText(personalData.toHtml(congratulationString));

        // The English locale keeps the day-month-year digits in ASCII whatever the device
        // language; the text goes both into the static quizDate and into the score row.
        Date date = new Date();
        String datePattern = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(datePattern, Locale.ENGLISH);
        quizDate = sdf.format(date);

        ContentValues quizContentValues = new ContentValues();

        quizContentValues.put("realquizid", realQuizId);
        quizContentValues.put("catid", categoryId);
        quizContentValues.put("score", score);
        quizContentValues.put("datequiz", quizDate);
        // status is written as 0 on every save, including when an existing row is updated.
        quizContentValues.put("status", 0);

        // An aggregate COUNT always yields exactly one row, so moveToFirst succeeds; the _id
        // column only matters when the count is positive.
        String quizScoreQuery = "SELECT COUNT(_id), quizscore._id "
                + " FROM quizscore WHERE quizscore.catid=" + categoryId + " AND realquizid=" + realQuizId;
        Cursor quizScoreCursor = db.rawQuery(quizScoreQuery, null);
        quizScoreCursor.moveToFirst();

        int scoreCount = quizScoreCursor.getInt(0);
        int scoreId = quizScoreCursor.getInt(1);
        quizScoreCursor.close();

        // Keeps one row per category and quiz number: a retake overwrites the earlier score and
        // date; if several rows matched, only the _id returned by the aggregate is updated.
        if (scoreCount > 0) {
            db.update("quizscore", quizContentValues, "_id=" + scoreId, null);
        } else {
            db.insert("quizscore", null, quizContentValues);
        }

        TextView quizNo = findViewById(R.id.txt_qrquizno);
        quizNo.setText("" + realQuizId);
        TextView totalQ = findViewById(R.id.txt_qrnoofquestion);
        totalQ.setText("" +questionsPerPage);
        TextView correctAnswer = findViewById(R.id.txt_qrcorrectscore);
        correctAnswer.setText("" +score);
        TextView incorrectAnswer = findViewById(R.id.txt_qrwrongscore);
        // Counts every question that was not scored as wrong: 10 per page with score 7 shows 3.
        incorrectAnswer.setText("" +(questionsPerPage-score));

        lastScore = score;

        nextButton = findViewById(R.id.btn_quiznext);
        // With pageCount 4, positions 0 to 2 show the next button and position 3 or higher hides
        // it; with 0 pages it is always hidden.
        if (position >= (pageCount - 1))
            nextButton.setVisibility(View.GONE);
        else
            nextButton.setVisibility(View.VISIBLE);

        listButton = findViewById(R.id.btn_quizlist);
        shareButton = findViewById(R.id.btn_quizresultshare);

        // Next and list both end in showAdOrOpenList, so the two buttons behave the same.
        nextButton.setOnClickListener(v -> onNextClick(v));
        listButton.setOnClickListener(v -> onListClick(v));

        //Show review
        nextQuizId = realQuizId + 1;

        String totalQuery = "select COUNT(questions._id) FROM questions INNER JOIN category ON questions.catid=category._id WHERE questions.catid="
                + categoryId;
        Cursor totalCursor = db.rawQuery(totalQuery, null);
        totalCursor.moveToFirst();

        while (!totalCursor.isAfterLast()) {
            totalQuestions = totalCursor.getInt(0);
            totalCursor.moveToNext();
        }
        totalCursor.close();

        totalPages = totalQuestions / questionsPerPage;

        // Example: position 2 with 10 questions per page skips 20 rows and reviews the next 10.
        pageOffset = (position * questionsPerPage) + baseOffset;

        questionList = findViewById(R.id.lst_questioreviewquiz);

        String queryQuestions = "SELECT * from questions WHERE questions.catid=" + categoryId +
                " LIMIT " + questionsPerPage +
                " OFFSET " + pageOffset;

        // The cursor is handed to the adapter and left open because the list reads its rows while
        // it is displayed; flag 0 passes no adapter options.
        Cursor questionCursor = db.rawQuery(queryQuestions, null);
        QuestionsAdapter questionsAdapter = new QuestionsAdapter(
                this,
                R.layout.card_question_quiz,
                questionCursor,
                0);
        questionList.setAdapter(questionsAdapter);

        // MobileAds is also initialized in loadInterstitialAd unless the user is ad-free; this
        // callback does nothing.
        MobileAds.initialize(this, status -> onAdsReady(status));

        //Calculate total time
        String testEndTime = (personalData.getStringPref("testendtime") != null
                && !personalData.getStringPref("testendtime").isEmpty()) ?
                personalData.getStringPref("testendtime") : "0";
        long endTime = Long.parseLong(testEndTime);
        String testStartTime = (personalData.getStringPref("teststarttime") != null
                && !personalData.getStringPref("teststarttime").isEmpty()) ?
                personalData.getStringPref("teststarttime") : "0";
        long startTime = Long.parseLong(testStartTime);
        long totalTimediff = endTime - startTime;
        // Whole seconds, truncated: a difference of 95500 gives 95.
        long totalTime = (totalTimediff/1000);

        // Input keys for TestScoreWorker; the elapsed time is sent as a string, not a number.
        Data testScoreUploadData = new Data.Builder()
                .putInt("testid", categoryId)
                .putInt("testscore", score)
                .putInt("quizid", realQuizId)
                .putString("totaltime", ""+totalTime)
                .build();

        // The upload stays queued until some network connection is available.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest workRequest =
                new OneTimeWorkRequest.Builder(TestScoreWorker.class)
                        .setConstraints(constraints)
                        .setInputData(testScoreUploadData)
                        .build();

        DateTimeUtils dateTimeUtils = new DateTimeUtils(this);
        // REPLACE cancels pending work only when the name matches, which needs the same ids and
        // the same formatted current time, so each save normally enqueues its own upload.
        String workTag = categoryId+""+realQuizId+""+dateTimeUtils.formatCurrentDate("ddmmyyyyhmsS");
        WorkManager.getInstance(getApplicationContext())
                .enqueueUniqueWork(workTag, ExistingWorkPolicy.REPLACE, workRequest);

        reviewButton.setOnClickListener(v -> onReviewClick(v));
        shareButton.setOnClickListener(v -> onShareClick(v));
    }

    private static void onAdsReady(InitializationStatus initializationStatus) {
        // Ads SDK is initialized and ads can now be loaded.
    }

    private void onNextClick(View view) {
        continueToList();
    }

    private void onListClick(View view) {
        showAdOrOpenList();
    }

    private void onReviewClick(View view) {
        // Shows the question review and hides the buttons; the list, next, back and up actions
        // swap these back first.
        resultPanel.setVisibility(View.VISIBLE);
        mainPanel.setVisibility(View.GONE);
    }

    private void onShareClick(View view) {
        shareResult();
    }

    /**
     * While reviewing, the first press only returns to the buttons; otherwise a loaded ad is
     * shown, and its dismissal or show failure callback opens the list.
     */
    public void showAdOrOpenList() {
        if (resultPanel.getVisibility() == View.VISIBLE) {
            mainPanel.setVisibility(View.VISIBLE);
            resultPanel.setVisibility(View.GONE);
        } else {
            if (interstitialAd != null) {
                interstitialAd.show(ResultQuizActivity.this);
            } else {
                openQuizList();
            }
        }
    }

    public void openQuizList() {
        // Also reached from the ad callbacks, back and the Up arrow, so it repeats the panel check
        // before leaving.
        if (resultPanel.getVisibility() == View.VISIBLE) {
            mainPanel.setVisibility(View.VISIBLE);
            resultPanel.setVisibility(View.GONE);
        } else {
            Intent quizListIntent = new Intent(ResultQuizActivity.this, QuizListActivity.class);
            quizListIntent.putExtra("catid", categoryId);
            quizListIntent.putExtra("position", position);
            quizListIntent.putExtra("subjectid", subjectId);
            // New task plus clear task makes the quiz list the only activity in a fresh task,
            // removing this result screen from the back stack.
            quizListIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            quizListIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(quizListIntent);
        }
    }

    public void continueToList() {
        showAdOrOpenList();
    }

    private static void onAdsStarted(InitializationStatus initializationStatus) {}

    public void loadInterstitialAd() {
        AdsUtils adsUtils = new AdsUtils(this);
        // Ad-free users never get an interstitial, so interstitialAd stays null and navigation
        // goes straight to the list.
        if (adsUtils.isAdFree())
            return;

        MobileAds.initialize(this, status -> onAdsStarted(status));
        AdRequest adRequest = new AdRequest.Builder().build();
        String adUnitId = getResources().getString(R.string.adinterstitial_subjectlist_id);
        InterstitialAd.load(
                this, adUnitId, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd loadedAd) {
                        // Stored only on success; until this callback runs, showAdOrOpenList sees
                        // null and opens the list without an ad.
                        interstitialAd = loadedAd;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                openQuizList();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                openQuizList();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Cleared once shown so the same ad cannot be shown again;
                                // navigation waits for the dismissal callback.
                                interstitialAd = null;
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load leaves no ad, so the list buttons navigate directly.
                        interstitialAd = null;
                    }
                });
    }

    public void shareResult() {
        // The shared text combines a string resource, Hindi phrases, the quiz title, the truncated
        // percent and a store link built from this app's package name.
        String shareString = this.getString(R.string.app_name) + " Quiz Result";
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareString);
        shareIntent.putExtra(Intent.EXTRA_TEXT,this.getString(R.string.share_quizresult) +
                " की प्रश्नोत्तरी " + quizTitle  + " में" +
                "\n मेरा स्कोर "+ percent + "% है।  " +
                "\n आप भी प्रयास करें। " +"\n https://play.google.com/store/apps/details?id=" +this.getPackageName());
        // A chooser lets the user pick the receiving app each time instead of using a saved
        // default.
        startActivity(Intent.createChooser(shareIntent, "How do you want to share?"));
    }

    @Override
    public void onBackPressed() {
        // The default back handling normally finishes this activity before openQuizList runs, so
        // the list is started from a finishing screen, or only the panels swap when reviewing.
        super.onBackPressed();
        openQuizList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_about_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // Settings and more-from-developer both open the developer store page.
            case R.id.action_settings:
                new IntentUtils(this).openDeveloperStore();
                return true;

            case R.id.action_about:
                new IntentUtils(this).openAboutScreen();
                return true;

            case R.id.action_feedback:
                new IntentUtils(this).sendFeedbackEmail();
                return true;

            case R.id.action_morefromdeveloper:
                new IntentUtils(this).openDeveloperStore();
                return true;

            // The Up arrow goes to the list like the list button but never shows the interstitial.
            case android.R.id.home:
                openQuizList();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroy() {
        // The player is created whatever the voice status, so it is stopped and released whenever
        // it exists.
        if (soundPlayer != null) {
            soundPlayer.stop();
            soundPlayer.release();
        }
        super.onDestroy();
    }
}
