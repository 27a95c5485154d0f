/*
 * Pages through one lesson's important questions, read from the note list cached under a key made
 * of the lesson id and data version, starting at the position passed in the intent. A ViewPager
 * shows the notes; while it scrolls, the activity records the visible page, marks that page in a
 * per-lesson answer list and stores a "lastactivity" string describing the lesson and position.
 * updateNavigation rebinds the previous, next and share buttons to the current page each time it
 * runs. Back and the toolbar's up arrow both open NotesListActivity with the lesson details and
 * current position.
 */
package com.zaltedex.rajasthan_gk_in_hindi.importantqu;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AdsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AnalyticsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.IntentUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import java.util.ArrayList;
import java.util.List;

public class NotesActivity extends AppCompatActivity {

    Toolbar toolbar;
    ViewPager viewPager;
    int position;
    int lessonPosition;
    List notes;
    String lessonName;

    ImageButton previousButton, nextButton, shareButton;
    ProgressBar progressBar;
    String lessonId;
    FrameLayout adContainer;
    MyPersonalData personalData;

    /**
     * Reached only through the previous button, which is hidden on page 0, so the UI never asks
     * for page -1 here.
     */
    private void goToPrevious(Integer position, View view) {
        viewPager.setCurrentItem(position-1);
    }

    /**
     * The next button is hidden on the last page when notes are loaded, so position+1 stays inside
     * the list.
     */
    private void goToNext(Integer position, View view) {
        viewPager.setCurrentItem(position+1);
    }

    private void shareNote(Integer position, View view) {
        // With no cached note at this position there is nothing to share.
        if (notes == null || position >= notes.size()) {
            return;
        }
        // Each line of the shared text comes from a decoded field of the note at this position,
        // labelled with a localised string.
        String examname = getResources().getString(R.string.examname)+": "+personalData.decodeBase64(((NotesModel) notes.get(position)).getExamName());
        String title = personalData.decodeBase64(((NotesModel) notes.get(position)).getTitle());
        String details = personalData.decodeBase64(((NotesModel) notes.get(position)).getDetail());

        shareText("Important Question from Rajasthan GK App",examname + "\n" +
                getResources().getString(R.string.title)+": "+title + "\n" +
                getResources().getString(R.string.details)+": "+details);
    }

    private void saveAnswer(ArrayList<String> answers, int page) {
        // Marks the page with "r" only when the stored list already has an entry at that index;
        // otherwise the list is saved unchanged.
        if(answers.size()>page) answers.set(page,"r");
        ModelsUtils modelsUtils = new ModelsUtils(this);
        modelsUtils.saveStringList(answers,"yournotesanswer_"+lessonId);
    }

    // Setup Pager View
    private void setupPager(List notes) {
        // A null note list leaves the pager without an adapter.
        if(notes!=null) {
            // The offscreen limit equals the note count, so every page stays alive once built.
            viewPager.setOffscreenPageLimit(notes.size());
            for (int i = 0; i < notes.size(); i++) {
                viewPager.setAdapter(new SlidingNotes_Adapter(NotesActivity.this, notes));
            }
        }
    }

    public void openNotesList(){
        Intent intent = new Intent(this, NotesListActivity.class);
        // Sends the current position, kept up to date by the scroll listener, along with the
        // lesson details this activity was opened with.
        intent.putExtra("position", position);
        intent.putExtra("lessonid", lessonId);
        intent.putExtra("lessonname", lessonName);
        intent.putExtra("lessonposition", lessonPosition);
        startActivity(intent);
    }

    public void updateNavigation(Integer position){
        // setting button visibility
        // If first item hide previous button
        if(position==0) {
            previousButton.setVisibility(View.GONE);
        }else{
            previousButton.setVisibility(View.VISIBLE);
        }
        // if last item hide next
        if(notes!=null && position==notes.size()-1) {
            nextButton.setVisibility(View.GONE);
        }else{
            nextButton.setVisibility(View.VISIBLE);
        }

        // Previous method
        previousButton.setOnClickListener(view -> goToPrevious(position, view));

        // Next method
        nextButton.setOnClickListener(view -> goToNext(position, view));


        // Add Share function
        shareButton.setOnClickListener(view -> shareNote(position, view));
    }

    public void shareText(String subject, String text) {
        Intent txtIntent = new Intent(android.content.Intent.ACTION_SEND);
        txtIntent.setType("text/plain");
        // The app name is the share subject; the subject argument becomes the first line of the
        // shared text, which ends with a store link built from the package name.
        txtIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.appname));
        txtIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                subject + "\n" +
                        text +
                        "\n Find at - " +
                        "\n https://play.google.com/store/apps/details?id=" + getPackageName() );
        startActivity(Intent.createChooser(txtIntent,"How do you want to share?"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        openNotesList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slidingnotes);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Get MyPersonalData
        personalData = new MyPersonalData(NotesActivity.this);
        AnalyticsUtils analyticsUtils = new AnalyticsUtils(NotesActivity.this);
        analyticsUtils.trackEvent();

        Bundle extras = getIntent().getExtras();
        // Missing extras default to position 0, lesson position 0 and an empty lesson id and name.
        position = getIntent().hasExtra("position") && extras!=null ? extras.getInt("position") : 0;
        lessonId = getIntent().hasExtra("lessonid") && extras!=null ? extras.getString("lessonid") : "";
        lessonPosition = getIntent().hasExtra("lessonposition") && extras!=null ? extras.getInt("lessonposition") : 0;
        lessonName = getIntent().hasExtra("lessonname") && extras!=null ? extras.getString("lessonname") : "";

        // Adding Ads
        adContainer = findViewById(R.id.adContainerView);
        AdsUtils adsUtils = new AdsUtils(NotesActivity.this);
        adsUtils.showBanner(NotesActivity.this,adContainer, getResources().getString(R.string.bannerad));

        // Save last used activity with lesson and item position
        String lessonNameWithoutCommas = lessonName.replace(",","");
        // Commas separate the fields of this string, so they are stripped from the lesson name;
        // lessonPosition 2, position 5, name "A, B" and id "7" give
        // "notesactivity#lessonposition_2,position_5,lessonname_A B_string,lessonid_7_string".
        String lastActivityDetailsString = "notesactivity#lessonposition_"+lessonPosition+",position_"+position+",lessonname_"+lessonNameWithoutCommas+"_string,lessonid_"+lessonId+"_string";
        personalData.savePref("lastactivity",lastActivityDetailsString);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(lessonName); // title
        }

        // buttons
        previousButton = findViewById(R.id.previous);
        shareButton = findViewById(R.id.share);
        nextButton = findViewById(R.id.next);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        // Load notes
        ModelsUtils modelsUtils = new ModelsUtils(this);
        // setupPager and updateNavigation both allow for a null result here.
        notes = modelsUtils.getNotes("ImportantQu" + lessonId + "_" + personalData.getDataVersion());

        viewPager = findViewById(R.id.viewPager);
        // Loaded once and shared with the scroll listener, which updates and saves this same list.
        ArrayList<String> answers = modelsUtils.getStringList("yournotesanswer_"+lessonId);

        setupPager(notes);

        // Set after the adapter exists so the pager opens at the passed position.
        viewPager.setCurrentItem(position);
        updateNavigation(position);
        // reacting to onPageScrolled
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {

                // page is the first visible page, so while dragging toward the next page it still
                // names the current one; this runs on every scroll frame.
                saveAnswer(answers,page);  // Saving answer state
                updateNavigation(page);    // Updating navigation
                // Keeping position current makes openNotesList and the saved lastactivity string
                // use the latest page.
                position = page;           // Setting Position //

                // Save last used activity
                String lastActivityDetailsString1 = "notesactivity#lessonposition_"+lessonPosition+",position_"+position+",lessonname_"+lessonNameWithoutCommas+"_string,lessonid_"+lessonId+"_string";
                personalData.savePref("lastactivity",lastActivityDetailsString1);
            }

            @Override
            public void onPageSelected(int page) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.notes, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.main:  // Main
                new IntentUtils(this).openMainScreen();
                return true;

            case R.id.action_store:
                new IntentUtils(this).openDeveloperStore();
                return true;

            case R.id.action_about:  // About
                new IntentUtils(this).openAboutScreen();
                return true;

            case R.id.action_feedback:
                new IntentUtils(this).sendFeedbackEmail();
                return true;

            case android.R.id.home: // Back button
                // Up opens the notes list just as back does.
                openNotesList();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

}
