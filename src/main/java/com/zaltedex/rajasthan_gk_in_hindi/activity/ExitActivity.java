package com.zaltedex.rajasthan_gk_in_hindi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AnalyticsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

/**
 * Shown by MainActivity after it clears the task, so this is the only screen left. It offers a way
 * back home or out, and asks Play for an in-app review as soon as it is created.
 */
public class ExitActivity extends AppCompatActivity {

    private Handler handler = new Handler();
    private final Runnable idleRunnable = () -> { };

    MyPersonalData personalData;
    ReviewManager reviewManager;
    ReviewInfo reviewInfo;

    private void onHomeClicked(View view) {
        goToMain();
    }

    private void onExitClicked(View view) {
        finishExit();
    }

    private static void onReviewComplete(Void unused) {
    }

    /**
     * If the review request fails, nothing is shown and the screen works as usual. The flow is
     * launched over this activity.
     */
    private void onReviewInfoReady(Task<ReviewInfo> task) {
        if (!task.isSuccessful()) {
            return;
        }
        reviewInfo = task.getResult();
        reviewManager.launchReviewFlow(this, reviewInfo)
                .addOnSuccessListener(ExitActivity::onReviewComplete);
    }

    public void finishExit()
    {
        if (handler != null) {
            handler.removeCallbacks(idleRunnable);
        }
        // Nulling the handler makes any later call skip the removeCallbacks step.
        handler = null;
        super.onBackPressed();

    }

    public void goToMain()
    {
        Intent intent=new Intent(ExitActivity.this,MainActivity.class);
        // A "savedinfo" of "true" is the only thing that lets MainActivity offer the
        // resume-last-activity sheet.
        intent.putExtra("savedinfo", "true");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exitactivity);
        personalData = new MyPersonalData(ExitActivity.this);

        AnalyticsUtils analyticsUtils = new AnalyticsUtils(ExitActivity.this);
        analyticsUtils.trackEvent();

        TextView homeButton = findViewById(R.id.btn_home);
        homeButton.setOnClickListener(this::onHomeClicked);

        TextView exitButton = findViewById(R.id.btn_exit);
        exitButton.setOnClickListener(this::onExitClicked);

        // The request starts here so the review flow can appear while the user is still choosing.
        reviewManager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> reviewRequest = reviewManager.requestReviewFlow();
        reviewRequest.addOnCompleteListener(this::onReviewInfoReady);
    }

}
