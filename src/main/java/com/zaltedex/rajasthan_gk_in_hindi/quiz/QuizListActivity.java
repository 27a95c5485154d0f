/*
 * Shows every practice quiz of one category as a list, built from a local SQLite database. The
 * category and subject ids arrive as intent extras; the first query gives the screen title, the
 * second turns the category's question count into a number of quizzes, and one lookup per quiz in
 * quizscore fetches its saved result. Each quiz becomes a QuizModel in the shared quizzes list,
 * which QuizListAdapter renders. Tapping a row opens PreQuizQuestionActivity, and back navigation
 * either just finishes or reopens MainCategoryActivity, depending on which screen opened this one.
 */
package com.zaltedex.rajasthan_gk_in_hindi.quiz;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AdsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AnalyticsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.DBUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.IntentUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import java.util.ArrayList;

public class QuizListActivity extends AppCompatActivity {
    /**
     * Filled once in onCreate and handed to the adapter as its backing list, in quiz-number order.
     */
    final ArrayList quizzes = new ArrayList<>();
    ListView quizList;
    Toolbar toolbar;
    String activityName;
    /**
     * startPosition is -1 when no row should be scrolled to; currentScore is overwritten on each
     * pass of the quiz loop.
     */
    int catId, subjectId,startPosition, currentScore, questionsPerQuiz;
    FrameLayout adContainer;
    MyPersonalData personalData;

    /**
     * Passes the zero-based row index as "position"; rows are built from quiz number 1 upward, so
     * row 0 is quiz 1.
     */
    private void startPreQuiz(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(QuizListActivity.this, PreQuizQuestionActivity.class);
        intent.putExtra("catid", catId);
        intent.putExtra("subjectid", subjectId);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**
     * A caller that set activityname to "fav" just gets this screen closed; any other caller gets
     * the category screen started with the same ids and a "wanttogo" flag of "back".
     */
    public void goBack() {

        if ((activityName != null) && activityName.equals("fav")) {
            finish();
        } else {
            Intent intent = new Intent(this, MainCategoryActivity.class);
            intent.putExtra("subjectid", subjectId);
            intent.putExtra("catid", catId);
            intent.putExtra("wanttogo", "back");
            startActivity(intent);
        }

    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then goBack decides whether the category screen is
        // opened as well.
        super.onBackPressed();
        goBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_list);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        personalData = new MyPersonalData(this);
        AnalyticsUtils analyticsUtils = new AnalyticsUtils(this);
        analyticsUtils.trackEvent();
        adContainer = findViewById(R.id.ad_view_container);
        AdsUtils adsUtils = new AdsUtils(this);
        adsUtils.showBanner(this, adContainer, getResources().getString(R.string.BANNER_AD_ID2));
        // Each extra falls back to a default when absent: -1 for the scroll position, 0 for the
        // ids and an empty name.
        if (getIntent().hasExtra("position") && getIntent().getExtras() != null) {
            startPosition = getIntent().getExtras().getInt("position");
        } else {
            startPosition = -1;
        }


        if (getIntent().hasExtra("catid") && getIntent().getExtras() != null) {
            catId = getIntent().getExtras().getInt("catid");
        } else {
            catId = 0;
        }


        if (getIntent().hasExtra("subjectid") && getIntent().getExtras() != null) {
            subjectId = getIntent().getExtras().getInt("subjectid");
        } else {
            subjectId = 0;
        }


        if (getIntent().hasExtra("activityname") && getIntent().getExtras() != null) {
            activityName = getIntent().getExtras().getString("activityname");
        } else {
            activityName = "";
        }
        questionsPerQuiz = getResources().getInteger(R.integer.questionsInAQuiz);

        ArrayList datelist = new ArrayList<>();
        DBUtils dbUtils = new DBUtils(this);
        SQLiteDatabase database = dbUtils.openDatabase();
        // The LEFT JOIN still returns the category row when no subject matches; column 1 is the
        // subject and column 0 the category name, giving a title like "subject : category".
        String query = "SELECT catname, subjects.subject FROM category LEFT JOIN subjects ON (subjects._id=category.subjectid) WHERE category._id=" + catId;
        Cursor titleCursor = database.rawQuery(query, null);
        titleCursor.moveToFirst();
        String screenTitle = titleCursor.getString(1) + " : " + titleCursor.getString(0);
        titleCursor.close();
        getSupportActionBar().setTitle(screenTitle);
        quizList = findViewById(R.id.quizlist);
        // SQLite divides two integers as whole numbers, so 47 questions with 10 per quiz gives tq
        // = 4, and the 7 leftover questions form no quiz.
        query = "select category.catname, COUNT(questions._id)/" + questionsPerQuiz + " AS tq   FROM questions INNER JOIN category ON questions.catid=category._id WHERE questions.catid=" + catId;
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        String catname = cursor.getString(0) + " अभ्यास";

        int totalQuiz = cursor.getInt(1);
        cursor.close();
        int correctCount = 0;
        // Quiz numbers run from 1 to totalQuiz and are matched against realquizid in quizscore.
        for (int i = 1; i <= totalQuiz; i++) {
            query = "SELECT *  FROM quizscore WHERE catid=" + catId + " AND realquizid=" + i + " LIMIT 1";
            cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Columns 3 and 5 are read by position from quizscore's SELECT *, so they depend
                // on that table's column order.
                currentScore = cursor.getInt(3);
                correctCount = cursor.getInt(5);

            } else {
                currentScore = 0;
            }
            cursor.close();
            String title = catname + " : " + i;
            // Every quiz is stored with kind 1 and the category's id.
            quizzes.add(new QuizModel(title, i, currentScore, 1, catId, correctCount));
        }
        QuizListAdapter adapter = new QuizListAdapter(this, R.layout.quiz, quizzes);
        quizList.setAdapter(adapter);
        // Restores the row that was passed back in, so the list reopens at the quiz the user came
        // from.
        if (startPosition > -1) {
            quizList.setSelection(startPosition);
        }
        quizList.setOnItemClickListener((parent, view, position, id) -> startPreQuiz(parent, view, position, id));
        // Closed only after the loop, because every cursor above reads from this connection.
        database.close();
        LinearLayout emptyLayout = findViewById(R.id.empty_message);
        // With fewer questions than one quiz needs, totalQuiz is 0 and the empty message replaces
        // the list.
        if (totalQuiz < 1) {
            quizList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);

        } else {
            quizList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled menu item returns true; the toolbar's up arrow follows the same route as
        // the back button.
        switch (item.getItemId()) {
            case R.id.action_main_screen:
                new IntentUtils(this).openMainScreen();
                return true;
            case R.id.action_about:
                new IntentUtils(this).openAboutScreen();
                return true;
            case R.id.action_feedback:
                new IntentUtils(this).sendFeedbackEmail();
                return true;
            case android.R.id.home:
                goBack();
                return true;
            case R.id.action_dev_apps:
                new IntentUtils(this).openDeveloperStore();
                return  true;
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
