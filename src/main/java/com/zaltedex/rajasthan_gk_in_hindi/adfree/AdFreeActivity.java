/*
 * Entry screen for the ad-free flow: it hides the banner, wires three step buttons to Step1, Step2
 * and Step3 activities, and fetches the user's ad-free record. When the record arrives, the
 * progress bar hides and the list is saved to default prefs under "adfreedata" plus the user id.
 * The cached profile takes the decoded verify status unless it is already "1", and OtherUtils then
 * sets up the status button. Back and the home arrow both restart MainActivity with the task
 * cleared.
 */
package com.zaltedex.rajasthan_gk_in_hindi.adfree;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.activity.MainActivity;
import com.zaltedex.rajasthan_gk_in_hindi.signin.UserInfoAddModel;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AnalyticsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.IntentUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.zaltedex.rajasthan_gk_in_hindi.utils.OtherUtils;

import java.util.List;
import java.util.Objects;

public class AdFreeActivity extends AppCompatActivity {
    /**
     * The profile list is read from app prefs "profiledata", and handleAdFreeData casts its
     * element 0 to UserInfoAddModel.
     */
    List userInfoList;
    MyPersonalData personalData;
    ModelsUtils modelsUtils;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_free);

        setupToolbar();

        personalData = new MyPersonalData(this);
        new AnalyticsUtils(this).trackEvent();
        modelsUtils = new ModelsUtils(this);
        // This must be loaded before loadAdFreeData runs, because the data callback reads and
        // rewrites this list.
        userInfoList = modelsUtils.getUserInfoAppPrefs("profiledata");

        // Banner
        LinearLayout adLayout = findViewById(R.id.banner_container);
        // The banner container is hidden on this screen.
        adLayout.setVisibility(View.GONE);

        progressBar = findViewById(R.id.progress);

        // Setup click listeners
        setupStepButton(findViewById(R.id.step1), Step1_AdFreeActivity.class);
        setupStepButton(findViewById(R.id.step2), Step2_AdFreeActivity.class);
        setupStepButton(findViewById(R.id.step3), Step3_AdFreeActivity.class);

        // This runs after progressBar is assigned, because the callback hides it.
        loadAdFreeData();

        /// onBackPressed
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                returnToMain();
            }
        };
        // Registered with this activity as lifecycle owner, so system back calls returnToMain
        // instead of just finishing.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    private void setupStepButton(View button, Class<?> destinationActivity) {
        button.setOnClickListener(v -> {
            openStep(destinationActivity, v);
        });
    }

    /**
     * The step screen opens on top, leaving this activity in the back stack.
     */
    private void openStep(Class<?> destinationActivity, View v) {
        Intent intent = new Intent(this, destinationActivity);
        startActivity(intent);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.ad_free_feature));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            returnToMain();
            return true;
        }

        if (id == R.id.menu_feedback) {
            new IntentUtils(this).sendFeedbackEmail();
            return true;
        }

        if (id == R.id.action_developer_store) {
            new IntentUtils(this).openDeveloperStore();
            return true;
        }

        if (id == R.id.menu_about) {
            new IntentUtils(this).openAboutScreen();
            return true;
        }
        if (id == R.id.menu_main) {
            new IntentUtils(this).openMainScreen();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void returnToMain() {
        startMainActivity();
    }

    /**
     * NEW_TASK together with CLEAR_TASK discards every activity in the current task, so
     * MainActivity becomes the only screen and back from it leaves the app.
     */
    public void startMainActivity() {
        final Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The registered back callback already returns to main.
        super.onBackPressed();
    }

    /**
     * The ViewModel is constructed directly rather than through a ViewModelProvider, so each call
     * gets a fresh instance whose loadAdFree starts a new request; the observer is tied to this
     * activity's lifecycle.
     */
    public void loadAdFreeData() {
        String userId = personalData.getStringPref("userid");
        new AdFreeViewModel().loadAdFree(userId, personalData.getApiKey()).observe(this, adFreeList -> {
            handleAdFreeData(userId, adFreeList);
        });
    }

    /**
     * On a null or empty list only the progress bar is hidden: nothing is saved and the status
     * button is not set up.
     */
    private void handleAdFreeData(String userId, List adFreeList) {
        progressBar.setVisibility(View.GONE);
        if (adFreeList == null || adFreeList.isEmpty()) {
            return;
        }

        // Only the first record counts, and its verify status is stored Base64-encoded.
        String adFreeVerifyStatus = personalData.decodeBase64(((AdFreeModel) adFreeList.get(0)).getVerifyStatus());

        // AppPrefs save data
        new ModelsUtils(this).saveListToDefaultPrefs(adFreeList, "adfreedata" + userId);

        // If Not Verified in Profile, Update it
        if (adFreeVerifyStatus != null) {
            // A profile already flagged "1" is left untouched, so a decoded status never
            // overwrites an existing "1".
            if (!Objects.equals(((UserInfoAddModel) userInfoList.get(0)).getAdfreeVerified(), "1")) {
                ((UserInfoAddModel) userInfoList.get(0)).setAdfreeVerified(adFreeVerifyStatus);
                modelsUtils.saveListToAppPrefs(userInfoList, "profiledata");
            }
        }

        OtherUtils otherUtils = new OtherUtils(this);
        // This runs whenever the list is non-empty, even if the decoded status is null.
        otherUtils.setupStatusButton(this, adFreeVerifyStatus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
