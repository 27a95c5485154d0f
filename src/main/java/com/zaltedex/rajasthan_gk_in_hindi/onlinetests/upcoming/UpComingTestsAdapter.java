/*
 * Binds each upcoming test record to a list row that shows the title, subject, time range,
 * duration, question count, an optional live badge and image, and a countdown to the start time.
 * The model's fields go through MyPersonalData.decodeBase64 before they are shown. When a row's
 * countdown ends, the row shows "STOPPED". One second later it sends a "data_action" broadcast
 * both system-wide and through LocalBroadcastManager. The helpers personalData and dateTimeUtils
 * are created in onCreateViewHolder and then read by every bind. Tapping a row only shows a toast.
 */
package com.zaltedex.rajasthan_gk_in_hindi.onlinetests.upcoming;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.TestsModel;
import com.zaltedex.rajasthan_gk_in_hindi.utils.DateTimeUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import java.util.List;

public class UpComingTestsAdapter extends RecyclerView.Adapter<UpComingTestsAdapter.MyViewHolder> {

    private final Context context;
    private final List items;

    /**
     * Shared by all rows. Each bind overwrites it with that row's time until start, and the timer
     * created in that bind starts from the value it holds at that moment.
     */
    private long remainingTime;
    MyPersonalData personalData;
    DateTimeUtils dateTimeUtils;



    /**
     * Caches the row's views and owns the row's current countdown timer, which onBindViewHolder
     * replaces and onViewRecycled cancels.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        final RelativeLayout itemLayout;
        final TextView titleView;
        final TextView dateView;
        final TextView timeView;
        final TextView infoView;
        final TextView subjectView;
        final TextView durationView;
        final TextView liveBadge;
        final ProgressBar progressBar;
        final ImageView imageView;
        private CountDownTimer countDownTimer;

        private MyViewHolder(View view) {
            super(view);

            itemLayout = view.findViewById(R.id.item_layout);
            titleView = view.findViewById(R.id.title);
            subjectView = view.findViewById(R.id.subject);
            dateView =  view.findViewById(R.id.created_at);
            durationView = view.findViewById(R.id.test_duration);
            timeView = view.findViewById(R.id.time);
            progressBar = view.findViewById(R.id.progress_bar);
            liveBadge = view.findViewById(R.id.liveTest);
            infoView = view.findViewById(R.id.info);
            imageView = view.findViewById(R.id.image);


        }

    }

    /**
     * The position is the id. With setHasStableIds(true), ids stay stable only while the list is
     * not reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position gives every row its own view type. RecyclerView reuses holders only
     * within a type, so a holder is only ever rebound at the position it was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public UpComingTestsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // RecyclerView creates a holder before binding it, so these are set by the time
        // onBindViewHolder reads them. They are rebuilt on each holder creation.
        personalData = new MyPersonalData(context);
        dateTimeUtils = new DateTimeUtils(context);

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tests_list_single_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // items is a raw List, so each entry is cast to TestsModel. An entry of any other type
        // throws ClassCastException.
        TestsModel model = (TestsModel) items.get(position);

        String startTime = personalData.decodeBase64(model.getStarttime());
        String endTime = personalData.decodeBase64(model.getEndtime());

        String title = personalData.decodeBase64(model.getTitle());
        String subject = personalData.decodeBase64(model.getSubject());
        String testDuration = personalData.decodeBase64(model.getPeriodminute());
        String totalQuestions = personalData.decodeBase64(model.getQcount());


        holder.titleView.setText(personalData.toHtml(title));
        holder.subjectView.setText(subject);
        // This raw start time is replaced by the formatted range set further down.
        holder.dateView.setText(startTime);

        // startTime is passed to getElapsedMillis together with this string, which is formatted
        // as yyyy-MM-dd HH:mm:ss.
        String currentDateStr = dateTimeUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss");

        long timeDiff = dateTimeUtils.getElapsedMillis(currentDateStr, startTime) ;


        // CountDownTimer reads this value as milliseconds; kept as a long, so a start more than
        // about 24.8 days away still counts down.
        remainingTime = timeDiff;

        String testDurationTxt = testDuration+" मिनट परीक्षा";
        String questionsInfo = totalQuestions+ " " + context.getResources().getString(R.string.questions);
        holder.infoView.setText(questionsInfo);
        holder.durationView.setText(testDurationTxt);

        holder.dateView.setText(dateTimeUtils.formatTimeRange(startTime, endTime));


        // lstatus must decode to an integer string, otherwise parseInt throws. Only 1 shows the
        // badge.
        int isLiveTest = Integer.parseInt(personalData.decodeBase64(model.getLstatus()));

        if (isLiveTest == 1) {
            holder.liveBadge.setVisibility(View.VISIBLE);
        } else {
            holder.liveBadge.setVisibility(View.GONE);
        }

        // Every bind replaces this holder's timer; the one from an earlier bind is cancelled. A
        // zero or negative remainingTime goes straight to onFinish.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
        }
        // Ticks every 1000 ms. millisUntilFinished is divided by 1000 for formatElapsedTime, so
        // 3725000 ms becomes 3725 s and shows as 1:02:05.
        holder.countDownTimer = new CountDownTimer(remainingTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                String timeLeft = DateUtils.formatElapsedTime(millisUntilFinished/1000) +
                        " के बाद शुरू करें";

                holder.timeView.setText(timeLeft);

                remainingTime = remainingTime - 1;
            }

            @Override
            public void onFinish() {


                // Each row whose timer finishes sends its own delayed broadcast.
                showStopped(holder.timeView);
            }
        }.start();



        // A tap never opens the test. It only shows the wait toast.
        holder.itemLayout.setOnClickListener(this::showWaitToast);

        // imageUrl stays empty when the model has no image. An empty or null decoded value hides
        // the image view.
        String imageUrl = "";
        if (model.getImg() != null) {
            imageUrl = personalData.decodeBase64(model.getImg());
        }

        if ((imageUrl != null) && (!imageUrl.isEmpty())) {
            // DiskCacheStrategy.ALL keeps both the source and the resized image on disk. The
            // placeholder drawable shows until loading finishes.
            Glide.with(context)
                    .load(imageUrl)
                    .override(holder.imageView.getWidth(), holder.imageView.getHeight())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(context.getResources().getDrawable(R.drawable.placeholder_image))
                    .into(holder.imageView);
            holder.imageView.setVisibility(View.VISIBLE);

        }
        else {
            holder.imageView.setVisibility(View.GONE);
        }

    }
    private void showWaitToast(View v) {
        Toast.makeText(context, "दिए गए समय के बाद प्रयास करें!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Called from a timer's onFinish. It sets the text first and then defers the broadcast.
     */
    public void showStopped(TextView timerTextView ) {
        timerTextView.setText("STOPPED");
        scheduleBroadcast();
    }
    public void scheduleBroadcast() {
        // A Handler built without a Looper uses the calling thread's looper, here the one the
        // timer calls back on.
        new Handler().postDelayed(this::sendTestStartBroadcast,1000);
    }

    /**
     * One Intent with action "data_action" and extra fragid "1" is sent twice: once as a
     * system-wide broadcast and once as an in-process local broadcast. Receivers registered either
     * way get it.
     */
    private void sendTestStartBroadcast() {
        Intent intent = new Intent("data_action");
        intent.putExtra("fragid","1");
        context.sendBroadcast(intent);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * A recycled row's countdown stops; the fragment recycles all rows when its view is destroyed.
     */
    @Override
    public void onViewRecycled(MyViewHolder holder) {
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items != null ? items.size() : 0;
    }


    /**
     * The list is kept by reference, not copied, so changes the caller makes to it show up on
     * later binds.
     */
    public UpComingTestsAdapter(Context context, List list) {
        this.context = context;
        this.items = list;
    }
}
