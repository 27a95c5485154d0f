/*
 * Shows the toppers of one lesson together with the current user's score and rank. onCreate reads
 * intent extras, falling back to defaults, and shows any copy cached in the default
 * SharedPreferences at once. It then observes LeaderBoardOnlineViewModel for fresh data. Each
 * response, cached or fresh, is expected to hold the entry list at element 0 and the user's own
 * data at element 1. showLeaderboard stores the response as JSON, rebuilds the adapter and scrolls
 * to the requested row. Challenge buttons are enabled only when the position extra is 0 or 1.
 */
package com.zaltedex.rajasthan_gk_in_hindi.onlinetests.toppers;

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
import com.zaltedex.rajasthan_gk_in_hindi.utils.AdsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.IntentUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class PapersToppersListActivity extends AppCompatActivity {

    TextView topperScoreTv, topperRankTv;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    int position;
    List<LeaderboardModel> leaderboard;
    LeaderBoardListAdapter adapter;
    String mainClassId, lessonId, shareName, shareDetail, testCategory, email, userId;
    /**
     * Row index scrolled to after fresh data arrives; it defaults to 0.
     */
    int quSerialno;
    int userIdNum;
    /**
     * Passed to the adapter as its challengeEnabled flag.
     */
    Boolean topPosition = false;
    MyPersonalData prefs;
    RelativeLayout topperLayout;
    FrameLayout adMobView;
    Toolbar toolbar;


    /**
     * Observer for the view model's LiveData; it runs on the main thread with the fetched body,
     * which may be null.
     */
    private void showLeaderboard(List<LeaderboardModel> body) {
        progressBar.setVisibility(View.GONE);

        // Caching happens before the null check. A null body is stored as the JSON text null,
        // which loadCachedLeaderboard reads back as null.
        cacheLeaderboard(body, "lessonstoppers" + lessonId + prefs.getDataVersion());

        if (body == null || body.get(0).getLeaderboardUsers().isEmpty()) {
            recyclerView.setVisibility(View.GONE);

        } else {
            recyclerView.setVisibility(View.VISIBLE);
            showTopperInfo(body.get(1).getSingleuserdata());
            leaderboard = body;

            // Replaces any adapter built from the cached copy with one built on the fresh list.
            adapter = new LeaderBoardListAdapter(PapersToppersListActivity.this,
                    body.get(0).getLeaderboardUsers(), topPosition, lessonId);
            recyclerView.setAdapter(adapter);

            recyclerView.scrollToPosition(quSerialno);
        }
    }


    /**
     * Returns null when nothing is stored under the key, because Gson gives null for null input.
     */
    public List<LeaderboardModel> loadCachedLeaderboard(String key) {
        SharedPreferences appSharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        String json = appSharedPrefs.getString(key, null);
        Type type = new TypeToken<List<LeaderboardModel>>() {
        }.getType();
        // The TypeToken keeps the List element type, so the elements come back as LeaderboardModel
        // rather than generic maps.
        return gson.fromJson(json, type);
    }

    public void openAbout() {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    public void closeActivity() {
        finish();
    }

    public void cacheLeaderboard(List<LeaderboardModel> leaderboard, String key) {

        SharedPreferences sharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        SharedPreferences.Editor prefsEditor = sharedPrefs.edit();

        Gson gson = new Gson();
        String json = gson.toJson(leaderboard);
        prefsEditor.putString(key, json);
        // apply writes to disk in the background; the in-memory preferences change at once.
        prefsEditor.apply();
    }

    /**
     * Reads only the first element. sc must decode to a number and lstatus to an integer, or
     * parsing throws NumberFormatException.
     */
    public void showTopperInfo(List<LeaderboardModel> userData) {

        topperScoreTv.setText(prefs.decodeBase64(userData.get(0).getSc()));
        topperRankTv.setText(prefs.decodeBase64(userData.get(0).getRankA()));


        // Shows the panel only when the score is above zero and the status is 1. For example, sc
        // "12.5" with lstatus "1" shows it, while sc "0" hides it.
        if (Double.parseDouble(prefs.decodeBase64(userData.get(0).getSc())) > 0 &&
                Integer.parseInt(prefs.decodeBase64(userData.get(0).getLstatus())) == 1) {
            topperLayout.setVisibility(View.VISIBLE);
        } else {
            topperLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toppers_list);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.toppers_title));
        }


        prefs = new MyPersonalData(this);
        // MyPersonalData must exist before the ad banner, the stored user fields and the cache key
        // are read below.
        prefs.release();

        adMobView = findViewById(R.id.adMobView);
        AdsUtils adsUtils = new AdsUtils(this);
        adsUtils.showBanner(this, adMobView,
                getResources().getString(R.string.ad_id_footer_rankings));

        email = prefs.getStringPref("email");
        userId = prefs.getStringPref("userid");

        // userIdNum stays 0 when the stored id is not an integer.
        try {
            userIdNum = Integer.parseInt(userId);
        } catch (NumberFormatException e) {
            // a non-numeric user id is ignored
        }

        // Each extra falls back to a default when absent: quserial 0, lessonid "", testcat "1",
        // mainclassid "1" and position 0.
        Bundle extras = getIntent().getExtras();
        if (getIntent().hasExtra("quserial") && (extras != null)) {
            quSerialno = extras.getInt("quserial");
        } else {
            quSerialno = 0;
        }

        if (getIntent().hasExtra("lessonid") && (extras != null)) {
            lessonId = extras.getString("lessonid");
        } else {
            lessonId = "";
        }

        if (getIntent().hasExtra("testcat") && (extras != null)) {
            testCategory = extras.getString("testcat");
        } else {
            testCategory = "1";
        }

        if (getIntent().hasExtra("mainclassid") && (extras != null)) {
            mainClassId = extras.getString("mainclassid");
        } else {
            mainClassId = "1";
        }

        if (getIntent().hasExtra("position") && (extras != null)) {
            position = extras.getInt("position");
        } else {
            position = 0;
        }

        // For example, position 1 enables challenges and position 2 disables them.
        if (position == 0 || position == 1) {
            topPosition = true;
        } else {
            topPosition = false;
        }


        topperLayout = findViewById(R.id.topperLayout);
        // Hidden until showTopperInfo decides from the user's score and status.
        topperLayout.setVisibility(View.GONE);
        topperScoreTv = findViewById(R.id.score);
        topperRankTv = findViewById(R.id.topperRank);
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);


        // Two columns in landscape, one in portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        }

        // Built directly rather than through a ViewModelProvider, so each onCreate makes a new
        // instance and issues a fresh request.
        LeaderBoardOnlineViewModel model = new LeaderBoardOnlineViewModel();


        // The key joins the lesson id and the data version, the same key that showLeaderboard
        // writes.
        leaderboard = loadCachedLeaderboard("lessonstoppers" + lessonId + prefs.getDataVersion());

        // The cached copy is shown at once with the same two-element layout as a response, but
        // without scrolling to quSerialno.
        if (leaderboard != null) {
            showTopperInfo(leaderboard.get(1).getSingleuserdata());
            recyclerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            adapter = new LeaderBoardListAdapter(PapersToppersListActivity.this,
                    leaderboard.get(0).getLeaderboardUsers(), topPosition, lessonId);
            recyclerView.setAdapter(adapter);

        } else {
            recyclerView.setVisibility(View.GONE);
        }


        // Bound to this activity's lifecycle, so results are delivered only while it is started. A
        // later response replaces the cached list.
        model.getLeaderboard(lessonId, testCategory, mainClassId,
                prefs.getStringPref("userid"), prefs.getApiKey())
                .observe(PapersToppersListActivity.this,
                        response -> showLeaderboard(response));

        LinearLayout networkMessage = findViewById(R.id.networkMessage);

        networkMessage.setVisibility(View.GONE);

        // The offline message appears only when there is no cached copy and no network connection.
        if (leaderboard == null && !prefs.isNetworkConnected()) {
            networkMessage.setVisibility(View.VISIBLE);
        } else {
            networkMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.toppers_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_feedback:
                new IntentUtils(this).sendFeedbackEmail();
                return true;
            case R.id.action_moreapps:
                new IntentUtils(this).openDeveloperStore();
                return true;
            case R.id.action_about:
                openAbout();
                return true;
            case android.R.id.home:
                closeActivity();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Saves "showad" as "no" before opening the chooser. The shared text joins shareName,
     * shareDetail and a store link built from this package name.
     */
    public void sharenow(View view) {
        prefs.savePref("showad", "no");
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
                getString(R.string.app_name));
        String shareBody = shareName + "\n" + shareDetail +
                "\n Find at - \n https://play.google.com/store/apps/details?id=" + getPackageName();
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "How do you want to share?"));
    }

}
