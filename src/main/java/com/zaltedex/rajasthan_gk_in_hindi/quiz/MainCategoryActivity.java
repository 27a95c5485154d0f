package com.zaltedex.rajasthan_gk_in_hindi.quiz;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.adapter.MainCategoryAdaptor;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AdsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AnalyticsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.DBUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.IntentUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.StoreType;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Lists the categories of one subject with their question totals, quiz counts, summed scores and
 * new-question counts. Tapping a row opens QuizListActivity for that category.
 */
public class MainCategoryActivity extends AppCompatActivity {

    ListView categoryList;
    int subjectId;
    int categoryCount;
    String subjectName;
    String subjectImage;
    String activityName;
    Toolbar toolbar;
    FrameLayout adContainer;
    // Class references
    MyPersonalData personalData;

    /**
     * Maps a tapped list position back to a category by skipping `position` rows of the same
     * subject. This picks the tapped row only while this query and the list query return
     * categories in the same order.
     */
    private void openQuizList(AdapterView parent, View v,
                              int position, long id) {
        Intent quizListIntent = new Intent(this,
                QuizListActivity.class);

        //Step-1 Start by getting the Database Helper Object

        DBUtils dbManager = new DBUtils(this);

        //Step-2 Open the Database

        SQLiteDatabase db = dbManager.openDatabase();

        //Step - 3 Perform a Rawquery 

        Cursor cursor = db.rawQuery("SELECT * FROM category WHERE subjectid= " +
                subjectId + " LIMIT 1 OFFSET " + position, null);

        // If no row exists at that offset, the loop never runs and the intent is sent without
        // "catid".
        cursor.moveToFirst();
        // pass the id of the selected category on
        while (!cursor.isAfterLast()) {
            quizListIntent.putExtra("catid", cursor.getInt(0));
            quizListIntent.putExtra("subjectid", subjectId);
            cursor.moveToNext();
        }
        cursor.close();

        startActivity(quizListIntent);
        // startActivity only queues the launch and returns, so the database can be closed after
        // it.
        db.close();

    }

    public void navigateBack() {


        // A caller that passed "fav" is simply returned to. Any other value, including the ""
        // default, rebuilds the task with MainSubjectQuizActivity as its only activity.
        if (activityName != null && activityName.equals("fav")) {
            this.finish();
        } else {

            // Step -1 Start of by getting the Intent

            Intent subjectsIntent = new Intent(this,
                    MainSubjectQuizActivity.class);

            // Step- 2 Add the FLAG - NEW_TASK
            subjectsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Step- 3 Add the FLAG - CLEAR_TASK
            subjectsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // Step- 4 Launch the Activity
            startActivity(subjectsIntent);

        }

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // super has already finished this activity; navigateBack then decides where the user
        // lands.
        navigateBack();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_category);

        // instantiate

        ProgressDialog progressDialog = new ProgressDialog(MainCategoryActivity.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);

        // Add the Toolbar
        toolbar = findViewById(R.id.toolbar_category);
        setSupportActionBar(toolbar);
        if(getSupportActionBar()!= null){
            // Show the up button
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);}


        // Instantiate MyPersonalData class
        personalData = new MyPersonalData(this);


        // Log analytics
        AnalyticsUtils analytics = new AnalyticsUtils(this);
        analytics.trackEvent();

        // Add an Adview
        adContainer = findViewById(R.id.adMobView);
        AdsUtils adSetup = new AdsUtils(this);
        adSetup.showBanner(this, adContainer, getResources().getString(R.string.main_category_banner));

        // Get the IntentExtras

        Bundle extras = getIntent().getExtras();

// step-4 Find out if the extras contain what is expected

        if (this.getIntent().hasExtra("subjectid") && extras != null) {

            subjectId = extras.getInt("subjectid");

        } else {

            // Without the extra, the subject id is 0, and every query below matches only rows
            // whose subject id is 0.
            subjectId = 0;
        }


        if (this.getIntent().hasExtra("activityname") && extras != null) {

            activityName = extras.getString("activityname");
        } else {

            // The empty-string default sends navigateBack down the task-rebuilding path.
            activityName = "";
        }

        // Instantiate and open database

        DBUtils dbManager = new DBUtils(this);
        SQLiteDatabase db = dbManager.openDatabase();

        // Creates a category table arraylist

        ArrayList<Integer> catTable = new ArrayList<>();

        categoryList = findViewById(R.id.categories_Grid);
        ActionBar actionbar = getSupportActionBar();

        //Get the Subjectname

        Cursor cursor = db.rawQuery(
                "SELECT * FROM subjects " + " WHERE subjects._id=" + subjectId, null);

        if (cursor.moveToFirst()) {
            // Reads by column position from SELECT *: column 1 is the name and column 3 is the
            // image. If no subject matches, both stay null.
            subjectName = cursor.getString(1);
            subjectImage = cursor.getString(3);
        }
        cursor.close();

        //Sets title on the actionbar
        Objects.requireNonNull(actionbar);
        // requireNonNull throws if no action bar exists. setSupportActionBar above is what
        // installs it.
        actionbar.setTitle(subjectName);

        // Execute cursor query to retrieve info
        // from Category and Subject table to display on the student screen

        String sqlCategory = "SELECT category._id as _id, category.catname, category.subjectid,COUNT(questions._id) AS TotalQu, COUNT(questions._id)/20 AS totalquizzes, coalesce(sc,0) AS scoring,coalesce(NewQua,0) AS NewQu "
                + " FROM category "
                + " LEFT JOIN questions ON (category._id=questions.catid ) "
                + "LEFT JOIN (SELECT catid AS cat, SUM(score) AS sc FROM quizscore GROUP BY quizscore.catid) AS quizscorea ON (quizscorea.cat=category._id) "
                + " LEFT JOIN (SELECT category._id as catnew, COUNT(questions._id) AS NewQua from questions INNER JOIN category ON (questions.catid=category._id) where questions._id>"
                + (personalData.getStringPref("lastqunum").isEmpty() ? 4969 : Integer.parseInt(personalData.getStringPref("lastqunum")))
                + "  GROUP BY category._id) AS newtab ON (category._id=newtab.catnew) "
                + " WHERE subjectid=" + subjectId
                + "  GROUP BY category._id ";

        // totalquizzes is an integer division by 20, so 45 questions give 2 quizzes. Scores are
        // summed in a subquery, so joining them does not multiply the question count. NewQu counts
        // questions whose _id is above the stored "lastqunum", or above 4969 when that pref is
        // empty. A non-numeric pref makes Integer.parseInt throw.
        Cursor categoriesCursor = db.rawQuery(sqlCategory, null);
        categoryCount = categoriesCursor.getCount();

        // Create adatper and set it on the ListView
        MainCategoryAdaptor listAdapter = new MainCategoryAdaptor(this, R.layout.list_item_6, categoriesCursor, 0);

        // The adapter reads its rows from categoriesCursor, so that cursor is not closed here.
        categoryList.setAdapter(listAdapter);


// event listener for when the user clicks on the category
        categoryList.setOnItemClickListener((parent, view, position, id) -> openQuizList(parent, view, position, id));

        // Set up the rating prompt
        AppRate.with(this)
                .setStoreType(StoreType.GOOGLEPLAY)
                .setInstallDays(0)
                .setLaunchTimes(10)
                .setRemindInterval(2)
                .setShowLaterButton(true)
                .setDebug(false)
                .setCancelable(false)
                .setOnClickButtonListener(MainCategoryActivity::onRateAction)
                .setTitle(R.string.rateme_title)
                .setTextLater(R.string.rateme_body1)
                .setTextNever(R.string.rateme_body2)
                .setTextRateNow(R.string.rateme_button)
                .monitor();
        AppRate.showRateDialogIfMeetsConditions(this);

        db.close();

    }

    private static void onRateAction(int rateAction) {
    }

    @Override // We call this method once to inflate a menu resource
    // which defines the menu item layout.
    public boolean onCreateOptionsMenu(Menu menu) {

        // getMenuInflater Returns a MenuInflater with this context.
        // Use the inflate() method to inflate our main.xml menu
        // to the menu that was passed into this method.

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override

    public void onDestroy() {
        super.onDestroy();

    }

    @Override // method for when one of the menu items is clicked
    public boolean onOptionsItemSelected(MenuItem item) {

        // switches between the various options on the menu
        switch (item.getItemId()) {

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

            // to go back to the previous subject activity
            case android.R.id.home:
                // Up behaves the same as back.
                navigateBack();
                return true;

            default:

                return super.onOptionsItemSelected(item);

        }

    }

}
