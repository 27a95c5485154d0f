/*
 * Shows the stored user's feed in a one-column list, loading the first page on create and more
 * pages when the user scrolls to the last row. Each fetch builds a fresh FeedsViewModel and
 * observes its LiveData with this activity as the owner, so results arrive only while the screen
 * is alive. The feeds list is shared by reference with FeedListAdapter. After each load the whole
 * list is written as JSON to shared preferences under a key tied to the data version. When the
 * device is offline and no list is loaded yet, a snackbar offers a retry.
 */
package com.zaltedex.rajasthan_gk_in_hindi.feeds;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AdsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AnalyticsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.List;

public class FeedsListActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView emptyText;

    RecyclerView feedsRecyclerView;
    FeedListAdapter adapter;
    List<FeedModel> feeds;
    String userId;

    ProgressBar progressBar;
    ProgressBar loadMoreProgress;
    RelativeLayout rootLayout;

    /**
     * Starts at 0 for the first request and goes up by one before each scroll-triggered load.
     */
    int page;
    /**
     * True while a page request is pending, and left true after an empty or failed page, so no
     * further pages are requested.
     */
    boolean loading = false;
    /**
     * Size of the most recent non-empty result; more pages load only while it reaches the
     * limit_feeds_items resource.
     */
    int lastCount = 0;
    int pageSize = 20;

    MyPersonalData personalData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeds_list);

        personalData = new MyPersonalData(this);
        new AnalyticsUtils(this).trackEvent();

        toolbar = findViewById(R.id.toolbar);
        emptyText = findViewById(R.id.empty_text);
        emptyText.setVisibility(View.GONE);
        emptyText.setText(getResources().getString(R.string.you_have_not_searched_yet));

        userId = personalData.getStringPref("userid");

        setSupportActionBar(toolbar);

        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.feeds_title));
        }

        loadMoreProgress = findViewById(R.id.loadmore_progress);


        progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);

        feedsRecyclerView = findViewById(R.id.feeds_list_recyclerview);
        rootLayout = findViewById(R.id.rl_feedslist_root_layout);
        feedsRecyclerView.setHasFixedSize(true);
        // A GridLayoutManager with one span works as a vertical list, and because it subclasses
        // LinearLayoutManager the scroll listener's cast succeeds.
        feedsRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        FrameLayout adContainer = findViewById(R.id.ad_view_container);
        AdsUtils adsUtils = new AdsUtils(this);
        adsUtils.showBanner(this, adContainer, getResources().getString(R.string.banner_id));

        loadFeeds();

    }

    private void setupScrollListener(){
        feedsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                // load the next page once the last item is reached
                if (!loading && lastCount >= getResources().getInteger(R.integer.limit_feeds_items)
                        && layoutManager != null && layoutManager.findLastVisibleItemPosition() == feeds.size() - 1){
                    // With a limit of 20, for example, a first page of 20 items sets lastCount to
                    // 20, so showing position 19 requests page 1. If that page returns 12 items,
                    // lastCount drops to 12 and scrolling stops triggering loads.
                    loadMoreProgress.setVisibility(View.VISIBLE);
                    loading = true;
                    page = page + 1;
                    FeedsViewModel feedsViewModel = new FeedsViewModel();
                    feedsViewModel.fetchFeeds(userId, page,
                            personalData.getApiKey())
                            .observe(FeedsListActivity.this, pageFeeds -> {
                                // An empty or null page keeps the previous count, so only a page
                                // with items can change whether the limit check passes.
                                lastCount = (pageFeeds == null || pageFeeds.isEmpty()) ?
                                        lastCount : pageFeeds.size();

                                loadMoreProgress.setVisibility(View.GONE);
                                if (pageFeeds != null) {
                                    feeds.addAll(pageFeeds);
                                    // Because feeds is the adapter's own list, addAll has already
                                    // changed its data. The range starts at the old size, so 20
                                    // items plus a 12-item page notifies an insert at 20 with a
                                    // count of 12.
                                    adapter.notifyItemRangeInserted(feeds.size() - pageFeeds.size(), pageFeeds.size());
                                    saveFeedsCache(feeds, "feeds" + personalData.getDataVersion());
                                }
                                // After an empty or null page (also a failed request), loading
                                // stays true, which stops further scroll loads.
                                loading = (
                                        pageFeeds == null || pageFeeds.size() == 0
                                );
                            });

                }


            }
        });
    }

    /**
     * Handles the first-page result: it caches the list even when it is null or empty, then shows
     * either the list or the empty text.
     */
    private void onFeedsLoaded(List<FeedModel> feedList){
        progressBar.setVisibility(View.GONE);
        saveFeedsCache(feedList, "feeds" + personalData.getDataVersion());

        // if feedList is not null and not empty then populate recyclerview
        if(feedList != null && !feedList.isEmpty()){

            feedsRecyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);

            // The first non-empty result becomes the shared list and gets a new adapter. A later
            // one replaces the contents in place, so the adapter keeps the same list object.
            if(feeds == null || feeds.isEmpty()){
                feeds = feedList;
                adapter = new FeedListAdapter(this, feedList);
                adapter.setHasStableIds(true);
                feedsRecyclerView.setAdapter(adapter);
            } else {
                feeds.clear();
                feeds.addAll(feedList);
                adapter.notifyDataSetChanged();
            }

            lastCount = feeds == null || feeds.isEmpty() ? 0 : feeds.size();

            // Pagination starts only after a non-empty first page is shown.
            setupScrollListener();

        } else {
            feedsRecyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    private void retryLoad(View view) {
        loadFeeds();
    }

    public void closeScreen(){
        finish();
    }

    public void loadFeeds(){

        // The offline check blocks only the first load; once feeds exists, a request goes out even
        // without a network. The snackbar stays until Retry is tapped, and Retry calls this method
        // again.
        if (!personalData.isNetworkConnected() && feeds == null) {
            Snackbar.make(rootLayout, getResources().getString(R.string.err_connection),
                            Snackbar.LENGTH_INDEFINITE)
                    .setAction(getResources().getString(R.string.err_retry), this::retryLoad).show();
        } else {
            FeedsViewModel feedsViewModel = new FeedsViewModel();
            feedsViewModel.fetchFeeds(userId, page,
                    personalData.getApiKey())
                    .observe(FeedsListActivity.this, this::onFeedsLoaded);
        }
    }

    /**
     * Serialises the list with Gson and stores it asynchronously through apply, overwriting the
     * previous entry; a null list is stored as the JSON text null.
     */
    public void saveFeedsCache(List feedList, String cacheKey){
        SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(FeedsListActivity.this)
                        .edit();
        Gson gson = new Gson();
        String json = gson.toJson(feedList);
        editor.putString(cacheKey, json);
        editor.apply();
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        closeScreen();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow, enabled in onCreate, finishes the screen.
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
