/*
 * Binds follower records to rows of the pushlist layout, decoding each stored field from Base64
 * before it is shown, and opens the tapped user's profile. It keeps the very list reference it is
 * given, so rows the activity appends later show up once the activity notifies the adapter.
 */
package com.zaltedex.rajasthan_gk_in_hindi.followers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zaltedex.rajasthan_gk_in_hindi.signin.UserInfoAddModel;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import java.util.List;

public class FollowersListAdapter extends RecyclerView.Adapter<FollowersListAdapter.PageViewHolder> {
    final List<UserInfoAddModel> followers;
    final Context context;
    MyPersonalData personalData;

    public FollowersListAdapter(Context context, List<UserInfoAddModel> followers) {
        this.context = context;
        this.followers = followers;
    }

    @NonNull
    @Override
    public PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // personalData is created here so it exists before onBindViewHolder uses it; RecyclerView
        // always creates a holder before binding one.
        personalData = new MyPersonalData(context);
        View itemView = LayoutInflater.from(context).inflate(R.layout.pushlist, parent, false);
        return new PageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final PageViewHolder holder, int position) {

        //Get current item
        final UserInfoAddModel user = followers.get(position);

        //Set data on PageViewHolder object
        String displayname = user.getUsername()!=null && !user.getUsername().isEmpty() ?
                personalData.decodeBase64(user.getUsername()) : personalData.decodeBase64(user.getName());

        // The shown name is the decoded username when the raw username is non-null and non-empty,
        // otherwise the decoded real name.
        holder.nameView.setText(displayname);
        // The decoded score gets a " Points" suffix, so a score of 50 shows as "50 Points".
        holder.pointsView.setText(personalData.decodeBase64(user.getScore()) + " Points");
        // The decoded photo value is loaded as the avatar, cropped to a circle and cached on disk,
        // with default_image shown until it loads.
        Glide.with(context)
                .load(personalData.decodeBase64(user.getPhoto()))
                .apply(RequestOptions.circleCropTransform())
                .override(holder.avatarView.getWidth(), holder.avatarView.getHeight())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_image)
                .into(holder.avatarView);

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openProfile(user, view);
            }
        });
    }

    private void openProfile(UserInfoAddModel user, View view) {

        Intent intent = new Intent(context, ProfileActivity.class);
        // The profile screen receives the decoded user id under the "user_userid" extra.
        intent.putExtra("user_userid",personalData.decodeBase64(user.getUserid()));
        // The list screen is closed right after the profile opens, which requires the context to
        // be an Activity; FollowersListActivity passes itself.
        context.startActivity(intent);
        ((Activity)context).finish();
    }

    @Override
    public int getItemCount() {
        return followers.size();
    }

    @Override
    public int getItemViewType(int position){
        // Each position is its own view type, so RecyclerView only reuses a holder for the same
        // row position.
        return position;
    }

    //PAGE VIEW HOLDER CLASS ----------------------------------------------------------
    public static class PageViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView pointsView;
        final ImageView avatarView;
        final RelativeLayout itemLayout;

        public PageViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.pushtitle);
            avatarView = itemView.findViewById(R.id.imageView);
            itemLayout = itemView.findViewById(R.id.root_item);
            pointsView = itemView.findViewById(R.id.points);
        }
    }
}
