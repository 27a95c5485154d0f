/*
 * Shows the saved favourite questions as swipeable pages and goes back to the favourites list on
 * back. onCreate reads a start page from the "position" extra and loads the questions from
 * ModelsUtils under a key built from the data version. It then saves one "0" per question as
 * "youranswer" and gives the list to a SlidingFavQuestion_Adapter inside the ViewPager. The field
 * position tracks the current page: the page listener and updateNavButtons keep it and the buttons
 * in step, and openFavList sends it back in the intent.
 */
package com.zaltedex.rajasthan_gk_in_hindi.favorites;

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
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FavQuestionActivity extends AppCompatActivity {

    /**
     * The list loaded in onCreate; updateNavButtons reads its size to find the last page, so it
     * must be set before that method first runs.
     */
    List questions;
    FrameLayout adContainer;
    ImageButton previousButton, unusedButton, nextButton;
    ViewPager viewPager;
    ArrayList answers;
    ProgressBar progressBar;
    Toolbar toolbar;
    /**
     * Index of the current page: the intent extra or 0 at start, then updated while scrolling.
     */
    int position=0;

    MyPersonalData personalData;

    /**
     * Steps one page back from pos; the view argument is not read. The previous button is hidden
     * on page 0, so this path never asks for page -1.
     */
    private void goToPrevious(Integer pos, View view) {
        viewPager.setCurrentItem(pos - 1);
    }

    /**
     * Steps one page forward; the next button is hidden on the last page, so this path stays
     * inside the list.
     */
    private void goToNext(Integer pos, View view) {
        viewPager.setCurrentItem(pos + 1);
    }

    /**
     * Appends to the given list rather than replacing it, then saves the whole list: with 3
     * questions and an empty list, ["0","0","0"] is stored under "youranswer".
     */
    private void fillAnswers(ArrayList answers, int length) {
        for (int i = 0; i < length; i++) {
            answers.add("0");
        }
        new ModelsUtils(this).saveStringList(answers, "youranswer");
    }

    /**
     * Each pass sets a fresh adapter over the same list, replacing the previous one, so one
     * adapter covers all pages afterwards; with an empty list no adapter is set at all.
     */
    private void setupPager(List questions) {
        for (int i = 0; i < questions.size(); i++) {
            viewPager.setAdapter(new SlidingFavQuestion_Adapter(FavQuestionActivity.this, questions));
        }//end for
    }

    /**
     * Passes the current page index to FavListActivity under the "position" extra.
     */
    public void openFavList(){
        Intent intent = new Intent(FavQuestionActivity.this, FavListActivity.class);
        intent.putExtra("position",position);
        startActivity(intent);

    }

    /**
     * For 5 questions and pos 4, previous is shown and next is hidden. Both listeners capture pos,
     * so they have to be rebound on every page change, which the scroll listener in onCreate does.
     */
    public void updateNavButtons(Integer pos) {
        if (pos == 0) {
            previousButton.setVisibility(View.GONE);
        } else {
            previousButton.setVisibility(View.VISIBLE);
        }
        if (pos == (questions.size() - 1)) {
            nextButton.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }
        previousButton.setOnClickListener((view) -> {
            goToPrevious(pos, view);
        });
        nextButton.setOnClickListener((view) -> {
            goToNext(pos, view);
        });
    }//end updateNavButtons()

    @Override
    public void onBackPressed() {
        // The normal back handling runs first, then the favourites list is opened with the current
        // position.
        super.onBackPressed();
        openFavList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favques_layout);

        //assign value
        toolbar= findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);  // show back button
        }
        personalData = new MyPersonalData(this);

        //track event
        new AnalyticsUtils(FavQuestionActivity.this).trackEvent();

        Bundle bundle = getIntent().getExtras();
        // Falls back to page 0 when the extra is absent or the intent carries no extras bundle.
        position = getIntent().hasExtra("position") && bundle != null ? bundle.getInt("position") : 0;


        // Throws if no action bar was set up, unlike the null-checked call above.
        Objects.requireNonNull(getSupportActionBar()).setTitle(getResources().getString(R.string.favoritescapital));

        adContainer = findViewById(R.id.banner_container);
        new AdsUtils(this).showBanner(this,adContainer,getResources().getString(R.string.banner_question_page));
        previousButton = findViewById(R.id.backbutton);
        unusedButton = findViewById(R.id.pausebutton);
        nextButton = findViewById(R.id.nextbutton);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        unusedButton.setVisibility(View.GONE);
        questions = null;
        // The key includes the data version, so favourites stored under another version are not
        // read here.
        questions = new ModelsUtils(this).getFavQuestions("favqulist_"+personalData.getDataVersion());

        viewPager = findViewById(R.id.viewpager);
        answers = new ArrayList<>();
        // size() is called here, so the loaded list must not be null.
        fillAnswers(answers, questions.size());
        setupPager(questions);
        // Jumps to the requested page before the buttons are set up, so their listeners step from
        // that page.
        viewPager.setCurrentItem(position);
        updateNavButtons(position);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int page, float pageOffset, int pageOffsetPixels) {
                // Fires repeatedly while dragging, with page being the leftmost visible page, so
                // position and the buttons follow the scroll.
                position = page;
                updateNavButtons(page);
            }

            @Override
            public void onPageSelected(int page) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    /**
     * Adds no items; returning true still lets the empty menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    // handle the toolbar's home (back) button
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Unlike the back key, this path opens the list without the super back handling first.
        if (menuItem.getItemId() == android.R.id.home) {
            openFavList();
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

}
