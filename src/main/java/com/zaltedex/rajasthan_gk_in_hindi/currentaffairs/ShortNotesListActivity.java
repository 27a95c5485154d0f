/*
 * Shows a paged list of current-affairs notes for one month, with a row of month chips above it.
 * loadMonthsList reads the months cached under the data version and builds the chips from them. It
 * then either fetches fresh months, which arrive in onMonthsLoaded, or, when offline, goes
 * straight to loadNotes. loadNotes shows the month's cached notes at once and, when online,
 * requests page `page`; the result lands in showNotes, which caches it and attaches the scroll
 * listener. That listener appends further pages as the last row comes into view. Choosing a chip
 * resets page, reachedEnd and loadedCount before the notes reload.
 */
package com.zaltedex.rajasthan_gk_in_hindi.currentaffairs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.activity.MainActivity;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AdsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AnalyticsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.DateTimeUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class ShortNotesListActivity extends AppCompatActivity {

    /**
     * Supplies preferences, the api key, network state, decodeBase64 and the data version that
     * every cache key ends with.
     */
    MyPersonalData personalData;
    /**
     * Month entries behind the chip row; index i of this list matches the i-th chip, and
     * onMonthChipClicked relies on that when it calls months.get(index).
     */
    List months;
    /**
     * Notes of the selected month. The adapter is built over this same list object, so clearing it
     * or appending to it changes what the adapter shows.
     */
    List notes;
    ShortNotesListAdapter adapter;

    TextView emptyView;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    RelativeLayout rootLayout;
    ChipGroup monthChips;
    /**
     * Decoded month string of the checked chip. It goes into each notes request and into the cache
     * key "pdfsmonth" + selectedMonth + "_" + data version.
     */
    String selectedMonth;

    /**
     * Read from the "userid" preference in loadNotes before the first request; the scroll listener
     * reuses it for later pages.
     */
    String userId;
    /**
     * Starts at 0, is incremented in the scroll listener and goes back to 0 when another month is
     * chosen.
     */
    int  page;

    Toolbar toolbar;

    /**
     * Blocks further page loads. It is set true as soon as a page is requested, and stays true
     * after a null, empty or short page.
     */
    boolean reachedEnd = false;

    /**
     * Sent as the page size of every notes request.
     */
    final int pageSize = 20;
    /**
     * Size of the most recent non-empty batch. The scroll listener loads more only while this is
     * at least R.integer.article_view_current_notes_threshold.
     */
    int loadedCount = 0;

    /**
     * Small spinner for a further page, kept separate from the full-screen progressBar.
     */
    ProgressBar loadMoreProgress;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, MainActivity is started and this activity is finished,
        // so back leads home.
        goHome();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listwithchips);

        personalData = new MyPersonalData(this);

        AnalyticsUtils analyticsUtils = new AnalyticsUtils(this);
        analyticsUtils.trackEvent();

        toolbar = findViewById(R.id.toolbar);

        emptyView = findViewById(R.id.emptyView);
        // Stays hidden until a fetch returns a null or empty list.
        emptyView.setVisibility(View.GONE);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Current Affairs");
        }

        monthChips = findViewById(R.id.chipGroup);

        loadMoreProgress = findViewById(R.id.loadMoreProgress);

        progressBar = findViewById(R.id.progressBar);
        // Visible from the start; it is hidden by onMonthsLoaded, by showNotes, or by loadNotes
        // when cached notes exist.
        progressBar.setVisibility(View.VISIBLE);

        recyclerView = findViewById(R.id.recyclerView);
        rootLayout = findViewById(R.id.rootLayout);

        // Item changes do not resize the RecyclerView itself.
        recyclerView.setHasFixedSize(true);

        // A one-column grid. GridLayoutManager extends LinearLayoutManager, which is what lets the
        // scroll listener cast the layout manager to LinearLayoutManager.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);

        recyclerView.setLayoutManager(layoutManager);

        // Starts the months, chips and notes chain. The views it touches are looked up above, so
        // it must come after those lookups.
        loadMonthsList();

        FrameLayout adLayout = findViewById(R.id.ad_container);

        AdsUtils adsUtils = new AdsUtils(this);
        adsUtils.showBanner(this, adLayout,
                getResources().getString(R.string.banner_codelab_sample));



    }

    /**
     * Used by both the back key and the toolbar's up arrow.
     */
    public void goHome() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }


    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu, so the toolbar shows no menu items; only the up
        // arrow is handled below.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // android.R.id.home is the up arrow enabled in onCreate.
        if (item.getItemId() == android.R.id.home) {
            goHome();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Works cache first, then network. The month's cached list is shown at once and, if online, a
     * request for page `page` replaces it through showNotes. Offline with no cache, a retry
     * snackbar is shown; offline with a cache, it stops after showing that cache.
     */
    public void loadNotes() {

        ModelsUtils modelsUtils = new ModelsUtils(this);

        //get Notes from localData
        String monthkey = "pdfsmonth" + selectedMonth + "_" + personalData.getDataVersion();
        // The key depends on both month and data version: month M with version V reads
        // "pdfsmonthM_V", the same key that showNotes and the scroll listener write.
        notes = modelsUtils.getShortNotes(monthkey);

        if  (notes!= null) {

            // Update UI with cached Current Affairs
            progressBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Built over the cached list itself, so showNotes can later refill that list in place.
            adapter = new ShortNotesListAdapter(this, notes, selectedMonth);
            recyclerView.setAdapter(adapter);
        }else{
            // With no cache, the list stays hidden until the network result arrives.
            recyclerView.setVisibility(View.GONE);
        }

        //Check internet connectivity
        if (!personalData.isNetworkConnected() && notes == null) {
            // No internet, and no cached notes available
            Snackbar.make(rootLayout,
                            getResources().getString(R.string.no_data_and_connection_error),
                            Snackbar.LENGTH_INDEFINITE)
                    .setAction(getResources().getString(R.string.retry), this::onRetryClicked)
                    .show();
            // There is nothing to show and nothing to fetch; Retry calls loadNotes again.
            return;
        }
        // Offline with cached notes, the cache stays on screen and no request is made.
        if (!personalData.isNetworkConnected()) {
            return;
        }

        //Progress Bar shown until the notes are fetched
        progressBar.setVisibility(View.VISIBLE);

        // Fetch from Retrofit API and update UI
        userId = personalData.getStringPref("userid");

        // A new instance per call. getNotes on a fresh instance always starts a request, whereas a
        // reused one would hand back its earlier LiveData.
        ShortNotesViewModel notesViewModel = new ShortNotesViewModel();
        // Observed with this activity as lifecycle owner, so showNotes runs only while the
        // activity is active.
        notesViewModel.getNotes(userId, selectedMonth, page, pageSize, personalData.getApiKey())
                .observe(this,
                        this::showNotes);
    }




    /**
     * Makes the first month the selectedMonth and rebuilds the chips with the first chip checked.
     * A null or empty list leaves both untouched.
     */
    public void selectDefaultMonth() {

        if (months != null && !months.isEmpty()) {

            selectedMonth = personalData.decodeBase64(((MonthsModel) months.get(0)).getMonth());
            // Set before the chips are built: turning single selection on clears the checked chip.
            monthChips.setSingleSelection(true);
            buildMonthChips(monthChips, months);
        }

    }


    /**
     * Cached months build the chips right away. Online, a fresh list is always requested and
     * handled in onMonthsLoaded. Offline with a cache, it goes straight to the notes. Offline with
     * no cache, a snackbar appears whose Retry runs this method again.
     */
    public void loadMonthsList() {

        ModelsUtils modelsUtils = new ModelsUtils(this);

        // Months are cached by data version only; version V reads "month_V", the key that
        // onMonthsLoaded writes.
        String monthkey = "month_" + personalData.getDataVersion();
        months = modelsUtils.getMonths(monthkey);

        if  (months!= null) {

            selectDefaultMonth();
        }

        if (personalData.isNetworkConnected()) {

            // online , so always fetch fresh data for months
            MonthsViewModel monthsViewModel = new MonthsViewModel();
            // Online, notes are not requested here; onMonthsLoaded calls loadNotes once a
            // non-empty month list arrives.
            monthsViewModel.getMonths(personalData.getApiKey())
                    .observe(this,
                            this::onMonthsLoaded);

        } else if (months!= null) {
            loadNotes();

        } else {
            // Offline and no cached data - show retry snackbar
            Snackbar.make(rootLayout,
                            getResources().getString(R.string.no_data_and_connection_error),
                            Snackbar.LENGTH_INDEFINITE)
                    .setAction(getResources().getString(R.string.retry), this::onMonthsRetryClicked)
                    .show();
        }

    }

    private void onMonthsRetryClicked(View view) {
        loadMonthsList();
    }


    /**
     * Clears the group, then inflates one chip per month, so a rebuild never leaves duplicate
     * chips.
     */
    private void buildMonthChips(ChipGroup chipGroup, List months) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        chipGroup.removeAllViews();

        DateTimeUtils dateTimeUtils = new DateTimeUtils(this);

        for (int i = 0; i < months.size(); i++) {
            // The group is used as the parent for layout params, but the chip is not attached yet;
            // addView at the end of the loop attaches it.
            View chipViewGroup = inflater.inflate(R.layout.month_chips_layout, chipGroup, false);

            Chip chip = chipViewGroup.findViewById(R.id.chip);
            chip.setVisibility(View.VISIBLE);
            // The decoded month is read with the pattern "yyyy-MM" and shown with "MMM yyyy", a
            // short month name followed by the year.
            chip.setText(dateTimeUtils.convertDateFormat(personalData.decodeBase64(((MonthsModel)this.months.get(i)).getMonth()), "yyyy-MM", "MMM yyyy"));

            // Copied into a final local so that the click lambda keeps this chip's own index.
            final int index = i;
            // Each chip gets its own view id, since ChipGroup tracks the checked chip by id.
            chip.setId(ViewCompat.generateViewId());

            // Matches selectDefaultMonth, which makes months.get(0) the selected month.
            if (i == 0) {
                chip.setChecked(true);
            }
            chip.setOnClickListener(v -> onMonthChipClicked(chip, index, v));

            chipGroup.addView(chipViewGroup);
        }

    }


    /**
     * A click that leaves the chip unchecked does nothing, so the notes reload only when a chip
     * becomes checked; the month is then read from months at that chip's index.
     */
    private void onMonthChipClicked(Chip chip, int index, View v) {
        if (!chip.isChecked()) {
            // do nothing
        } else {
            selectedMonth = personalData.decodeBase64(((MonthsModel)months.get(index)).getMonth());
            // The new month's paging starts at its first page, and a page still loading for the
            // old month is dropped.
            page = 0;
            reachedEnd = false;
            loadedCount = 0;
            // Hides a load-more spinner that may still be showing for the old month.
            loadMoreProgress.setVisibility(View.GONE);

            // loadNotes assigns notes anew from the cache, and that is the change a page still
            // loading for the old month compares against.
            loadNotes();
        }
    }


    /**
     * Retry action of the offline snackbar in loadNotes; it reruns the same cache-then-network
     * path.
     */
    private void onRetryClicked(View view) {
        loadNotes();
    }


    /**
     * Only a non-empty response is cached, so a failed request keeps the months cached earlier.
     */
    private void onMonthsLoaded(List loadedMonths) {
        // Hidden for null and empty responses too, so no spinner is left behind.
        progressBar.setVisibility(View.GONE);

        if (loadedMonths != null && !loadedMonths.isEmpty()) {
            new ModelsUtils(this).saveListToDefaultPrefs(loadedMonths, "month_" + personalData.getDataVersion());
            // Reuse the existing months list if there is one
            if (months == null) {
                // With no cached months, the response list itself becomes the field; otherwise the
                // existing list is refilled in place.
                months = loadedMonths;
            } else {
                months.clear();
                months.addAll(loadedMonths);
            }

            // Rebuilds the chips from the fresh list and resets selectedMonth to its first entry
            // before the notes load.
            selectDefaultMonth();
            loadNotes();
        }
    }

    /**
     * A non-empty response is written to this month's cache key before the list is shown; a null
     * or empty one keeps the month's cached notes.
     */
    private void showNotes(List notes) {
        // Hidden first, for empty and non-empty results alike.
        progressBar.setVisibility(View.GONE);

        ModelsUtils modelsUtils = new ModelsUtils(this);

        // Uses selectedMonth as it is when the response arrives. The notes parameter shadows the
        // field, so this.notes below means the activity's list.
        String monthkey = "pdfsmonth" + selectedMonth + "_" + personalData.getDataVersion();

        if (notes != null && !notes.isEmpty()) {
            modelsUtils.saveListToDefaultPrefs(notes, monthkey);

            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            // For a first result with no cache, the response list becomes the field and a new
            // adapter wraps it. Otherwise the existing list, which the current adapter also holds,
            // is refilled and the adapter is redrawn.
            if (this.notes == null) {
                this.notes = notes;
                adapter = new ShortNotesListAdapter(this, notes, selectedMonth);
                adapter.setHasStableIds(true);
                recyclerView.setAdapter(adapter);
            } else {
                this.notes.clear();
                this.notes.addAll(notes);
                adapter.notifyDataSetChanged();
            }
            // After a refill this equals the number of notes shown, for example 20 for a full
            // first page.
            loadedCount = (this.notes != null && !this.notes.isEmpty()) ? this.notes.size() : 0;

            setupScrollListener();

        } else {
            // A null or empty response hides the list, including any cached notes that loadNotes
            // had shown.
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The listener loads the next page when the last row becomes visible. It does so only while
     * reachedEnd is false and the last batch held at least the threshold count.
     */
    private void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast holds because the GridLayoutManager set in onCreate is a
                // LinearLayoutManager.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (!reachedEnd && loadedCount >= getResources().getInteger(R.integer.article_view_current_notes_threshold)) {
                    // With 20 notes lastPos is 19, so a load starts only when row 19 is the last
                    // visible row.
                    int lastPos = notes != null ? notes.size() - 1 : 0;
                    if (linearLayoutManager != null && linearLayoutManager.findLastVisibleItemPosition() == lastPos) {

                        loadMoreProgress.setVisibility(View.VISIBLE);
                        // Set before the request, so further scroll events cannot start a second
                        // load for the same page; the response then decides whether it is cleared.
                        reachedEnd = true;
                        // page runs 0, 1, 2 and so on for the current month; onMonthChipClicked
                        // resets it to 0.
                        page++;
                        // The list this page belongs to; choosing another month replaces it.
                        final List pageNotes = notes;
                        ShortNotesViewModel notesViewModel = new ShortNotesViewModel();
                        notesViewModel.getNotes(
                                        userId,
                                        selectedMonth,
                                        page,
                                        pageSize,
                                        personalData.getApiKey())
                                .observe(
                                        ShortNotesListActivity.this,
                                        list -> {
                                            // A page for a month no longer shown is dropped.
                                            if (pageNotes != notes) {
                                                // The check compares list objects, not contents, so
                                                // the page is applied only while notes is still the
                                                // list this request started from.
                                                return;
                                            }
                                            // Holds the size of this batch, not the running total;
                                            // a null or empty batch keeps the previous value.
                                            loadedCount = (list != null && !list.isEmpty()) ? list.size() : loadedCount;
                                            loadMoreProgress.setVisibility(View.GONE);
                                            if (list != null) {
                                                notes.addAll(list);
                                                // Notifies only the appended range: 20 existing
                                                // notes plus 20 new ones give a size of 40, so the
                                                // insert starts at 20 with a count of 20.
                                                adapter.notifyItemRangeInserted(notes.size() - list.size(), list.size());

                                                String monthkey = "pdfsmonth" + selectedMonth + "_" + personalData.getDataVersion();
                                                // The whole grown list is cached, so the next
                                                // loadNotes for this month shows every page loaded
                                                // so far.
                                                new ModelsUtils(ShortNotesListActivity.this).saveListToDefaultPrefs(notes, monthkey);
                                            }
                                            // A full batch clears reachedEnd so scrolling can load
                                            // again. A null, empty or short batch, meaning one
                                            // smaller than R.integer.article_view_current_notes,
                                            // keeps it true and ends paging for this month.
                                            reachedEnd = (list == null || list.size() == 0 || list.size() < getResources().getInteger(R.integer.article_view_current_notes));

                                        });
                    }
                }
            }
        });
    }
}
