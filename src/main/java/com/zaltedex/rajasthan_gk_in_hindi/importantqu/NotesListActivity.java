/*
 * Shows a lesson's important questions as a one-column list read from a local cache, and starts
 * MyImportantQuService when nothing is cached or when the stored "headerimgtime" is at least a
 * minute old. onCreate reads the lesson extras, sets up the toolbar, the ad banner and the list,
 * then calls loadNotes. While the screen is resumed, a local broadcast with action "data_action"
 * runs loadNotes again so the list is rebuilt from the cache. Answer marks live in a per-lesson
 * string list, padded with "0" so it is at least as long as the notes.
 */
package com.zaltedex.rajasthan_gk_in_hindi.importantqu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.lessons.LessonsActivity;
import com.zaltedex.rajasthan_gk_in_hindi.services.MyImportantQuService;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AdsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AnalyticsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.IntentUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotesListActivity extends AppCompatActivity {

    /**
     * Replaced on each loadNotes call; null means nothing is cached for the current lesson and
     * data version.
     */
    List notes = new ArrayList();
    NotesAdapter adapter;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    Toolbar toolbar;
    /**
     * The row scrolled to on load; openLessons also passes it back to LessonsActivity.
     */
    int position;
    String lessonId;
    String lessonName;
    int lessonPosition;
    RelativeLayout rootLayout;
    FrameLayout adContainer;
    MyPersonalData personalData;

    /**
     * Registered only between onResume and onPause, so a reload can only happen while the screen
     * is in the foreground.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NotesListActivity.this.loadNotes();
        }
    };

    /**
     * Appends "0" from the current size up to targetSize and saves the list under the lesson's
     * key, even when nothing was appended. Example: 12 answers and 15 notes adds three "0"
     * entries.
     */
    private void padAnswers(ArrayList answers, int targetSize) {
        for (int i = answers.size(); i < targetSize; i++) {
            answers.add("0");
        }
        final ModelsUtils modelsUtils = new ModelsUtils(NotesListActivity.this);
        modelsUtils.saveStringList(answers, "yournotesanswer_" + lessonId);
    }

    /**
     * Used by both the back key and the toolbar Up arrow, passing the same position values back.
     */
    public void openLessons() {
        Intent intent = new Intent(NotesListActivity.this, LessonsActivity.class);
        intent.putExtra("position", this.position);
        intent.putExtra("lessonposition", this.lessonPosition);
        NotesListActivity.this.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The default handling runs first, and then LessonsActivity is started.
        super.onBackPressed();
        openLessons();
    }

    /**
     * Only the lesson id goes to the service.
     */
    public void startUpdateService() {

        Intent intent = new Intent(this, MyImportantQuService.class);
        Bundle bundle = new Bundle();
        bundle.putString("lessonid", this.lessonId);
        intent.putExtras(bundle);
        this.startService(intent);
    }

    void loadNotes() {

        final ModelsUtils modelsUtils = new ModelsUtils(NotesListActivity.this);
        // The key includes the data version, so after the version changes a different key is read
        // and the result may be null until new data is stored.
        notes = modelsUtils.getNotes("ImportantQu" + this.lessonId + "_" + personalData.getDataVersion());

        String lastFetchTime = personalData.getStringPref("headerimgtime");
        // An empty or missing stored time counts as 0, which makes the elapsed time the full
        // current epoch time and always starts a refresh. A stored value that is not a number
        // makes Long.parseLong throw.
        long sinceLastFetch = (new Date().getTime()) - ((lastFetchTime == null || lastFetchTime.isEmpty()) ? 0 : Long.parseLong(lastFetchTime));

        if (notes == null) {

            progressBar.setVisibility(View.VISIBLE);

            // When offline, the spinner stays visible and no fetch starts; the broadcast receiver
            // can still reload the list later.
            if (!personalData.isNetworkConnected()) {
                Snackbar.make(rootLayout, "Check Internet Connectivity.", 5).show();
                return;
            }
            startUpdateService();
        } else {

            progressBar.setVisibility(View.GONE);

            ArrayList answers = modelsUtils.getStringList("yournotesanswer_" + lessonId);
            ArrayList defaultAnswers = new ArrayList();

            if (answers != null) {
                // Pads only when there are more notes than answers; longer answer lists are used
                // unchanged.
                if (notes.size() > answers.size()) {
                    padAnswers(answers, notes.size());
                }
            } else {
                // With no saved answers, ten "0" entries are saved whatever the note count. With
                // 15 notes, rows 11 to 15 show the neutral icon through the adapter's size check.
                padAnswers(defaultAnswers, 10);
                answers = defaultAnswers;
            }

            adapter = new NotesAdapter(NotesListActivity.this, notes, answers, lessonName, lessonId, lessonPosition);
            recyclerView.setAdapter(adapter);
            // Returns the list to the row given in the "position" extra.
            recyclerView.scrollToPosition(position);


            // ----------------------- update if needed ----------------- //
            if ((personalData.isNetworkConnected()) && (sinceLastFetch >= 1 * 60 * 1000)) {
                startUpdateService();
            }
            // ----------------------- update if needed ----------------- //
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes_list);

        rootLayout = findViewById(R.id.rootLayout);
        personalData = new MyPersonalData(this);
        AnalyticsUtils analyticsUtils = new AnalyticsUtils(this);
        analyticsUtils.trackEvent();

        Bundle extras = getIntent().getExtras();

        // Each missing extra falls back to "" or 0, so later string concatenation and scrolling
        // still work.
        lessonId = extras != null && getIntent().hasExtra("lessonid")
                ? extras.getString("lessonid") : "";

        lessonName = extras != null && getIntent().hasExtra("lessonname")
                ? extras.getString("lessonname") : "";

        position = extras != null && getIntent().hasExtra("position")
                ? extras.getInt("position") : 0;

        lessonPosition = extras != null && getIntent().hasExtra("lessonposition")
                ? extras.getInt("lessonposition") : 0;


        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(lessonName);
        }

        adContainer = findViewById(R.id.adContainer);

        AdsUtils adsUtils = new AdsUtils(this);
        adsUtils.showBanner(NotesListActivity.this, adContainer, getResources().getString( R.string.banner_ad_unit_id));

        progressBar = findViewById(R.id.progressBar);

        recyclerView = findViewById(R.id.recyclerView);
        // Tells RecyclerView that item changes don't resize the list itself, which skips some
        // layout passes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(
                new GridLayoutManager(NotesListActivity.this, 1));

        // Runs last because loadNotes uses progressBar, recyclerView and rootLayout, which must
        // already be looked up.
        loadNotes();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.directing_screens, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        IntentUtils intentUtils = new IntentUtils(NotesListActivity.this);
        switch (item.getItemId()) {
            case R.id.feedback:
                intentUtils.sendFeedbackEmail();
                return true;

            case R.id.developer_store:
                intentUtils.openDeveloperStore();
                return true;

            case R.id.main_screen:
                intentUtils.openMainScreen();
                return true;

            case R.id.about_us:
                intentUtils.openAboutScreen();
                return true;

            // The toolbar Up arrow goes through openLessons, but unlike the back key it does not
            // call the superclass's back handling.
            case android.R.id.home:
                openLessons();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.receiver != null) {
            // Paired with registration in onResume so each resume registers the receiver once and
            // each pause removes it.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.receiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.receiver != null) {
            LocalBroadcastManager.getInstance(this).registerReceiver(this.receiver,
                    new IntentFilter("data_action"));
        }
    }
}
