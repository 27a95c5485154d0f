/*
 * Shows a paged list of tests. Any cached list is displayed first; then page currentPage is
 * fetched from LiveTestViewModel and replaces it. Scrolling to the last item requests the next
 * page and appends it. The scroll listener and the callbacks share tests, totalCount, currentPage
 * and endReached. endReached is set before each request, so it blocks duplicate requests while one
 * is in flight as well as after a short page. Every load rewrites the cache under testType +
 * "tests_" + data version.
 */
package com.zaltedex.rajasthan_gk_in_hindi.onlinetests.alltests;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.attempted.AttemptedTestsAdapter;
import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.live.LiveTestViewModel;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import java.util.List;

public class AllTestsFragment extends Fragment {
    private int pageArg;
    private RecyclerView recyclerView;
    AttemptedTestsAdapter adapter;

    String userId;

    ProgressBar loadingBar;
    ProgressBar moreLoadingBar;

    private ModelsUtils modelsUtils;
    MyPersonalData personalData;

    /**
     * Index of the most recently requested page, counted from 0.
     */
    int currentPage = 0;
    /**
     * Size of the last non-empty page; scroll loading is allowed only once this reaches pageSize.
     */
    int totalCount = 0;
    int pageCount;
    /**
     * Starts at 20 and is replaced in onCreateView by a configured value.
     */
    int pageSize = 20;
    boolean endReached = false;
    ImageView imageView;

    LinearLayout emptyView;

    List tests;
    String testCategory;
    String testType;

    private void attachScrollLoader() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private void onMoreLoaded(List list) {
                // A null or empty page keeps the previous count.
                totalCount = list == null || list.isEmpty() ? totalCount : list.size();

                loadingBar.setVisibility(View.GONE);
                if (list != null) {
                    tests.addAll(list);
                    // The inserted range starts at the old size. Example: 20 items plus a page of
                    // 20 gives positions 20 to 39.
                    adapter.notifyItemRangeInserted(tests.size() - list.size(), list.size());
                    // Caches the whole accumulated list, not just the new page.
                    modelsUtils.saveListToDefaultPrefs(tests, testType + "tests_" + personalData.getDataVersion());
                }
                // A page shorter than pageSize ends paging. With pageSize 20, a page of 7 stops
                // further requests, while a full page of 20 allows another.
                if (list == null || list.isEmpty() || list.size() < pageSize) {
                    endReached = true;
                } else {
                    endReached = false;
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The manager is a GridLayoutManager, which extends LinearLayoutManager, so this
                // cast holds.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // totalCount is 0 until the first page arrives, so this check also keeps tests
                // from being read before anything sets it.
                if (!endReached && totalCount >= pageSize) {
                    // Fires only when the very last item is visible.
                    if (layoutManager != null && layoutManager.findLastVisibleItemPosition() == tests.size() - 1) {
                        loadingBar.setVisibility(View.VISIBLE);
                        // Set before the request so that scroll events during loading start no
                        // second request; onMoreLoaded clears it again after a full page.
                        endReached = true;
                        currentPage++;

                        // Created directly rather than through ViewModelProvider, so it is not
                        // kept across re-creation.
                        LiveTestViewModel liveTestViewModel = new LiveTestViewModel();
                        liveTestViewModel
                                .getOnlineTests(currentPage, userId, personalData.encodeBase64(testType), personalData.encodeBase64(testCategory), personalData.getApiKey())
                                .observe(getViewLifecycleOwner(), this::onMoreLoaded);
                    }
                }
            }

        });
    }

    private void onTestsLoaded(List testsList) {
        // Caches the result even when it is null or empty.
        modelsUtils.saveListToDefaultPrefs(testsList, testType + "tests_" + personalData.getDataVersion());
        loadingBar.setVisibility(View.GONE);
        // On an empty result the empty view is shown, and any cached list already set by loadTests
        // stays in place.
        if (testsList == null || testsList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // Reuses the existing list instance when there is one, so tests keeps pointing to the
            // list the cache loaded.
            if (tests != null && !tests.isEmpty()) {
                tests.clear();
                tests.addAll(testsList);
            } else {
                tests = testsList;
            }
            adapter = new AttemptedTestsAdapter(getContext(), tests);
            adapter.setHasStableIds(true);
            recyclerView.setAdapter(adapter);
            // A full first page sets totalCount to pageSize, which turns on scroll loading.
            totalCount = testsList.size();
        }
    }

    /**
     * The page number is stored in the arguments so it survives re-creation; onCreate reads it
     * back.
     */
    public static AllTestsFragment newInstance(int pageNumber) {
        Bundle args = new Bundle();
        args.putInt("ARG_PAGE", pageNumber);
        AllTestsFragment fragment = new AllTestsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A non-empty cache is shown at once, and the network request for currentPage always follows
     * it.
     */
    public void loadTests() {
        tests = modelsUtils.getTests(testType + "tests_" + personalData.getDataVersion());

        if (tests != null && !tests.isEmpty()) {
            loadingBar.setVisibility(View.GONE);
            adapter = new AttemptedTestsAdapter(getContext(), tests);
            recyclerView.setAdapter(adapter);
        }
        LiveTestViewModel liveTestViewModel = new LiveTestViewModel();
        liveTestViewModel
                .getOnlineTests(currentPage, userId, personalData.encodeBase64(testType), personalData.encodeBase64(testCategory), personalData.getApiKey())
                .observe(getViewLifecycleOwner(), this::onTestsLoaded);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if the fragment was created without newInstance.
        pageArg = requireArguments().getInt("ARG_PAGE");
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater
                .inflate(
                        R.layout.fragment_featured_test, container, false);
        recyclerView = view.findViewById(R.id.tests_recyclerview);
        loadingBar = view.findViewById(R.id.loading);

        personalData = new MyPersonalData(getContext());
        modelsUtils = new ModelsUtils(getContext());

        emptyView = view.findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);
        imageView = view.findViewById(R.id.imageview);
        imageView.setImageResource(R.drawable.default_user_profile);
        moreLoadingBar = view.findViewById(R.id.more_loading);
        moreLoadingBar.setVisibility(View.GONE);
        // Both values come from string resources and are Base64-encoded by personalData before
        // every request.
        testCategory = getString(R.string.prefkey);
        testType = getString(R.string.cache_pref);
        userId = personalData.getStringPref("userid");

        // Throws if the configured value is not numeric.
        pageSize = Integer.parseInt(personalData.getConstantValue(4));

        // One column gives a plain vertical list and also satisfies the LinearLayoutManager cast
        // in onScrolled.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);

        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);

        // A kept fragment instance keeps its fields when its view is rebuilt, so the paging state
        // is reset here.
        pageCount = 0;
        // A re-created view starts again from the first page.
        currentPage = 0;
        endReached = false;

        // Must run after the views, personalData and modelsUtils above are set, because loadTests
        // uses all of them.
        loadTests();
        attachScrollLoader();

        return view;
    }
}
