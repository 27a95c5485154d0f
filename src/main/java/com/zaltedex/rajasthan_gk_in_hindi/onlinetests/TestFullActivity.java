/*
 * Runs a timed multiple-choice test. onCreate reads the test settings from the launching intent
 * and loads the stored questions for that test. When at least one question exists, it builds the
 * header, the swipeable question pager, the numbered question grid in the end drawer and a
 * countdown. The answers list is created here and handed by reference to the pager and grid
 * adapters. The field position follows the pager page and drives the prev/next buttons and the
 * bookmark icon. The submit and time-up dialogs count attempted answers from the list stored under
 * "youranswer". Both dialogs lead to submitTest, which forwards the same settings to the result
 * screen.
 */
package com.zaltedex.rajasthan_gk_in_hindi.onlinetests;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.attempted.SlidingQuestion_Adapter;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AdsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.DateTimeUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.zaltedex.rajasthan_gk_in_hindi.utils.TTSUtils;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * The screen state is spread over package-private fields that the lifecycle callbacks, pager
 * listener and dialogs all read and write.
 */
public class TestFullActivity extends AppCompatActivity {


    String courseId;
    /**
     * Value of the "lstatus" extra, default 1; setupHeader lets the countdown use the time left
     * until endTime only when this is 1.
     */
    int status;
    /**
     * Index of the current page. It starts from the "position" extra, is updated by
     * onPageScrolled, and is passed to the result screen.
     */
    int position = 0;
    /**
     * All of these are kept as strings. setupHeader parses periodMinute with Integer.parseInt, so
     * it must hold a plain decimal integer.
     */
    String testTitle, testId, periodMinute, endTime, testCategory, rightMarks, wrongMarks;

    /**
     * Set from TTSUtils each time a question is shown or its speech is toggled; it is stopped on
     * page change and shut down in onPause, onStop, onDestroy and exitTest.
     */
    TextToSpeech tts;
    TTSUtils ttsUtils;

    NavigationView navigationView;
    DrawerLayout drawerLayout;
    ImageButton prevButton, markButton, nextButton;
    TextView titleView;
    TextView timerView, infoView, rightView, wrongView;
    LinearLayout listLayout, contentLayout;


    ImageView toggleArrow;
    ViewPager viewPager;


    CountDownTimer countDownTimer;
    /**
     * Overwritten on every tick, so onRestart can resume the countdown from the last value shown.
     */
    long remainingMillis;
    ProgressBar progressBar;

    /**
     * One entry per question, filled by fillYourAnswers and shared with both adapters, so their
     * changes appear here without copying.
     */
    ArrayList answers;
    /**
     * 1 while the question list panel is shown, 0 while it is hidden; only toggleQuestionList
     * changes it.
     */
    int panelOpen = 1;

    MyPersonalData personalData;

    /**
     * Elements are cast to QuestionsModel on every read. When this is null or empty, onCreate sets
     * up nothing beyond the toolbar and banner.
     */
    private List questions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_test_full);
        Toolbar toolbar = findViewById(R.id.toolbar);
        personalData = new MyPersonalData(this);
        ttsUtils = new TTSUtils(this);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Each setting falls back to a default when its extra is absent or there is no extras
        // bundle. For example, a missing "periodminute" yields "30", a 30-minute test.
        Bundle extras = getIntent().getExtras();
        testTitle = getIntent().hasExtra("testtitle") && extras != null ? extras.getString("testtitle") : "";
        courseId = getIntent().hasExtra("courseid") && extras != null ? extras.getString("courseid") : "";
        position = getIntent().hasExtra("position") && extras != null ? extras.getInt("position") : 0;
        status = getIntent().hasExtra("lstatus") && extras != null ? extras.getInt("lstatus") : 1;
        testId = getIntent().hasExtra("testid") && extras != null ? extras.getString("testid") : "0";
        periodMinute = getIntent().hasExtra("periodminute") && extras != null ? extras.getString("periodminute") : "30";
        testCategory = getIntent().hasExtra("testcat") && extras != null ? extras.getString("testcat") : "0";
        endTime = getIntent().hasExtra("endtime") && extras != null ? extras.getString("endtime") : "0";
        rightMarks = getIntent().hasExtra("rightmarks") && extras != null ? extras.getString("rightmarks") : "1";
        wrongMarks = getIntent().hasExtra("wrongmarks") && extras != null ? extras.getString("wrongmarks") : "0";

        new AdsUtils(this).showBanner(this, findViewById(R.id.ad_view_container), getResources().getString(R.string.bottom_inline_ad_unit_id));

        Objects.requireNonNull(getSupportActionBar()).setTitle(testTitle);
        progressBar = findViewById(R.id.ttprogress_bar);
        drawerLayout = findViewById(R.id.drawer_layout);
        titleView = findViewById(R.id.full_test_title);
        navigationView = findViewById(R.id.nav_view);
        timerView = findViewById(R.id.time_view);
        infoView = findViewById(R.id.testinfo_view);
        rightView = findViewById(R.id.right_marks);
        listLayout = findViewById(R.id.question_list_view);
        wrongView = findViewById(R.id.wrong_marks);
        contentLayout = findViewById(R.id.content_ll);
        toggleArrow = findViewById(R.id.toggle_arrow);


        prevButton = findViewById(R.id.prev_button);
        markButton = findViewById(R.id.mark_button);
        nextButton = findViewById(R.id.next_button);
        toggleArrow = findViewById(R.id.toggle_arrow);
        viewPager = findViewById(R.id.viewPager);


        // Questions are stored per test and data version. The key has the form "livetest" + testId +
        // "_" + data version. With the default testId "0", it reads the entry for test "0".
        questions = new ModelsUtils(this).getQuestions("livetest" + testId + "_" + personalData.getDataVersion());

        // Every step below needs at least one question. Without one, contentLayout is never made
        // visible, no timer starts and no pager adapter is set.
        if (questions != null && !questions.isEmpty()) {
            setupHeader();

            answers = new ArrayList();
            new ModelsUtils(this).fillYourAnswers(answers, questions.size());

            setQuestionAdapter(questions, answers);
            setupPager();

            // Saved as epoch milliseconds in text form; submitTest saves the matching
            // "testendtime".
            long nowTime = Calendar.getInstance().getTimeInMillis();
            personalData.savePref("teststarttime", "" + nowTime);

            // panelOpen starts at 1, so this first call hides the list and turns the arrow to 90
            // degrees.
            toggleQuestionList();

            toggleArrow.setOnClickListener(this::onArrowClick);

            setupQuestionGrid(questions, answers);
        }
    }

    /**
     * Fills the header and chooses the countdown length. Example: periodMinute "30" gives
     * totalTime 1,800,000 ms. If status is 1 and endTime is ten minutes away, millisToEnd is
     * 600,000, which is below totalTime, so the timer starts at 600,000. In every other case it
     * starts at 1,801,000.
     */
    public void setupHeader() {
        contentLayout.setVisibility(View.VISIBLE);
        titleView.setText(testTitle);
        infoView.setText(periodMinute + " Minute Exam • " + questions.size() + " Questions");
        rightView.setText(rightMarks);
        wrongView.setText(wrongMarks);

        String currentTime = new DateTimeUtils(this).formatCurrentDate("yyyy-MM-dd HH:mm:ss");
        // The difference between now and endTime, as returned by getElapsedMillis. parseInt
        // requires it to fit in an int, which is about 24.8 days in milliseconds.
        long millisToEnd = Integer.parseInt(new DateTimeUtils(this).getElapsedMillis(currentTime, endTime) + "");
        long totalTime = Integer.parseInt(periodMinute) * 60000L;

        // The countdown never exceeds the full period, and a live test near its end gets only the
        // time that is left. A value of zero or less makes CountDownTimer finish at once, which
        // opens the time-up dialog.
        if (status == 1 && millisToEnd < totalTime) {
            remainingMillis = Integer.parseInt(millisToEnd + "");
        } else {
            // The display truncates to whole seconds. The extra second makes the first tick of a
            // 30-minute test read 30:00 rather than 29:59.
            remainingMillis = Integer.parseInt(periodMinute) * 60000L + 1000L;
        }
        startTimer(remainingMillis);
    }

    /**
     * Flips the panel between hidden with the arrow at 90 degrees and shown with the arrow at 270
     * degrees.
     */
    public void toggleQuestionList() {
        if (panelOpen == 1) {
            toggleArrow.setRotation(90);
            listLayout.setVisibility(View.GONE);
            panelOpen = 0;
        } else {
            toggleArrow.setRotation(270);
            listLayout.setVisibility(View.VISIBLE);
            panelOpen = 1;
        }
    }

    /**
     * Opens the pager at the starting page and renders that page's speech text and buttons before
     * any scroll callback runs.
     */
    public void setupPager() {
        viewPager.setCurrentItem(position);
        showQuestion(position);

        updateNavigation(position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
                position = pagePosition;
                updateNavigation(pagePosition);
                updateMarkIcon();
            }

            @Override
            public void onPageSelected(int pagePosition) {
                // Stops the previous question's speech before showQuestion prepares new text for
                // the selected page.
                if (tts != null) tts.stop();
                showQuestion(pagePosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Replaces countDownTimer with a new timer that ticks each second. formatElapsedTime shows the
     * time as MM:SS, or H:MM:SS for an hour or more.
     */
    public void startTimer(long millisInFuture) {
        countDownTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingMillis = millisUntilFinished;
                String time = DateUtils.formatElapsedTime(millisUntilFinished / 1000);
                timerView.setText(time);
            }

            @Override
            public void onFinish() {
                // The hook runs first; the time-up dialog then leaves submitting as the only
                // choice.
                onTimerFinished();
                showTimeUpDialog();
            }
        }.start();
    }

    /**
     * Builds a four-column grid of question numbers in the end drawer and scrolls it to the
     * current page. It also wires the drawer's submit and close buttons. toggleDrawer calls this
     * again each time the drawer opens, which gives the grid a new adapter over the same answers
     * list.
     */
    public void setupQuestionGrid(List questions, ArrayList answers) {
        ImageView navButton;
        RecyclerView questionGrid = navigationView.findViewById(R.id.grid_question_list);
        navButton = navigationView.findViewById(R.id.nav_arrow);

        questionGrid.setHasFixedSize(true);
        questionGrid.setAdapter(new QuestionNumberAdapter(this, questions, answers, drawerLayout, viewPager));
        questionGrid.setLayoutManager(new GridLayoutManager(this, 4));
        questionGrid.setVisibility(View.VISIBLE);
        questionGrid.scrollToPosition(viewPager.getCurrentItem());


        Button submitTest = navigationView.findViewById(R.id.submit);
        submitTest.setOnClickListener(view -> onSubmitClick(view));
        navButton.setOnClickListener(view -> onDrawerButtonClick(view));
    }

    /**
     * Hides prev on the first page and next on the last, so both are hidden when there is a single
     * question. The click listeners capture pos, so they are rebound on every call to move
     * relative to the latest page.
     */
    public void updateNavigation(Integer pos) {
        if (pos == 0) {
            prevButton.setVisibility(View.GONE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
        }

        if (pos == questions.size() - 1) {
            nextButton.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }

        prevButton.setOnClickListener(v -> goToPrevious(pos, v));

        nextButton.setOnClickListener(v -> goToNext(pos, v));

        updateMarkIcon();
        // The mark button takes taps but changes nothing; updateMarkIcon only shows the stored
        // state.
        markButton.setOnClickListener(TestFullActivity::ignoreClick);
    }

    /**
     * Reads the position field, not a parameter. A decoded liked value of exactly "1" shows the
     * filled bookmark; anything else shows the outline.
     */
    public void updateMarkIcon() {
        String marked = personalData.decodeBase64(((QuestionsModel) questions.get(position)).getLikedvalue());
        if (marked.equals("1")) {
            markButton.setImageResource(R.drawable.ic_bookmark_white);
        } else {
            markButton.setImageResource(R.drawable.ic_bookmark_border_white_24dp);
        }
    }

    private static void ignoreClick(View v) {
    }

    private void goToNext(Integer pos, View v) {
        viewPager.setCurrentItem(pos + 1);
    }

    private void goToPrevious(Integer pos, View v) {
        viewPager.setCurrentItem(pos - 1);
    }

    private void onArrowClick(View v) {
        toggleQuestionList();
    }

    private void onSubmitClick(View v) {
        showSubmitDialog();
    }

    private void onDrawerButtonClick(View v) {
        drawerLayout.closeDrawer(GravityCompat.END);
    }


    /**
     * Saves the end time and opens the result screen with the same extras this screen read, plus
     * the current position. When isNetworkConnected is false, it shows the time-up toast and stays
     * here.
     */
    public void submitTest() {

        if (personalData.isNetworkConnected()) {
            long nowTime = Calendar.getInstance().getTimeInMillis();
            // Pairs with the "teststarttime" value saved in onCreate.
            personalData.savePref("testendtime", "" + nowTime);

            Intent i = new Intent(this, TestResultActivity.class);
            i.putExtra("testid", testId);
            i.putExtra("testtitle", testTitle);
            i.putExtra("position", position);
            i.putExtra("periodminute", periodMinute);
            i.putExtra("endtime", endTime);
            i.putExtra("wrongmarks", wrongMarks);
            i.putExtra("rightmarks", rightMarks);
            i.putExtra("courseid", courseId);
            i.putExtra("lstatus", status);

            startActivity(i);
            // Closes the test so that going back from the result screen does not return to it.
            finish();

        } else {
            // When offline, the test stays open and only the time-up string is shown as a toast.
            Toast.makeText(this, getResources().getString(R.string.timeup), Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Empty hook called when the countdown ends, just before the time-up dialog.
     */
    public void onTimerFinished() {

    }

    protected void closeActivity() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_online_test, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Up navigation asks for confirmation instead of leaving directly.
        if (id == android.R.id.home) {
            showExitDialog();
            return true;
        }
        // Both of these menu items toggle the question drawer.
        if (id == R.id.featured) {
            toggleDrawer();
            return true;
        }
        if (id == R.id.find) {
            toggleDrawer();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showExitDialog() {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.leaveexam))
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> exitTest(dialog, which))
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> ignoreDialogClick(dialog, which))

                .show();
    }

    /**
     * Leaves without submitting: stops speech, opens the test list and closes this screen.
     */
    private void exitTest(DialogInterface dialog, int which) {
        closeActivity();
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }

        startActivity(new Intent(this, OnlineTestsListActivity.class));
        finish();
    }

    private static void ignoreDialogClick(DialogInterface dialog, int which) {
    }

    /**
     * Rebuilds the grid before opening the drawer so the numbers reflect the current answers.
     */
    public void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            setupQuestionGrid(questions, answers);
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }

    /**
     * Decodes the question and its four options and renders each as HTML text. It joins them into
     * one string labelled A to D and hands it to TTSUtils with the speech button. The returned
     * engine is kept in tts so other methods can stop it, and the button toggles speech of the
     * same string.
     */
    public void showQuestion(int index) {

        String decodedQuestion = personalData.decodeBase64(((QuestionsModel) questions.get(index)).getQuestion());
        String question = String.valueOf(personalData.toHtml(decodedQuestion));

        String decodedA = personalData.decodeBase64(((QuestionsModel) questions.get(index)).getOpta());
        String optionA = String.valueOf(personalData.toHtml(decodedA));

        String decodedB = personalData.decodeBase64(((QuestionsModel) questions.get(index)).getOptb());
        String optionB = String.valueOf(personalData.toHtml(decodedB));

        String decodedC = personalData.decodeBase64(((QuestionsModel) questions.get(index)).getOptc());
        String optionC = String.valueOf(personalData.toHtml(decodedC));

        String decodedD = personalData.decodeBase64(((QuestionsModel) questions.get(index)).getOptd());
        String optionD = String.valueOf(personalData.toHtml(decodedD));

        String spokenText = question + ".   A: " + optionA + ".   B: " + optionB + ".   C: " + optionC + ".   D: " + optionD + ". ";
        tts = ttsUtils.setupVoice(spokenText, findViewById(R.id.tts_button));

        findViewById(R.id.tts_button).setOnClickListener(v -> speakText(spokenText, v));
    }

    private void speakText(String text, View v) {
        tts = ttsUtils.toggleVoice(text, findViewById(R.id.tts_button));
    }

    /**
     * Gives the pager a SlidingQuestion_Adapter over the shared questions and answers lists.
     */
    private void setQuestionAdapter(List questions, ArrayList answers) {
        for (int j = 0; j < questions.size(); j++) {
            viewPager.setAdapter(new SlidingQuestion_Adapter(this, questions, answers));
        }
    }

    @Override
    public void onStop() {
        // Shuts down speech and cancels the countdown. remainingMillis keeps the last ticked value
        // for onRestart.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onStop();
    }

    @Override
    public void onPause() {
        // Only speech stops here; the countdown keeps running while the screen is paused but not
        // stopped.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onPause();
    }

    @Override
    public void onRestart() {
        // Resumes from the last ticked value, so the time spent stopped is not deducted from the
        // test.
        startTimer(remainingMillis);
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; otherwise it asks before leaving the test.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // close drawer if open
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            showExitDialog();
        }
    }

    /**
     * Counts each "0" in the stored list as unanswered. Example: 25 entries with 7 of them "0"
     * reports 18 attempted of 25. The dialog cannot be cancelled; OK submits and NO only dismisses
     * it.
     */
    public void showSubmitDialog() {

        ModelsUtils utils = new ModelsUtils(this);
        ArrayList answers = utils.getStringList("youranswer");
        int total = answers.size();
        int unanswered = Collections.frequency(answers, "0");
        int attempted = total - unanswered;

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.exam_submit);
        builder.setMessage(Html.fromHtml(getString(R.string.exam_info, "" + attempted, "" + total)));

        builder.setPositiveButton("OK", (dialog, which) -> onConfirmSubmit(dialog, which));

        builder.setNegativeButton("NO", (dialog, which) -> ignoreNegativeClick(dialog, which));

        builder.create().show();
    }

    private void onConfirmSubmit(DialogInterface dialog, int which) {
        submitTest();
    }

    private static void ignoreNegativeClick(DialogInterface dialog, int which) {
    }

    /**
     * Same counts as the submit dialog, but it cannot be cancelled and OK is its only button, so
     * submitting is the only way out.
     */
    public void showTimeUpDialog() {
        ModelsUtils utils = new ModelsUtils(this);
        ArrayList answers = utils.getStringList("youranswer");
        int total = answers.size();
        int unanswered = Collections.frequency(answers, "0");
        int attempted = total - unanswered;

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Time Up!");
        builder.setMessage(Html.fromHtml(getString(R.string.exam_info, "" + attempted, "" + total)));

        builder.setPositiveButton("OK", (dialog, which) -> onTimeUpConfirm(dialog, which));
        builder.create().show();
    }

    private void onTimeUpConfirm(DialogInterface dialog, int which) {
        submitTest();
    }
}
