/*
 * Shows one PDF saved under the app's external Download folder in a vertically scrolling viewer,
 * with a banner ad below it. onCreate reads the lesson name, file name, caller name and lesson id
 * from the launching intent, builds the file path and hands it to loadPdf. The viewer then calls
 * back into onPageChanged and loadComplete, which update the title and hide the progress bar. The
 * home button and back both end in navigateBack, which reopens PDFListActivity for the same lesson
 * when the caller name is "pdfsactivity".
 */
package com.zaltedex.rajasthan_gk_in_hindi.pdf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AdsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AnalyticsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.IntentUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;
import java.util.List;
import java.util.Objects;

public class PDFActivity extends AppCompatActivity
        implements OnPageChangeListener, OnLoadCompleteListener {
    Toolbar toolbar;
    String lessonName;
    MyPersonalData personalData;
    String filePath;
    String lessonId;
    String activityName;

    /**
     * Zero-based page index. It is passed to the viewer as its start page and overwritten by every
     * onPageChanged callback.
     */
    Integer currentPage = 0;
    PDFView pdfView;
    String pdfFullPath;
    String savedPdfName;

    /**
     * Hidden by whichever viewer callback arrives first, onPageChanged or loadComplete.
     */
    ProgressBar progressBar;

    /**
     * Stores the path in filePath because onPageChanged puts it in the window title.
     */
    private void loadPdf(String filePath) {
        this.filePath = filePath;
        File file = new File(this.filePath);
        // Registering this activity with onPageChange and onLoad is what routes the viewer's
        // events to onPageChanged and loadComplete. Rendering starts at currentPage.
        pdfView
                .fromFile(file)
                .defaultPage(currentPage)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new DefaultScrollHandle(this))
                .load();
    }

    /**
     * Always finishes this screen. Only when activityname was "pdfsactivity" does it first start
     * PDFListActivity, passing lessonId back so the list reopens on the same lesson.
     */
    public void navigateBack() {
        if (activityName != null && activityName.equals("pdfsactivity")) {
            Intent intent = new Intent(this, PDFListActivity.class);
            intent.putExtra("lessonid", lessonId);
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        personalData = new MyPersonalData(this);
        new AnalyticsUtils(this).trackEvent();
        // Extras are read only when the running package name equals this exact value. Otherwise
        // lessonName, savedPdfName, activityName and lessonId keep their null field defaults.
        if (getPackageName() != null && getPackageName().equals("com.zaltedex.rajasthan_gk_in_hindi")) {
            Bundle bundle = getIntent().getExtras();
            // Each missing extra falls back on its own: the title becomes "Rajasthan GK", the file
            // name and caller name become empty, and the lesson id becomes "0".
            lessonName =
                    bundle != null && getIntent().hasExtra("lessonname")
                            ? bundle.getString("lessonname")
                            : "Rajasthan GK";
            savedPdfName =
                    bundle != null && getIntent().hasExtra("savednamepdf")
                            ? bundle.getString("savednamepdf") : "";
            activityName =
                    bundle != null && getIntent().hasExtra("activityname")
                            ? bundle.getString("activityname")
                            : "";
            lessonId =
                    getIntent().hasExtra("lessonid") && bundle != null
                            ? bundle.getString("lessonid") : "0";
        }
        progressBar = findViewById(R.id.progressBar);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(lessonName);
        }
        // getExternalFilesDir can return null when shared storage is unavailable. requireNonNull
        // then throws NullPointerException and onCreate stops here.
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        Objects.requireNonNull(dir);
        String path = dir.getAbsolutePath();
        // Example: with savednamepdf "a.pdf", the path is the app-specific Download folder, then
        // the app_name string, then "a.pdf".
        pdfFullPath = path + "/" + getResources().getString(R.string.app_name) + "/" + savedPdfName;
        pdfView = findViewById(R.id.pdfView);
        loadPdf(pdfFullPath);
        FrameLayout adContainerView = findViewById(R.id.ad_container_view);
        AdsUtils adsUtils = new AdsUtils(this);
        adsUtils.showBanner(this, adContainerView, getResources().getString(R.string.bannerAdsUnitId));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sample, menu);
        return true;
    }

    // Walks the bookmark tree recursively through every bookmark that has children
    public void walkBookmarks(List<PdfDocument.Bookmark> bookmarks, String prefix) {
        for (PdfDocument.Bookmark bookmark : bookmarks) {
            if (bookmark.hasChildren()) {
                walkBookmarks(bookmark.getChildren(), prefix + "-");
            }
        }
    }

    /**
     * Home goes through navigateBack, and nav_knowmore and nav_privacy both open the about screen.
     * Any other id falls through to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_knowmore) {
            new IntentUtils(this).openAboutScreen();
            return true;
        } else if (id == android.R.id.home) {
            navigateBack();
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
    public void onPageChanged(int page, int pageCount) {
        currentPage = page;
        // page is zero-based, so page 0 of 12 shows as the full file path followed by "1 / 12".
        setTitle(String.format("%s %s / %s", filePath, page + 1, pageCount));
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void loadComplete(int nbPages) {
        walkBookmarks(pdfView.getTableOfContents(), "-");
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        navigateBack();
    }
}
