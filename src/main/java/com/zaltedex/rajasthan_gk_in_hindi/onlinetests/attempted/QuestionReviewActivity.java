/*
 * Shows a finished quiz one question per page so the user can review it. onCreate reads the test
 * identifiers from the intent extras, picks the stored question list by activity name, loads the
 * saved answers and hands both to the pager adapter. Page changes drive showQuestion, which
 * prepares text-to-speech for the visible question, and updateNavigation, which sets the previous,
 * next and bookmark buttons for that index. The TextToSpeech engine from the speech helper is kept
 * in speech so that page changes, pause, destroy and closing can stop it.
 */
package com.zaltedex.rajasthan_gk_in_hindi.onlinetests.attempted;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.QuestionsModel;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AdsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.zaltedex.rajasthan_gk_in_hindi.utils.TTSUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class QuestionReviewActivity extends AppCompatActivity {
    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Index of the question on screen. It is seeded from the intent, updated while paging, and
     * read by updateBookmarkIcon.
     */
    int currentPosition;
    ArrayList userAnswers;
    List questions;
    ModelsUtils modelsUtils;
    ImageButton previousButton, bookmarkButton, nextButton;
    /**
     * Engine returned by the speech helper for the current question. It is null until showQuestion
     * prepares one, which is why every stop call checks it first.
     */
    TextToSpeech speech;
    TTSUtils ttsUtils;
    MyPersonalData personalData;
    String testTitle, lessonId, quizId, activityName;
    int testId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_review);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        personalData = new MyPersonalData(QuestionReviewActivity.this);
        ttsUtils = new TTSUtils(QuestionReviewActivity.this);
        modelsUtils = new ModelsUtils(QuestionReviewActivity.this);

        tabLayout = findViewById(R.id.result_tabs);
        tabLayout.setVisibility(View.GONE);

        // Extras are read only under this package name. Otherwise the string fields stay null and
        // testId stays 0, so the key at the final else becomes "questionlistnull_null_" plus the
        // data version.
        if (getPackageName() != null && getPackageName().equals("com.zaltedex.rajasthan_gk_in_hindi")) {
            Bundle bundle = getIntent().getExtras();
            testTitle = getIntent().hasExtra("testtitle") && bundle != null ? bundle.getString("testtitle") : "";
            lessonId = getIntent().hasExtra("lessonid") && bundle != null ? bundle.getString("lessonid") : "";
            quizId = getIntent().hasExtra("quizid") && bundle != null ? bundle.getString("quizid") : "";
            testId = getIntent().hasExtra("testid") && bundle != null ? bundle.getInt("testid") : 0;
            activityName = getIntent().hasExtra("activityname") && bundle != null ? bundle.getString("activityname") : "";
        }
        // The action bar was installed above. requireNonNull turns a missing bar into an immediate
        // NullPointerException.
        Objects.requireNonNull(getSupportActionBar()).setTitle(testTitle);
        AdsUtils adsUtils = new AdsUtils(QuestionReviewActivity.this);
        FrameLayout adContainerView = findViewById(R.id.ad_view_container);
        adsUtils.showBanner(this, adContainerView, getResources().getString(R.string.admob_banner_test_result_id));
        previousButton = findViewById(R.id.review_previous);
        bookmarkButton = findViewById(R.id.review_bookmark);
        nextButton = findViewById(R.id.review_next);


        questions = null;

        // Picks the stored list by origin. For example, activityName "prepapers" with testId 7
        // reads "prequ7_" plus the data version, "onlinetests" reads "livetest7_" plus the
        // version, and anything else is keyed by lesson and quiz ids.
        if (activityName != null && activityName.equals("prepapers")) {
            questions = modelsUtils.getQuestions("prequ" + testId + "_" + personalData.getDataVersion());
        } else {
            if (activityName != null && activityName.equals("onlinetests")) {
                questions = modelsUtils.getQuestions("livetest" + testId + "_" + personalData.getDataVersion());
            } else {
                questions = modelsUtils.getQuestions("questionlist" + lessonId + "_" + quizId + "_" + personalData.getDataVersion());
            }
        }

        viewPager = findViewById(R.id.review_viewPAgger);
        // This is the same "youranswer" list the test pager writes. It holds one entry per
        // question index: a letter a to d, or "0" when cleared.
        userAnswers = modelsUtils.getStringList("youranswer");

        setupAdapter(questions, userAnswers);
        // The start page defaults to 0. It is applied after the adapter is set, so the pager has
        // pages to move to.
        currentPosition = getIntent().getIntExtra("position", 0);
        viewPager.setCurrentItem(currentPosition);
        showQuestion(currentPosition);
        updateNavigation(currentPosition);


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                updateNavigation(position);
                updateBookmarkIcon();
            }

            @Override
            public void onPageSelected(int position) {
                // Stops the previous question's speech before the new page prepares its own text.
                if (speech != null) {
                    speech.stop();
                }
                showQuestion(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
    }
    private void setupAdapter(List questions, ArrayList userAnswers) {
        for (int i = 0; i < questions.size(); i++) {
            viewPager.setAdapter(new SlidingReviewQuestionAdapter(QuestionReviewActivity.this, questions, userAnswers));
        }
    }
    /**
     * Toggles speech for the given text. The engine it returns replaces speech, so the lifecycle
     * methods stop the one actually in use.
     */
    private void speakText(String questionText, View view) {
        ImageButton ttsButton = findViewById(R.id.ttsSwitch);
        speech = ttsUtils.toggleVoice(questionText, ttsButton);
    }
    /**
     * If the target index is outside the pages, ViewPager clamps it to the nearest valid page.
     */
    private void goToPrevious(Integer position, View view) {
        viewPager.setCurrentItem(position - 1);
    }
    private void goToNext(Integer position, View view) {
        viewPager.setCurrentItem(position + 1);
    }

    public void showQuestion(int position) {
        // Without questions there is nothing to read. This guard also keeps the get calls below
        // from indexing an empty list.
        if (questions == null || questions.isEmpty()) return;

        // Each field is Base64-decoded, converted to HTML, and then flattened by String.valueOf to
        // plain text that the speech engine can read.
        String question = String.valueOf(personalData.toHtml(personalData.decodeBase64(((QuestionsModel) questions.get(position)).getQuestion())));
        String optionA = String.valueOf(personalData.toHtml(personalData.decodeBase64(((QuestionsModel) questions.get(position)).getOpta())));
        String optionB = String.valueOf(personalData.toHtml(personalData.decodeBase64(((QuestionsModel) questions.get(position)).getOptb())));
        String optionC = String.valueOf(personalData.toHtml(personalData.decodeBase64(((QuestionsModel) questions.get(position)).getOptc())));
        String optionD = String.valueOf(personalData.toHtml(personalData.decodeBase64(((QuestionsModel) questions.get(position)).getOptd())));

        // Question and options read aloud as one text
        String questionText = question + ".   A: " + optionA + ".   B: " + optionB + ".   C: " + optionC + ".   D: " + optionD + ". ";
        speech = ttsUtils.setupVoice(questionText, findViewById(R.id.ttsSwitch));

        // Speak when clicked
        ImageButton ttsSwitch = findViewById(R.id.ttsSwitch);
        // The listener is replaced on every page change, so the button always speaks the question
        // currently shown.
        ttsSwitch.setOnClickListener(v -> speakText(questionText, v));
    }

    /**
     * Bookmark taps only report a lost connection here; when online the tap has no visible effect
     * in this method.
     */
    private void onBookmarkClick (View view){
        if (!personalData.isNetworkConnected()) {
            Toast.makeText(this, getResources().getString(R.string.network_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the arrows at the ends. For example, with 10 questions, index 0 hides previous and
     * index 9 hides next.
     */
    public void updateNavigation(Integer position) {
        if (position == 0) {
            previousButton.setVisibility(View.GONE);
        } else {
            previousButton.setVisibility(View.VISIBLE);
        }

        if (position == questions.size() - 1) {
            nextButton.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }
        // The lambdas capture this position, which is why the listeners are rebound on every
        // update instead of once.
        previousButton.setOnClickListener(v -> goToPrevious(position, v));
        nextButton.setOnClickListener(v -> goToNext(position, v));
        updateBookmarkIcon();
        bookmarkButton.setOnClickListener(this::onBookmarkClick);
    }

    public void updateBookmarkIcon() {
        // The filled icon appears only when the decoded liked value is exactly "1". A null, empty
        // or any other value shows the outline icon.
        if (questions != null && !questions.isEmpty() && personalData.decodeBase64(((QuestionsModel) questions.get(currentPosition)).getLikedvalue()) != null && !personalData.decodeBase64(((QuestionsModel) questions.get(currentPosition)).getLikedvalue()).isEmpty() && personalData.decodeBase64(((QuestionsModel) questions.get(currentPosition)).getLikedvalue()).equals("1")) {
            bookmarkButton.setImageResource(R.drawable.baseline_bookmark_black_24);
        } else {
            bookmarkButton.setImageResource(R.drawable.baseline_bookmark_border_black_24);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return true;
    }

    /**
     * Stops and releases the speech engine before finishing, so audio does not continue after the
     * screen closes.
     */
    public void closeReview() {
        if (speech != null) {
            speech.stop();
            speech.shutdown();
        }
        finish();
    }

    @Override
    public void onPause() {
        // The engine is released when the screen pauses. A later page change makes showQuestion
        // request a new one from setupVoice.
        if (speech != null) {
            speech.stop();
            speech.shutdown();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (speech != null) {
            speech.stop();
            speech.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeReview();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow closes the review through the same shutdown path as closeReview.
        if (id == android.R.id.home) {
            closeReview();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
