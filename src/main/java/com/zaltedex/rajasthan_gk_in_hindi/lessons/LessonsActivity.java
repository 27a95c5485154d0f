/*
 * Shows the lesson list, serving a locally cached copy first and refreshing it from the network
 * when the copy is missing, empty or stale. onCreate reads the cache stored under a key built from
 * the data version, binds it to a LessonsAdapter, and uses the timestamp in the "ht3" preference
 * to decide whether to call loadLessons. loadLessons observes a LessonsViewModel whose result
 * reaches showLessons, which stamps the time, rewrites the cache and rebinds the adapter.
 */
package com.zaltedex.rajasthan_gk_in_hindi.lessons;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.activity.MainActivity;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AdsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AnalyticsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.IntentUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.google.android.material.snackbar.Snackbar;

import java.util.Date;
import java.util.List;

public class LessonsActivity extends AppCompatActivity {

    /**
     * Lesson list currently bound to the adapter; it stays null until a cached or fetched list is
     * assigned, and onCreate relies on that null to decide whether the offline message is needed.
     */
    List lessons;
    MyPersonalData personalData;
    TextView emptyView;
    RecyclerView recyclerView;
    Toolbar toolbar;
    LessonsAdapter adapter;
    /**
     * Row to scroll to once a list is shown, taken from the "lessonposition" extra and defaulting
     * to 0; it is applied only when smaller than the list size.
     */
    int lessonPosition;
    ProgressBar progressBar;
    FrameLayout adContainer;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        openMainActivity();
    }

    /**
     * NEW_TASK together with CLEAR_TASK removes every activity in the current task before
     * MainActivity starts, so back from the main screen does not return here.
     */
    public void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        LessonsActivity.this.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videolist);
        personalData = new MyPersonalData(this);

        new AnalyticsUtils(this).trackEvent();

        toolbar = findViewById(R.id.toolbar);
        emptyView = findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.lessonstitle));
        }
        Bundle extras = getIntent().getExtras();

        if (extras != null && getIntent().hasExtra("lessonposition")) {
            lessonPosition = extras.getInt("lessonposition");
        } else {
            lessonPosition = 0;
        }
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);

        adContainer = findViewById(R.id.ad_container);
        AdsUtils adsUtils = new AdsUtils(this);
        adsUtils.showBanner(this, adContainer, getResources().getString(R.string.bannertoplessons_admobid));

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        List cachedLessons;

        ModelsUtils modelsUtils = new ModelsUtils(this);
        // The cache key includes the data version, so a list saved under an earlier version is not
        // read here.
        cachedLessons = modelsUtils.getLessons("lessonssdata" + personalData.getDataVersion());

        long timeLastUpdate = 0L;
        if (cachedLessons != null) {  //show cached lessons
            progressBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            lessons = cachedLessons;
            adapter = new LessonsAdapter(this, lessons);
            recyclerView.setAdapter(adapter);
            // Guards against a stored position past the list end; for example, position 12 with a
            // 10-item list leaves the list at the top.
            if (lessonPosition < lessons.size())
                recyclerView.scrollToPosition(lessonPosition);

        } else {
            recyclerView.setVisibility(View.GONE);
        }

        // "ht3" holds the epoch milliseconds of the last showLessons call and must be a decimal
        // number or parseLong throws; when absent or empty, timeLastUpdate stays 0, so the
        // difference below equals the current time and the cache counts as stale.
        if (personalData.getStringPref("ht3") != null && !personalData.getStringPref("ht3").isEmpty())
            timeLastUpdate = Long.parseLong(personalData.getStringPref("ht3"));

        // Example: last update at 1,000,000 and now 1,500,000 gives 500,000 ms, under the 600,000
        // ms limit, so a non-empty cache is kept; at 1,600,000 the limit is reached and a reload
        // starts.
        long presentime = new Date().getTime();
        long differencetime = presentime - timeLastUpdate;
        // reload when nothing is cached or the cache is at least ten minutes old
        if (cachedLessons == null || (cachedLessons.isEmpty() || differencetime >= 600000L)) {
            // The snackbar appears only when offline with no cached list shown; with a stale cache
            // on screen, loadLessons runs even offline and the cached rows stay visible.
            if (!personalData.isNetworkConnected() && lessons == null) {
                Snackbar.make(recyclerView,
                        getResources().getString(R.string.nointernetavailable),
                        Snackbar.LENGTH_INDEFINITE)
                        .setAction(getResources().getString(R.string.retry), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onRetryClick(v);
                            }
                        }).show();
            } else
                loadLessons();
        }
    }

    private void onRetryClick(View v) {
        loadLessons();
    }

    /**
     * Each call builds a new LessonsViewModel directly, so every call issues its own request and
     * adds a new observer tied to this activity's lifecycle.
     */
    public void loadLessons() {
        LessonsViewModel model = new LessonsViewModel();
        model.getLessons().observe(this, lessons -> {
           showLessons((List) lessons);
        });
    }

    private void showLessons(List lessonsData) {
        // The timestamp is saved before the result is checked, so even a null or empty response
        // restarts the ten-minute window.
        personalData.savePref("ht3", new Date().getTime() + "");
        progressBar.setVisibility(View.VISIBLE);
        if (lessonsData != null && !lessonsData.isEmpty()) {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            lessons = lessonsData;
            ModelsUtils modelsUtils = new ModelsUtils(this);
            // Only a non-empty fetched list overwrites the versioned cache that onCreate reads on
            // the next launch.
            modelsUtils.saveListToAppPrefs(lessons, "lessonssdata" + personalData.getDataVersion());

            adapter = new LessonsAdapter(this, lessons);
            recyclerView.setAdapter(adapter);
            if (lessonPosition < lessons.size())
                recyclerView.scrollToPosition(lessonPosition);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.viewmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                openMainActivity();
                return true;
            case R.id.action_main_screen:
                IntentUtils intentUtils = new IntentUtils(this);
                intentUtils.openMainScreen();
                return true;
            case R.id.action_dev_store:
                new IntentUtils(this).openDeveloperStore();
                return true;
            case R.id.action_feedback:
                new IntentUtils(this).sendFeedbackEmail();
                return true;
            case R.id.action_about:
                new IntentUtils(this).openAboutScreen();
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
