/*
 * Records favorite and unfavorite actions for questions as rows in the local favorites table and
 * keeps a toggle button's label and color in step. toggleFavorite is the entry point and acts only
 * when the network is connected. It inserts a row with the new status through saveFavorite,
 * repaints the button with updateFavoriteButton, then starts FavoriteSenderService. Each toggle
 * adds a new row and does not change an earlier one; removeFavorite deletes every row for a
 * question and content type.
 */
package com.zaltedex.rajasthan_gk_in_hindi.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.favorites.FavoriteSenderService;

public class FavoriteUtils {

    private final Context context;
    MyPersonalData personalData;
    DBUtils dbUtils;
    DateTimeUtils dateTimeUtils;

    // add/remove Favorite and update button
    // status : 1 (Favorite) , 0 (Not Favorite)
    // btn : button
    // quid : question id
    // source : content type
    public int toggleFavorite(int status, TextView btn, String quid, String source) {

        // When offline, the status passed in is returned unchanged and nothing is written.
        int favoriteStatus = status;

        if (personalData.isNetworkConnected()) {

            // Status 1 means the item is a favorite now, so the row written carries "0" and the
            // result flips to 0; any other value writes "1" and returns 1.
            if (status == 1) {
                // quid must be numeric, since Integer.parseInt throws NumberFormatException here
                // and nothing catches it.
                saveFavorite(Integer.parseInt(quid), source, dateTimeUtils.formatCurrentDate("yyyy-MM-dd hh:mm:ss"), "0");
                favoriteStatus = 0;

            } else {

                saveFavorite(Integer.parseInt(quid), source, dateTimeUtils.formatCurrentDate("yyyy-MM-dd hh:mm:ss"), "1");
                favoriteStatus = 1;
            }

            // The button is repainted from the new status, not the old one, so its label offers
            // the opposite action.
            updateFavoriteButton("" + favoriteStatus, btn);

            Intent sync = new Intent(context, FavoriteSenderService.class);
            context.startService(sync);


        } else {
            Toast.makeText(context, "Check your Internet Connection!", Toast.LENGTH_SHORT).show();
        }

        return favoriteStatus;
    }

    // to remove Favorite
    public int removeFavorite(String quid, String source) {

        SQLiteDatabase db = dbUtils.openDatabase();

        int result = 0;
        try {
            // Removes every row that matches both the question number and the content type. The
            // result is 1 whenever delete did not throw, even if no row matched.
            db.delete("favorites", "qunum=? and contype=?", new String[]{quid, source});
            result = 1;
        } catch (Exception e) {
        }

        return result;
    }

    // to add Favorite
    public void saveFavorite(Integer quid, String source, String date, String status) {

        // Each row is tagged with the user id kept in preferences under "userid".
        String userid = personalData.getStringPref("userid");

        SQLiteDatabase db = dbUtils.openDatabase();

        // insert
        ContentValues values = new ContentValues();
        values.put("qunum", quid);
        values.put("contype", source);
        values.put("userid", userid);
        values.put("dated", date);
        values.put("status", status);

        try {
            // A failed insert is swallowed, and the method returns nothing, so the caller cannot
            // tell the row was not written.
            db.insert("favorites", null, values);
        } catch (Exception e) {

        }
    }

    // to update Favorite button
    public int updateFavoriteButton(String status, TextView btn) {

        int btnStatus = 0;
        // Only the exact string "1" shows the remove label and returns 1; null or any other value
        // shows the add label and returns 0.
        if (status != null && status.equals("1")) {

            btn.setText(context.getResources().getString(R.string.remove_from_favorite));
            btn.setTextColor(context.getResources().getColor(R.color.teal_700));
            btnStatus = 1;
        } else {
            btn.setText(context.getResources().getString(R.string.move_to_favorite));
            btn.setTextColor(context.getResources().getColor(R.color.recgreen));
            btnStatus = 0;
        }

        return btnStatus;
    }

    public FavoriteUtils(Context context) {
        this.context = context;
        personalData = new MyPersonalData(context);
        dbUtils = new DBUtils(context);
        dateTimeUtils = new DateTimeUtils(context);

    }
}
