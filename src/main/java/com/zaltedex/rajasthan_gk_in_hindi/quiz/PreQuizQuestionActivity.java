/*
 * Shows the intro screen before a practice quiz. It reads catid, subjectid and position from the
 * launching intent, looks up the subject and category names, and shows them with the practice
 * number and the configured question count. It also records a "lastactivity" preference for this
 * screen and starts loading an interstitial ad. gotoQuiz shows the ad if one has loaded and starts
 * QuizQuestionActivity when the ad is dismissed or fails to show; otherwise it starts the quiz at
 * once. Back and the up button return to QuizListActivity in a new task with the same extras.
 */
package com.zaltedex.rajasthan_gk_in_hindi.quiz;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AdsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AnalyticsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.DBUtils;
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

import java.util.Calendar;

public class PreQuizQuestionActivity extends AppCompatActivity {

    Toolbar toolbar;
    TextView subjectText, categoryText, questionNumberText, totalQuestionsText, questionCountText;
    String subjectName,categoryName;
    int categoryId,subjectId,position;
    FrameLayout adContainer;
    /**
     * Null until a load succeeds, set back to null after a failed load and again once the ad has
     * shown, so gotoQuiz falls back to starting the quiz directly.
     */
    private InterstitialAd interstitialAd;
    // Instantiate MyPersonalData class
    MyPersonalData personalData;

    private static void onAdsInitialized(InitializationStatus status) {
    }

    /**
     * Makes the quiz list for the same category, subject and position the only activity in a new
     * task, then finishes this screen.
     */
    public void returnToQuizList(){

      Intent quizListIntent = new Intent(this, QuizListActivity.class);

        quizListIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        quizListIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        quizListIntent.putExtra("catid",categoryId);
        quizListIntent.putExtra("subjectid",subjectId);
        quizListIntent.putExtra("position",position);

        // Launch the activity
        startActivity(quizListIntent);

        // close the current activity
        finish();


    }

    /**
     * Stores the current time in milliseconds as a string under "teststarttime" (appending ""
     * converts the long) and passes the same three extras on. This screen is not finished, so it
     * stays on the back stack below the quiz.
     */
    public void startQuiz(){
        long startTime = Calendar.getInstance().getTimeInMillis();
        personalData.savePref("teststarttime",startTime+"");

        Intent quizIntent = new Intent(this, QuizQuestionActivity.class);

        quizIntent.putExtra("catid",categoryId);
        quizIntent.putExtra("position",position);
        quizIntent.putExtra("subjectid",subjectId);

        startActivity(quizIntent);

    }

    /**
     * Returns before any loading when AdsUtils reports ad-free, which leaves interstitialAd null.
     * Loading is asynchronous, so a tap on start before onAdLoaded runs begins the quiz without an
     * ad.
     */
    public void loadInterstitialAd(){
        AdsUtils adSetup = new AdsUtils(this);
        if(adSetup.isAdFree()) return;


        MobileAds.initialize(this, initializationstatus -> onAdsInitialized(initializationstatus));
        AdRequest adrequest = new AdRequest.Builder().build();

        InterstitialAd.load(PreQuizQuestionActivity.this,getResources().getString(R.string.pre_quiz_question_interstitial), adrequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialad) {
                interstitialAd = interstitialad;
                // Both dismissal and a failure to show lead to startQuiz, so the quiz starts
                // however the ad ends.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        startQuiz();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        startQuiz();
                    }

                    // Clearing the reference once shown makes each loaded ad usable once; a later
                    // gotoQuiz after returning here starts the quiz directly.
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        interstitialAd = null;
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                interstitialAd = null;
            }
        });

    }

    /**
     * With no loaded ad this goes straight to startQuiz; otherwise startQuiz waits for the ad
     * callbacks above.
     */
    public void gotoQuiz(View v) {
        if (interstitialAd != null) {
            interstitialAd.show(PreQuizQuestionActivity.this);
        }
        else {
            startQuiz();
        }

    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, then returnToQuizList opens the list in a new task.
        super.onBackPressed();
        returnToQuizList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_pre_quiz_question);


        // Add the Toolbar
        toolbar  = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar()!= null){
            // Show the up button
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.pre_quiz_question_title));
        }



        // Instantiate MyPersonalData class
        personalData = new MyPersonalData(this);

        // Log analytics
        AnalyticsUtils analytics = new AnalyticsUtils(this);
        analytics.trackEvent();

        // Add an Adview
         adContainer = findViewById(R.id.adMobView);
         AdsUtils adSetup = new AdsUtils(this);
         adSetup.showBanner(this, adContainer, getResources().getString(R.string.main_category_banner));

         loadInterstitialAd();

        // Step -3 Get the IntentExtras
        Bundle extras = getIntent().getExtras();

// step-4 Find out if the extras contain what is expected
        if(this.getIntent().hasExtra("position") && extras != null){
            position = extras.getInt("position");

        }else{
            position = -1;
        }

        if(this.getIntent().hasExtra("catid") && extras != null){
            categoryId = extras.getInt("catid");

        }else{
            categoryId = 0;
        }

        if(this.getIntent().hasExtra("subjectid") && extras != null){
            subjectId = extras.getInt("subjectid");

        }else{
            subjectId = 0;
        }

        // For example, catid 12, subjectid 3 and position 0 are stored as
        // "prequiz#catid_12,subjectid_3,position_0".
        personalData.savePref("lastactivity", "prequiz"+"#"+"catid_"+categoryId+","+"subjectid_"+subjectId+","+"position_"+position);

        DBUtils dbManager = new DBUtils(this);

        SQLiteDatabase db = dbManager.openDatabase();

        //Step - 3 Perform a Rawquery
        Cursor cursor = db.rawQuery("SELECT subjects.subject, category.catname FROM subjects " +
                "INNER JOIN category " +
                "ON subjects._id=category.subjectid " +
                "WHERE category._id="+categoryId, null);

        // The join returns one row per matching category and the loop keeps the last row's names;
        // with no match both names stay null.
        cursor.moveToFirst();

        // read the subject and category names
        while (!cursor.isAfterLast()) {
            subjectName = cursor.getString(0);
            categoryName=cursor.getString(1);

            cursor.moveToNext();
        }

        cursor.close();

        subjectText =  findViewById(R.id.textView_subject_name);
        subjectText.setText(subjectName);
        categoryText =  findViewById(R.id.textView_category_name);
        categoryText.setText(categoryName);

        // Sets the practice number on the TextView
        String quizText = "अभ्यास संख्या - " + (position+1);
        questionNumberText = findViewById(R.id.textView_attempt_number);
        questionNumberText.setText(quizText);

        totalQuestionsText = findViewById(R.id.textqu);
        // Both text views show the same integer resource, converted to a string by appending it to
        // "".
        String questionText = ""+getResources().getInteger(R.integer.total_questions_value) ;
        totalQuestionsText.setText(questionText);

        questionCountText = findViewById(R.id.textView_total_questions_value);
        String quvalueText = ""+getResources().getInteger(R.integer.total_questions_value) ;
        questionCountText.setText(quvalueText);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override // method for when one of the menu items is clicked
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection

        switch (item.getItemId())
        {
            // The up button returns to the quiz list with the same extras, the same as back.
            case android.R.id.home:
                returnToQuizList();
                return true;
            case R.id.action_main:

                new IntentUtils(this).openMainScreen();
                return true;

            case R.id.action_about:

                new IntentUtils(this).openAboutScreen();
                return true;

            case R.id.action_moreapps:

                new IntentUtils(this).openDeveloperStore();
                return true;

            case R.id.action_feedback:

                new IntentUtils(this).sendFeedbackEmail();
                return true;

            default:

                return super.onOptionsItemSelected(item);

        }

    }

}
