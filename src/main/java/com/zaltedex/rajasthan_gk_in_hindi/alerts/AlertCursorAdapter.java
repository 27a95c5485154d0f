/*
 * Binds each row of an alerts cursor to a list item: title, message with HTML removed, a live
 * badge, an optional thumbnail and a delete button. Links are sorted as in AlertActivity: YouTube
 * links yield a video thumbnail with a play icon, other non-empty links load as an image, and
 * empty ones hide the thumbnail. Delete asks for confirmation in a dialog, removes the row by _id
 * and starts AlertListActivity again, so the list is rebuilt from a fresh query.
 */
package com.zaltedex.rajasthan_gk_in_hindi.alerts;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.utils.DBUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

public class AlertCursorAdapter extends ResourceCursorAdapter {

    /**
     * Kept from the constructor for Glide, database access, toasts and dialogs, which run from
     * click handlers outside bindView.
     */
    final Context context;
    /**
     * Used only to strip HTML from messages.
     */
    final MyPersonalData personalData;

    private void onDeleteClicked(int id, View view) {
        showDeleteDialog(id);
    }

    private void deleteAlert(int id, DialogInterface dialog, int which){
        DBUtils dbUtils = new DBUtils(context);
        SQLiteDatabase sqLiteDatabase = dbUtils.openDatabase();
        // delete returns the number of rows removed, so 0 means no row had this _id.
        boolean deleted = sqLiteDatabase.delete("alerts", "_id=" + id, null) > 0;
        if (deleted) {
            Toast.makeText(context, "DELETED", Toast.LENGTH_SHORT).show();
            dialog.cancel();
            // The adapter's cursor is not requeried; a new list screen is started to show the
            // table without the row.
            Intent in = new Intent(context, AlertListActivity.class);
            context.startActivity(in);
        }else{
            Toast.makeText(context, "ERROR", Toast.LENGTH_SHORT).show();
            dialog.cancel();
        }
    }

    /**
     * Static so it can serve as the negative button's listener by method reference.
     */
    private static void cancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    // Shows the YouTube thumbnail of the video id taken from the link
    public void loadThumbnail(String alertLink, String start, ImageView thumbnail, ImageView playButton){
        // Removes every occurrence of the prefix; the remainder is used as the video id.
        String videoId = alertLink.replace(start,"");
        String vidUrl = "https://img.youtube.com/vi/"+videoId+"/sddefault.jpg";
        playButton.setVisibility(View.VISIBLE);
        RequestOptions requestOptions = new RequestOptions();
        Glide.with(context)
                .load(vidUrl)
                .override(thumbnail.getWidth(),thumbnail.getHeight())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(requestOptions.transform(new FitCenter(), new GranularRoundedCorners(64.0f, 64.0f, 0.0f, 0.0f)))
                .placeholder(context.getResources().getDrawable(R.drawable.ic_default_img))
                .into(thumbnail);
    }

    public void showDeleteDialog(int id){
        AlertDialog.Builder deleteDialogBuilder = new AlertDialog.Builder(context);
        // Not cancelable, so only Delete or Cancel closes the dialog.
        deleteDialogBuilder.setCancelable(false);
        deleteDialogBuilder.setMessage("Are you sure you want to delete this entry?");
        deleteDialogBuilder
                .setPositiveButton("Delete",
                        (dialog, which) -> {
                            // The id was captured when the row was bound, so it names the row the
                            // user tapped, not the cursor's current position.
                            this.deleteAlert(id,dialog,which);
                        })
                .setNegativeButton("Cancel ",
                        AlertCursorAdapter::cancelDialog);
        AlertDialog deleteDialog = deleteDialogBuilder.create();
        deleteDialog.show();
    }

    public AlertCursorAdapter(Context context, int layout, Cursor c, int flags) {
        super(context, layout, c, flags);
        this.context = context;
        this.personalData = new MyPersonalData(context);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        String title = cursor.getString(cursor.getColumnIndex("title"));
        String message = cursor.getString(cursor.getColumnIndex("message"));
        // Null links become empty, so the checks below need not handle null.
        String link = cursor.getString(cursor.getColumnIndex("link")) != null ? cursor.getString(cursor.getColumnIndex("link")) : "";
        int id = cursor.getInt(cursor.getColumnIndex("_id"));

        TextView titleTextView = view.findViewById(R.id.title_box);
        TextView messageTextView = view.findViewById(R.id.my_content);
        TextView liveTextView = view.findViewById(R.id.alert_live);
        ImageView thumbnail = view.findViewById(R.id.thumbnail);
        ImageView playButton = view.findViewById(R.id.ytplay);
        // Item views are reused across rows, so the play icon is reset here and shown again only
        // by loadThumbnail.
        playButton.setVisibility(View.GONE);

        titleTextView.setText(title);
        // Concatenating with an empty string gives stripHtml a non-null string; a null message
        // becomes the text "null".
        messageTextView.setText(personalData.stripHtml("" + message));

        String status = cursor.getString(cursor.getColumnIndex("status"));
        // Only the exact status "live" shows the badge; the "0" and "1" written by the other
        // screens hide it.
        if(status != null && status.equals("live")){
            liveTextView.setVisibility(View.VISIBLE);
        }else{
            liveTextView.setVisibility(View.GONE);
        }

        // The literal string "null" is also treated as no link.
        if( (link==null || link.equals("") ||link.equals("null"))){
            thumbnail.setVisibility(View.GONE);
        }else{
            if(link.contains("https://www.youtube.com/")) {
                this.loadThumbnail(link, "https://www.youtube.com/watch?v=", thumbnail, playButton);
            }else if(link.contains("https://youtu.be/")){
                this.loadThumbnail(link, "https://youtu.be/", thumbnail, playButton);
            }else{
                RequestOptions requestOptions = new RequestOptions();
                Glide.with(context)
                        .load(link)
                        .override(thumbnail.getWidth(),thumbnail.getHeight())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(context.getResources().getDrawable(R.drawable.ic_default_img))
                        .apply(requestOptions.transform(new FitCenter(), new GranularRoundedCorners(8.0f,8.0f, 0.0f, 0.0f)))
                        .into(thumbnail);
                playButton.setVisibility(View.GONE);
            }
            // Set both ways because a reused view may have been hidden for an earlier row without
            // a link.
            thumbnail.setVisibility(View.VISIBLE);
        }

        ImageView deleteImg = view.findViewById(R.id.favdel_btn);
        // Set again on every bind so a reused view deletes the row it now shows.
        deleteImg.setOnClickListener(button -> {
            onDeleteClicked(id, button);
        });
    }
}
