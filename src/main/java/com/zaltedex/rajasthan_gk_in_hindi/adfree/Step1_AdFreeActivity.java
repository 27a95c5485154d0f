/*
 * First step of the ad-free flow. It formats constant 9 into the only_label string, shows constant
 * 7 with a button that copies it, and loads the image named by constant 8. The Next button opens
 * Step2 and finishes this screen, while back and the home arrow just finish it.
 */
package com.zaltedex.rajasthan_gk_in_hindi.adfree;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AnalyticsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.IntentUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import java.util.List;

public class Step1_AdFreeActivity extends AppCompatActivity {

    List userInfoList;
    MyPersonalData personalData;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step1_ad_free);

        setupToolbar();

        personalData = new MyPersonalData(this);
        new AnalyticsUtils(this).trackEvent();
        userInfoList = new ModelsUtils(this).getUserInfoAppPrefs("profiledata");

        ImageView btnCopy = findViewById(R.id.btnCopy);
        TextView priceTextView = findViewById(R.id.priceTextView);
        // getString inserts constant 9 into the only_label format string.
        priceTextView.setText(getString(R.string.only_label, personalData.getConstantValue(9)));

        TextView upiIdTextView = findViewById(R.id.upiIdTextView);
        upiIdTextView.setText(personalData.getConstantValue(7));
        setupCopyButton(btnCopy, upiIdTextView);

        ImageView qrCodeImageView = findViewById(R.id.qrCodeImageView);
        // Load the QR code image
        Glide.with(this).load(personalData.getConstantValue(8))
                .override(qrCodeImageView.getWidth(), qrCodeImageView.getHeight())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(qrCodeImageView);

        progressBar = findViewById(R.id.progress);

        setupNextButton();

        /// onBackPressed
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                closeActivity();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    private void setupCopyButton(ImageView btnCopy, TextView upiIdTextView) {
        btnCopy.setOnClickListener(v -> {
            copyUpiId(upiIdTextView, v);
        });
    }

    private void copyUpiId(TextView upiIdTextView, View v) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // This copies the TextView's current text, which is whatever constant 7 set, under the
        // clip label "UPI ID".
        ClipData clip = ClipData.newPlainText("UPI ID", upiIdTextView.getText());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, "UPI ID copied to clipboard", Toast.LENGTH_SHORT).show();
    }

    private void openStep2(View v) {
        Intent intent = new Intent(this, Step2_AdFreeActivity.class);
        startActivity(intent);
        // Finishing here means back from Step2 skips this screen and returns to whatever started
        // it.
        finish();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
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

        // The home arrow behaves like back and closes only this screen.
        if (id == android.R.id.home) {
            closeActivity();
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

    public void closeActivity() {
        finish();
    }

    /**
     * Next is looked up by id at setup time, so the layout must contain R.id.next before this
     * runs.
     */
    public void setupNextButton() {
        findViewById(R.id.next).setOnClickListener(v -> {
            openStep2(v);
        });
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
