/*
 * Hosts four swipeable tabs of online tests, LIVE, UPCOMING, ATTEMPTED and OLD, each backed by a
 * fragment from SimpleFragmentPagerAdapter. onCreate sets up the toolbar, clears a one-shot
 * preference flag and sends a broadcast when it was set, links the pager to the tab strip through
 * TabLayoutMediator, and shows a banner. A local receiver for "data_action" is registered only
 * while the screen is resumed, and refresh recreates the screen from its own intent.
 */
package com.zaltedex.rajasthan_gk_in_hindi.onlinetests;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.activity.MainActivity;
import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.alltests.AllTestsFragment;
import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.attempted.AttemptedTestsFragment;
import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.live.LiveTestsFragment;
import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.upcoming.UpComingTestsFragment;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AdsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.zaltedex.rajasthan_gk_in_hindi.utils.NotificationsUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.Objects;

public class OnlineTestsListActivity extends AppCompatActivity {

    ViewPager2 viewPager;
    Toolbar toolbar;
    TabLayout tabLayout;
    /**
     * Tab labels indexed by pager position; there must be at least as many as the adapter's item
     * count or setTabTitle overruns the array.
     */
    final String[] tabTitles =  new String[] {"LIVE", "UPCOMING", "ATTEMPTED", "OLD"};
    MyPersonalData personalData;

    private void setTabTitle(TabLayout.Tab tab, int position) {
        tab.setText(tabTitles[position]);
    }

    /**
     * Back first finishes this screen and then starts MainActivity in a cleared task.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        openMainActivity();
    }

    public void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        OnlineTestsListActivity.this.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onlinetest_list);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_onlinetests));
        }

        personalData = new MyPersonalData(this);
        // The flag is set to "no" before the broadcast so one "yes" yields one broadcast;
        // getStringPref must return non-null here for equals to be called.
        if (personalData.getStringPref(getResources().getString(R.string.showliveexampref)).equals("yes")) {
            personalData.savePref(getResources().getString(R.string.showliveexampref), "no");
            NotificationsUtils notificationsUtils = new NotificationsUtils(this);
            notificationsUtils.broadcastOnMainThread("1", "notifid", this);
        }

        viewPager = findViewById(R.id.pager);

        // It is used to hold/save the fragments in memory, so that old fragments don't will not load again and again.
        viewPager.setOffscreenPageLimit(1);
        // The adapter must be set before the mediator attaches, since TabLayoutMediator.attach
        // needs a pager with an adapter.
        viewPager.setAdapter(new SimpleFragmentPagerAdapter(this));
        tabLayout = findViewById(R.id.tabs);

        // Set up the tab mediator
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            setTabTitle(tab, position);
        }).attach();

        FrameLayout adContainer = findViewById(R.id.ad_container);
        AdsUtils adsUtils = new AdsUtils(this);
        adsUtils.showBannerWithVisibility(this, adContainer, getResources().getString(R.string.mrec_smallerpage_admob));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.onlinetestsmenu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        if (id == android.R.id.home) {
            openMainActivity();
            return true;
        } else if (id == R.id.action_refresh) {
            restartActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Finishes this instance and starts the same intent again, so the pager and its fragments are
     * built anew.
     */
    public void restartActivity() {
        this.finish();
        Intent intent = getIntent();
        startActivity(intent);
    }

    /**
     * Unregistering here pairs with registering in onResume, so the receiver gets "data_action"
     * broadcasts only while the screen is in front.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (dataReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(dataReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dataReceiver != null)
            LocalBroadcastManager.getInstance(this).registerReceiver(dataReceiver, new IntentFilter("data_action"));
    }

    // create BroadCastReceiver
    public final BroadcastReceiver dataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent result) {
            String action = result.getAction();
            // Accepts only "data_action" intents and requires extras, throwing
            // NullPointerException when they are missing.
            if ((action != null) && action.equals("data_action")) {
                Bundle extras = result.getExtras();
                Objects.requireNonNull(extras);
                extras.getString("fragid");

            }
        }
    };

    /**
     * Creates one fragment per tab; position p is passed to newInstance as p + 1, so LIVE gets 1
     * and OLD gets 4.
     */
    public static class SimpleFragmentPagerAdapter extends FragmentStateAdapter {
        final int fragmentCount = 4;
        private String tabTitles[] = new String[] {"LIVE", "UPCOMING", "ATTEMPTED", "OLD"};

        public SimpleFragmentPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int position) {
            // LiveTestsFragment is the fallback for any position outside 0 to 3; the checks below
            // replace it for positions 1 to 3.
            Fragment fragment = LiveTestsFragment.newInstance(position+1);
            if (position == 0) {
                fragment = LiveTestsFragment.newInstance(position+1);
            }
            if (position == 1) {
                fragment = UpComingTestsFragment.newInstance(position+1);
            }
            if (position == 2) {
                fragment = AttemptedTestsFragment.newInstance(position+1);
            }
            if (position == 3) {
                fragment = AllTestsFragment.newInstance(position+1);
            }
            return fragment;

        }

        /**
         * Fixed at 4 to match the four labels; raising it needs a matching label and a branch in
         * createFragment, else extra pages show live tests.
         */
        @Override
        public int getItemCount() {
            return fragmentCount;
        }
    }

}
