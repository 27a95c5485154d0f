/*
 * Fills a RecyclerView with leaderboard rows: position 0 is a header inflated from the prompt
 * layout and never bound, and positions 1 to n show the n topper rows in element 1 of the
 * response. Each row decodes the base64 fields of its TopperModel. The signed-in user's row gets
 * an outline, and tapping any row opens ProfileActivity for that row's user.
 */
package com.zaltedex.rajasthan_gk_in_hindi.leaderboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.profileedit.ProfileActivity;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.zaltedex.rajasthan_gk_in_hindi.utils.OtherUtils;

import java.util.List;

public class LeaderboardListAdapter extends RecyclerView.Adapter<LeaderboardListAdapter.PageViewHolder> {
    final Context context;
    final int rankType;
    /**
     * Element 0 supplies the user's own rank and element 1 the rows; both must be present, since
     * counting and binding read element 1 directly.
     */
    final List<TestToppersModel> toppers;
    final MyPersonalData myPersonalData;
    final OtherUtils otherUtils;

    public LeaderboardListAdapter(Context context, List<TestToppersModel> toppers, int rankType) {
        this.context = context;
        this.toppers = toppers;
        this.rankType = rankType;
        myPersonalData = new MyPersonalData(context);
        otherUtils = new OtherUtils(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks the header and type 1 a topper row; with 20 rows, the count gives 21
        // positions, of which 1 to 20 are type 1.
        if (position < 1) {
            return 0;
        } else if (position < toppers.get(1).getTopperData().size() + 1) {
            return 1;
        } else return 2;
    }

    @Override
    public void onBindViewHolder(PageViewHolder holder, final int position) {
        // Row position p shows topper index p - 1; the header at position 0 skips all binding.
        if (position >= 1 && position < toppers.get(1).getTopperData().size() + 1) {

            final TopperModel topperModel = toppers.get(1).getTopperData().get(position - 1);
            // The stored user id is compared with the row's decoded id to outline the user's own
            // row.
            if (myPersonalData.getStringPref("userid").equals(myPersonalData.decodeBase64(topperModel.getUserId()))) {
                holder.rowLayout.setBackgroundResource(R.drawable.custom_bg_topper_outline);
            } else {
                holder.rowLayout.setBackgroundResource(R.drawable.custom_bg_topper);
            }
            holder.rowLayout.setOnClickListener(view -> openProfile(topperModel, view));
            // Index 20, the 21st row, is where insertCurrentUser appends the user behind a 20-row
            // list, so that row shows the user's decoded rank, such as #35, instead of #21; other
            // rows show their position.
            if (position - 1 == 20) {
                holder.rankText.setText("#" + myPersonalData.decodeBase64(toppers.get(0).getTestData().get(0).getYourRank()));
            } else {
                holder.rankText.setText("#" + position);
            }
            bindTopper(topperModel, holder.photoView, holder.nameText, holder.stateText, holder.scoreText);
        }

    }

    private void openProfile(TopperModel topperModel, View view) {
        Intent intent = new Intent(context, ProfileActivity.class);
        // The profile screen gets the id decoded, as plain text.
        intent.putExtra("user_userid", myPersonalData.decodeBase64(topperModel.getUserId()));
        context.startActivity(intent);
    }

    public void bindTopper(TopperModel topper, ImageView photoView, TextView nameText, TextView stateText, TextView scoreText) {
        nameText.setText(otherUtils.toTitleCase(myPersonalData.decodeBase64(topper.getTopperName())));
        // The score is parsed as a decimal and rounded up, so a decoded 45.2 shows as 46.
        int score = (int) Math.ceil(Double.parseDouble(myPersonalData.decodeBase64(topper.getSumScore())));
        scoreText.setText(score + "");

        stateText.setText(myPersonalData.decodeBase64(topper.getStateName()));

        RequestBuilder<Drawable> drawableRequestBuilder;

        // A decoded photo status of "0" selects the no-photo drawable; any other value loads an
        // image URL.
        if (myPersonalData.decodeBase64(topper.getPhotoStatus()) != null && myPersonalData.decodeBase64(topper.getPhotoStatus()).equals("0")) {
            drawableRequestBuilder = Glide.with(context)
                    .load(context.getResources().getDrawable(R.drawable.ic_no_photo))
                    .override(photoView.getWidth(), photoView.getHeight())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(context.getResources().getDrawable(R.drawable.ic_no_photo));
        } else {
            // The profile image wins over the photo when it is present and non-empty, and the
            // chosen value is decoded before loading.
            String photo = (topper.getProfileImage() == null || topper.getProfileImage().isEmpty()) ? topper.getPhoto() : topper.getProfileImage();
            drawableRequestBuilder = Glide.with(context)
                    .load(myPersonalData.decodeBase64(photo))
                    .placeholder(context.getResources().getDrawable(R.drawable.ic_no_photo))
                    .override(photoView.getWidth(), photoView.getHeight())
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
        }

        // Both branches end in a circle crop into the row's image view.
        drawableRequestBuilder.apply(RequestOptions.circleCropTransform()).into(photoView);
    }

    @Override
    public PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView;

        if (viewType == 0) {
            layoutView = LayoutInflater.from(context).inflate(R.layout.lb_prompt1, parent, false);
        } else {
            layoutView = LayoutInflater.from(context).inflate(R.layout.fragment_toppersbyday, parent, false);
        }
        return new PageViewHolder(layoutView);
    }

    @Override
    public int getItemCount() {
        // One header plus one position per topper row.
        return toppers.get(1).getTopperData().size() + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds a row's views; for the header layout they are looked up too but never read, since the
     * header is not bound.
     */
    public static class PageViewHolder extends RecyclerView.ViewHolder {

        final TextView nameText;
        final TextView stateText;
        final TextView scoreText;
        final TextView rankText;
        final ImageView photoView;

        final LinearLayout rowLayout;


        public PageViewHolder(View pageView) {
            super(pageView);

            stateText = pageView.findViewById(R.id.st_text);
            nameText = pageView.findViewById(R.id.item_name);
            photoView = pageView.findViewById(R.id.item_photo);
            scoreText = pageView.findViewById(R.id.marks_textview);
            rankText = pageView.findViewById(R.id.rank_textview);

            rowLayout = pageView.findViewById(R.id.row_view);

        }

    }
}
