/*
 * Shows a grid of quiz subjects read from the local SQLite database, ordered by subjectorder. Each
 * subject shows its total question count, its summed quiz score and a count of questions newer
 * than a stored threshold. onCreate runs the query, hands the cursor to a CategoryAdaptor and
 * sends item clicks to openCategories. openCategories repeats the same ordering to turn the
 * clicked grid position into a subject id, then launches MainCategoryActivity with it. Back and
 * the up button both call goHome, and the other menu items hand off to IntentUtils.
 */
package com.zaltedex.rajasthan_gk_in_hindi.quiz;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.activity.MainActivity;
import com.zaltedex.rajasthan_gk_in_hindi.adapter.CategoryAdaptor;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AdsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AnalyticsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.DBUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.IntentUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

public class MainSubjectQuizActivity extends AppCompatActivity {

    Toolbar toolbar;
    GridViewWithHeaderAndFooter subjectGrid;
    // Instantiate MyPersonalData class
    MyPersonalData personalData;
    FrameLayout adContainer;
    /**
     * Maps the grid position to a subject by repeating the grid query's ORDER BY subjectorder with
     * LIMIT 1 OFFSET position, so position 2 selects the third subject in display order. Both
     * queries must keep the same ordering, or a click opens a different subject than the one
     * shown.
     */
    private void openCategories(AdapterView parent, View v,
                                int position, long id) {

        // create intent to open MainCategoryActivity class
        Intent categoriesIntent = new Intent(this,
                MainCategoryActivity.class);

        //Step-1 Start by getting the Database Helper Object

        DBUtils dbManager = new DBUtils(this);

        SQLiteDatabase db = dbManager.openDatabase();

        //Step - 3 Perform a Rawquery

        Cursor cursor = db.rawQuery("SELECT * FROM subjects " + "ORDER BY subjects.subjectorder "
                + "LIMIT 1 OFFSET " + position, null);

        // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and the intent carries no subjectid; MainCategoryActivity then falls back to 0.
        cursor.moveToFirst();

        // pass the id of the selected subject on

        while (!cursor.isAfterLast()) {
            // Column 0 of the selected row is passed on as the subject id.
            categoriesIntent.putExtra("subjectid", cursor.getInt(0));
            cursor.moveToNext();
        }

        cursor.close();

        startActivity(categoriesIntent);
        db.close();


    }


    /**
     * NEW_TASK together with CLEAR_TASK removes every activity in the current task and makes
     * MainActivity its only entry, so pressing back there does not come back here. NO_ANIMATION
     * suppresses the transition.
     */
    public void goHome() {
        // Step -1 Start of by getting the Intent
        Intent mainIntent = new Intent(this, MainActivity.class);

        // Step- 2 Add the FLAG - NEW_TASK
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Step- 3 Add the FLAG - CLEAR_TASK
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Step - 4 Start without a transition animation
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        // Step- finally Launch the Activity
        startActivity(mainIntent);

    }

    /**
     * Tries the store app's market: search first; if no installed activity handles that URI, the
     * ActivityNotFoundException is caught and the web address for the same developer page is
     * opened instead.
     */
    public void goapps(View view) {

        String appURL = "market://search?q=pub:example_dev";
        String appStore = "https://play.google.com/store/apps/developer?id=example_dev";

        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appURL));

        // fall back to the web store when no market app is installed
        try {
            startActivity(appIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appStore)));
        }

    }

    /**
     * super finishes this activity first, then goHome relaunches MainActivity as the root of a new
     * task.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        goHome();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_subject_quiz);

        // Instantiate MyPersonalData class
        personalData = new MyPersonalData(this);

            // Log analytics
        AnalyticsUtils analytics = new AnalyticsUtils(this);
        analytics.trackEvent();

            // Add an Adview
        adContainer = findViewById(R.id.adMobView);
        AdsUtils adSetup = new AdsUtils(this);
        adSetup.showBanner(this, adContainer, getResources().getString(R.string.main_subject_quiz_banner));

            // Add the Toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar exists only after setSupportActionBar, and the null check keeps a missing
        // bar from crashing setup.
        if (getSupportActionBar() != null) {
            // Show the up button
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setSubtitle(R.string.main_subject_quiz_subtitle);
        }

            // Let us get the database


        DBUtils dbManager = new DBUtils(this);
        SQLiteDatabase db = dbManager.openDatabase();



        subjectGrid = findViewById(R.id.categories_Grid);

        // Outer joins keep a subject with no categories or questions in the grid with totalqu 0.
        // Each subquery is grouped to one row per subject, so joining them does not multiply the
        // question count. newtab counts questions whose _id exceeds the "lastqunum" preference, or
        // 4969 when that preference is empty. quizscorea sums quizscore.score over each subject's
        // categories. coalesce turns missing subquery rows into 0. For example, with lastqunum
        // "5000", a subject whose question ids run from 4990 to 5010 gets NewQu 10.
        String sqlSubject = "SELECT subjects._id,subject, COUNT(questions._id) AS totalqu,"
                            + "coalesce(sc,0) AS scoring,subjects.subjectorder,"
                            + "coalesce(NewQua,0) AS NewQu "
                            + " from subjects "
                            + " LEFT OUTER JOIN category ON (category.subjectid=subjects._id) "
                            + " LEFT OUTER JOIN questions "
                            + " ON (category._id=questions.catid) "
                            + "    LEFT JOIN (SELECT subjects._id AS subnew, COUNT(questions._id) AS NewQua from questions INNER JOIN category ON (questions.catid=category._id) "
                            + "  INNER JOIN subjects ON subjects._id=category.subjectid where questions._id>"

                            +(personalData.getStringPref("lastqunum").isEmpty()
                            ? 4969
                            : Integer.parseInt(personalData.getStringPref("lastqunum")))

                            + "   GROUP BY subjects._id) AS newtab "
                            + "  ON (subjects._id=newtab.subnew) "

                            + " LEFT OUTER JOIN (SELECT  category.subjectid AS cat, SUM(score) AS sc FROM quizscore"
                            + " INNER JOIN category ON category._id=quizscore.catid GROUP BY category.subjectid) AS quizscorea ON (quizscorea.cat=subjects._id) "
                            + "   GROUP BY subjects._id "

                            + " ORDER BY subjects.subjectorder";
        Cursor cursor = db.rawQuery (sqlSubject, null);

        CategoryAdaptor subjectAdapter = new CategoryAdaptor(this, R.layout.grid_item, cursor, 0);

        subjectGrid.setAdapter(subjectAdapter);

        //To listen, when the user clicks on a subject
        subjectGrid.setOnItemClickListener((parent, view, position, id) -> openCategories(parent, view, position, id));

        db.close();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    @Override
    protected void onResume(){
        super.onResume();


    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId())
        {
            case R.id.action_main:

                new IntentUtils(this).openMainScreen();
                return true;

            case R.id.action_moreapps:

                new IntentUtils(this).openDeveloperStore();
                return true;

            case R.id.action_feedback:

                new IntentUtils(this).sendFeedbackEmail();
                return true;

            case R.id.action_about:

                new IntentUtils(this).openAboutScreen();
                return true;

            // The up button goes home, the same as back, rather than simply finishing.
            case android.R.id.home:
                goHome();
                return true;

            default:

                return super.onOptionsItemSelected(item);
        }
    }

}
