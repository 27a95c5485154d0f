/*
 * Binds each attempt of one test to a card with its number, date, time taken, percentage and
 * marks, decoding the Base64 fields of TestsModel through MyPersonalData. Tapping review stores
 * that attempt's answers and the card's loading bar. It then shows a preloaded interstitial ad
 * when one is ready. openTestResult runs directly or after the ad closes or fails to show, and
 * passes the parsed answers on to OtherUtils.startLiveTest. Cards whose lstatus is not "0" swap
 * the answers button for a toppers button that opens PapersToppersListActivity. The ad is
 * requested once, from the constructor, and cleared once it is shown.
 */
package com.zaltedex.rajasthan_gk_in_hindi.onlinetests.attempted;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.TestsModel;
import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.toppers.PapersToppersListActivity;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AdsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.DateTimeUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.zaltedex.rajasthan_gk_in_hindi.utils.OtherUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AttemptedSingleTestAdapter
        extends RecyclerView.Adapter<AttemptedSingleTestAdapter.PageViewHolder> {
    /**
     * selectedAnswers and selectedProgressBar are set by onTestClicked and read by openTestResult,
     * which may run later from an ad callback; a later tap overwrites them.
     */
    String selectedAnswers;
    final String lessonId, testCategory, mainClassId, testTitle, testId;
    private final Context context;
    private final List tests;
    private InterstitialAd interstitialAd;
    private final MyPersonalData personalData;
    private DateTimeUtils dateTimeUtils;
    ProgressBar selectedProgressBar;
    final int totalQuestions;
    final String rightMarks;
    private ModelsUtils modelsUtils;
    private OtherUtils otherUtils;
    private AdsUtils adsUtils;

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView never reuses a holder bound at one
        // position for another.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list; the activity builds an adapter only when its list is non-null.
        return tests.size();
    }

    @NonNull
    @Override
    public AttemptedSingleTestAdapter.PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.attempted_each_test_layout, parent, false);
        return new AttemptedSingleTestAdapter.PageViewHolder(view);
    }

    public static class PageViewHolder extends RecyclerView.ViewHolder {
        final TextView attemptedNumberText;
        final TextView reviewButton;
        final RelativeLayout cardLayout;
        final TextView dateText;
        final TextView percentText;
        final TextView totalTimeText;
        final ImageView statusImage;
        final TextView marksText;
        final TextView viewAnswersButton;
        final ProgressBar loadingBar;
        final TextView toppersButton;

        public PageViewHolder(@NonNull View itemView) {
            super(itemView);
            attemptedNumberText = itemView.findViewById(R.id.attempted_number_text);
            dateText = itemView.findViewById(R.id.date_text);
            percentText = itemView.findViewById(R.id.percent_text);
            totalTimeText = itemView.findViewById(R.id.total_time_text);
            statusImage = itemView.findViewById(R.id.ad_image);
            marksText = itemView.findViewById(R.id.marks_text);
            reviewButton = itemView.findViewById(R.id.review_button);
            loadingBar = itemView.findViewById(R.id.loading_bar);
            viewAnswersButton = itemView.findViewById(R.id.view_answers_button);
            cardLayout = itemView.findViewById(R.id.card_layout);
            toppersButton = itemView.findViewById(R.id.toppers_button);
        }
    }

    public AttemptedSingleTestAdapter(Context context, List tests, int totalQuestions,
                                      String rightMarks, String testId, String testTitle, String lessonId, String testCategory, String mainClassId) {
        this.context = context;
        this.tests = tests;
        this.totalQuestions = totalQuestions;
        this.rightMarks = rightMarks;
        this.testTitle = testTitle;
        this.testId = testId;
        this.lessonId = lessonId;
        this.testCategory = testCategory;
        this.mainClassId = mainClassId;
        this.personalData = new MyPersonalData(context);
        this.dateTimeUtils = new DateTimeUtils(context);
        this.modelsUtils = new ModelsUtils(context);
        this.otherUtils = new OtherUtils(context);
        this.adsUtils = new AdsUtils(context);
        // The ad load starts in the constructor, so each new adapter the activity creates issues
        // its own request unless the user is ad-free.
        loadInterstitialAd();
    }

    @Override
    public void onBindViewHolder(AttemptedSingleTestAdapter.PageViewHolder holder, final int position) {

        final TestsModel model = (TestsModel) tests.get(position);

        // Attempt numbers count down: with 5 attempts, position 0 shows "#5" and position 4 shows
        // "#1".
        holder.attemptedNumberText.setText("#" + (tests.size() - position));
        String testDate = personalData.decodeBase64(model.getTestdate());
        // The decoded date is formatted twice, as a month-day-year date and a 12-hour time, joined
        // by a bullet.
        String dateLabel = dateTimeUtils.formatDateTime(testDate, "MMM dd, yyyy") +
                " \u2022 " + dateTimeUtils.formatDateTime(testDate, "hh:mmaaa");
        holder.dateText.setText(dateLabel);

        String totalSeconds = personalData.decodeBase64(model.getTotaltime());
        // The decoded seconds must be an integer string; parseInt throws otherwise.
        float totalTime = Integer.parseInt(totalSeconds);
        String totalTimeLabel = "";
        // For example, 45 seconds shows "45.0 sec", while 125 seconds gives ceil(125/60) = 3 and
        // shows "3.0 min".
        if (totalTime < 60) {
            totalTimeLabel = totalTime + " sec";
        } else {
            totalTime = (float) Math.ceil(totalTime / 60f);
            totalTimeLabel = totalTime + " min";
        }
        holder.totalTimeText.setText("कुल समय: " + totalTimeLabel);

        String testScore = personalData.decodeBase64(model.getTestscore());
        double score = Double.parseDouble(testScore);
        // Maximum marks are questions times marks per right answer, e.g. 50 × "2" = 100.0.
        double totalMarks = totalQuestions * Double.parseDouble(rightMarks);

        // For example, a score of 37.5 out of 100 gives 37.5 percent; DecimalFormat "###.##" keeps
        // at most two decimals, so 66.666… shows "66.67".
        double percentScore = score * 100 / totalMarks;

        NumberFormat numberFormat = new DecimalFormat("###.##");
        String percentLabel = numberFormat.format(percentScore);
        holder.percentText.setText(percentLabel);

        // Scores below 50 percent are shown in red, all others in the primary colour.
        if (percentScore < 50.0) {
            holder.percentText.setTextColor(context.getResources().getColor(R.color.colorCustomRed));
        } else {
            holder.percentText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }

        // With the numbers above the label reads "37.5/100".
        String marksLabel = "आपके अंक: " + numberFormat.format(score) + "/" + numberFormat.format(totalMarks);
        holder.marksText.setText(marksLabel);

        // Decoded once per bind and captured by the review listener for this card.
        String answers = personalData.decodeBase64(model.getAnswers());

        holder.reviewButton.setOnClickListener(view -> onTestClicked(answers, holder, view));

        String lstatus = model.getLstatus();
        lstatus = personalData.decodeBase64(lstatus).trim();
        // The status is decoded and trimmed before comparing, so surrounding whitespace does not
        // change which button shows.
        if (lstatus.equals("0")) {
            holder.viewAnswersButton.setVisibility(View.VISIBLE);
            holder.toppersButton.setVisibility(View.GONE);
        } else {
            holder.viewAnswersButton.setVisibility(View.GONE);
            holder.toppersButton.setVisibility(View.VISIBLE);
            // Non-"0" cards also get the accent background and a toppers listener carrying this
            // position.
            holder.cardLayout.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
            holder.toppersButton.setOnClickListener(view -> openToppers(position, view));
        }

    }

    private void onTestClicked(String answers, PageViewHolder holder, View view) {
        selectedAnswers = answers;
        selectedProgressBar = holder.loadingBar;

        if (interstitialAd != null) {
            // The context must be an Activity for the ad to show; the result then opens from the
            // dismiss or show-failure callback instead of here.
            interstitialAd.show((Activity) context);
        } else {
            openTestResult();
        }
    }

    private void openToppers(int position, View view) {
        Intent intent = new Intent(context, PapersToppersListActivity.class);
        // The toppers screen receives the card position plus the lesson, class and category ids.
        intent.putExtra("position", position);
        intent.putExtra("lessonid", lessonId);
        intent.putExtra("mainclassid", mainClassId);
        intent.putExtra("testcat", testCategory);
        context.startActivity(intent);
    }

    public void loadInterstitialAd() {
        // Ad-free users never load an ad, so interstitialAd stays null and review taps open the
        // result at once.
        if (adsUtils.isAdFree()) {
            return;
        }
        MobileAds.initialize(context, AttemptedSingleTestAdapter::onAdsInitialized);

        AdRequest adRequest = new AdRequest.Builder().build();
        String[] testDevices = new String[]{"YOUR_TEST_DEVICE_ID"};
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(Arrays.asList(testDevices)).build();
        MobileAds.setRequestConfiguration(configuration);
        // Loads a full-screen ad with the interstitial2 unit id; the reference is stored only once
        // loading succeeds.
        InterstitialAd.load(context, context.getResources().getString(R.string.interstitial2), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The interstitialAd reference will be null until
                // an ad is loaded.
                AttemptedSingleTestAdapter.this.interstitialAd = interstitialAd;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Both dismissal and a failure to show lead to the result screen, so a
                        // review tap always ends there once the ad is shown.
                        openTestResult();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        openTestResult();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // The reference is cleared once shown so the same ad is not shown twice;
                        // no new ad is requested afterwards, so later taps open results directly.
                        AttemptedSingleTestAdapter.this.interstitialAd = null;
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // A failed load leaves the reference null, so taps go straight to openTestResult.
                AttemptedSingleTestAdapter.this.interstitialAd = null;
            }
        });

    }

    private static void onAdsInitialized(InitializationStatus initializationStatus) {
    }

    public void openTestResult() {
        ArrayList<String> answers = new ArrayList<>();

        // Without stored answers, the list is filled via fillAnswers up to the total_questions
        // resource count; otherwise the parsed answers are saved under "youranswer".
        if (selectedAnswers == null || selectedAnswers.isEmpty()) {
            otherUtils.fillAnswers(answers, context.getResources().getInteger(R.integer.total_questions));
        } else {
            answers = parseSelectedAnswers(selectedAnswers);
            modelsUtils.saveStringList(answers, "youranswer");
        }
        // Starts the test screen with this test's id and title and the loading bar of the card
        // that was tapped.
        otherUtils.startLiveTest(testId, testTitle, selectedProgressBar);
    }

    public ArrayList parseSelectedAnswers(String answers) {
        // Brackets and spaces are stripped before splitting, e.g. "[A, B, C]" becomes ["A", "B",
        // "C"]; "[]" yields one empty string.
        answers = answers.replace("[", "");
        answers = answers.replace("]", "");
        answers = answers.replace(" ", "");
        return new ArrayList<>(Arrays.asList(answers.split(",")));
    }
}
