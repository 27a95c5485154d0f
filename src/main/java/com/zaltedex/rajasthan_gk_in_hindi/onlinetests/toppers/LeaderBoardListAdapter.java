/*
 * Binds each leaderboard entry to a list row. The row shows a rank taken from its position, a name
 * and a photo, a score and a state; the entry's fields are passed through prefs.decodeBase64
 * before use. Tapping the photo or the row opens ProfileActivity with the entry's decoded user id.
 * A challenge button appears only when challenges are enabled and the row is not the signed-in
 * user. A stored preference, keyed by lesson and row position, decides whether the button is shown
 * as already challenged or sends a challenge through utils.addFeedback.
 */
package com.zaltedex.rajasthan_gk_in_hindi.onlinetests.toppers;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.profileedit.ProfileActivity;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.zaltedex.rajasthan_gk_in_hindi.utils.OtherUtils;

import java.util.List;

public class LeaderBoardListAdapter extends RecyclerView.Adapter<LeaderBoardListAdapter.PageViewHolder> {
    private final Context context;
    /**
     * A raw list whose elements are cast to LeaderboardModel at bind time, so any other element
     * type throws ClassCastException. The adapter keeps the caller's list reference and does not
     * copy it.
     */
    private final List items;
    /**
     * Unboxed in onBindViewHolder, so it must not be null. The activity passes true only when its
     * position extra is 0 or 1.
     */
    final Boolean challengeEnabled;
    /**
     * Used in the per-row challenge preference key and passed on with each challenge sent.
     */
    final String lessonId;
    private MyPersonalData prefs;
    private OtherUtils utils;

    @Override
    public void onBindViewHolder(final PageViewHolder holder, int position) {
        final LeaderboardModel leader = (LeaderboardModel) this.items.get(position);

        // The rank comes from list order, not from any entry field: position 0 shows "#1" and
        // position 4 shows "#5".
        holder.rankView.setText("#" + (position + 1));

        String userName;
        // Uses the decoded username unless it is null or blank after trimming, then falls back to
        // the decoded name. For example, a username that decodes to "  " shows the name instead.
        if (prefs.decodeBase64(leader.getUsername())!=null &&
                !prefs.decodeBase64(leader.getUsername()).trim().isEmpty()) {
            userName = prefs.decodeBase64(leader.getUsername());

        } else {
            userName = prefs.decodeBase64(leader.getName());
        }

        // The photo is loaded unless photostatus decodes to exactly "0". A null decoded value
        // still loads the photo.
        if ((prefs.decodeBase64(leader.getPhotostatus()) == null)
                || !prefs.decodeBase64(leader.getPhotostatus()).equals("0")) {

            String imageUrl;
            // The raw, undecoded profile_image is tested for emptiness; if it is null or empty,
            // the decoded photo field is used instead.
            if ((leader.getProfileImage() != null) && !leader.getProfileImage().isEmpty()) {
                imageUrl = prefs.decodeBase64(leader.getProfileImage());

            } else {
                imageUrl = prefs.decodeBase64(leader.getPhoto());
            }

            // Requests the image at the view's current size, keeps both the original and the
            // transformed image in Glide's disk cache, and crops it to a circle.
            Glide.with(context)
                    .load(imageUrl)
                    .override(holder.photoView.getWidth(), holder.photoView.getHeight())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(RequestOptions.circleCropTransform())
                    .into(holder.photoView);
        }

        holder.nameView.setText(utils.toTitleCase(userName));
        holder.scoreView.setText(prefs.decodeBase64(leader.getSumscore()));

        // The raw value is checked before decoding; a null or empty state shows "---".
        if (leader.getUserstate() != null && !leader.getUserstate().isEmpty())
            holder.stateView.setText(prefs.decodeBase64(leader.getUserstate()));
        else
            holder.stateView.setText("---");

        // The photo decodes the user id when it is tapped, while the row uses the id decoded here
        // during binding. Both open the same profile screen.
        holder.photoView.setOnClickListener(view -> openProfileFromModel(leader, view));
        final String decodedUserId = prefs.decodeBase64(leader.getUserid());
        holder.container.setOnClickListener(view -> openProfile(decodedUserId, view));

        // Hides the challenge on the signed-in user's own row by comparing the decoded row id with
        // the stored "userid" preference.
        if (challengeEnabled &&
                !prefs.decodeBase64(leader.getUserid()).equals(prefs.getStringPref("userid"))) {
            holder.challengeButton.setClickable(false);

            // The key joins lessonId and the row position: lessonId "12" at position 3 reads
            // "ac_testid12qu_3". The challenged mark therefore follows the row position, not the
            // user.
            String lessonQuestionPref = prefs
                    .getStringPref("ac_testid" + lessonId + "qu_" + position);

            // "1" marks the row as already challenged. It gets the done styling and no click
            // listener, so tapping it sends nothing.
            if (lessonQuestionPref.equals("1")) {
                holder.challengeButton.setBackgroundResource(R.drawable.challenge_done_bg);
                holder.challengeButton.setTextColor(context.getResources().getColor(R.color.challenge_done_text));
                holder.challengeButton.setText(context.getResources().getString(R.string.challenged));

            } else {
                holder.challengeButton.setVisibility(View.VISIBLE);

                // Captures the bind-time position and decoded id, so the challenge goes to the
                // user shown when the row was bound.
                holder.challengeButton.setOnClickListener(view ->
                        sendChallenge(holder, decodedUserId, position, view));
            }

        } else {
            // INVISIBLE, unlike GONE, keeps the button's space so the rows stay aligned.
            holder.challengeButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Decodes the user id at click time and opens the profile screen with it as the "user_userid"
     * extra.
     */
    private void openProfileFromModel(LeaderboardModel leader, View view) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("user_userid", prefs.decodeBase64(leader.getUserid()));
        context.startActivity(intent);
    }

    /**
     * Same as openProfileFromModel, but takes an id that was already decoded during binding.
     */
    private void openProfile(String decodedUserId, View view) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("user_userid", decodedUserId);
        context.startActivity(intent);
    }

    /**
     * Shows "Sending..." on the button at once. It then passes the decoded user id, the fixed
     * arguments 2 and 3, an empty string, the lesson id, the position as text and the button
     * itself to utils.addFeedback.
     */
    private void sendChallenge(PageViewHolder holder, String decodedUserId, int position, View v) {
        holder.challengeButton.setText("Sending...");
        utils.addFeedback(decodedUserId, 2, 3,
                "", lessonId, (position + ""), holder.challengeButton);
    }

    @Override
    public PageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates with attachToRoot false because RecyclerView adds the row to its parent itself.
        View v = LayoutInflater.from(context)
                .inflate(R.layout.leaderboard_list_item, viewGroup, false);
        return new PageViewHolder(v);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it stays tied to a user only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type. RecyclerView then reuses a
        // holder only for the same position.
        return position;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Builds its own MyPersonalData and OtherUtils from the given context. That context is also
     * used to start the profile activity and to load images.
     */
    public LeaderBoardListAdapter(Context context, List items, Boolean challengeEnabled, String lessonId) {
        this.context = context;
        this.items = items;
        this.challengeEnabled = challengeEnabled;
        this.lessonId = lessonId;
        this.prefs = new MyPersonalData(context);
        this.utils = new OtherUtils(context);
    }

    /**
     * Looks up the row's child views once per inflated row. Every id must exist in
     * leaderboard_list_item.
     */
    public static class PageViewHolder extends RecyclerView.ViewHolder {
        final TextView rankView;
        final TextView nameView;
        final TextView scoreView;
        final TextView stateView;
        final ImageView photoView;
        final Button challengeButton;
        final LinearLayout container;

        public PageViewHolder(View parent) {
            super(parent);
            this.rankView = parent.findViewById(R.id.rank);
            this.nameView = parent.findViewById(R.id.name);
            this.scoreView = parent.findViewById(R.id.score);
            this.stateView = parent.findViewById(R.id.state);
            this.photoView = parent.findViewById(R.id.photo);
            this.challengeButton = parent.findViewById(R.id.challengeButton);
            this.container = parent.findViewById(R.id.container);
        }
    }
}
