/*
 * Lists PDF categories in a two-column grid, and PDFCatAdapter opens a category's PDF list when
 * one is tapped. Calls run in this order: onCreate shows any list saved under the "pdfsdata_" key,
 * then loadData requests page pageNumber through PDFsCatViewModel. onDataLoaded then swaps in the
 * reply, saves it and calls setupPagination. The scroll listener appends later pages to the same
 * items object the adapter holds and saves the grown list again. Home and back both start
 * MainActivity.
 */
package com.zaltedex.rajasthan_gk_in_hindi.pdf;

import android.content.Intent;
import android.os.Bundle;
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
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.activity.MainActivity;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AdsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AnalyticsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.IntentUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

/**
 * Two-column grid of PDF categories. The cached list is shown at once, then replaced by a fetched
 * non-empty one, with more pages added on scroll.
 */
public class PDFCatActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    PDFCatAdapter adapter;
    Toolbar toolbar;
    ProgressBar loadingBar;
    /**
     * Set when a page request starts and reassigned by onPageLoaded. While it is true, scrolling
     * starts no request. It stays true after a null, empty or short page.
     */
    boolean isLoadingMore = false;
    /**
     * Page index passed to getCategories. It starts at 0 for loadData and is incremented before
     * each scroll-triggered request, so the first extra page asked for is 1.
     */
    int pageNumber;
    ProgressBar pageLoadingBar;
    MyPersonalData personalData;
    String userId;
    TextView emptyText;
    /**
     * The same list object the adapter holds, so addAll and clear here change what the grid shows
     * once the adapter is notified.
     */
    List items;
    RelativeLayout rootLayout;
    /**
     * Size of the most recent non-empty load. Scroll loading runs only while it is at least
     * content_page_threshold.
     */
    int lastLoadedCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_cat);
        personalData = new MyPersonalData(this);
        new AnalyticsUtils(this).trackEvent();
        toolbar = findViewById(R.id.toolbar);
        rootLayout = findViewById(R.id.pdfcat_layout);
        emptyText = findViewById(R.id.empty_text);
        emptyText.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.pdfCategoryHeading));
        }
        pageLoadingBar = findViewById(R.id.page_loading_bar);
        loadingBar = findViewById(R.id.loading_bar);
        loadingBar.setVisibility(View.VISIBLE);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // The scroll listener casts this to LinearLayoutManager, which works because
        // GridLayoutManager extends it.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        FrameLayout adContainerView = findViewById(R.id.ad_container_view);
        AdsUtils adsUtils = new AdsUtils(this);
        adsUtils.showBanner(this, adContainerView, getResources().getString(R.string.bannerAdsUnitIdCategory));
        ModelsUtils modelsUtils = new ModelsUtils(this);
        // The key is "pdfsdata_" followed by personalData.getDataVersion(). onPageLoaded and
        // onDataLoaded build the same string, so all three refer to one entry.
        String pdfCatjsonKey = "pdfsdata_" + personalData.getDataVersion();
        // A null result leaves the grid hidden and loadingBar showing until onDataLoaded runs.
        items = modelsUtils.getPdfCategories(pdfCatjsonKey);
        if (items != null) {
            loadingBar.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter = new PDFCatAdapter(this, items);
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        // Called whether or not a saved list was found. With a saved list, the fetch goes ahead
        // even when personalData reports no network.
        loadData();
    }

    /**
     * Called after each non-empty onDataLoaded. The listener it adds requests the next page when
     * the grid reaches its end.
     */
    private void setupPagination() {
        recyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        if (isLoadingMore) {
                            // Do nothing
                        } else {
                            if (lastLoadedCount
                                    < getResources().getInteger(R.integer.content_page_threshold)) {
                                // Do nothing
                            } else {
                                // Example: with 20 items, the request fires once position 19, the
                                // last row, is the last visible one.
                                if (layoutManager != null
                                        && layoutManager.findLastVisibleItemPosition()
                                        == items.size() - 1) {
                                    pageLoadingBar.setVisibility(View.VISIBLE);
                                    isLoadingMore = true;
                                    pageNumber++;
                                    PDFsCatViewModel pdfsCatViewModel = new PDFsCatViewModel();
                                    LiveData<List<PdfCatModel>> categoriesData =
                                        pdfsCatViewModel.getCategories(
                                            personalData.getApiKey(), pageNumber);
                                    // Each request gets a fresh view model and LiveData, observed
                                    // for this activity's lifecycle, and its replies go to
                                    // onPageLoaded.
                                    categoriesData.observe(
                                            PDFCatActivity.this, this::onPageLoaded);
                                }
                            }
                        }
                    }

                    private void onPageLoaded(List<PdfCatModel> newItems) {
                        // A null or empty page keeps the previous count, so the threshold check
                        // still reflects the last page that had items.
                        lastLoadedCount =
                            newItems != null && !newItems.isEmpty()
                                ? newItems.size()
                                : lastLoadedCount;
                        pageLoadingBar.setVisibility(View.GONE);
                        if (newItems != null) {
                            items.addAll(newItems);
                            // The insert range starts at the old size: 20 items plus 10 new gives
                            // size 30, so positions 20 to 29 are announced.
                            adapter.notifyItemRangeInserted(items.size() - newItems.size(), newItems.size());
                            ModelsUtils modelsUtils = new ModelsUtils(PDFCatActivity.this);
                            String pdfCatjsonKey = "pdfsdata_" + personalData.getDataVersion();
                            // The whole grown list, not just the new page, is written under the
                            // same key, so the next onCreate shows every page loaded so far.
                            modelsUtils.saveListToDefaultPrefs(items, pdfCatjsonKey);
                        }
                        // Stays true, which stops further scroll loading, when the page is null,
                        // empty or shorter than content_page_size. A full page clears it and
                        // allows the next request.
                        isLoadingMore =
                            newItems == null
                                || newItems.size() == 0
                                || newItems.size()
                                < getResources()
                                .getInteger(R.integer.content_page_size);
                    }
                });
    }

    /**
     * Its signature matches View.OnClickListener, so it can be passed as the snackbar action.
     */
    private void onRetryClicked(View v) {
        loadData();
    }

    private void onDataLoaded(List<PdfCatModel> pdfPageItems) {
        loadingBar.setVisibility(View.VISIBLE);
        ModelsUtils modelsUtils = new ModelsUtils(PDFCatActivity.this);
        String pdfCatjsonKey = "pdfsdata_" + personalData.getDataVersion();
        // A null or empty reply hides loadingBar and keeps the cached list and the grid showing it;
        // only with no cached list is the grid hidden and emptyText shown.
        if (pdfPageItems == null || pdfPageItems.isEmpty()) {
            loadingBar.setVisibility(View.GONE);
            if (items == null || items.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }
        } else {
            // Only a non-empty list replaces the cached one.
            modelsUtils.saveListToDefaultPrefs(pdfPageItems, pdfCatjsonKey);
            loadingBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            // With no saved list, the reply itself becomes items and gets a new adapter. Otherwise
            // the saved list is emptied and refilled in place, so the existing adapter only needs
            // a full refresh.
            if (items == null) {
                items = pdfPageItems;
                adapter = new PDFCatAdapter(PDFCatActivity.this, items);
                adapter.setHasStableIds(true);
                recyclerView.setAdapter(adapter);
            } else {
                items.clear();
                items.addAll(pdfPageItems);
                adapter.notifyDataSetChanged();
            }
            // Seeds the threshold check with the size of the first reply, for example 20 for a
            // 20-item reply.
            lastLoadedCount =
                items != null && !items.isEmpty()
                    ? items.size()
                    : 0;
            setupPagination();
        }
    }

    /**
     * Starts MainActivity without finishing this screen.
     */
    public void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    public void loadData() {
        // A fetch runs when personalData.isNetworkConnected() is true or a list is already on
        // screen. Otherwise an indefinite snackbar offers retry, which calls loadData again.
        if (personalData.isNetworkConnected() || items != null) {
            userId = personalData.getStringPref("userid");
            PDFsCatViewModel pdfsCatViewModel = new PDFsCatViewModel();
            // Uses the current pageNumber, which is 0 on the first load.
            LiveData<List<PdfCatModel>> categoriesData =
                pdfsCatViewModel.getCategories(personalData.getApiKey(), pageNumber);
            categoriesData.observe(this, this::onDataLoaded);
        } else {
            Snackbar.make(
                            rootLayout,
                            getResources().getString(R.string.noInternet),
                            BaseTransientBottomBar.LENGTH_INDEFINITE)
                    .setAction(getResources().getString(R.string.retry), this::onRetryClicked)
                    .show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sample, menu);
        return true;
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
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home starts MainActivity, and nav_knowmore and nav_privacy both open the about screen.
        if (id == R.id.nav_knowmore) {
            new IntentUtils(this).openAboutScreen();
            return true;
        } else if (id == android.R.id.home) {
            openMainActivity();
            return true;
        } else if (id == R.id.nav_othersapps) {
            new IntentUtils(this).openDeveloperStore();
            return true;
        } else if (id == R.id.nav_privacy) {
            new IntentUtils(this).openAboutScreen();
            return true;
        } else if (id == R.id.nav_rateapp) {
            new IntentUtils(this).rateApp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        openMainActivity();
    }
}
