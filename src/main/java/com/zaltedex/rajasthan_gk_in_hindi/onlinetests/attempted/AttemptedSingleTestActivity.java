/*
 * Shows a user's past attempts at one lesson's test as a list of cards, reading the test's
 * settings from launch extras with fallbacks for missing ones. A cached list is shown first. It is
 * stored as Gson JSON in default shared preferences under "testsingle" plus the lesson id plus the
 * data version. AttemptedSingleViewModel then fetches the list from the server, and
 * showAttemptedTests re-caches it and replaces the adapter. The adapter gets the marks, ids and
 * titles it needs to score each attempt and open its result. The options menu and share button add
 * About, feedback, Up and sharing actions.
 */
package com.zaltedex.rajasthan_gk_in_hindi.onlinetests.attempted;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.activity.AboutActivity;
import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.TestsModel;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AdsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.IntentUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class AttemptedSingleTestActivity extends AppCompatActivity {

    /**
     * Launch extras kept as strings; onCreate assigns a fallback to each one when its extra is
     * absent.
     */
    String lessonId, testCategory, mainClassId, testTitle, courseId, testId, periodMinutes, endTime, startDate;
    String userId;
    /**
     * userIdNumber is the parsed "userid" preference, or 0 when that value cannot be parsed as an
     * int.
     */
    int totalQuestions, userIdNumber;
    String rightMarks, wrongMarks;

    /**
     * Share texts are built once in onCreate and read by sharenow.
     */
    String shareHeading, shareDetail, email;
    FrameLayout adContainer;

    RecyclerView recyclerView;
    TextView headerText, footerText;
    AttemptedSingleTestAdapter adapter;
    ProgressBar progressBar;
    Toolbar toolbar;
    /**
     * Raw list of TestsModel items, from the cache or from the latest non-empty server response;
     * null when nothing is cached.
     */
    List attemptedTests;
    RelativeLayout resultLayout;

    MyPersonalData personalData;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Finishes the activity after the default back handling; the toolbar Up button reaches the
        // same method.
        closeActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attempted_single_test);
        setSupportActionBar(toolbar = findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }

        personalData = new MyPersonalData(this);
        personalData.release();

        adContainer = findViewById(R.id.adView);
        final AdsUtils adsUtils = new AdsUtils(this);
        // Loads a banner ad into the adView container using the banner_test unit id.
        adsUtils.showBanner(this, adContainer, getResources().getString(R.string.banner_test));

        email = personalData.getStringPref("email");
        userId = personalData.getStringPref("userid");
        try {
            // A null or non-numeric id such as "abc" throws NumberFormatException, which leaves
            // userIdNumber at 0.
            userIdNumber = Integer.parseInt(userId);
        } catch (NumberFormatException e) {
            userIdNumber = 0;
        }
        Bundle extras = getIntent().getExtras();

        // Each extra is read only when present; otherwise the listed fallback is used, e.g. no
        // "periodminute" extra gives "30".
        if (getIntent().hasExtra("lessonid") && extras != null) {
            lessonId = extras.getString("lessonid");
        } else lessonId = ""; // Default or error handling

        if (getIntent().hasExtra("testcat") && extras != null) {
            testCategory = extras.getString("testcat");
        } else testCategory = "1"; // Default or error handling
        if (getIntent().hasExtra("mainclassid") && extras != null) {
            mainClassId = extras.getString("mainclassid");
        } else mainClassId = "1"; // Default or error handling
        if (getIntent().hasExtra("testtitle") && extras != null) {
            testTitle = extras.getString("testtitle");
        } else testTitle = ""; // Default or error handling
        if (getIntent().hasExtra("courseid") && extras != null) {
            courseId = extras.getString("courseid");
        } else courseId = ""; // Default or error handling
        if (getIntent().hasExtra("testid") && extras != null) {
            testId = extras.getString("testid");
        } else testId = "0"; // Default or error handling
        if (getIntent().hasExtra("periodminute") && extras != null) {
            periodMinutes = extras.getString("periodminute");
        } else periodMinutes = "30"; // Default or error handling
        if (getIntent().hasExtra("endtime") && extras != null) {
            endTime = extras.getString("endtime");
        } else endTime = "0"; // Default or error handling
        if (getIntent().hasExtra("startdate") && extras != null) {
            startDate = extras.getString("startdate");
        } else startDate = "0"; // Default or error handling
        if (getIntent().hasExtra("rightmarks") && extras != null) {
            rightMarks = extras.getString("rightmarks");
        } else rightMarks = "1"; // Default or error handling
        if (getIntent().hasExtra("wrongmarks") && extras != null) {
            wrongMarks = extras.getString("wrongmarks");
        } else wrongMarks = "0"; // Default or error handling
        if (getIntent().hasExtra("totalqu") && extras != null) {
            // The question count is read with getInt, unlike the other extras, so it must be
            // passed as an int.
            totalQuestions = extras.getInt("totalqu");
        } else totalQuestions = 0; // Default or error handling
        // Shared as the test's title and its minutes and question count.
        shareHeading = testTitle;
        // For example, periodMinutes "30" and totalQuestions 50 give "30 मिनट", a newline, then
        // "50 प्रश्न".
        shareDetail = periodMinutes + " मिनट" + "\n" + totalQuestions + " प्रश्न";

        resultLayout = findViewById(R.id.result_layout);
        // Nothing in this class makes the result layout visible again.
        resultLayout.setVisibility(View.GONE);
        headerText = findViewById(R.id.headText);
        footerText = findViewById(R.id.footText);
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.lessonrecycler);
        recyclerView.setHasFixedSize(true);
        int orientation = this.getResources().getConfiguration().orientation;
        // Landscape shows two cards per row, any other orientation one.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        }

        // Created directly rather than through a ViewModelProvider, so every onCreate gets a fresh
        // instance and starts a new request.
        final AttemptedSingleViewModel viewModel = new AttemptedSingleViewModel();

        // Cache key example: lessonId "12" and data version 3 give "testsingle123"; loadTests
        // returns null when nothing is stored under it.
        attemptedTests = loadTests("testsingle" + lessonId + personalData.getDataVersion());

        // With a cache hit the list shows at once and the spinner is hidden; otherwise the spinner
        // stays until the server answers.
        if (attemptedTests != null) {
            recyclerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            adapter = new AttemptedSingleTestAdapter(this, attemptedTests,
                    totalQuestions, rightMarks, testId, testTitle, lessonId, testCategory, mainClassId);
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }

        String currentUserId = personalData.getStringPref("userid");
        // showAttemptedTests runs when the request's response is delivered, but only while this
        // activity's lifecycle is at least started.
        viewModel.loadAttemptedTests(lessonId, testCategory, mainClassId, currentUserId, personalData.getApiKey())
                .observe(this, tests -> showAttemptedTests((List) tests));

        LinearLayout noInternetLayout = findViewById(R.id.nointernetlayout);
        noInternetLayout.setVisibility(View.GONE);

        // The no-internet panel appears only when there is neither cached data nor a network
        // connection.
        if (attemptedTests == null && !personalData.isNetworkConnected()) {
            noInternetLayout.setVisibility(View.VISIBLE);
        } else {
            noInternetLayout.setVisibility(View.GONE);
        }

    }

    private void showAttemptedTests(List allTests) {
        progressBar.setVisibility(View.GONE);
        // The response is cached before the empty check, so a null or empty response also replaces
        // the stored list.
        saveTests(allTests, "testsingle" + lessonId + personalData.getDataVersion());

        // On an empty result the list is hidden and the previous adapter and attemptedTests stay
        // as they were.
        if (allTests != null && !allTests.isEmpty()) recyclerView.setVisibility(View.VISIBLE);
        else {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        attemptedTests = allTests;
        adapter = new AttemptedSingleTestAdapter(this, attemptedTests,
                totalQuestions, rightMarks, testId, testTitle, lessonId, testCategory, mainClassId);
        recyclerView.setAdapter(adapter);
    }

    public List loadTests(String key) {
        SharedPreferences appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        String json = appSharedPrefs.getString(key, null);
        // The TypeToken supplies List<TestsModel> as the element type, so Gson builds TestsModel
        // objects instead of generic maps.
        Type type = new TypeToken<List<TestsModel>>() {
        }.getType();
        // Gson returns null for a null JSON string, which is how a missing key reaches onCreate as
        // null.
        return gson.fromJson(json, type);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    public void openAbout() {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.about) {
            openAbout();
            return true;
        } else if (id == R.id.feedback) {
            IntentUtils intentUtils = new IntentUtils(this);
            intentUtils.sendFeedbackEmail();
            return true;
        } else if (id == android.R.id.home) {
            closeActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void closeActivity() {
        finish();
    }

    public void saveTests(List tests, String key) {
        // apply writes asynchronously; a later loadTests with the same key reads the stored JSON
        // back.
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
        Gson gson = new Gson();
        String json = gson.toJson(tests);
        edit.putString(key, json);
        edit.apply();
    }

    public void sharenow(View view) {
        personalData.savePref("showad", "no");
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        // FLAG_ACTIVITY_NEW_DOCUMENT lets the chosen share target open as its own entry in
        // recents.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        // The share text is the heading, the detail lines and a store URL built from this app's
        // package name.
        intent.putExtra(Intent.EXTRA_TEXT, shareHeading + "\n" + shareDetail + "\n Find at - \n https://play.google.com/store/apps/details?id=" + this.getPackageName());
        startActivity(Intent.createChooser(intent, "How do you want to share?"));
    }
}
