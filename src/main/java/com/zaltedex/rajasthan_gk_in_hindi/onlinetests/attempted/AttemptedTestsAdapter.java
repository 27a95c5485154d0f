/*
 * Binds attempted-test entries to cards in a RecyclerView. Each bind decodes the Base64 fields of
 * a TestsModel through MyPersonalData, then fills the score, percentage, timing, attempt count,
 * certificate and image views and attaches click handlers. The handlers keep the decoded values
 * captured at bind time and call back into the adapter's private open methods. Those methods pack
 * the values into Intent extras and start the review, pre-test, toppers or certificate screen. The
 * item list is held by reference, so its owner can append to it and then notify the adapter.
 */
package com.zaltedex.rajasthan_gk_in_hindi.onlinetests.attempted;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.PreOnlineTestActivity;
import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.TestsModel;
import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.certificates.CertiRulesActivity;
import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.toppers.PapersToppersListActivity;
import com.zaltedex.rajasthan_gk_in_hindi.utils.DateTimeUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.google.android.material.snackbar.Snackbar;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Rows are read from a raw List and cast to TestsModel in onBindViewHolder, so any other element
 * type fails there with a ClassCastException.
 */
public class AttemptedTestsAdapter extends RecyclerView.Adapter<AttemptedTestsAdapter.MyViewHolder> {
    /**
     * Held by reference, not copied: the owning fragment appends pages to this same list and then
     * notifies the adapter, and getItemCount reads its size on each call.
     */
    private final List tests;
    private final Context context;
    /**
     * Decodes each Base64 model field before it is shown or passed on as an Intent extra.
     */
    MyPersonalData personalData;

    /**
     * Turns the decoded start and end strings into the date range line on each card.
     */
    private DateTimeUtils dateTimeUtils;

    /**
     * Bound to the attempts text only when the test was played more than once. A click goes
     * through toAttemptedSingleTest straight to the review screen, with no score check.
     */
    static class AttemptsClickListener implements View.OnClickListener {

        private final AttemptedTestsAdapter adapter;
        private final TestsModel model;
        private final String lessonId;
        private final String title;
        private final String periodMinutes;
        private final String endTime;
        private final String wrongMarks;
        private final String rightMarks;
        private final String questionCountText;
        private final String startTime;


        /**
         * Every value is decoded once in onBindViewHolder and stored here, so a click sends what
         * the row showed at bind time.
         */
        public AttemptsClickListener(AttemptedTestsAdapter adapter, TestsModel model, String lessonId, String title,
                                     String periodMinutes, String endTime, String wrongMarks, String rightMarks,
                                     String questionCountText, String startTime) {
            this.adapter = adapter;
            this.model = model;
            this.lessonId = lessonId;
            this.title = title;
            this.periodMinutes = periodMinutes;
            this.endTime = endTime;
            this.wrongMarks = wrongMarks;
            this.rightMarks = rightMarks;
            this.questionCountText = questionCountText;
            this.startTime = startTime;

        }

        @Override
        public void onClick(View v) {
            toAttemptedSingleTest(adapter, model, lessonId,
                    title, periodMinutes, endTime, wrongMarks, rightMarks,
                    questionCountText, startTime, v);
        }
    }

    /**
     * Attached to the attempt button; its click goes to openPreOnlineTest (the pre-test
     * screen).
     */
    static class PreTestClickListener implements View.OnClickListener {

        private final AttemptedTestsAdapter adapter;
        private final MyViewHolder holder;
        private final String lessonId;
        private final String title;
        private final String periodMinutes;
        private final String endTime;
        private final String wrongMarks;
        private final String rightMarks;
        private final String questionCountText;
        private final String startTime;
        private final TestsModel model;

        public PreTestClickListener(AttemptedTestsAdapter adapter, MyViewHolder holder, String lessonId,
                                    String title, String periodMinutes, String endTime, String wrongMarks,
                                    String rightMarks, String questionCountText, String startTime,
                                    TestsModel model) {
            this.adapter = adapter;
            this.holder = holder;
            this.lessonId = lessonId;
            this.title = title;
            this.periodMinutes = periodMinutes;
            this.endTime = endTime;
            this.wrongMarks = wrongMarks;
            this.rightMarks = rightMarks;
            this.questionCountText = questionCountText;
            this.startTime = startTime;
            this.model = model;
        }

        @Override
        public void onClick(View view) {
            adapter.openPreOnlineTest(holder, lessonId,
                    title, periodMinutes, endTime, wrongMarks, rightMarks,
                    questionCountText, startTime, model, view);
        }
    }

    /**
     * Static bridge used by AttemptsClickListener; it forwards its arguments unchanged to the
     * adapter's private openAttemptedSingleTest.
     */
    static void toAttemptedSingleTest(AttemptedTestsAdapter adapter,TestsModel model, String lessonId,
                                     String title, String periodMinutes, String endTime, String wrongMarks, String rightMarks,
                                     String questionCountText,String startTime, View view){
        adapter.openAttemptedSingleTest(model, lessonId,
                title, periodMinutes, endTime, wrongMarks, rightMarks,
                questionCountText, startTime, view);
    }

    /**
     * Caches the card's child views so binding never searches the layout again. The field names
     * follow what each view does, which does not always match its layout id: attemptButton is
     * toppers_button and toppersButton is details_button.
     */
    public class MyViewHolder
            extends RecyclerView.ViewHolder {
        final TextView titleText;

        final TextView percentText;
        final TextView dateText;

        final TextView subtitleText;

        final Button startButton;
        final Button toppersButton;
        final TextView scoreText;
        final TextView timeText;
        final TextView scoreLabel;
        final ProgressBar progressBar;
        final Button attemptButton;
        final RelativeLayout layout;

        final TextView attemptsText;
        final Button certificateButton;
        final ImageView imageView;
        final CardView cardView;

        private MyViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.title);
            percentText = itemView.findViewById(R.id.textTotalPercent);
            dateText = itemView.findViewById(R.id.mcqquestionsubtitler);
            subtitleText = itemView.findViewById(R.id.textSubtitle);
            startButton = itemView.findViewById(R.id.start_button);
            toppersButton = itemView.findViewById(R.id.details_button);
            scoreText = itemView.findViewById(R.id.textViewScore);
            timeText = itemView.findViewById(R.id.textTime);
            scoreLabel = itemView.findViewById(R.id.textScoreLabel);
            progressBar = itemView.findViewById(R.id.progressBar);
            attemptButton = itemView.findViewById(R.id.toppers_button);
            layout = itemView.findViewById(R.id.headerOverallPerfomance);
            attemptsText = itemView.findViewById(R.id.textAttempts);
            certificateButton = itemView.findViewById(R.id.certificate_button);
            imageView = itemView.findViewById(R.id.testlistimageview);
            cardView = itemView.findViewById(R.id.attemptedtestcard);
        }
    }

    /**
     * Inflates one card without attaching it to the parent. Because getItemViewType returns the
     * position, this runs for each position not yet seen, and a holder is recycled only back into
     * its own position.
     */
    @Override
    public AttemptedTestsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                                 int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.attemptedtestadapter, parent, false);

        return new AttemptedTestsAdapter.MyViewHolder(itemView);
    }

    /**
     * Bound to the start button. The click goes to openAttemptedTest, which chooses between the
     * review screen and the not-attempted Snackbar, and it needs the holder to anchor that
     * Snackbar.
     */
    static class TestClickListener implements View.OnClickListener {

        private final AttemptedTestsAdapter adapter;
        private final TestsModel model;
        private final String lessonId;
        private final String title;
        private final String periodMinutes;
        private final String endTime;
        private final String wrongMarks;
        private final String rightMarks;
        private final String questionCountText;
        private final String startTime;
        private final MyViewHolder holder;

        public TestClickListener(AttemptedTestsAdapter adapter, TestsModel model, String lessonId, String title,
                                 String periodMinutes, String endTime, String wrongMarks, String rightMarks,
                                 String questionCountText, String startTime, MyViewHolder holder) {
            this.adapter = adapter;
            this.model = model;
            this.lessonId = lessonId;
            this.title = title;
            this.periodMinutes = periodMinutes;
            this.endTime = endTime;
            this.wrongMarks = wrongMarks;
            this.rightMarks = rightMarks;
            this.questionCountText = questionCountText;
            this.startTime = startTime;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            adapter.openAttemptedTest(model, lessonId,
                    title, periodMinutes, endTime, wrongMarks, rightMarks,
                    questionCountText, startTime, holder, v);
        }
    }


    /**
     * Opens the review screen only when the raw score string is non-null and non-empty; otherwise
     * a short Snackbar on the card offers to start the pre-test flow with the same values.
     * lessonid, mainclassid and testcat are decoded from the model here, while the other values
     * arrive already decoded. totalqu is parsed to an int, so a non-numeric count throws
     * NumberFormatException before the activity starts.
     */
    private void openAttemptedTest(TestsModel model, String lessonId,
                           String title, String periodMinutes, String endTime, String wrongMarks, String rightMarks,
                           String questionCountText,
                           String startTime, MyViewHolder holder, View v) {
        if (model.getTestscore() != null && !model.getTestscore().isEmpty()) {
            Intent intent = new Intent(context, AttemptedSingleTestActivity.class);
            intent.putExtra("lessonid", personalData.decodeBase64(model.get_id()));
            intent.putExtra("mainclassid",
                    personalData.decodeBase64(model.getMainclassid()));
            intent.putExtra("testcat",
                    personalData.decodeBase64(model.getTestcat()));
            intent.putExtra("testid", lessonId);
            intent.putExtra("testtitle",title);
            intent.putExtra("periodminute", periodMinutes);
            intent.putExtra("endtime",
                    endTime);
            intent.putExtra("wrongmarks", wrongMarks);
            intent.putExtra("rightmarks",
                    rightMarks);
            intent.putExtra("totalqu", Integer.parseInt(questionCountText));
            intent.putExtra("startdate", startTime);
            context.startActivity(intent);
        } else {

            // Not attempted yet: offer to start the test first
            Snackbar.make(holder.cardView, "पहले टेस्ट प्रयास करें , फिर आप इसकी समीक्षा देख सकते हैं।"
                            , Snackbar.LENGTH_SHORT)
                    .setAction(context.getResources().getString(R.string.start_now),
                            (View view) -> {
                                // Here the view is the Snackbar action view, not the start button;
                                // openPreOnlineTest does not read it and only shows the row's
                                // progress bar.
                                openPreOnlineTest(holder, lessonId,
                                        title, periodMinutes, endTime, wrongMarks, rightMarks,
                                        questionCountText, startTime, model, view);
                            })
                    .show();


        }
    }

    /**
     * Launched by the toppers button. It passes the adapter position plus the decoded id, class id
     * and category.
     */
    private void openPapersToppers(int position, TestsModel model, View view) {
        Intent intent = new Intent(context, PapersToppersListActivity.class);
        // The position the toppers lambda captured at bind time.
        intent.putExtra("position",position);
        intent.putExtra("lessonid",personalData.decodeBase64(model.get_id()));
        intent.putExtra("mainclassid",
                personalData.decodeBase64(model.getMainclassid()));
        intent.putExtra("testcat",
                personalData.decodeBase64(model.getTestcat()));

        context.startActivity(intent);
    }
    /**
     * Shows the row's progress bar, then starts PreOnlineTestActivity with the test's settings;
     * nothing in this method hides the bar again. lstatus is always 0 from this adapter, and
     * testcat is the only value decoded from the model here.
     */
    private void openPreOnlineTest(MyViewHolder holder, String lessonId,
                           String title, String periodMinutes, String endTime, String wrongMarks, String rightMarks,
                           String questionCountText, String startDate,TestsModel model, View view) {
        holder.progressBar.setVisibility(View.VISIBLE);
        Intent intent = new Intent(context,
                PreOnlineTestActivity.class);
        intent.putExtra("testid", lessonId);
        intent.putExtra("testtitle", title);
        intent.putExtra("periodminute", periodMinutes);
        intent.putExtra("endtime", endTime);
        intent.putExtra("wrongmarks", wrongMarks);
        intent.putExtra("rightmarks", rightMarks);
        intent.putExtra("totalqu", Integer.parseInt(questionCountText));
        intent.putExtra("startdate", startDate);
        intent.putExtra("lstatus", 0);
        intent.putExtra("testcat", personalData.decodeBase64(model.getTestcat()));
        context.startActivity(intent);
    }

    /**
     * Sends the same extras as the review branch of openAttemptedTest but skips the score check,
     * so it opens the review screen for any row.
     */
    private void openAttemptedSingleTest(TestsModel model, String lessonId,
                                 String title, String periodMinutes, String endTime, String wrongMarks, String rightMarks,
                                 String questionCountText, String startDate, View view) {

        Intent intent = new Intent(context, AttemptedSingleTestActivity.class);
        intent.putExtra("lessonid", personalData.decodeBase64(model.get_id()));
        intent.putExtra("mainclassid",
                personalData.decodeBase64(model.getMainclassid()));
        intent.putExtra("testcat",
                personalData.decodeBase64(model.getTestcat()));
        intent.putExtra("testid", lessonId);
        intent.putExtra("testtitle", title);
        intent.putExtra("periodminute", periodMinutes);
        intent.putExtra("endtime", endTime);
        intent.putExtra("wrongmarks", wrongMarks);
        intent.putExtra("rightmarks", rightMarks);
        // Parsed here, so questionCountText must be a decimal integer string such as "25".
        intent.putExtra("totalqu", Integer.parseInt(questionCountText));
        intent.putExtra("startdate", startDate);

        context.startActivity(intent);

    }


    /**
     * Passes the already decoded certificate id to CertiRulesActivity; the view argument is not
     * read.
     */
    private void openCertificateRules(String certid, View view) {
        Intent intent = new Intent(context, CertiRulesActivity.class);
        intent.putExtra("certid", certid);
        context.startActivity(intent);

    }


    /**
     * Builds the whole card from one model: it decodes the fields, picks the scored or
     * not-attempted layout, then attaches listeners and sets the optional attempts text,
     * certificate button and image. Each branch sets both the shown and the hidden state, because
     * a holder can be bound again.
     */
    @Override
    public void onBindViewHolder(AttemptedTestsAdapter.MyViewHolder holder, final int position) {

        TestsModel model = (TestsModel) tests.get(position);
        double totalMarks = 0.0, marks;
        String answers = "";
        String endTime = personalData.decodeBase64(model.getEndtime());
        String startTime = personalData.decodeBase64(model.getStarttime());
        String title = personalData.decodeBase64(model.getTitle());
        String questionCountText;
        String description = personalData.decodeBase64(model.getDescription());
        String periodMinutes = personalData.decodeBase64(model.getPeriodminute());
        String lessonId = personalData.decodeBase64(model.get_id());
        String rightMarks = personalData.decodeBase64(model.getRight_marks());
        String wrongMarks = personalData.decodeBase64(model.getWrong_marks());
        String totalTime = personalData.decodeBase64(model.getTotaltime());
        // Parsed before any view is set, so a non-numeric count throws before the card changes.
        int questionCount = Integer.parseInt(personalData.decodeBase64(model.getQcount()));

        // A score counts as present only when the raw string is non-null and non-empty; the
        // percentage block and openAttemptedTest use the same test.
        if (model.getTestscore() != null && !model.getTestscore().isEmpty()) {
            marks = Double.parseDouble(
                    personalData.decodeBase64(model.getTestscore()));
            holder.timeText.setText("कुल समय : " + totalTime + " मिनट");
        } else {
            // Unattempted rows use 0 marks; the percentage block below skips them anyway.
            marks = 0.0;
            holder.timeText.setText("आपके द्वारा परीक्षण का प्रयास नहीं किया गया।");
        }


        questionCountText = personalData.decodeBase64(model.getQcount());
        holder.titleText.setText(title);

        String currentDateString = dateTimeUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss");

        holder.dateText.setText(dateTimeUtils.formatTimeRange(startTime, endTime));

        // A zero question count also takes the NA branch, so totalMarks is never zero in the
        // division below.
        if (questionCount != 0 && (model.getTestscore() != null && !model.getTestscore().isEmpty())) {
            // Full marks are the number of questions times the marks per right answer. For
            // example, 25 questions at "2" gives 50.0; wrong marks play no part in this total.
            totalMarks = questionCount * Double.parseDouble(rightMarks);

            String subtitle = periodMinutes + " मिनट परीक्षा • " + questionCountText + " " + context.getResources().getString(R.string.questions);
            holder.subtitleText.setText(subtitle);


            // Shows at most two decimals and no trailing zeros. For example, 37.5 of 50 gives
            // 75.0, shown as "75", and 10 of 30 gives 33.333..., shown as "33.33".
            DecimalFormat decimalFormat = new DecimalFormat("###.##");
            double percent = marks * 100.0 / totalMarks;
            String percentText = decimalFormat.format(percent);
            holder.percentText.setText(percentText);

            holder.scoreLabel.setVisibility(View.VISIBLE);
            holder.scoreText.setVisibility(View.VISIBLE);
            String scoreText = "आपके अंक : " + decimalFormat.format(marks) + "/" + decimalFormat.format(totalMarks);
            holder.scoreText.setText(scoreText);

            // A score under 50 percent gets red text and the secondary card color; exactly 50 gets
            // the primary color.
            if (percent < 50) {
                holder.percentText.setTextColor(context.getResources().getColor(R.color.colorRed));
                holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorSecondary));
            } else {
                holder.percentText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.gray_outline_custom));
            }

        } else {
            // Hides the score label and text, so a recycled holder shows no old score.
            holder.percentText.setText("NA");
            holder.percentText.setTextColor(context.getResources().getColor(R.color.gray_e));
            holder.percentText.setAlpha(0.2f);
            holder.scoreLabel.setVisibility(View.GONE);
            holder.scoreText.setVisibility(View.GONE);
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.whiteblueish));
        }


        answers = personalData.decodeBase64(model.getAnswers());

        // New listeners are made on each bind and replace the old ones, so a recycled holder never
        // fires with an earlier row's values.
        TestClickListener startClickListener = new TestClickListener(this, model, lessonId, title, periodMinutes, endTime,
                wrongMarks, rightMarks, questionCountText, startTime, holder);
        holder.startButton.setOnClickListener(startClickListener);

        // The lambda captures the bind-time position, which is sent on as the position extra.
        holder.toppersButton.setOnClickListener((View v) -> {
            openPapersToppers(position, model, v);
        });

        PreTestClickListener clickListener = new PreTestClickListener(this, holder, lessonId, title, periodMinutes, endTime,
                wrongMarks, rightMarks, questionCountText, startTime, model);
        holder.attemptButton.setOnClickListener(clickListener);

        // The attempts line appears only when the decoded count is neither "0" nor "1". For
        // example, "3" shows "3x attempts", and a tap opens the review screen.
        if (personalData.decodeBase64(model.getTotalplayed()) != null && (!personalData.decodeBase64(model.getTotalplayed()).equals("0"))
                && (!personalData.decodeBase64(model.getTotalplayed()).equals("1"))) {
            holder.attemptsText.setVisibility(View.VISIBLE);
            holder.attemptsText.setText(personalData.decodeBase64(model.getTotalplayed()) + "x " + "attempts");
            AttemptsClickListener attemptsClickListener = new AttemptsClickListener(this, model, lessonId, title, periodMinutes, endTime,
                    wrongMarks, rightMarks, questionCountText, startTime);
            holder.attemptsText.setOnClickListener(attemptsClickListener);

        } else {
            holder.attemptsText.setVisibility(View.GONE);
        }

        String certId = "";

        // The raw id is decoded only when it is non-empty, and the button shows only if the
        // decoded id is non-empty too.
        if(model.getCertid() != null && !model.getCertid().isEmpty()){
            certId =
                    personalData.decodeBase64(model.getCertid());
        }
        if (certId != null && !certId.isEmpty()) {
            holder.certificateButton.setVisibility(View.VISIBLE);
            // Copied to a final local because the lambda cannot capture certId, which is
            // reassigned above.
            String finalCertId = certId;
            holder.certificateButton.setOnClickListener((v) -> openCertificateRules(finalCertId, v));
        } else {
            holder.certificateButton.setVisibility(View.GONE);
        }

        String imageId = "";
        // The decoded image string is the Glide load source; a missing or empty one hides the
        // image view instead.
        if (model.getImg() != null) {
            imageId = personalData.decodeBase64(model.getImg());
        }
        if (imageId != null && !imageId.isEmpty()) {
            holder.imageView.setVisibility(View.VISIBLE);
            // The target size is the view's current width and height. DiskCacheStrategy.ALL keeps
            // both the source and the resized image on disk, and the default topic icon shows
            // while loading.
            Glide.with(context)
                    .load(imageId)
                    .placeholder(context.getResources().getDrawable(
                            R.drawable.defaulttopicicon))
                    .override(holder.imageView.getWidth(), holder.imageView.getHeight()).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.imageView);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }



    }

    /**
     * Returning the position gives each row its own view type, so RecyclerView never hands one
     * position's holder to another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return tests.size();
    }

    /**
     * The position doubles as the stable id, which the fragment enables with
     * setHasStableIds(true); ids stay tied to rows only while rows are appended at the end.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The decoder and the date formatter come from the same context that later starts every
     * activity.
     */
    public AttemptedTestsAdapter(Context context, List tests) {

        this.context = context;
        this.tests = tests;
        this.personalData = new MyPersonalData(context);
        dateTimeUtils = new DateTimeUtils(context);
    }
}
