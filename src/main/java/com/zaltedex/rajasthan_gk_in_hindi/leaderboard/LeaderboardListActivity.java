/*
 * Shows a leaderboard for one of three rank types, picked by tabs and first set from the
 * "ranktype" intent extra, with 1 as the default. selectRankType highlights the tab and calls
 * loadToppers. loadToppers first shows any list cached in app prefs for that type. When the device
 * is online, it then asks a fresh LeaderboardViewModel for the server list and observes it;
 * offline, it offers a retry snackbar instead. A server list that holds topper rows is cached, and
 * insertCurrentUser then appends the signed-in user when that user is ranked below the top 20. The
 * result goes to a new LeaderboardListAdapter, and these steps share the profile list read in
 * onCreate and the rankType field.
 */
package com.zaltedex.rajasthan_gk_in_hindi.leaderboard;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.signin.UserInfoAddModel;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AdsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AnalyticsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class LeaderboardListActivity extends AppCompatActivity {
    /**
     * Current tab type, set by selectRankType before each load and passed to every adapter this
     * screen builds.
     */
    int rankType = 1;
    LeaderboardListAdapter adapter;
    FrameLayout adContainer;
    MyPersonalData myPersonalData;

    RelativeLayout rootLayout;
    RecyclerView recyclerView;
    TextView rankButtonOne, rankButtonTwo, rankButtonThree;
    Toolbar toolbar;
    TextView mPlaceHolder;
    ProgressBar mProgress;
    /**
     * The list on screen: element 0 carries the user's own test data, element 1 the topper rows,
     * to which insertCurrentUser may have appended the user.
     */
    List<TestToppersModel> toppersList;
    /**
     * Profile data read in onCreate; insertCurrentUser reads element 0 for the appended row's
     * name, state and photos.
     */
    List<UserInfoAddModel> userInfoList;
    /**
     * LiveData of the newest request, kept so the next load can stop observing it.
     */
    LiveData<List<TestToppersModel>> toppersLiveData;

    public void closeScreen() {
        finish();
    }

    /**
     * Shows the cached list for the type at once, hides the list while nothing is cached, then
     * starts a network load that may replace it. The cache key joins "toppers", the type and the
     * data version, so type 2 reads "toppers2" followed by the version, and a new data version
     * finds no older entries.
     */
    public void loadToppers(int ranktype) {
        recyclerView.setVisibility(View.GONE);
        // Detaching the adapter before the cache read means a type with no cached data never shows
        // the previous type's rows.
        recyclerView.setAdapter(null);
        mProgress.setVisibility(View.VISIBLE);

        ModelsUtils modelsUtils = new ModelsUtils(this);
        toppersList = modelsUtils.getTestToppers("toppers" + ranktype + myPersonalData.getDataVersion());

        if (toppersList != null) {
            // The cached copy holds only server rows (see onToppersLoaded), so the user row is
            // appended afresh here.
            toppersList = insertCurrentUser(toppersList);
            mProgress.setVisibility(View.GONE);
            adapter = new LeaderboardListAdapter(this, toppersList, rankType);
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setAdapter(null);
            recyclerView.setVisibility(View.GONE);
        }

        // A new view model is made on every call. Its getToppers only starts a request on the
        // first call per instance, so this is what lets each tab switch fetch again. The earlier
        // load stops being observed, so its late answer cannot fill the list of this type.
        if (toppersLiveData != null) {
            toppersLiveData.removeObservers(this);
        }
        LeaderboardViewModel viewModel = new LeaderboardViewModel();
        String userId = myPersonalData.getStringPref("userid");

        // Offline, no request starts and whatever the cache showed stays; the indefinite
        // snackbar's retry runs this whole method again for the same type.
        if (!myPersonalData.isNetworkConnected()) {
            Snackbar snackbar = Snackbar.make(rootLayout, getResources().getString(R.string.no_connection),
                    Snackbar.LENGTH_INDEFINITE);
            snackbar
                    .setAction(getResources().getString(R.string.sb_retry), view -> onRetryClicked(ranktype, view))
                    .show();
        } else {
            toppersLiveData = viewModel.getToppers(userId, ranktype + "", myPersonalData.getApiKey());
            // Observing with the activity as owner ties delivery of the result to the activity's
            // lifecycle.
            toppersLiveData.observe(this, testToppersModels -> onToppersLoaded(ranktype, testToppersModels));
        }

    }

    private void onRetryClicked(int ranktype, View view) {
        loadToppers(ranktype);
    }

    /**
     * Only a response that holds topper rows is written to the cache under this type's key.
     */
    private void onToppersLoaded(int ranktype, List<TestToppersModel> testToppersModels) {
        mProgress.setVisibility(View.GONE);
        ModelsUtils modelsUtils = new ModelsUtils(LeaderboardListActivity.this);
        mProgress.setVisibility(View.GONE);
        // Accepts the response only when it has at least two elements and element 1 holds topper
        // rows; a null from a failed or non-success request also lands here and just hides the
        // list.
        if (testToppersModels == null || testToppersModels.size() < 2 || testToppersModels.get(1).getTopperData() == null || testToppersModels.get(1).getTopperData().isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        } else {
            // Saving happens before insertCurrentUser changes the list, so the cache holds only
            // server rows and the cached path in loadToppers does not add the user twice.
            modelsUtils.saveListToAppPrefs(testToppersModels, "toppers" + ranktype + myPersonalData.getDataVersion());
            recyclerView.setVisibility(View.VISIBLE);
            toppersList = testToppersModels;
            toppersList = insertCurrentUser(toppersList);
            adapter = new LeaderboardListAdapter(LeaderboardListActivity.this, toppersList, rankType);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Types other than 1 to 3 leave tab one highlighted but are still stored and loaded; 4, for
     * example, styles tab one and fetches type 4.
     */
    public void selectRankType(int ranktype) {
        rankType = ranktype;
        TextView textView = rankButtonOne;
        switch (ranktype) {
            case 1:
                textView = rankButtonOne;
                break;
            case 2:
                textView = rankButtonTwo;
                break;
            case 3:
                textView = rankButtonThree;
                break;
        }
        highlightTab(textView);
        loadToppers(rankType);
    }

    /**
     * All three tabs are reset before the chosen one is styled, since the chosen one is among
     * them; the reverse order would wipe its highlight.
     */
    public void highlightTab(TextView rankButton) {
        rankButtonOne.setBackgroundResource(0);
        rankButtonTwo.setBackgroundResource(0);
        rankButtonThree.setBackgroundResource(0);
        rankButton.setBackgroundResource(R.drawable.custom_outline1);

        rankButtonOne.setTextColor(ContextCompat.getColor(this, R.color.teal_200));
        rankButtonTwo.setTextColor(ContextCompat.getColor(this, R.color.teal_200));
        rankButtonThree.setTextColor(ContextCompat.getColor(this, R.color.teal_200));

        rankButton.setTextColor(ContextCompat.getColor(this, R.color.white));

        rankButtonOne.setTypeface(null, Typeface.NORMAL);
        rankButtonTwo.setTypeface(null, Typeface.NORMAL);
        rankButtonThree.setTypeface(null, Typeface.NORMAL);

        rankButton.setTypeface(null, Typeface.BOLD);
    }

    // Appends the current user to the toppers when ranked below the top 20 with a positive score
    public List<TestToppersModel> insertCurrentUser(List<TestToppersModel> testToppersModels) {
        // Rank and score arrive base64-encoded in element 0's first testdata entry and must decode
        // to integer text for Integer.parseInt. A decoded rank of 35 with a score of 12 appends a
        // row; a rank of 7 or a score of 0 leaves the list unchanged.
        if (Integer.parseInt(myPersonalData.decodeBase64(testToppersModels.get(0).getTestData().get(0).getYourRank())) > 20 &&
                Integer.parseInt(myPersonalData.decodeBase64(testToppersModels.get(0).getTestData().get(0).getScore())) > 0) {
            String toppername;
            // A missing or empty username falls back to the profile's name.
            if (userInfoList.get(0).getUsername() == null || userInfoList.get(0).getUsername().isEmpty()) {
                toppername = userInfoList.get(0).getName();
            } else {
                toppername = userInfoList.get(0).getUsername();
            }
            // The row is built in the same base64 form the server sends, because the adapter
            // decodes every field; the already encoded rank goes in as the id, and the score is
            // reused unchanged.
            TopperModel topperModel = new TopperModel(testToppersModels.get(0).getTestData().get(0).getYourRank(),
                    myPersonalData.encodeBase64(toppername),
                    "",
                    testToppersModels.get(0).getTestData().get(0).getScore(),
                    "",
                    myPersonalData.encodeBase64(userInfoList.get(0).getState()),
                    myPersonalData.encodeBase64(myPersonalData.getStringPref("userid")),
                    myPersonalData.encodeBase64(userInfoList.get(0).getPhoto()),
                    myPersonalData.encodeBase64(userInfoList.get(0).getProfileImage()),
                    myPersonalData.encodeBase64(userInfoList.get(0).getPhotostatus())
            );
            // The list is changed in place and also returned.
            testToppersModels.get(1).getTopperData().add(topperModel);
        }

        return testToppersModels;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeScreen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rankings);

        toolbar = findViewById(R.id.aa_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Created before anything below reads prefs or the network state.
        myPersonalData = new MyPersonalData(LeaderboardListActivity.this);
        (new AnalyticsUtils(this)).trackEvent();
        Bundle ranktypeBundle = getIntent().getExtras();
        // Without the extra, the screen opens on type 1.
        if (getIntent().hasExtra("ranktype") && ranktypeBundle != null) {
            rankType = ranktypeBundle.getInt("ranktype");
        } else {
            rankType = 1;
        }

        ModelsUtils modelsUtils = new ModelsUtils(this);
        // Must be read before selectRankType runs at the end, because the first load may reach
        // insertCurrentUser, which reads this list.
        userInfoList = modelsUtils.getUserInfoAppPrefs("profiledata");

        adContainer = findViewById(R.id.ad_container);
        AdsUtils adsUtils = new AdsUtils(this);
        adsUtils.showBanner(this, adContainer, getResources().getString(R.string.ad_id_footer_rankings));

        mProgress = findViewById(R.id.progressBar);
        mPlaceHolder = findViewById(R.id.placeholder);
        rootLayout = findViewById(R.id.root_view);
        mPlaceHolder.setVisibility(View.GONE);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        // Stays hidden until a cached or fetched list is bound.
        recyclerView.setVisibility(View.GONE);

        rankButtonOne = findViewById(R.id.rank_button_1);
        rankButtonTwo = findViewById(R.id.rank_button_2);
        rankButtonThree = findViewById(R.id.rank_button_3);

        rankButtonOne.setOnClickListener(this::onTabOneClicked);

        rankButtonTwo.setOnClickListener(this::onTabTwoClicked);

        rankButtonThree.setOnClickListener(this::onTabThreeClicked);

        // Runs last, after every view it touches has been found.
        selectRankType(rankType);
    }

    private void onTabOneClicked(View view) {
        selectRankType(1);
    }

    private void onTabTwoClicked(View view) {
        selectRankType(2);
    }

    private void onTabThreeClicked(View view) {
        selectRankType(3);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow closes the screen.
        if (id == android.R.id.home) {
            closeScreen();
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
