/*
 * Final step of the ad-free flow, showing the verification status of the current user's stored
 * ad-free record. onCreate reads the per-user list under "adfreedata" plus the stored user id, the
 * same key Step2 writes. It hides the action button row and, when a record exists, passes the
 * first record's Base64-decoded status to OtherUtils.setupStatusButton. Back, Up and onBackPressed
 * each reach exitScreen, which only finishes this screen without opening another one. Menu items
 * are handled through IntentUtils, as in Step2.
 */
package com.zaltedex.rajasthan_gk_in_hindi.adfree;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AnalyticsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.IntentUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.zaltedex.rajasthan_gk_in_hindi.utils.OtherUtils;

import java.util.List;

public class Step3_AdFreeActivity extends AppCompatActivity {


    ModelsUtils modelsUtils;
    TextView titleView;
    TextView detailsView;
    ProgressBar progressBar;
    /**
     * Only element 0 is read, for its verify status.
     */
    List adFreeList;
    List profileList;
    MyPersonalData personalData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_step3);
        setupToolbar();
        personalData = new MyPersonalData(this);
        modelsUtils = new ModelsUtils(this);
        AnalyticsUtils analyticsUtils = new AnalyticsUtils(this);
        analyticsUtils.trackEvent();

        String userId = personalData.getStringPref("userid");
        profileList = modelsUtils.getUserInfoAppPrefs("profiledata");
        adFreeList = modelsUtils.getAdFreeModels("adfreedata" + userId);
        progressBar = findViewById(R.id.progressBar);

        titleView = findViewById(R.id.title);
        detailsView = findViewById(R.id.details);
        LinearLayout actionButtonLayout = findViewById(R.id.actionButtonLayout);
        // Hidden by default; nothing in this class makes the row visible again.
        actionButtonLayout.setVisibility(View.GONE);

        if (adFreeList != null && !adFreeList.isEmpty()) {
            OtherUtils otherUtils = new OtherUtils(this);
            // The status is stored Base64-encoded, so it is decoded before use; Step2 stores "2"
            // this way after an upload.
            otherUtils.setupStatusButton(this, personalData.decodeBase64(((AdFreeModel) adFreeList.get(0)).getVerifyStatus()));
        }


        // The enabled callback receives the system Back press and calls exitScreen.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                exitScreen();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);

    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.subscription_action_item_text));
        }
    }

    public boolean onCreateOptionsMenu(@NonNull Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_other, menu);
        return true;
    }

    /**
     * Step2 finishes itself when it opens this screen, so finishing here returns to whatever
     * screen was below Step2 in the back stack.
     */
    public void exitScreen() {
        finish();

    }

    @Override
    public void onBackPressed() {
        // In AndroidX, super.onBackPressed passes the press to the OnBackPressedDispatcher, which
        // runs the callback registered in onCreate.
        super.onBackPressed();
        exitScreen();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each matched item returns true to mark the click as handled; any other id goes to the
        // superclass.
        if (item.getItemId() == R.id.action_feedback) {
            IntentUtils intentUtils = new IntentUtils(this);
            intentUtils.sendFeedbackEmail();
            return true;
        }
        if (item.getItemId() == R.id.action_more_apps) {
            IntentUtils intentUtils = new IntentUtils(this);
            intentUtils.openDeveloperStore();
            return true;
        }
        if (item.getItemId() == R.id.action_privacy_policy) {
            IntentUtils intentUtils = new IntentUtils(this);
            intentUtils.openAboutScreen();
            return true;
        }
        if (item.getItemId() == R.id.share_screen) {
            IntentUtils intentUtils = new IntentUtils(this);
            intentUtils.openMainScreen();
            return true;
        }
        // Up ends the screen the same way as Back.
        if (item.getItemId() == android.R.id.home) {
            exitScreen();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }


}
