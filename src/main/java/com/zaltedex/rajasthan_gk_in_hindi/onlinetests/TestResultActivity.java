/*
 * Scores a finished test and posts the score once the screen opens. onCreate reads the test
 * settings from the launching intent and loads the stored answers and the cached questions.
 * calculateScore pairs each question with the answer at the same index, and submitResult sends the
 * score through ResultViewModel. The result panel stays hidden behind the loading bar until
 * onResultSaved gets a non-null result. Back and the toolbar Up arrow both go through
 * returnToTestList.
 */
package com.zaltedex.rajasthan_gk_in_hindi.onlinetests;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class TestResultActivity extends AppCompatActivity {
    TextView titleView;
    TextView periodView;

    TextView answeredCountView;
    TextView unansweredCountView;
    TextView totalQuestionsView;
    TextView attemptedCountView;

    ProgressBar progressView;

    Toolbar toolbar;
    String testTitle, testId;
    String courseId;
    int position;

    String periodMinute;
    String endTime;
    String rightMarks;
    String wrongMarks;

    MyPersonalData personalData;
    ModelsUtils modelsUtils;
    RelativeLayout resultLayout;

    int lastStatus;

    private List questions;
    ArrayList userAnswers;

    ProgressBar loadingBar;


    /**
     * A null result only shows "Error.", which leaves the loading bar up and the result panel
     * hidden. A non-null result records the test as attempted under "attemptedtest" plus its id,
     * then reveals the panel.
     */
    private void onResultSaved(int numericTestId, List result) {
        String message;
        if (result == null) {
            message = "Error.";
        } else {
            personalData.savePref("attemptedtest" + numericTestId, "" + numericTestId);
            resultLayout.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);

            message = "Test submitted.";
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Matches questions and userAnswers by index, so userAnswers needs at least questions.size()
     * entries or get(i) throws. Each decoded correct answer is compared exactly with the trimmed
     * user answer. Example: rightMarks "1", wrongMarks "0.25", answers right, wrong, "0" gives 1 -
     * 0.25 = 0.75, returned as "0.750" (the decimal separator follows the device locale).
     */
    public String calculateScore() {
        double score = 0;
        String finalScore = "0";
        for (int i = 0; i < questions.size(); i++) {
            QuestionsModel question = (QuestionsModel) questions.get(i);
            String userAnswer = ((String) userAnswers.get(i)).trim();
            String correctAnswer = personalData.decodeBase64(question.getAns());

            // "0" marks an unanswered question, which neither adds nor subtracts marks
            if (!userAnswer.equals("0")) {
                if (correctAnswer.equals(userAnswer)) {
                    score += Double.parseDouble(rightMarks);
                } else {
                    score -= Double.parseDouble(wrongMarks);
                }
            }
            // Reformatted on every pass and only the last value is returned; with no questions the
            // loop never runs and the plain "0" comes back.
            finalScore = String.format(Locale.getDefault(), "%.3f", score);
        }
        return finalScore;
    }

    /**
     * NEW_TASK together with CLEAR_TASK starts the list screen as the root of a fresh task,
     * dropping this screen and everything behind it.
     */
    public void returnToTestList() {
        Intent intent = new Intent(this, OnlineTestsListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * The context is cast to LifecycleOwner, so it must be one; here it is always this activity.
     * The answers go to the server as answers.toString(), and each value the LiveData emits is
     * passed to onResultSaved.
     */
    public void submitResult(String userId, int numericTestId, String score, ArrayList answers, int quizId, Context context, String duration, int testCategory) {
        // Kept across a re-creation (e.g. rotation), so the cached result is shown again instead of
        // the score being posted twice.
        ResultViewModel resultViewModel = new ViewModelProvider(this).get(ResultViewModel.class);

        resultViewModel
                .fetchResult(userId, numericTestId, score, answers.toString(), quizId, duration, testCategory, lastStatus)
                .observe((LifecycleOwner) context, list -> this.onResultSaved(numericTestId, list));
    }

    @Override
    public void onBackPressed() {
        // super already finishes this screen; returnToTestList then opens the list in a cleared
        // task.
        super.onBackPressed();
        returnToTestList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_todays_status);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        personalData = new MyPersonalData(this);
        modelsUtils = new ModelsUtils(this);

        resultLayout = findViewById(R.id.resultlayout);
        loadingBar = findViewById(R.id.loading);
        resultLayout.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);

        Bundle extras = getIntent().getExtras();
        // Every extra falls back to a default when missing: title "", lstatus 1, testid "0", 30
        // minutes, right marks "1", wrong marks "0".
        testTitle = extras != null && getIntent().hasExtra("testtitle") ? extras.getString("testtitle") : "";
        courseId = extras != null && getIntent().hasExtra("courseid") ? extras.getString("courseid") : "";
        position = extras != null && getIntent().hasExtra("position") ? extras.getInt("position") : 0;
        lastStatus = extras != null && getIntent().hasExtra("lstatus") ? extras.getInt("lstatus") : 1;
        // testId is later parsed with Integer.parseInt, so a non-numeric value throws there.
        testId = extras != null && getIntent().hasExtra("testid") ? extras.getString("testid") : "0";
        periodMinute = extras != null && getIntent().hasExtra("periodminute") ? extras.getString("periodminute") : "30";
        endTime = extras != null && getIntent().hasExtra("endtime") ? extras.getString("endtime") : "0";
        rightMarks = extras != null && getIntent().hasExtra("rightmarks") ? extras.getString("rightmarks") : "1";
        wrongMarks = extras != null && getIntent().hasExtra("wrongmarks") ? extras.getString("wrongmarks") : "0";

        // Cannot be null here, because the toolbar was installed as the support action bar above.
        Objects.requireNonNull(getSupportActionBar()).setTitle(testTitle);

        userAnswers = modelsUtils.getStringList("youranswer");

        int totalQuestions = userAnswers.size();
        // Counts only entries that are exactly "0", with no trimming. Example: answers "2", "0",
        // "1" give 3 total, 1 unanswered and 2 answered.
        int unanswered = Collections.frequency(userAnswers, "0");
        // The cache key joins the test id and the data version, so questions cached under an older
        // data version are not found.
        questions = modelsUtils.getQuestions("livetest" + testId + "_" + personalData.getDataVersion());

        // Must run after questions and userAnswers are loaded and rightMarks and wrongMarks are
        // set.
        String score = calculateScore();

        // Both stored strings must parse as longs. The difference is divided by 1000 with
        // truncation, so 95500 becomes 95.
        long timeSpent = (Long.parseLong(personalData.getStringPref("testendtime"))
                - Long.parseLong(personalData.getStringPref("teststarttime"))) / 1000;

        // Reads the answer list again instead of reusing userAnswers. quizId 0 and category 3 are
        // passed through unchanged.
        submitResult(personalData.getStringPref("userid"), Integer.parseInt(testId), score,
                modelsUtils.getStringList("youranswer"), 0, this, "" + timeSpent, 3);

        progressView = findViewById(R.id.progressbar);

        attemptedCountView = findViewById(R.id.total_attempted);

        titleView = findViewById(R.id.title);
        titleView.setText(testTitle);

        periodView = findViewById(R.id.test_time);
        String timeText = periodMinute + " मिनट परीक्षा";
        periodView.setText(timeText);

        answeredCountView = findViewById(R.id.total_right);
        // Despite the view id, this field shows the answered count, which is the total minus the
        // "0" entries.
        answeredCountView.setText("" + (totalQuestions - unanswered));

        unansweredCountView = findViewById(R.id.total_wrong);
        unansweredCountView.setText("" + unanswered);

        totalQuestionsView = findViewById(R.id.total_questions);
        totalQuestionsView.setText("" + totalQuestions);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no menu items; returning true still lets the menu be shown.
        getMenuInflater();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow takes the same route as back, into a cleared task.
        if (id == android.R.id.home) {
            returnToTestList();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
