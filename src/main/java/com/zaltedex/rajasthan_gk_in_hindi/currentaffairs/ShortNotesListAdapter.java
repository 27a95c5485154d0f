/*
 * Binds each note of a shared list to a card with its decoded title, content and formatted date,
 * an optional image, a "new" badge and a highlight style. Each row also wires share, report and
 * favorite actions. The list passed in is held by reference, so later appends and refills by its
 * owner reach this adapter once it is notified. When listType is "favorites", tapping the favorite
 * button asks for confirmation first. It then removes the row and saves the remaining list under
 * the favorites key.
 */
package com.zaltedex.rajasthan_gk_in_hindi.currentaffairs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.utils.DateTimeUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.FavoriteUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.IntentUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ReportedUtils;

import java.util.Date;
import java.util.List;

public class ShortNotesListAdapter extends RecyclerView.Adapter<ShortNotesListAdapter.PageViewHolder> {
    final Context context;
    /**
     * The caller's own list; removeFavorite removes rows from it directly.
     */
    final List items;
    /**
     * Compared with "favorites" in onFavoriteClicked. The notes activity passes the selected month
     * here, so that branch is not taken there.
     */
    final String listType;

    MyPersonalData personalData;

    DateTimeUtils dateTimeUtils;
    FavoriteUtils favoriteUtils;
    IntentUtils intentUtils;
    ModelsUtils modelsUtils;
    ReportedUtils reportedUtils;


    public ShortNotesListAdapter(Context context, List items, String listType) {

        this.context = context;
        this.items = items;
        this.listType = listType;

        this.personalData = new MyPersonalData(context);

        this.dateTimeUtils = new DateTimeUtils(context);
        this.favoriteUtils = new FavoriteUtils(context);
        this.intentUtils = new IntentUtils(context);
        this.modelsUtils = new ModelsUtils(context);
        this.reportedUtils = new ReportedUtils(context);

    }

    @Override
    public ShortNotesListAdapter.PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent; RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_currentnotes_item, parent, false);
        return new PageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShortNotesListAdapter.PageViewHolder holder, final int position) {

        //Feed data to holder
        ShortNotesModel note = (ShortNotesModel) items.get(position);

        // id and note_id hold the same decoded value; id goes to the favorite toggle, note_id to
        // the report listener.
        String id = personalData.decodeBase64(note.get_id());

        String title = personalData.decodeBase64(note.getTitle());
        String note_id = personalData.decodeBase64(note.get_id());
        String content = personalData.decodeBase64(note.getContent());
        String date = personalData.decodeBase64(note.getDated());
        // This variable now holds the display form "MMM dd, yyyy", so the badge check below
        // decodes the raw date again.
        date = dateTimeUtils.formatDateTime(date, "MMM dd, yyyy");

        personalData.setHtmlText(holder.titleView, title);
        personalData.setHtmlText(holder.contentView, content);
        personalData.setHtmlText(holder.dateView, date);


        // Today is formatted and parsed back with "yyyy-MM-dd", which drops the time of day so it
        // compares with a published date parsed the same way.
        String currentDateString =  dateTimeUtils.formatCurrentDate("yyyy-MM-dd");
        Date today = dateTimeUtils.parseDate(currentDateString, "yyyy-MM-dd");
        Date publishedDate = dateTimeUtils.parseDate(personalData.decodeBase64(note.getDated()), "yyyy-MM-dd");
        long daydiff = dateTimeUtils.getDaysBetween(today, publishedDate);


        // Show the "new" badge on notes published less than two days ago
        if (daydiff < 2) {
            // Both branches set visibility because holders are reused and would otherwise keep the
            // previous note's badge.
            holder.newBadge.setVisibility(View.VISIBLE);
        }else{
            holder.newBadge.setVisibility(View.GONE);
        }

        String highlightstring = personalData.decodeBase64( note.getHighlight());
        // The decoded highlight must be an integer string; only 1 selects the card style.
        int highlight = Integer.parseInt(highlightstring);
        // semadding is used for side and top spacing; semaddingWide is the content's top padding
        // in both styles.
        int semadding = context.getResources().getDimensionPixelOffset(R.dimen.semadding);
        int semaddingWide = context.getResources().getDimensionPixelOffset(R.dimen.width75);

        // Highlighted rows get padded text, a rounded_card background, a top margin and a white
        // title. The else branch resets each of these, so a reused holder never keeps the other
        // style.
        if (highlight == 1) {
            holder.titleView.setPadding(semadding, 0, semadding, 0);
            holder.dateView.setPadding(semadding, 0, semadding, 0);

            holder.contentView.setPadding(semadding, semaddingWide, semadding, 0);
            // New layout params replace whatever an earlier bind set on the container.
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                    );
            layoutParams.setMargins(0, semadding, 0, 0);
            holder.cardContainer.setBackgroundResource(R.drawable.rounded_card);
            holder.cardContainer.setLayoutParams(layoutParams);

            holder.contentContainer.setPadding(semadding, 0,  semadding, semadding);

            holder.titleView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            // Resource 0 removes the card background left by a highlighted bind.
            holder.cardContainer.setBackgroundResource(0);
            holder.titleView.setPadding(0, 0, 0, 0);
            holder.dateView.setPadding(0, 0, 0, 0);

            holder.contentView.setPadding(0, semaddingWide, 0, 0);
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                    );
            layoutParams.setMargins(0, 0, 0, 0);
            holder.cardContainer.setLayoutParams(layoutParams);
            holder.contentContainer.setPadding(0, 0, 0, 0);

            holder.titleView.setTextColor(context.getResources().getColor(R.color.black));
        }


        // The image shows only when the decoded img is non-null and non-empty; otherwise the view
        // is hidden, so a reused holder shows no old picture.
        if (note.getImg() != null && personalData.decodeBase64(note.getImg()) != null && !personalData.decodeBase64(note.getImg()).isEmpty()) {

            RequestOptions requestOptionsCenterCrop =
                    new RequestOptions().centerCrop();

            // GranularRoundedCorners rounds the top-left and top-right corners by 16 px and leaves
            // the two bottom corners square.
            RequestOptions requestOptionsGlideTransform =
                    requestOptionsCenterCrop.transform(
                            new CenterInside(),
                            new GranularRoundedCorners(16, 16, 0, 0)
                    );

                    // DiskCacheStrategy.ALL keeps both the original and the transformed image in
                    // Glide's disk cache; the placeholder shows until loading finishes.
                    Glide.with(context)
                    .load(personalData.decodeBase64(note.getImg()))
                    .override(holder.imageView.getWidth(), holder.imageView.getHeight())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(context.getResources().getDrawable(R.drawable.placeholder))
                    .apply(requestOptionsGlideTransform)

                    .into(holder.imageView);

            holder.imageView.setVisibility(View.VISIBLE);

        } else {
            holder.imageView.setVisibility(View.GONE);
        }

        // Share passes the title, the content, the decoded image value and the image view on to
        // intentUtils.shareImage.
        holder.labelView.setOnClickListener(view ->
                shareNote(title, content, note, holder, view) );


        reportedUtils.setReportClickListener(holder.reportView, note_id, "1", (Activity)context);


        // A one-element array gives the click lambda a slot it can change, since a captured local
        // must be effectively final; each bind starts a new one.
        final int[] favorite = new int[1];

        // The decoded favstatus sets the button's look, and the value updateFavoriteButton returns
        // becomes the starting state that each toggle works from.
        String currentFavoriteStatus = personalData.decodeBase64(note.getFavstatus());

        favoriteUtils.updateFavoriteButton(currentFavoriteStatus, holder.favoriteButton);

        favorite[0] = favoriteUtils.updateFavoriteButton(currentFavoriteStatus, holder.favoriteButton);

        holder.favoriteButton.setOnClickListener(view ->
                onFavoriteClicked(favorite, holder, id, position, view) );

    }

    /**
     * The context is cast to Activity here, so the adapter must be created with an Activity.
     */
    private void shareNote(String title,
                               String content,
                               ShortNotesModel note,
                               ShortNotesListAdapter.PageViewHolder holder,
                               View view) {

        intentUtils.shareImage((Activity) context,
                title, content,
                personalData.decodeBase64(note.getImg()),
                holder.imageView
        );
    }

    /**
     * In a favorites list a click opens a yes/no dialog, and only Yes changes anything. Elsewhere
     * the state toggles at once and the returned value replaces favorite[0], so the next click
     * toggles from it.
     */
    private void onFavoriteClicked(final int[] favorite,
                                   ShortNotesListAdapter.PageViewHolder holder,
                                   String id,
                                   int position,
                                   View view) {

        if (listType != null && listType.equals("favorites")) {
            new AlertDialog.Builder(
                    context)
                    .setMessage(context.getResources().getString(R.string.delete_message))
                    .setNegativeButton(context.getResources().getString(R.string.no),
                            (unused, i)
                                    -> noOp(unused, i))
                    .setPositiveButton(context.getResources().getString(R.string.yes),
                            (unused, i)
                                    -> removeFavorite(favorite, holder, id, position, unused, i)
                    )
                    .show();

        } else {
            favorite[0] = favoriteUtils.toggleFavorite(favorite[0], holder.favoriteButton, id,"1");
        }
    }

    /**
     * Toggles the favorite off and removes the row at the position captured when it was bound. It
     * then rebinds the rows from there on so their listeners capture their new positions.
     */
    private void removeFavorite(final int[] favorite,
                                ShortNotesListAdapter.PageViewHolder holder,
                                String id,
                                int position,
                                DialogInterface unused,
                                int i) {

        favorite[0] = favoriteUtils.toggleFavorite(favorite[0], holder.favoriteButton, id,"1");

        items.remove(position);
        notifyItemRemoved(position);
        // For example, removing position 2 of 5 leaves 4 items and rebinds from position 2, so the
        // row that moved up now carries position 2.
        notifyItemRangeChanged(position, items.size());

        Toast.makeText(context, "Removed", Toast.LENGTH_SHORT).show();


        String listkey = "favcurrent" + personalData.getDataVersion();
        // The shortened list replaces what is stored under "favcurrent" plus the data version.
        modelsUtils.saveListToDefaultPrefs(items, listkey);
    }

    /**
     * Handler for the No button: the dialog closes and nothing changes.
     */
    private static void noOp(DialogInterface unused, int i) {
    }

    @Override
    public int getItemCount() {
        // Reads the shared list, so the count reflects appends and removals made through it.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * ViewHolder class.
     */
    public static class PageViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder in the constructor and reused on every bind.
         */
        final TextView titleView;
        final TextView contentView;
        final ImageView bookmarkIcon;
        final TextView countView;
        final ImageView iconView;
        final ImageView newBadge;
        final RelativeLayout cardRoot;
        final LinearLayout cardContainer;
        final LinearLayout contentContainer;
        final ImageView imageView;
        final TextView labelView;
        final TextView reportView;
        final TextView favoriteButton;
        final TextView dateView;

        /**
         * Looks up the views of one note item.
         *
         * @param view The inflated item layout.
         */
        public PageViewHolder(View view) {
            super(view);

            titleView = view.findViewById(R.id.title);
            contentView = view.findViewById(R.id.contentText);
            bookmarkIcon = view.findViewById(R.id.bookmark_icon);
            countView = view.findViewById(R.id.countText);
            iconView = view.findViewById(R.id.icon);
            newBadge = view.findViewById(R.id.badge_tv);
            cardRoot = view.findViewById(R.id.cardRoot);
            cardContainer = view.findViewById(R.id.card_container);
            contentContainer = view.findViewById(R.id.contentContainer);
            imageView = view.findViewById(R.id.imageView);
            labelView = view.findViewById(R.id.label);
            reportView = view.findViewById(R.id.ReportView);
            favoriteButton = view.findViewById(R.id.favorite_button);
            dateView = view.findViewById(R.id.dateView);

        }
    }
}
