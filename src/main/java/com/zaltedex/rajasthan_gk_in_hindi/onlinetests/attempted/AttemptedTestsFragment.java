/*
 * Shows the user's attempted tests as a paged list. It first fills the adapter from a list cached
 * in preferences, then fetches page 0 through LiveTestViewModel and replaces the rows with the
 * result. Later pages are fetched when the last row becomes visible; they are appended to the
 * shared list, and the whole list is cached again under the same key. The loading flag,
 * loadedCount and pageIndex together decide whether another page may be requested.
 */
package com.zaltedex.rajasthan_gk_in_hindi.onlinetests.attempted;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.live.LiveTestViewModel;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import java.util.List;

public class AttemptedTestsFragment extends Fragment {


    /**
     * Replaced on each first-page result; the scroll listener notifies whichever adapter is
     * current.
     */
    AttemptedTestsAdapter adapter;
    private int pageArg;

    private RecyclerView recyclerView;
    ProgressBar loadingBar;
    ProgressBar pageProgress;
    MyPersonalData personalData;
    String userId;
    String testCategory, testType;
    List tests;
    int offset;

    private ModelsUtils modelsUtils;


    /**
     * The page number sent to the server; it starts at 0 and grows by one with each
     * scroll-triggered request.
     */
    int pageIndex = 0;
    /**
     * Size of the last non-empty page; paging starts only once this reaches pageSize.
     */
    int loadedCount = 0;
    /**
     * True while a request is in flight, and left true once a short or empty page shows there is
     * nothing more to load.
     */
    boolean loading = false;
    LinearLayout emptyView;
    ImageView emptyImage;
    /**
     * Replaced in onCreateView by a stored constant, so 20 applies only before that point.
     */
    int pageSize = 20;

    /**
     * Stores the page number in the arguments, which onCreate reads back; requireArguments throws
     * if the fragment is created without them.
     */
    public static AttemptedTestsFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt("ARG_PAGE", page);
        AttemptedTestsFragment fragment = new AttemptedTestsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageArg = requireArguments().getInt("ARG_PAGE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.attemptedtestfragment, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        loadingBar = view.findViewById(R.id.progressBar);
        personalData = new MyPersonalData(getContext());
        modelsUtils = new ModelsUtils(getContext());

        emptyView = view.findViewById(R.id.emptyView);

        emptyView.setVisibility(View.GONE);

        emptyImage = view.findViewById(R.id.emptyImage);

        emptyImage.setImageResource(R.drawable.noattemptedtest);


        pageProgress = view.findViewById(R.id.pageLoader);

        pageProgress.setVisibility(View.GONE);
        testCategory = getString(R.string.set_lang);
        testType = getString(R.string.certtests);
        userId = personalData.getStringPref("userid");
        // Throws NumberFormatException if the stored constant is not an integer string.
        pageSize = Integer.parseInt(personalData.getConstantValue(4));
        // A one-span grid, so one column. The scroll listener casts it to LinearLayoutManager,
        // which GridLayoutManager extends.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        offset = 0;
        // A re-created view starts again from the first page.
        pageIndex = 0;
        loadedCount = 0;
        loading = false;
        loadTests();
        setupScrollListener();

        return view;
    }


    private void setupScrollListener() {
        RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // No paging happens until a full first page has arrived: with pageSize 20, a first
                // page of 12 rows never triggers another request.
                if (!loading && loadedCount >= pageSize && layoutManager != null) {
                    int totalItemCount = tests.size();
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                    // Check if the user has scrolled to the bottom
                    if (lastVisibleItemPosition == totalItemCount - 1) {
                        loadingBar.setVisibility(View.VISIBLE);
                        loading = true;
                        pageIndex++;
                        // Each request builds a new view model and observes it for the view's
                        // lifetime; type and category are Base64-encoded before sending.
                        new LiveTestViewModel().getOnlineTests(pageIndex, userId,
                                        personalData.encodeBase64(testType), personalData.encodeBase64(testCategory),
                                        personalData.getApiKey())
                                .observe(getViewLifecycleOwner(), new Observer<List>() {
                                    @Override
                                    public void onChanged(List loadedTests) {
                                        if (loadedTests != null && !loadedTests.isEmpty()) {
                                            loadedCount = loadedTests.size();
                                        }
                                        loadingBar.setVisibility(View.GONE);
                                        if (loadedTests != null) {
                                            AttemptedTestsFragment.this.tests.addAll(loadedTests);
                                            // The inserted range starts at the old size. For
                                            // example, 20 rows plus 20 loaded gives
                                            // notifyItemRangeInserted(20, 20).
                                            adapter.notifyItemRangeInserted(tests.size() - loadedTests.size(), loadedTests.size());
                                            // The cached list grows with each page, so the next
                                            // start shows every page seen so far.
                                            modelsUtils.saveListToDefaultPrefs(tests,
                                                    testType + "tests" + "_" + personalData.getDataVersion());
                                        }
                                        if (loadedTests != null && !loadedTests.isEmpty() &&
                                                loadedTests.size() >= pageSize) {
                                            loading = false;
                                        } else {
                                            loading = true; // All items loaded
                                        }

                                    }
                                });
                    }
                }


            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        };

        recyclerView.addOnScrollListener(listener);
    }


    /**
     * Cached rows, if any, show at once, and the network result then arrives in showTests. The
     * cache key joins the test type, "tests" and the data version, so a new data version reads a
     * different entry.
     */
    public void loadTests() {

        tests = modelsUtils.getTests(testType + "tests" + "_" + personalData.getDataVersion());

        if (tests != null && !tests.isEmpty()) {
            loadingBar.setVisibility(View.GONE);
            adapter = new AttemptedTestsAdapter(getContext(), tests);
            recyclerView.setAdapter(adapter);
        }
        new LiveTestViewModel().getOnlineTests(pageIndex, userId,
                        personalData.encodeBase64(testType), personalData.encodeBase64(testCategory),
                        personalData.getApiKey())
                .observe(getViewLifecycleOwner(), this::showTests);

    }

    /**
     * The result goes to the cache before it is checked, even when it is empty or null. A
     * non-empty result replaces the current list contents in place and binds a new adapter with
     * stable ids. Setting loadedCount to its size enables paging.
     */
    private void showTests(List tests) {

        modelsUtils.saveListToDefaultPrefs(tests, testType + "tests" + "_" + personalData.getDataVersion());
        loadingBar.setVisibility(View.GONE);
        if (tests != null && !tests.isEmpty()) {
            emptyView.setVisibility(View.GONE);


            if (this.tests != null && !this.tests.isEmpty()) {
                this.tests.clear();
                this.tests.addAll(tests);
            } else {
                this.tests = tests;
            }

            adapter = new AttemptedTestsAdapter(getContext(), this.tests);

            adapter.setHasStableIds(true);
            recyclerView.setAdapter(adapter);
            loadedCount = tests.size();

        } else {
            // An empty result shows the empty view but leaves in place any cached rows already
            // bound.
            emptyView.setVisibility(View.VISIBLE);

        }


    }


}
