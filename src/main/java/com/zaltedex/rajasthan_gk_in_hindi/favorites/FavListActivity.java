/*
 * Shows the user's favorites in one RecyclerView, switched by three chips. Saved questions are
 * read from a local SQLite database; exam questions and current affairs come from the server
 * through FavOldQuViewModel and FavCurrentViewModel. For the two server lists, the first selection
 * shows a prefs cache, then the first page from the network, and later pages are appended when the
 * user scrolls to the bottom. A single loading flag gates paging for whichever list is shown.
 * Saved questions are pulled from the server once, written to the database, flagged by the
 * "netquloaded" pref, and then the activity restarts to show them.
 */
package com.zaltedex.rajasthan_gk_in_hindi.favorites;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.multidex.MultiDex;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.activity.MainActivity;
import com.zaltedex.rajasthan_gk_in_hindi.currentaffairs.ShortNotesListAdapter;
import com.zaltedex.rajasthan_gk_in_hindi.importantqu.FavNotesAdapter;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AdsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AnalyticsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.DBUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.DateTimeUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.FavoriteUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.IntentUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.List;

public class FavListActivity extends AppCompatActivity {
    RelativeLayout rootLayout;
    Toolbar toolbar;
    MyPersonalData personalData;
    /**
     * Both lists are grown in place by the scroll listeners with addAll, so the lists stored here
     * must accept additions.
     */
    List favCurrentList;
    List favOldList;
    String lessonId;
    RecyclerView recyclerView;
    RelativeLayout emptyLayout;
    FavListAdapter favListAdapter;
    ShortNotesListAdapter shortNotesAdapter;
    FavNotesAdapter favNotesAdapter;
    /**
     * Shared by both scroll listeners. It is true while a page request is pending, and it stays
     * true after a short, empty or failed page so that no further page is asked for. Each chip
     * selection sets it back to false.
     */
    boolean loading = false;
    int scrollPosition;
    /**
     * Compared with app_page_threshold before a page is requested. It is set to the whole list
     * size when a server list is shown, then to the size of each non-empty page that arrives.
     */
    int favCurrentCount = 0;
    int favOldCount = 0;
    FrameLayout adContainer;
    ProgressBar loadMoreBar;
    ProgressBar progressBar;
    String userId;
    // pageNumber pages the exam questions and currentPageNumber the current affairs.
    int pageNumber;
    int currentPageNumber;

    /**
     * Items asked per request. It is passed to both view models for the first page and for each
     * later page.
     */
    final int pageSize = 20;

    /**
     * 1 means the next chip selection reads the cache and also fetches the list's first page from
     * the network. 0 means it reuses the in-memory list. Each mode only changes to 0 after a
     * non-empty server result.
     */
    int currentLoadMode = 1;
    /**
     * Same meaning as currentLoadMode, but for the exam-question list.
     */
    int oldLoadMode = 1;
    ModelsUtils modelsUtils;
    ChipGroup chipGroup;
    /**
     * Opened once in onCreate and queried by loadFavQuestions each time the first chip is shown.
     */
    private SQLiteDatabase database;

    @Override
    public void onBackPressed() {
        // super finishes this activity; openMainActivity then starts MainActivity in a cleared
        // task instead of returning to whatever was below.
        super.onBackPressed();
        openMainActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // MultiDex is installed before super.onCreate so secondary dex classes are available from
        // the start of creation.
        MultiDex.install(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav_list);
        rootLayout = findViewById(R.id.rootlayout);
        personalData = new MyPersonalData(this);
        modelsUtils = new ModelsUtils(this);
        new AnalyticsUtils(this).trackEvent();
        Bundle extras = getIntent().getExtras();

        // Without a "lessonid" extra, lessonId is the empty string rather than null.
        if (extras != null && getIntent().hasExtra("lessonid")) {
            lessonId = extras.getString("lessonid");
        } else
            lessonId = "";

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().
                    getString(R.string.title_activity_favlist));
        }
        loadMoreBar = findViewById(R.id.loadmorebar);
        emptyLayout = findViewById(R.id.emptyscreen);
        adContainer = findViewById(R.id.admobcontainer);
        new AdsUtils(FavListActivity.this).showBanner(FavListActivity.this,adContainer,
                getResources().getString(R.string.fav_qu_fb_banner));


        progressBar = findViewById(R.id.proressbar);
        progressBar.setVisibility(View.GONE);
        // userId is read before the chips are set up, because every request in the chip handlers
        // sends it.
        userId = personalData.getStringPref("userid");

        DBUtils dbManager = new DBUtils(this);
        database = dbManager.openDatabase();

        recyclerView = findViewById(R.id.favlistview);
        recyclerView.setHasFixedSize(true);
        // A one-column GridLayoutManager is used. The scroll listeners cast it to
        // LinearLayoutManager, which works because GridLayoutManager extends it.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        chipGroup = findViewById(R.id.chipgroup);

        // setChecked on the first chip does not run its click listener, so the first list is
        // loaded by the explicit loadFavQuestions call that follows.
        setupChips(chipGroup);
        loadFavQuestions();

    }

    private void setupChips(ChipGroup chipGroup) {
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Builds the chips in a fixed order: 0 Questions, 1 Exam Questions, 2 Current Affairs.
        // handleOldList and handleCurrentList read children 1 and 2 by index and cast them to
        // Chip, so they rely on this order and on the inflated entry being the chip itself.
        chipGroup.removeAllViews();
        String[] chipTags = {"Questions", "Exam Questions", "Current Affairs"};

        for (int i = 0; i < chipTags.length; i++) {
            final View chipLayout = inflater.inflate(R.layout.layout_chip_entry, chipGroup, false);
            final Chip chip = chipLayout.findViewById(R.id.chip_layout);
            chip.setVisibility(View.VISIBLE);
            chip.setText(chipTags[i]);
            // Each inflation of layout_chip_entry would repeat the same layout id, so each chip
            // gets a fresh unique id instead.
            chip.setId(ViewCompat.generateViewId());

            if (i==0)
                chip.setChecked(true);

            int chipIndex = i;
            chip.setOnClickListener(view -> onChipClicked(chip, chipIndex, view));
            chipGroup.addView(chipLayout);
        }
    }


    private void onChipClicked(Chip chip, int position, View view) {
        boolean isChecked = chip.isChecked();
        // Only a click that leaves the chip checked switches lists. A click that unchecks a chip
        // leaves the current list and its listeners in place.
        if (isChecked) {
            // Only the list about to be shown keeps a scroll listener.
            recyclerView.clearOnScrollListeners();
            if (position == 0) {
                loadFavQuestions();
            } else if (position == 1) {
                showOldFavorites();
            } else {
                showCurrentFavorites();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The toolbar up arrow behaves like back: it goes to MainActivity in a cleared task.
        if (id == android.R.id.home) {
            openMainActivity();
            return true;
        }

        if (id == R.id.action_home) {
            new IntentUtils(this).
                    openMainScreen();
            return true;
        } else if (id == R.id.action_about) {
            new IntentUtils(this).
                    openAboutScreen();
            return true;
        } else if (id == R.id.developerstore) {
            new IntentUtils(this).
                    openDeveloperStore();
            return true;
        } else if (id == R.id.feedback) {
            new IntentUtils(this).
                    sendFeedbackEmail();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void openMainActivity() {
        Intent mainActivityIntent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, this one included,
        // so MainActivity becomes the only screen.
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainActivityIntent);
    }

    public void fetchFavQuestions() {
        // userId is read again so the request uses the current pref value.
        userId = personalData.getStringPref("userid");
        FavQuizQuViewModel questionsViewModel = new FavQuizQuViewModel();
        // The single result goes to handleNetQuestions, which ends by restarting the activity.
        questionsViewModel
                .getFavQuestions(userId, personalData.getApiKey())
                .observe(this, list -> handleNetQuestions((List) list));
    }
    /**
     * Each question number arrives Base64-encoded and is parsed to int. A non-numeric value throws
     * NumberFormatException. Items are saved with type "2" and status 1, the contype and status
     * that loadFavQuestions filters on.
     */
    private void handleNetQuestions(List favQuestionsList) {

        progressBar.setVisibility(View.GONE);


        if (favQuestionsList != null && !favQuestionsList.isEmpty()) {

            for (int i=0; i < favQuestionsList.size() ; i++) {
                // A FavoriteUtils is created for each item; each saveFavorite call adds one
                // favorite row with the current time in the given pattern.
                FavoriteUtils favoriteUtils = new FavoriteUtils(this);
                FavQuestionsModel model = (FavQuestionsModel) favQuestionsList.get(i);

                int queId = Integer.parseInt(personalData.decodeBase64(model.getQunum()));
                favoriteUtils.saveFavorite(queId, "2",
                        new DateTimeUtils(this).formatCurrentDate("yyyy-MM-dd hh:mm:ss"), "1");
            }
        } else {
            // The empty screen is shown only briefly, because the activity restarts a few lines
            // below either way.
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        // The pref is set whatever the result, including null from a failed request. After the
        // restart, loadFavQuestions reads the database and does not fetch from the server again
        // while the pref stays "true".
        personalData.savePref("netquloaded","true");
        // finish followed by startActivity with the same intent rebuilds the screen with the same
        // extras, and the new instance takes the database branch of loadFavQuestions.
        finish();
        startActivity(getIntent());
    }

    public void showCurrentFavorites() {
        // Resetting loading lets the newly shown list page even if a request for the other list
        // was still pending.
        loading = false;
        List internalList;

        if (currentLoadMode == 1) {
            // The cache key appends the data version, so a new data version reads a different key
            // and starts with no cached list.
            internalList = modelsUtils.getShortNotes("favcurrent" + personalData.getDataVersion());
            // favCurrentList takes the cached value even when it is null; mode 0 checks for null
            // before reusing it.
            favCurrentList = internalList;



            // The cached list is shown without a scroll listener; paging is attached only after a
            // non-empty server result, or on a later selection in mode 0.
            if (internalList != null) {
                shortNotesAdapter = new ShortNotesListAdapter(this, internalList,"favorites");
                recyclerView.setAdapter(shortNotesAdapter);
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);

            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

            // Only the current-affairs paging moves currentPageNumber, so this first fetch asks for
            // page 0.
            if (personalData.isNetworkConnected()) {
                // The progress bar is hidden again by handleCurrentList, for null results as well.
                progressBar.setVisibility(View.VISIBLE);
                // A new view model is created for each mode-1 selection, so every such selection
                // sends a fresh request for page 0.
                FavCurrentViewModel notesViewModel = new FavCurrentViewModel();
                notesViewModel.observeNotes(userId, "", currentPageNumber, pageSize, personalData.getApiKey()).
                        observe(this, list -> handleCurrentList((List) list));
            }
        } else {
            // Later selections reuse the list already in memory and attach its scroll listener
            // again, so more pages can still load.
            if (favCurrentList != null && !favCurrentList.isEmpty()) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);

                shortNotesAdapter = new ShortNotesListAdapter(this, favCurrentList,"favorites");
                recyclerView.setAdapter(shortNotesAdapter);
                // favCurrentCount takes the full list size here, so the threshold check in the
                // listener is measured against everything already shown.
                favCurrentCount = favCurrentList != null && !favCurrentList.isEmpty() ? favCurrentList.size() : 0;
                attachCurrentScrollListener();

            } else {
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showOldFavorites() {
        // Mirrors showCurrentFavorites for exam questions. It uses the "favoldqu" cache key,
        // getNotes, FavNotesAdapter and pageNumber.
        loading = false;
        List internalList;

        if (oldLoadMode == 1) {
            internalList = modelsUtils.getNotes("favoldqu" + personalData.getDataVersion());
            favOldList = internalList;



            if (internalList != null) {
                favNotesAdapter = new FavNotesAdapter(this, internalList);
                recyclerView.setAdapter(favNotesAdapter);
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);

            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

            if (personalData.isNetworkConnected()) {
                progressBar.setVisibility(View.VISIBLE);
                FavOldQuViewModel notesViewModel = new FavOldQuViewModel();
                // pageNumber is passed in the argument the view model calls status. It is still 0
                // here, because only the old-list scroll listener increments it, and that listener
                // exists only after oldLoadMode has turned 0.
                notesViewModel.observeNotes(userId, "", pageNumber, pageSize, personalData.getApiKey())
                        .observe(this, list -> handleOldList((List) list));
            }
        } else {
            if (favOldList != null && !favOldList.isEmpty()) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);

                favNotesAdapter = new FavNotesAdapter(this, favOldList);
                recyclerView.setAdapter(favNotesAdapter);
                favOldCount = favOldList != null && !favOldList.isEmpty() ? favOldList.size() : 0;
                attachOldScrollListener();

            } else {
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * The server result is saved under the cache key before the empty check, so an empty result
     * is cached too. A failed request (null) leaves the cache and the shown list as they are, and
     * a result that arrives after another chip was picked is only cached.
     */
    private void handleCurrentList(List currentList) {

        progressBar.setVisibility(View.GONE);
        if (currentList == null) return;

        modelsUtils.saveListToDefaultPrefs(currentList,
                "favcurrent" + personalData.getDataVersion());
        // Child 2 is the Current Affairs chip.
        if (!((Chip) chipGroup.getChildAt(2)).isChecked()) return;

        if (currentList != null && !currentList.isEmpty()) {

            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);

            favCurrentList = currentList;

            shortNotesAdapter = new ShortNotesListAdapter(this, currentList,"favorites");
            recyclerView.setAdapter(shortNotesAdapter);
            favCurrentCount = favCurrentList != null && !favCurrentList.isEmpty() ? favCurrentList.size() : 0;

            // The scroll listener is attached and the mode is switched to 0, so the next selection
            // reuses favCurrentList. An empty result keeps mode 1, so the next selection asks the
            // server again.
            attachCurrentScrollListener();
            currentLoadMode=0;

        } else {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }

    }

    private void attachCurrentScrollListener() {
        // The listener requests the next current-affairs page when the bottom item comes into
        // view. It appends the result, re-saves the whole list to the cache, and decides whether
        // more pages may follow.
        recyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                        // For example, with a threshold of 20 and a first page of 20 items, paging
                        // may start; a first page of 12 items never asks for a second page.
                        if (!loading && (favCurrentCount >= getResources().getInteger(R.integer.app_page_threshold))) {
                            // Paging fires only when the last visible position equals the last
                            // index, that is, when the final row is on screen.
                            if (linearLayoutManager != null && linearLayoutManager.findLastVisibleItemPosition() == favCurrentList.size() - 1) {
                                loadMoreBar.setVisibility(View.VISIBLE);
                                // loading is set before the request goes out, so further scroll
                                // events during the request do not start a second one.
                                loading = true;
                                // The page number is incremented before the request. A failed page
                                // is not retried with the same number, because loading then stays
                                // true.
                                currentPageNumber++;
                                FavCurrentViewModel notesViewModel = new FavCurrentViewModel();
                                notesViewModel.observeNotes(userId, "", currentPageNumber, pageSize,
                                                personalData.getApiKey()).
                                        observe(FavListActivity.this, newVal -> onPageLoaded((List) newVal));
                            }
                        }
                    }

                    private void onPageLoaded(List newVal) {

                        // A null or empty page keeps the previous count instead of setting it to
                        // 0.
                        favCurrentCount = newVal != null && !newVal.isEmpty() ? newVal.size() : favCurrentCount;
                        loadMoreBar.setVisibility(View.GONE);

                        if (newVal != null) {
                            favCurrentList.addAll(newVal);
                            // The insert starts at the old size. For example, 20 shown items plus
                            // a page of 15 gives a list of 35, and the insert covers positions 20
                            // to 34.
                            shortNotesAdapter.notifyItemRangeInserted(favCurrentList.size() - newVal.size(), newVal.size());

                            ModelsUtils modelsUtils = new ModelsUtils(getApplicationContext());
                            // The whole grown list is written back under the same cache key, so
                            // the next mode-1 read shows every page loaded so far.
                            modelsUtils.saveListToDefaultPrefs(favCurrentList,
                                    "favcurrent" + personalData.getDataVersion());
                        }

                        // A null, empty or short page leaves loading true, which stops paging
                        // until a chip selection resets it. For example, with app_page_size 20 and
                        // a page of 15, no further page is requested.
                        loading = newVal == null || newVal.size() == 0 ||
                                newVal.size() < getResources().getInteger(R.integer.app_page_size);
                    }

                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }
                }
        );
    }

    private void handleOldList(List oldList) {

        progressBar.setVisibility(View.GONE);
        if (oldList == null) return;

        modelsUtils.saveListToAppPrefs(oldList,
                "favoldqu" + personalData.getDataVersion());
        if (!((Chip) chipGroup.getChildAt(1)).isChecked()) return;


        if (oldList != null && !oldList.isEmpty()) {

            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);

            favOldList = oldList;
            favNotesAdapter = new FavNotesAdapter(this, oldList);
            recyclerView.setAdapter(favNotesAdapter);
            favOldCount = favOldList != null && !favOldList.isEmpty() ? favOldList.size() : 0;
            attachOldScrollListener();
            // Mode 0 makes the next Exam Questions selection reuse favOldList; an empty result
            // keeps mode 1 so the server is asked again.
            oldLoadMode=0;

        } else {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }

    }

    private void attachOldScrollListener() {
        // Same paging rules as attachCurrentScrollListener, applied to favOldList,
        // favNotesAdapter, pageNumber and the "favoldqu" app-prefs cache.
        recyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                        // The count checked against app_page_threshold is favOldCount, which holds
                        // the full list size at first and then the size of the last non-empty
                        // page.
                        if (!loading && (favOldCount >= getResources().getInteger(R.integer.app_page_threshold))) {
                            if (linearLayoutManager != null && linearLayoutManager.findLastVisibleItemPosition() == favOldList.size() - 1) {
                                loadMoreBar.setVisibility(View.VISIBLE);
                                loading = true;
                                // pageNumber counts exam-question pages only, so current-affairs
                                // paging does not shift it.
                                pageNumber++;
                                FavOldQuViewModel notesViewModel = new FavOldQuViewModel();
                                notesViewModel.observeNotes(userId, "", pageNumber, pageSize,
                                                personalData.getApiKey()).
                                        observe(FavListActivity.this, newVal -> onPageLoaded((List) newVal));
                            }
                        }
                    }

                    private void onPageLoaded(List newVal) {

                        favOldCount = newVal != null && !newVal.isEmpty() ? newVal.size() : favOldCount;
                        loadMoreBar.setVisibility(View.GONE);

                        if (newVal != null) {
                            favOldList.addAll(newVal);
                            favNotesAdapter.notifyItemRangeInserted(favOldList.size() - newVal.size(), newVal.size());

                            ModelsUtils modelsUtils = new ModelsUtils(getApplicationContext());
                            modelsUtils.saveListToAppPrefs(favOldList,
                                    "favoldqu" + personalData.getDataVersion());
                        }

                        // A null, empty or short page leaves loading true, ending exam-question
                        // paging until a chip selection resets it.
                        loading = newVal == null || newVal.size() == 0 ||
                                newVal.size() < getResources().getInteger(R.integer.app_page_size);
                    }

                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }
                }
        );
    }

    public void loadFavQuestions() {
        // The server fetch runs until the "netquloaded" pref is "true"; handleNetQuestions sets it
        // after the first reply.
        if (!personalData.getStringPref("netquloaded").equals("true")) {
            progressBar.setVisibility(View.VISIBLE);
            fetchFavQuestions();
        } else {
            ArrayList<FavQuestionsModel> favQuestionsModels = new ArrayList<>();
            // The query keeps only the newest favorites row for each qunum (max _id), and only if
            // that row has status 1 and contype '2'. It joins the question, its category and the
            // category's subject. The left joins keep a favorite whose question is missing, with
            // null in the joined columns.
            String selectQuery = "SELECT favorites._id, favorites.contype,favorites.qunum,catid, question,opta,optb,optc,optd,ans,explanation," +
                    "catname as lessonname,catid as lessonid,subject,subjectid from favorites\n" +
                    "LEFT OUTER JOIN questions ON questions._id=favorites.qunum \n" +
                    "LEFT OUTER JOIN category ON category._id=questions.catid\n" +
                    "LEFT OUTER JOIN subjects ON subjects._id=category.subjectid\n" +
                    "WHERE favorites._id IN (SELECT max(_id) from favorites GROUP BY qunum) and favorites.status=1" +
                    " and contype='2' ";
            // Columns are read by index in SELECT order: 0 _id, 1 contype, 2 qunum, 3 catid, 4
            // question, 5 to 8 options, 9 ans, 10 explanation, 11 lessonname, 12 lessonid, 13
            // subject, 14 subjectid.
            Cursor cursor = database.rawQuery(selectQuery, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // quesId is favorites.qunum, the question id, not the favorites row id.
                String quesId = cursor.getString(2);
                String quesCatId = cursor.getString(3);
                String quesQuestion = cursor.getString(4);
                String contype = cursor.getString(1);
                String quesOpta = cursor.getString(5);
                String quesOptb = cursor.getString(6);
                String quesOptc = cursor.getString(7);
                String quesOptd = cursor.getString(8);
                String quesAns = cursor.getString(9);
                String decodeAns = personalData.decodeBase64(quesAns);
                // The answer is decoded, every occurrence of the question id is removed, and the
                // result is re-encoded. replaceAll reads quesId as a regex, and digits match
                // literally; with id "7", for example, "7x7" becomes "x".
                decodeAns = decodeAns.replaceAll(quesId, "");
                quesAns = personalData.encodeBase64(decodeAns);
                String quesExp = cursor.getString(10);
                String lessonname = cursor.getString(11);
                String lessonid = cursor.getString(12);
                String subjectName = cursor.getString(13);
                String subjectId = cursor.getString(14);
                FavQuestionsModel favQuestionsModel = new FavQuestionsModel(quesId, quesQuestion, quesOpta, quesOptb, quesOptc, quesOptd,
                        quesAns, quesCatId, quesExp, lessonname, lessonid, subjectName, subjectId,
                        contype, "", "","");
                favQuestionsModels.add(favQuestionsModel);
                cursor.moveToNext();
            }
            cursor.close();
            // The list is cached under "favqulist_" plus the data version, the same key
            // FavListAdapter rewrites after a removal.
            modelsUtils.saveListToAppPrefs(favQuestionsModels,"favqulist_"+personalData.getDataVersion());

            // A new adapter is built on every call, so a return to this chip always reflects the
            // current database rows.
            favListAdapter = new FavListAdapter(this, favQuestionsModels);
            recyclerView.setAdapter(favListAdapter);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.scrollToPosition(scrollPosition);
            if (!favQuestionsModels.isEmpty())
                emptyLayout.setVisibility(View.GONE);
            else
                emptyLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }
}
