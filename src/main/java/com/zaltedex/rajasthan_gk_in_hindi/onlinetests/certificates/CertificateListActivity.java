/*
 * Lists the user's earned certificates. On start it shows any list cached in preferences under
 * "certilist_" plus the data version, then asks CertiListViewModel for the server's list. Each
 * result from the LiveData is written back to that cache key. The result either refills the cached
 * list in place or, when there was no cache, becomes a new adapter's list. A null or empty result
 * hides the list and shows the empty view.
 */
package com.zaltedex.rajasthan_gk_in_hindi.onlinetests.certificates;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AdsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import java.util.List;

public class CertificateListActivity extends AppCompatActivity {
    Toolbar toolbar;

    MyPersonalData personalData;
    ModelsUtils modelsUtils;

    CertiListViewModel viewModel;
    RecyclerView recyclerView;
    CertiListListAdapter adapter;
    /**
     * This is the same list object the adapter was built on, so refilling it in showCertiList
     * updates the rows without a new adapter.
     */
    List certiList;
    ProgressBar progressBar;
    LinearLayout emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certilist);

        // set the toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(this.getResources().getString(R.string.menu_mycertificates));
        }

        personalData = new MyPersonalData(this);
        modelsUtils = new ModelsUtils(this);

        AdsUtils adsUtils = new AdsUtils(this);
        FrameLayout bannerAdFrameLayout = this.findViewById(R.id.adFrameLayout);
        adsUtils.showBannerWithVisibility(this, bannerAdFrameLayout,
                this.getResources().getString(R.string.bannerad));


        progressBar = findViewById(R.id.progressBar);

        recyclerView = findViewById(R.id.list_allchapters);
        emptyLayout = findViewById(R.id.empty_view);
        // The empty view is shown until either the cache or the server result shows there is
        // something to list.
        emptyLayout.setVisibility(View.VISIBLE);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);

        // It is created directly rather than through ViewModelProvider, so it lives only as long
        // as this activity instance and fetches again each time the activity is created.
        viewModel = new CertiListViewModel();

        // load the data from models

        certiList = modelsUtils.getTests("certilist_" + personalData.getDataVersion());

        // When a cache exists, the list shows at once and the server result later refreshes it.
        if (certiList != null) {
            // there is list

            emptyLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);

            adapter = new CertiListListAdapter(this, certiList);

            recyclerView.setAdapter(adapter);

        }

        // The stored user id and API key identify whose certificates the server returns.
        String userid = personalData.getStringPref("userid");

        // get the data
        viewModel.fetchCertiList(userid, personalData.getApiKey())
                .observe(this, this::showCertiList);

    }

    /**
     * The result is saved to the cache key before the null and empty check, so a null or empty
     * server answer is written there too.
     */
    private void showCertiList(List list) {

        // all the certilist items
        modelsUtils.saveListToDefaultPrefs(list, "certilist_" +
                personalData.getDataVersion());

        if (list == null || list.isEmpty()) {

            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);

            // certiList is non-null only when the cached branch in onCreate also created the
            // adapter, so adapter is set whenever this branch runs.
            if (certiList != null) {
                certiList.clear();
                certiList.addAll(list);

                // A full refresh is used because the whole content may have changed.
                adapter.notifyDataSetChanged();

            } else {
                adapter = new CertiListListAdapter(this, list);

                // setHasStableIds must be called before the adapter is attached, because
                // RecyclerView rejects it once observers are registered.
                adapter.setHasStableIds(true);
                recyclerView.setAdapter(adapter);

            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater();
        return true;
    }

    // when clicked the arrow on the top bar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackClick();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onBackClick() {
        closeScreen();
    }

    public void closeScreen() {

        finish();

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onBackClick();
    }
}
