/*
 * Lists the PDFs of one lesson in a single-column grid, reusing the category screen's layout.
 * onCreate reads lessonid, titles the bar with the matching name from the saved category list, and
 * shows any PDF list saved under that lesson's key. loadData then requests page pageNumber of
 * pageSize items through PDFsViewModel. onDataLoaded replaces the list and installs the scroll
 * listener, whose requests append later pages to the items list shared with PDFListAdapter and
 * save the grown list. Home and back return to PDFCatActivity and close this screen.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AdsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AnalyticsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;
import java.util.Objects;

public class PDFListActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    PDFListAdapter adapter;
    Toolbar toolbar;
    ProgressBar loadingBar;
    boolean isLoadingMore = false;
    int pageNumber;
    /**
     * Items per request, sent with every getPdfs call for both the first load and later pages.
     */
    final int pageSize = 20;
    ProgressBar pageLoadingBar;
    /**
     * Saved category list, read only to find the heading that matches lessonId.
     */
    List categories;
    MyPersonalData personalData;
    String userId;
    /**
     * Category id from the launching intent. It forms part of the saved-list key and is sent with
     * each request.
     */
    String lessonId;
    TextView emptyText;
    List items;
    RelativeLayout rootLayout;
    /**
     * Size of the latest non-empty page. Scroll loading stops once it falls below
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
        emptyText = findViewById(R.id.empty_text);
        emptyText.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("PDFs");
        }
        pageLoadingBar = findViewById(R.id.page_loading_bar);
        loadingBar = findViewById(R.id.loading_bar);
        loadingBar.setVisibility(View.VISIBLE);
        recyclerView = findViewById(R.id.recycler_view);
        rootLayout = findViewById(R.id.pdfcat_layout);
        recyclerView.setHasFixedSize(true);
        // One column. GridLayoutManager still satisfies the LinearLayoutManager cast in the scroll
        // listener.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        FrameLayout adContainerView = findViewById(R.id.ad_container_view);
        AdsUtils adsUtils = new AdsUtils(this);
        adsUtils.showBanner(this, adContainerView, getResources().getString(R.string.bannerAdsUnitId));
        Bundle bundle = getIntent().getExtras();
        // A missing lessonid becomes "0". That skips the heading lookup below and still forms the
        // key "pdfsdata0_" plus personalData.getDataVersion().
        lessonId =
            getIntent().hasExtra("lessonid") && bundle != null
                    ? bundle.getString("lessonid")
                    : "0";
        if (lessonId != null && !lessonId.isEmpty() && !lessonId.equals("0")) {
            ModelsUtils modelsUtils = new ModelsUtils(this);
            String pdfCatjsonKey = "pdfsdata_" + personalData.getDataVersion();
            categories = modelsUtils.getPdfCategories(pdfCatjsonKey);
            if (categories != null && !categories.isEmpty()) {
                // Every category is checked, so if several ids match, the last one sets the title.
                for (Object cat : categories) {
                    if (((PdfCatModel) cat).getId() != null
                            && personalData.decodeBase64(((PdfCatModel) cat).getId()).equals(lessonId)) {
                        String heading = personalData.decodeBase64(((PdfCatModel) cat).getCatName());
                        // requireNonNull throws if getSupportActionBar() returns null, unlike the
                        // guarded calls above.
                        Objects.requireNonNull(getSupportActionBar()).setTitle(heading);
                    }
                }
            }
        }
        ModelsUtils modelsUtils = new ModelsUtils(this);
        // Per-lesson key: lessonId "12" gives "pdfsdata12_" followed by
        // personalData.getDataVersion(). The category key instead puts "_" directly after "pdfsdata".
        String pdfjsonKey =
            "pdfsdata" + lessonId + "_" + personalData.getDataVersion();
        // If this returns null, the grid stays hidden and loadingBar showing until onDataLoaded.
        items = modelsUtils.getPdfs(pdfjsonKey);
        if (items != null) {
            loadingBar.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter = new PDFListAdapter(this, items, lessonId);
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        // With a saved list, this fetches even without network, since loadData allows that case.
        loadData();
    }

    /**
     * Installed from onDataLoaded, after loadData has set userId, so the page requests below send
     * that userId.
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
                            } else if (layoutManager != null
                                    && layoutManager.findLastVisibleItemPosition() == items.size() - 1) {
                                // Example: with 20 items, this fires when row 19 is the last
                                // visible row and the last page held at least
                                // content_page_threshold items.
                                pageLoadingBar.setVisibility(View.VISIBLE);
                                isLoadingMore = true;
                                // Requests start from 0 in loadData, so the first scroll request
                                // asks for page 1.
                                pageNumber++;
                                PDFsViewModel pdfsViewModel = new PDFsViewModel();
                                pdfsViewModel.getPdfs(
                                                userId,
                                                lessonId,
                                                pageNumber,
                                                pageSize,
                                                personalData.getApiKey())
                                        .observe(PDFListActivity.this, this::onPageLoaded);
                            }
                        }
                    }

                    private void onPageLoaded(List pdfPageItems) {
                        // A null or empty page keeps the old count. A short non-empty page, say 5
                        // items, lowers it, and if that is below content_page_threshold, scroll
                        // loading ends.
                        lastLoadedCount =
                            pdfPageItems != null && !pdfPageItems.isEmpty()
                                        ? pdfPageItems.size()
                                        : lastLoadedCount;
                        pageLoadingBar.setVisibility(View.GONE);
                        if (pdfPageItems != null) {
                            items.addAll(pdfPageItems);
                            // The insert range begins at the old size: 20 plus 20 new gives 40, so
                            // positions 20 to 39 are announced.
                            adapter.notifyItemRangeInserted(items.size() - pdfPageItems.size(), pdfPageItems.size());
                            ModelsUtils modelsUtils = new ModelsUtils(PDFListActivity.this);
                            String pdfjsonKey =
                                "pdfsdata"
                                        + lessonId + "_" + personalData.getDataVersion();
                            // The full list goes under the lesson key, so reopening the lesson
                            // shows every page loaded so far.
                            modelsUtils.saveListToDefaultPrefs(items, pdfjsonKey);
                        }
                        // Only a null or empty page keeps loading blocked. Any non-empty page,
                        // short or full, clears the flag, and the lastLoadedCount threshold alone
                        // decides whether more pages follow.
                        isLoadingMore = pdfPageItems == null
                            || pdfPageItems.size() == 0;
                    }
                });
    }

    /**
     * Matches View.OnClickListener so it can serve as the snackbar action.
     */
    private void onRetryClicked(View v) {
        loadData();
    }

    private void onDataLoaded(List pdfItemModels) {
        // Hidden before either branch, so it disappears whatever the reply.
        loadingBar.setVisibility(View.GONE);
        ModelsUtils modelsUtils = new ModelsUtils(PDFListActivity.this);
        String pdfjsonKey =
            "pdfsdata"
                    + lessonId  + "_" + personalData.getDataVersion();
        if (pdfItemModels != null && !pdfItemModels.isEmpty()) {
            // Only a non-empty list replaces the cached one.
            modelsUtils.saveListToDefaultPrefs(pdfItemModels, pdfjsonKey);
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            // An empty saved list is also replaced by the reply object with a new adapter. A
            // non-empty one is refilled in place and refreshed.
            if (items == null || items.isEmpty()) {
                items = pdfItemModels;
                adapter = new PDFListAdapter(PDFListActivity.this, items, lessonId);
                adapter.setHasStableIds(true);
                recyclerView.setAdapter(adapter);
            } else {
                items.clear();
                items.addAll(pdfItemModels);
                adapter.notifyDataSetChanged();
            }
            // Seeds the threshold check with the first reply's size, for example 20.
            lastLoadedCount =
                items != null && !items.isEmpty()
                    ? items.size()
                    : 0;
            setupPagination();
        } else if (items == null || items.isEmpty()) {
            // A null or empty reply keeps a cached list on screen.
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts PDFCatActivity and finishes this screen, so it leaves the back stack.
     */
    public void openCategoryActivity() {
        Intent intent = new Intent(this, PDFCatActivity.class);
        startActivity(intent);
        finish();
    }

    public void loadData() {
        // Fetches when online or when a list, saved or fetched, is already held. Otherwise an
        // indefinite snackbar's retry action calls loadData again.
        if (personalData.isNetworkConnected() || items != null) {
            userId = personalData.getStringPref("userid");
            PDFsViewModel pdfsViewModel = new PDFsViewModel();
            pdfsViewModel.getPdfs(
                    userId,
                    lessonId,
                    pageNumber,
                    pageSize,
                    personalData.getApiKey())
                .observe(PDFListActivity.this, this::onDataLoaded);
        } else {
            Snackbar.make(
                            rootLayout,
                            getResources().getString(R.string.noInternet),
                            BaseTransientBottomBar.LENGTH_INDEFINITE)
                    .setAction(getResources().getString(R.string.retry), this::onRetryClicked)
                    .show();
        }
    }

    /**
     * Inflates no menu, so the bar offers only the home button, which onOptionsItemSelected
     * handles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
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
        // Home is the only item handled; anything else goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            openCategoryActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        openCategoryActivity();
    }
}
