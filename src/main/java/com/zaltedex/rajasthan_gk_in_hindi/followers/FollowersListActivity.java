/*
 * Shows one user's followers, or the users that user follows, in a single-column list fetched page
 * by page from the server. onCreate reads the user id and list type from the intent and calls
 * requestFollowers. Its first result goes to showFollowers, which either shows the empty view or
 * builds the adapter and attaches a scroll listener that asks for the next page when the last row
 * comes into view. The activity's followers list is the same list object the adapter holds, so
 * rows appended to it appear once the adapter is notified. After each load the whole list is
 * written to preferences under a key built from the list type, user id and data version.
 */
package com.zaltedex.rajasthan_gk_in_hindi.followers;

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
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.signin.UserInfoAddModel;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AdsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AnalyticsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class FollowersListActivity extends AppCompatActivity {

    RelativeLayout rootLayout;
    RecyclerView recyclerView;
    Toolbar toolbar;
    List<UserInfoAddModel> followers;
    TextView emptyView;
    ProgressBar loadingBar;
    ProgressBar pageLoadingBar;
    FollowersListAdapter adapter;
    String dataType;
    String userId;
    /**
     * Page number sent to the server; it starts at 0 for the first request and is raised by one
     * before each later page is asked for.
     */
    int page;
    /**
     * Set while a page request is in flight, and left true once a page comes back null or empty,
     * which stops all further paging.
     */
    boolean loading = false;
    /**
     * Size of the most recent non-empty load; paging only runs while this is at least the
     * loadmore_list_startlimit resource value.
     */
    int lastPageSize = 0;
    int pageSize = 20;
    MyPersonalData personalData;

    /**
     * Needs adapter, followers and pageLoadingBar to be set already, which showFollowers does
     * before calling this.
     */
    private void setupPagination(){
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // This is where we add newly loaded data in our collection and notify the adapter
            private void onPageLoaded(List<UserInfoAddModel> pagedata){
                // An empty or null page keeps the previous size, so the threshold check in
                // onScrolled still sees the last real page size.
                lastPageSize = (pagedata!=null && !pagedata.isEmpty()) ? pagedata.size() : lastPageSize;
                pageLoadingBar.setVisibility(View.GONE);
                if(pagedata!=null) {
                    followers.addAll(pagedata);
                    // The new rows start where the old list ended: with 20 rows shown and 20 more
                    // arriving, the list grows to 40 and positions 20 to 39 are announced as
                    // inserted.
                    adapter.notifyItemRangeInserted(followers.size() - pagedata.size(), pagedata.size());
                    ModelsUtils modelsUtils = new ModelsUtils(FollowersListActivity.this);
                    // The whole accumulated list, not just this page, is saved under the same key
                    // showFollowers uses, for example "1follow42_" plus the data version for type
                    // "1" and user "42".
                    modelsUtils.saveListToDefaultPrefs(followers, dataType + "follow" + userId + "_" + personalData.getDataVersion());
                } // Else we have reached the end of the paged list and just make a note
                // A real page clears the in-flight flag; a null or empty page sets it to true for
                // good, so onScrolled never requests again.
                loading = pagedata == null || pagedata.size() == 0;
            }

            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
            }

            // This is an invoked method via android scrollListener
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // The cast holds because onCreate gives the list a GridLayoutManager, which
                // extends LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();

                if (!loading  && lastPageSize>=getResources().getInteger(R.integer.loadmore_list_startlimit)) { // This is to make sure we dont try to load further.
                    // A request starts only when the very last row is visible; with 40 rows that
                    // is position 39.
                    if (layoutManager!=null && layoutManager.findLastVisibleItemPosition() == followers.size()-1) {

                        pageLoadingBar.setVisibility(View.VISIBLE);
                        // Set before the request goes out so the scroll callbacks that keep firing
                        // while it waits do not start duplicate loads.
                        loading = true;
                        page++;

                        // A fresh view model gives fresh LiveData, so loadFollowers really sends a
                        // request for the new page number.
                        FollowersViewModel model = new FollowersViewModel();
                        LiveData<List<UserInfoAddModel>> pagedata = model.loadFollowers(dataType,userId,page,personalData.getApiKey());
                        pagedata.observe(FollowersListActivity.this, new Observer<List<UserInfoAddModel>>() {
                            @Override
                            public void onChanged(List<UserInfoAddModel> pagedata) {
                                onPageLoaded(pagedata);
                            }
                        });
                    }
                }
            }
        });
    }

    private void onRetryClicked(View view) {
        // Reload List
        requestFollowers();
    }

    /**
     * Handles the result of the first request or of a retry; a null or empty result shows the
     * empty view and sets up no pagination.
     */
    private void showFollowers(List<UserInfoAddModel> loadedFollowers) {
        loadingBar.setVisibility(View.GONE);
        ModelsUtils modelsUtils = new ModelsUtils(FollowersListActivity.this);
        modelsUtils.saveListToDefaultPrefs(loadedFollowers,dataType+"follow"+userId+"_"+personalData.getDataVersion());
        if(loadedFollowers!=null && !loadedFollowers.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            if (followers != null && !followers.isEmpty()) { //This will have data when page is reloading
                // Refilling the existing list object keeps the adapter's reference to it valid
                // instead of swapping in a new list.
                followers.clear(); // Clearing so that we can place new set of data
                followers.addAll(loadedFollowers);
                adapter.notifyDataSetChanged();
            } else {
                // On first load the loaded list itself becomes followers and is handed to the
                // adapter, so both share one list from here on.
                followers = loadedFollowers;
                adapter = new FollowersListAdapter(FollowersListActivity.this, followers);
                adapter.setHasStableIds(true);
                recyclerView.setAdapter(adapter);
            }
            // Seeds paging with the first page's size; if that is below the loadmore limit,
            // onScrolled never fetches more.
            lastPageSize = (followers!=null && !followers.isEmpty()) ? followers.size() : 0;
            setupPagination();
        }
        else{
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void goBack() {
        finish();
    }

    public void requestFollowers(){
        // The offline prompt only appears before anything has loaded; once followers is set, the
        // else branch sends the request.
        if(!personalData.isNetworkConnected() && followers == null){
            Snackbar.make(rootLayout, getResources().getString(R.string.nointernet), Snackbar.LENGTH_INDEFINITE)
                    .setAction(getResources().getString(R.string.try_again), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onRetryClicked(view);
                        }
                    })
                    .show();
        } else {
            // Get Value
            FollowersViewModel model = new FollowersViewModel();
            // Uses the current page value, which is 0 unless pagination has already advanced it.
            LiveData<List<UserInfoAddModel>> pagedata = model.loadFollowers(dataType,userId,page,personalData.getApiKey());
            pagedata.observe(this, new Observer<List<UserInfoAddModel>>() {
                @Override
                public void onChanged(List<UserInfoAddModel> list) {
                    showFollowers(list);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        goBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_followerslist);

        // Get MyPersonalData
        personalData = new MyPersonalData(FollowersListActivity.this);
        AnalyticsUtils analyticsUtils = new AnalyticsUtils(FollowersListActivity.this);
        analyticsUtils.trackEvent();

        // Widgets
        toolbar = findViewById(R.id.toolbar);
        emptyView = findViewById(R.id.emptyView);
        emptyView.setVisibility(View.GONE);
        emptyView.setText(getResources().getString(R.string.NODATA));

        // Get Bundle Info from Intent to prop up user data
        Bundle extras = getIntent().getExtras();
        // Missing extras fall back to an empty user id and to list type "0".
        userId = getIntent().hasExtra("userid") && extras!=null ? extras.getString("userid") : "";
        dataType = getIntent().hasExtra("datatype") && extras!=null ? extras.getString("datatype") : "0";

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Type "1" is titled with action_follow; every other value, including the default "0",
            // gets action_followers.
            getSupportActionBar().setTitle(dataType.equals("1")?getResources().getString(R.string.action_follow):getResources().getString(R.string.action_followers)); // title
        }

        pageLoadingBar = findViewById(R.id.progressBarpage);
        loadingBar = findViewById(R.id.progressBar);
        // The full-screen spinner stays up until showFollowers hides it when the first result
        // arrives.
        loadingBar.setVisibility(View.VISIBLE);
        recyclerView = findViewById(R.id.recyclerView);
        rootLayout = findViewById(R.id.root_layout);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(FollowersListActivity.this, 1));  //SHOW ONLY ONE COLUMN

        // Adding Ads
        FrameLayout adContainer = findViewById(R.id.adContainerView);
        AdsUtils adsUtils = new AdsUtils(FollowersListActivity.this);
        adsUtils.showBanner(FollowersListActivity.this, adContainer, getResources().getString(R.string.bannerad));

        //show List
        requestFollowers();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // The toolbar's up arrow closes the activity just as back does.
        if (id == android.R.id.home) {
            goBack();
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
