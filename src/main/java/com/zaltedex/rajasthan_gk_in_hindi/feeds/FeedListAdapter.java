/*
 * Binds a list of FeedModel entries into RecyclerView rows that show a sender name, a relative
 * time, a message, an avatar and an optional action button. Each stored string goes through
 * MyPersonalData.decodeBase64 before use, so the personalData field must be set in
 * onCreateViewHolder before any bind runs. The list is held by reference, so the owning screen can
 * append to it and notify the inserted range. Row taps and some button taps start ProfileActivity
 * with the decoded user id, while an action id of 3 sends a feedback call through OtherUtils.
 */
package com.zaltedex.rajasthan_gk_in_hindi.feeds;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.profileedit.ProfileActivity;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.zaltedex.rajasthan_gk_in_hindi.utils.OtherUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class FeedListAdapter extends RecyclerView.Adapter<FeedListAdapter.PageViewHolder> {
    final Context context;
    final List<FeedModel> feeds;
    /**
     * Created anew in every onCreateViewHolder call and read by binding and click handlers; it
     * stays null until the first holder is created.
     */
    MyPersonalData personalData;

    /**
     * Looks up the row views once per inflated row, so binding does not repeat findViewById.
     */
    public static class PageViewHolder extends RecyclerView.ViewHolder{

        final TextView emailText;
        final TextView timeText;
        final TextView messageText;
        final Button actionButton;
        final ImageView avatar;
        final RelativeLayout profileLayout;


        public PageViewHolder(View itemView){
            super(itemView);
            emailText = itemView.findViewById(R.id.email);
            avatar = itemView.findViewById(R.id.avatar);
            profileLayout = itemView.findViewById(R.id.rl_profile);
            timeText = itemView.findViewById(R.id.time);
            messageText = itemView.findViewById(R.id.message);
            actionButton = itemView.findViewById(R.id.btn_action);

        }

    }

    public FeedListAdapter(Context context, List<FeedModel> feeds) {
        this.context = context;
        this.feeds = feeds;

    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView reuses a holder
     * only for the position it was made for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        personalData = new MyPersonalData(context);

        // Passing false for attachToRoot lets RecyclerView attach the row itself, while the parent
        // still supplies layout params.
        View itemView = LayoutInflater.from(context).inflate ( R.layout.feeds_item_layout,
                parent, false);
        return new PageViewHolder(itemView);
    }



    @Override
    public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {

        FeedModel feedModel = feeds.get(position);
        holder.emailText.setText(
                personalData.decodeBase64(feedModel.getUsername())
        );

        holder.timeText.setText(
                formatTimeAgo(
                        personalData.decodeBase64(feedModel.getDated())
                )
        );
        holder.messageText.setText(
                personalData.decodeBase64(feedModel.getFeedMsg())
        );
        holder.actionButton.setText(
                personalData.decodeBase64(feedModel.getFeedAction())
        );

        Glide.with(context).load(
                personalData.decodeBase64(feedModel.getPhoto())
        ).apply(RequestOptions.circleCropTransform())
        .override(holder.avatar.getWidth(), holder.avatar.getHeight())
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(R.drawable.img_no_profile)
        .into(holder.avatar);

        // The lambda captures this bind's feedModel, so each rebind replaces it with the current
        // row's data.
        holder.profileLayout.setOnClickListener(v -> {
            openProfileFromLayout(feedModel, v);

        });
        // A missing action id counts as 0, which hides the button; a present one must decode to a
        // whole number, or parseInt throws NumberFormatException.
        int actionId;
        if(feedModel.getFeedActionId() != null){
            actionId = Integer.parseInt(
                    personalData.decodeBase64(feedModel.getFeedActionId())
            );
        } else {
            actionId = 0;
        }
        // A status that decodes to "0" makes the button red and unclickable and skips
        // setupActionButton, so its visibility and listener stay as the layout or an earlier bind
        // left them.
        if(feedModel.getStatus() !=null &&
                personalData.decodeBase64(feedModel.getStatus()).equals("0")){
            holder.actionButton.setClickable(false);
            holder.actionButton.setBackgroundResource(R.drawable.btn_red_rounded);
            holder.actionButton.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.actionButton.setClickable(true);
            holder.actionButton.setBackgroundResource(R.drawable.btn_green_rounded_big);
            holder.actionButton.setTextColor(context.getResources().getColor(R.color.darkgreen));
            setupActionButton(
                    feedModel,
                    holder.actionButton,
                    actionId
            );
        }


    }

    /**
     * Turns a "yyy-MM-dd HH:mm:ss" timestamp into text such as "5 minutes ago" by measuring its
     * distance from now and picking the largest unit that fits. It returns null when parsing
     * fails. TimeUnit conversions truncate, so a gap of 90 minutes gives "1 hours ago".
     */
    public String formatTimeAgo(String sentDate){
        String timeAgoText = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyy-MM-dd HH:mm:ss", Locale.ENGLISH
                );

        try{
            Date date = simpleDateFormat.parse(sentDate);

            long timeNow = new Date().getTime();
            Objects.requireNonNull(date);
            long timeDiff = timeNow - date.getTime(); // milliseconds

            long timeInSeconds = TimeUnit.MILLISECONDS.toSeconds(timeDiff);
            long timeInMinutes = TimeUnit.MILLISECONDS.toMinutes(timeDiff);
            long timeInHours = TimeUnit.MILLISECONDS.toHours(timeDiff);
            long timeInDays = TimeUnit.MILLISECONDS.toDays(timeDiff);

            if(timeInSeconds < 60){
                timeAgoText = timeInSeconds + " "+ "seconds" + " "
                        + "ago";
            } else if(timeInMinutes < 60){
                timeAgoText = timeInMinutes + " "+ "minutes" + " "
                        + "ago";
            } else if(timeInHours < 24){
                timeAgoText = timeInHours + " "+ "hours" + " "
                        + "ago";
            } else {
                // Past a week, months count as 30 days and years as 360 days. For example, 10 days
                // gives 10/7 = "1 week ago", 45 days gives 45/30 = "1 months ago" and 400 days
                // gives 400/360 = "1 years ago". Exactly 360 days falls through to months and
                // shows 12.
                if(timeInDays < 7){
                    timeAgoText = timeInDays + " "+ "days" + " "
                            + "ago";
                } else {
                    if(timeInDays > 360){
                        timeAgoText = (timeInDays / 360) + " "+
                                "years" + " "
                                + "ago";
                    } else if(timeInDays > 30){
                        timeAgoText = (timeInDays / 30) + " "+
                                "months" + " "
                                + "ago";
                    } else {
                        timeAgoText = (timeInDays / 7) + " "+
                                "week" + " "
                                + "ago";
                    }
                }
            }
        } catch(ParseException e){
            // On a parse failure the error is logged and timeAgoText stays null, and that null is
            // what the method returns.
            Log.e("ConvTimeE", Objects.requireNonNull(e.getMessage()));
        }

        return timeAgoText;
    }

    @Override
    public int getItemCount() {
        return feeds.size();

    }

    /**
     * Chooses the button's behaviour from the decoded action id. 0 hides it. 2 shows a profile
     * link only when the followed flag does not decode to "1". 3 attaches a follow handler without
     * changing visibility. Any other id leaves the button untouched.
     */
    public void setupActionButton(FeedModel feedModel, Button btnAction, int actionId){
        switch (actionId){
            case 0:
                btnAction.setVisibility(View.GONE);
                break;
            case 2:
                if(!personalData.decodeBase64(feedModel.getFollowed()).equals("1")){
                    btnAction.setVisibility(View.VISIBLE);
                    btnAction.setOnClickListener(v -> openProfile(feedModel, v));
                } else {
                    btnAction.setVisibility(View.GONE);
                }
                break;
            case 3:
                btnAction.setOnClickListener(v -> followUser(feedModel, btnAction, v));

        }
    }


    /**
     * Builds the same intent as openProfile; the view argument is not read.
     */
    private void openProfileFromLayout(FeedModel feedModel, View v){
        Intent openProfile = new Intent(context, ProfileActivity.class);
        openProfile.putExtra("user_userid", personalData.decodeBase64(feedModel.getUserId()));
        context.startActivity(openProfile);
    }
    private void openProfile(FeedModel feedModel, View v){
        Intent openProfile = new Intent(context, ProfileActivity.class);
        openProfile.putExtra("user_userid", personalData.decodeBase64(feedModel.getUserId()));
        context.startActivity(openProfile);
    }

    /**
     * Sends a feedback request with the row's decoded user id and mapping id, then switches the
     * button to the highlight background.
     */
    private void followUser(FeedModel feedModel, Button btn, View v){
        new OtherUtils(context).addFeedback(
                personalData.decodeBase64(feedModel.getUserId()),
                3,
                0,
                personalData.decodeBase64(feedModel.getFeedMappingId()),
                "",
                ""
        );
        btn.setBackgroundResource(R.drawable.btn_green_highlight);
    }
}
