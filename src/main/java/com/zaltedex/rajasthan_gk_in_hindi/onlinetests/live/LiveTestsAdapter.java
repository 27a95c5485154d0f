/*
 * Binds each test to a card and runs a per-card countdown to the test's end time. onBindViewHolder
 * decodes the model's Base64 fields and fills the texts. It then starts a CountDownTimer whose
 * ticks show either the start button or a result countdown, and whose finish hides the card. It
 * also attaches a StartTestClickListener that carries the bound values back to startOnlineTest.
 * Each holder keeps at most one timer, cancelled on rebind and in onViewRecycled. The list object
 * is shared with the fragment, which may refill it in place.
 */
package com.zaltedex.rajasthan_gk_in_hindi.onlinetests.live;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.PreOnlineTestActivity;
import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.TestsModel;
import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.certificates.CertiRulesActivity;
import com.zaltedex.rajasthan_gk_in_hindi.utils.DateTimeUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import java.util.List;

public class LiveTestsAdapter extends RecyclerView.Adapter<LiveTestsAdapter.MyViewHolder> {
    final Context context;
    /**
     * Raw list shared with the fragment; each item is cast to TestsModel on bind, so any other
     * element type throws ClassCastException.
     */
    final List tests;
    MyPersonalData personalData;
    private DateTimeUtils dateTimeUtils;
    /**
     * Shared by all cards: each bind overwrites it with that card's time left just before building
     * the card's timer.
     */
    long remainingTime;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        final RelativeLayout itemLayout;
        final TextView titleText;
        final TextView subtitleText;
        final TextView dateText;
        final TextView durationText;
        final TextView resultText;
        final ProgressBar progressBar;
        final CardView card;
        final TextView badgeText;
        final TextView questionCountText;
        final ImageView imageView;
        final TextView startButton;
        final AppCompatButton certificateButton;
        /**
         * Timer of this holder's latest bind; a rebind cancels it before replacing it.
         */
        CountDownTimer countDownTimer;
        private MyViewHolder(View view) {
            super(view);
            itemLayout=view.findViewById(R.id.homepage);
            titleText=view.findViewById(R.id.title);
            subtitleText=view.findViewById(R.id.detail);
            dateText=view.findViewById(R.id.dateText);
            durationText=view.findViewById(R.id.timetaken);
            resultText=view.findViewById(R.id.time);
            progressBar=view.findViewById(R.id.homeholdprogress);
            card=view.findViewById(R.id.ckicppcard);
            badgeText=view.findViewById(R.id.badgeText);
            questionCountText=view.findViewById(R.id.quctncount);
            imageView=view.findViewById(R.id.tests);
            startButton=view.findViewById(R.id.startbtn);
            certificateButton=view.findViewById(R.id.btntest_scrdcard);
        }
    }
    /**
     * Each position is its own view type, so a recycled card is only reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
    @Override
    public long getItemId(int position) {
        // The position serves as the stable id the fragment turns on, so ids follow positions
        // rather than tests.
        return position;
    }

    public LiveTestsAdapter(Context context, List tests) {
        this.context = context;
        this.tests = tests;
        personalData = new MyPersonalData(context);
        dateTimeUtils = new DateTimeUtils(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_onlinetests_home, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Every field arrives Base64-encoded and is decoded before use.
        TestsModel model = (TestsModel) this.tests.get(position);
        String startTime = personalData.decodeBase64(model.getStarttime());
        String endTime = personalData.decodeBase64(model.getEndtime());
        String title = personalData.decodeBase64(model.getTitle());
        String detail = personalData.decodeBase64(model.getDescription());
        String periodMinutes = personalData.decodeBase64(model.getPeriodminute());
        String testId = personalData.decodeBase64(model.get_id());
        // Throws NumberFormatException if the decoded question count is not an integer.
        Integer totalQuestions = Integer.parseInt(personalData.decodeBase64(model.getQcount()));
        // Resets the spinner that a start click may have shown on this card.
        holder.progressBar.setVisibility(View.INVISIBLE);
        holder.titleText.setText(personalData.toHtml(title));
        holder.subtitleText.setText(detail);
        // Current time as text, measured against the end time below; if the end is 90 seconds
        // away, remainingTime becomes 90000.
        String date = dateTimeUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss");
        // The value from getElapsedMillis becomes the countdown length in milliseconds, kept as a
        // long, so an end more than about 24.8 days away still counts down.
        date = String.valueOf(dateTimeUtils.getElapsedMillis(date, endTime));
        remainingTime = Long.parseLong(date);
        detail = periodMinutes + " मिनट परीक्षा";
        holder.questionCountText.setText(totalQuestions + " " + this.context.getResources().getString(R.string.question_label));
        holder.durationText.setText(detail);
        date = dateTimeUtils.formatTimeRange(startTime, endTime);
        holder.dateText.setText(date);
        // Restores the clickability and visibility that onFinish or a start click may have turned
        // off on an earlier bind.
        holder.itemLayout.setClickable(true);
        holder.card.setVisibility(View.VISIBLE);
        final String testAttempted;
        // A non-empty score marks the test as attempted; the flag travels as the string "1" or
        // "0".
        if (model.getTestscore() != null && !model.getTestscore().isEmpty()) {
            testAttempted = "1";
        } else {
            testAttempted = "0";
        }
        // Hidden until the timer's first tick, which comes as soon as the timer starts and shows
        // it for unattempted tests.
        holder.startButton.setVisibility(View.GONE);
        // Unattempted tests show the start button; attempted ones count down to the result. The
        // timer of an earlier bind of this holder is cancelled first.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
        }
        // A length of zero or less makes start call onFinish at once, so a test already past its
        // end has its card hidden.
        holder.countDownTimer = new CountDownTimer(remainingTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (testAttempted.equals("0")) {
                    holder.resultText.setVisibility(View.GONE);
                    holder.startButton.setVisibility(View.VISIBLE);
                } else {
                    holder.resultText.setVisibility(View.VISIBLE);
                    holder.startButton.setVisibility(View.GONE);
                    // formatElapsedTime gives MM:SS, or H:MM:SS from one hour up; with 90000 ms
                    // left the label reads "Result after 01:30".
                    String resultLabel = "Result after " + DateUtils.formatElapsedTime(millisUntilFinished / 1000);
                    holder.resultText.setText(resultLabel);
                }
                remainingTime--;
            }
            @Override
            public void onFinish() {
                holder.resultText.setText("STOPPED");
                holder.itemLayout.setClickable(false);
                holder.card.setVisibility(View.GONE);
            }
        }.start();
        // Only attempted tests touch the certificate button; for other tests its visibility stays
        // as it was.
        if (!testAttempted.equals("0")) {
            String certId;
            if (model.getCertid() != null && !model.getCertid().isEmpty()) {
                certId = personalData.decodeBase64(model.getCertid());
            } else {
                certId = "";
            }
            boolean hasCertificate = !(certId == null || certId.isEmpty());
            if (hasCertificate) {
                holder.certificateButton.setVisibility(View.VISIBLE);
                holder.certificateButton.setOnClickListener(view -> openCertificateRules(certId, view));
            } else {
                holder.certificateButton.setVisibility(View.GONE);
            }
        }

        // Missing marks default to 1 for a right answer and 0 for a wrong one, and a missing test
        // id to "0"; only null is checked, not empty.
        String rightMarks = "1";
        if (model.getRight_marks() != null) {
            rightMarks = personalData.decodeBase64(model.getRight_marks());
        }
        String wrongMarks = "0";
        if (model.getWrong_marks() != null) {
            wrongMarks = personalData.decodeBase64(model.getWrong_marks());
        }
        String courseId = "0";
        if (model.getTestid() != null) {
            courseId = personalData.decodeBase64(model.getTestid());
        }
        // The listener snapshots this bind's values, so a click uses the data the card was last
        // bound with.
        holder.startButton.setOnClickListener(new StartTestClickListener(LiveTestsAdapter.this, testAttempted, holder, testId, title, periodMinutes, endTime, wrongMarks, rightMarks, courseId, totalQuestions, startTime));
        // A decoded certificate status of 1 shows the badge; a non-numeric value throws
        // NumberFormatException.
        if (Integer.parseInt(personalData.decodeBase64(model.getCertistatus())) == 1) {
            holder.badgeText.setVisibility(View.VISIBLE);
        } else {
            holder.badgeText.setVisibility(View.GONE);
        }
        String imageUrl = "";
        if (model.getImg() != null) {
            imageUrl = personalData.decodeBase64(model.getImg());
        }
        // With no image URL the view keeps whatever it showed before.
        boolean hasImage = !(imageUrl == null || imageUrl.isEmpty());
        if (hasImage) {
            // The placeholder shows until the download ends; both the source and the resized
            // images are cached on disk.
            Glide.with(this.context)
                    .load(imageUrl)
                    .placeholder(context.getResources().getDrawable(R.drawable.image))
                    .override(holder.imageView.getWidth(), holder.imageView.getHeight())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.imageView);

        }
    }
    /**
     * Sends the decoded certificate id to CertiRulesActivity as the "certid" extra.
     */
    private void openCertificateRules(String certId, View view) {
        Intent intent = new Intent(this.context, CertiRulesActivity.class);
        intent.putExtra("certid", certId);
        this.context.startActivity(intent);
    }
    /**
     * A recycled card's countdown stops; the fragment recycles all cards when its view is destroyed.
     */
    @Override
    public void onViewRecycled(MyViewHolder holder) {
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
        }
    }

    @Override
    public int getItemCount() {
        return this.tests.size();
    }

    /**
     * Static entry that lets StartTestClickListener reach the private startOnlineTest; arguments
     * pass through unchanged.
     */
    public static void startTestFromClick(LiveTestsAdapter adapter, String status, MyViewHolder holder, String testId, String title, String periodMinutes, String endTime, String wrongMarks, String rightMarks, String courseId, Integer totalQuestions, String startTime, View view) {
        adapter.startOnlineTest(status, holder, testId, title, periodMinutes, endTime, wrongMarks, rightMarks, courseId, totalQuestions, startTime, view);
    }

    /**
     * Status "0" opens PreOnlineTestActivity with the test's values as extras, disabling the card
     * and showing its spinner until the next bind. Any other status only shows the
     * already-complete toast.
     */
    private void startOnlineTest(String status, MyViewHolder holder, String testId, String title, String periodMinutes, String endTime, String wrongMarks, String rightMarks, String courseId, Integer totalQuestions, String startTime, View view) {
        if (status.equals("0")) {
            holder.itemLayout.setClickable(false);
            holder.progressBar.setVisibility(View.VISIBLE);
            Intent intent = new Intent(this.context, PreOnlineTestActivity.class);
            intent.putExtra("testid", testId);
            intent.putExtra("lstatus", 1);
            intent.putExtra("testtitle", title);
            intent.putExtra("periodminute", periodMinutes);
            intent.putExtra("endtime", endTime);
            intent.putExtra("wrongmarks", wrongMarks);
            intent.putExtra("rightmarks", rightMarks);
            intent.putExtra("courseid", courseId);
            intent.putExtra("totalqu", totalQuestions);
            intent.putExtra("startdate", startTime);
            intent.putExtra("testattempted", status);
            this.context.startActivity(intent);
        } else {
            Toast.makeText(this.context, this.context.getResources().getString(R.string.testAlreadyComplete), Toast.LENGTH_SHORT).show();
        }
    }
}
