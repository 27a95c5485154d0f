/*
 * Shows live tests in a one-column list, first from a local cache and then from the server.
 * onCreateView wires the views, reads the notification extra and calls loadTests. loadTests shows
 * the cached list at once and, when online, observes a fresh fetch whose result goes to showTests.
 * showTests stores that result in the cache and either rebuilds the adapter or shows the empty
 * view. The tests list is shared with whichever adapter was built from it.
 */
package com.zaltedex.rajasthan_gk_in_hindi.onlinetests.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import java.util.List;

public class LiveTestsFragment extends Fragment {
    int page;
    RelativeLayout loadingLayout;
    ProgressBar progressBar;
    ProgressBar refreshProgress;
    MyPersonalData personalData;
    ModelsUtils modelsUtils;
    List tests;
    /**
     * "onlinenoti" from the launching intent shows the refresh spinner once over a cached list; it
     * is reset to "false" after use.
     */
    String notificationType = "false";
    LiveTestsAdapter adapter;
    LinearLayout emptyView;
    private RecyclerView recyclerView;
    int counter = 0;

    public static LiveTestsFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt("ARG_PAGE", page);
        LiveTestsFragment liveTestsFragment = new LiveTestsFragment();
        liveTestsFragment.setArguments(args);
        return liveTestsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler, container, false);
        this.recyclerView = view.findViewById(R.id.full_list);
        this.progressBar = view.findViewById(R.id.homeholdprogress);
        this.loadingLayout = view.findViewById(R.id.loadingView);
        this.emptyView = view.findViewById(R.id.emptyView);
        this.emptyView.setVisibility(View.GONE);
        // The notification extra is read only when the running package name matches this one.
        if (requireActivity().getPackageName() != null && requireActivity().getPackageName().equals("com.zaltedex.rajasthan_gk_in_hindi")) {
            Bundle extras = getActivity().getIntent().getExtras();
            if (!getActivity().getIntent().hasExtra("comenoti") || extras == null) {
                this.notificationType = "false";
            } else {
                this.notificationType = extras.getString("comenoti");
            }
        }
        this.refreshProgress = view.findViewById(R.id.progress);
        this.refreshProgress.setVisibility(View.GONE);
        this.personalData = new MyPersonalData(getContext());
        modelsUtils = new ModelsUtils(getContext());
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        loadTests();
        return view;
    }

    public void loadTests() {
        String cacheKey;
        String testType = getString(R.string.usertests);
        String testCategory = getString(R.string.disablealltests);
        // The key includes the data version, so a version change reads and writes a different
        // cache entry.
        cacheKey = "livetests_" + this.personalData.getDataVersion();
    tests = modelsUtils.getTests(cacheKey);
        // Show cached tests first, then refresh from the server.
        if(tests != null && !tests.isEmpty()) {
            if (personalData.isNetworkConnected()) {
                if (notificationType.equals("onlinenoti")) {
                    refreshProgress.setVisibility(View.VISIBLE);
                    notificationType = "false";
                }
            }
            this.progressBar.setVisibility(View.GONE);
            adapter = new LiveTestsAdapter(getContext(), tests);
            recyclerView.setAdapter(adapter);
        }
            // The server refresh runs whether or not the cache had tests; offline, only a toast
            // appears and any cached list stays shown.
            if (this.personalData.isNetworkConnected()) {
                String userId = this.personalData.getStringPref("userid");
                // A fresh instance on each call, with its LiveData still null, so every loadTests
                // issues its own request.
                LiveTestViewModel liveTestViewModel = new LiveTestViewModel();
                // Observation follows this fragment's view, so it ends when the view is destroyed.
                liveTestViewModel.getOnlineTests(page, userId, this.personalData.encodeBase64(testType), this.personalData.encodeBase64(testCategory), this.personalData.getApiKey()).observe(getViewLifecycleOwner(), items -> showTests(items));
            } else {
                Toast.makeText(getContext(), getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
            }
    }
    private void showTests(List tests) {
        String cacheKey = "livetests_" + personalData.getDataVersion();
        // Saved under the same key loadTests reads, before the empty check.
        modelsUtils.saveListToDefaultPrefs(tests, cacheKey);
        progressBar.setVisibility(View.GONE);
        refreshProgress.setVisibility(View.GONE);
        // Null, from a failed fetch or an HTTP error, and an empty list both hide the list and
        // show the empty view.
        if (tests == null || tests.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // A cached list is refilled in place, so the old adapter's list object holds the new data;
        // otherwise the field takes the fetched list.
        if (this.tests != null && !this.tests.isEmpty()) {
            this.tests.clear();
            this.tests.addAll(tests);
        } else {
            this.tests = tests;
        }
        this.adapter = new LiveTestsAdapter(getContext(), this.tests);
        // Must come before setAdapter, since an adapter that already has observers rejects this
        // change.
        this.adapter.setHasStableIds(true);
        // Swapping adapters recycles the old cards, which cancels their timers.
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void onDestroyView() {
        // Recycles the cards, which stops their countdowns.
        recyclerView.setAdapter(null);
        super.onDestroyView();
    }

}
