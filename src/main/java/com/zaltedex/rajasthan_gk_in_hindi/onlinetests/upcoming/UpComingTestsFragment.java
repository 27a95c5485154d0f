/*
 * Shows the upcoming tests tab. A cached list is read and displayed at once, then a fresh list is
 * requested online. When it arrives, it is cached under the same key and replaces what is on
 * screen. The cache key combines the upcoming_tests_key string, "tests_" and MyPersonalData's data
 * version, so each data version reads and writes its own entry. A null or empty result hides the
 * list and shows the empty layout instead.
 */
package com.zaltedex.rajasthan_gk_in_hindi.onlinetests.upcoming;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.live.LiveTestViewModel;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import java.util.List;

public class UpComingTestsFragment extends Fragment {

    private static final String ARG_PAGE = "ARG_PAGE";
    int counter;

    private RecyclerView recyclerView;
    ProgressBar loadingBar;
    ProgressBar refreshBar;
    UpComingTestsAdapter adapter;

    int page;
    int offset = 0;
    boolean isLoaded = false;

    List tests;

    String cacheKeyPrefix = "";

    ImageView emptyImage;
    LinearLayout emptyLayout;

    MyPersonalData prefs;

    private int pageIndex;
    public UpComingTestsFragment() {
        // Required empty public constructor
    }

    /**
     * The page goes into the arguments bundle so it survives fragment re-creation. onCreate reads
     * it back into pageIndex.
     */
    public static UpComingTestsFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        UpComingTestsFragment fragment = new UpComingTestsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws when the fragment was built without arguments, so create it
        // through newInstance.
        pageIndex = requireArguments().getInt(ARG_PAGE);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.tests_home_fragment, container, false);

        recyclerView = view.findViewById(R.id.homeRecycler);

        loadingBar = view.findViewById(R.id.progress_bar);

        emptyLayout = view.findViewById(R.id.empty_layout);

        // Hidden until a result from showTests decides between the list and the empty layout.
        emptyLayout.setVisibility(View.GONE);

        emptyImage = view.findViewById(R.id.empty_view_image);

        emptyImage.setImageResource(R.drawable.empty_img);

        prefs = new MyPersonalData(getContext());


        // A single-column grid lays rows out as a plain vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());




        counter = 0;

        refreshBar = view.findViewById(R.id.refresh_bar);
        refreshBar.setVisibility(View.GONE);

        cacheKeyPrefix = getResources().getString(R.string.upcoming_tests_key);

        tests = new ModelsUtils(getContext()).getTests(cacheKeyPrefix+"tests_"+prefs.getDataVersion());

        // With a cached list, rows appear at once and the loading bar is hidden. Without one, the
        // bar stays visible until showTests runs.
        if ((tests!=null) && (!tests.isEmpty())) {
            loadingBar.setVisibility(View.GONE);
            adapter = new UpComingTestsAdapter(getContext(), tests);
            recyclerView.setAdapter(adapter);
        }

        // The online request runs on every view creation, even when cached rows are already shown.
        loadTests();

        return view;
    }


    public void loadTests() {
        String userId = prefs.getStringPref("userid");
        String testCategory = getString(R.string.api_token);

        // Constructed directly rather than through ViewModelProvider, so each call gets a fresh
        // instance.
        LiveTestViewModel testViewModel = new LiveTestViewModel();

        if (prefs.isNetworkConnected()) {
            // Observation follows this fragment's view, so it ends when the view is destroyed.
            testViewModel.getOnlineTests(page, userId,
                            prefs.encodeBase64(cacheKeyPrefix),
                    prefs.encodeBase64(testCategory), prefs.getApiKey())
                    .observe(getViewLifecycleOwner(), this::showTests);
        }
        else {
            // Offline, only a toast appears, and whatever the cache step displayed stays as it is.
            Toast.makeText(getContext(), getResources().getString(R.string.network_connect_msg),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void showTests(final List tests) {

        // The result is handed to saveListToDefaultPrefs before the null check, so an empty or
        // null response is passed on for saving too.
        new ModelsUtils(getContext()).saveListToDefaultPrefs(tests,
                cacheKeyPrefix+"tests_"+prefs.getDataVersion());

        loadingBar.setVisibility(View.GONE);
        if ((tests != null) && (!tests.isEmpty())) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);

            // When a list is already held (for example from the cache), it is refilled in place so
            // this.tests keeps the same object. Otherwise the response list itself is adopted.
            if ((this.tests != null)
                    && (!this.tests.isEmpty())) {
                this.tests.clear();
                this.tests.addAll(tests);
            } else {
                this.tests = tests;
            }
            // A new adapter is attached for every result instead of notifying the old one. Stable
            // ids rely on the adapter's position-based getItemId.
            adapter = new UpComingTestsAdapter(getContext(), this.tests);
            adapter.setHasStableIds(true);
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onDestroyView() {
        // Recycles the rows, which stops their countdowns.
        recyclerView.setAdapter(null);
        super.onDestroyView();
    }

}
