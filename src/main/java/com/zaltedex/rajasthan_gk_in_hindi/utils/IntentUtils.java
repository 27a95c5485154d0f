/*
 * Launches the app's own screens and outside actions, such as store pages, a feedback email and
 * text or image sharing, all from one Context given at construction. Most methods build an
 * explicit or implicit Intent, add the extras the target screen reads, and start it right away.
 * The store methods try the market scheme first and fall back to a web URL when no app handles it.
 * shareImage is different: it checks the storage permission and asks for it if denied. Otherwise
 * it picks a bitmap, saves it to the media store and attaches its URI to a chooser.
 */
package com.zaltedex.rajasthan_gk_in_hindi.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.activity.AboutActivity;
import com.zaltedex.rajasthan_gk_in_hindi.activity.MainActivity;
import com.zaltedex.rajasthan_gk_in_hindi.alerts.AlertListActivity;
import com.zaltedex.rajasthan_gk_in_hindi.favorites.FavListActivity;
import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.OnlineTestsListActivity;
import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.TestFullActivity;
import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.attempted.QuestionReviewActivity;
import com.zaltedex.rajasthan_gk_in_hindi.profileedit.ProfileActivity;
import com.zaltedex.rajasthan_gk_in_hindi.signin.GoogleSignInActivity;

import java.io.ByteArrayOutputStream;

public class IntentUtils {

    /**
     * Every launcher calls startActivity on this context. Android requires FLAG_ACTIVITY_NEW_TASK
     * when that context is not an Activity, and only openMainScreen sets that flag.
     */
    private final Context context;

    public void openAboutScreen() {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    /**
     * The market scheme opens the store app; if no app can handle it, ActivityNotFoundException
     * sends the request to the web page instead.
     */
    public void openDeveloperStore() {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://search?q=pub:example_publisher")));
        } catch (ActivityNotFoundException anfe) {
            // This fallback is not inside a try, so a device with no browser either gets the
            // exception passed to the caller.
            context.startActivity(
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id=example_publisher")));
        }
    }

    /**
     * Opens this app's page in the store app, or on the web when no store app is there.
     */
    public void rateApp() {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    // The profile screen holds the app's settings (night mode, public profile).
    public void openSettings() {
        context.startActivity(new Intent(context, ProfileActivity.class));
    }

    public void openFavorites() {
        context.startActivity(new Intent(context, FavListActivity.class));
    }

    // The model papers are the online tests.
    public void openModelPapers() {
        context.startActivity(new Intent(context, OnlineTestsListActivity.class));
    }

    // The live updates are the alerts.
    public void openLiveUpdates() {
        context.startActivity(new Intent(context, AlertListActivity.class));
    }

    public void openMainScreen() {

        // Main Activity Class Name
        Intent mainIntent = new Intent(context, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity already in the task, so the
        // main screen becomes the only one and back leaves the app.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(mainIntent);
    }

    public void openQuestionReview(String testid, String testtitle) {
        Intent intent = new Intent(context, QuestionReviewActivity.class);
        // testid is parsed to an int here, so a non-numeric id throws before the screen opens.
        // openTestScreen sends testid as a String, so the two receiving screens read it with
        // different types.
        intent.putExtra("testid", Integer.parseInt(testid));
        intent.putExtra("testtitle", testtitle);
        // Tells the review screen which list it was opened from.
        intent.putExtra("activityname", "onlinetests");
        context.startActivity(intent);
    }

    public void openSignIn() {
        Intent intent = new Intent(context, GoogleSignInActivity.class);
        // Marks the sign-in screen as opened for a guest user, with the value 1.
        intent.putExtra("guestuser", 1);
        context.startActivity(intent);
    }

    /**
     * Copies its arguments into extras under the same names; totalqu and lstatus go in as ints and
     * the rest as strings, and attemptedcount is not put into the intent.
     */
    public void openTestScreen(String testid, String testtitle, int attemptedcount, String periodminute
    , String endtime, String wrongmarks, String rightmarks, String courseid, int totalqu, String startdate, int lstatus) {
        Intent intent = new Intent(context, TestFullActivity.class);
        intent.putExtra("testid", testid);
        intent.putExtra("testtitle", testtitle);
        intent.putExtra("periodminute", periodminute);
        intent.putExtra("endtime", endtime);
        intent.putExtra("wrongmarks", wrongmarks);
        intent.putExtra("rightmarks", rightmarks);
        intent.putExtra("courseid", courseid);
        intent.putExtra("totalqu", totalqu);
        intent.putExtra("startdate",startdate);
        intent.putExtra("lstatus", lstatus);

        context.startActivity(intent);
    }

    /**
     * ACTION_SENDTO with a mailto URI is matched only by apps that handle that scheme, so the
     * chooser lists email clients; the address comes from a string resource.
     */
    public void sendFeedbackEmail() {

        // Email Intent
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"
                + context.getResources().getString(R.string.feedback_email_address)));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback from " +
                context.getResources().getString(R.string.app_name));
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Please write your feedback here.......");

        //it will give list of all email clients in the device
        context.startActivity(Intent.createChooser(emailIntent, "Chooser Title"));
    }

    public void shareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // NEW_DOCUMENT lets the share flow open as its own entry in the recent-apps list instead
        // of inside the app's task.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.appname) + " एप");
        // The shared text is a short promo string, a divider, the app description, then the store
        // link built from the package name.
        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.moreapphi) + "\n"+
                "------------"+ "\n" +
                 context.getResources().getString(R.string.describe_app) +
                "\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName());

        context.startActivity(Intent.createChooser(shareIntent, "How do you want to share?"));
    }

    /**
     * quote and authorname go into the text and subject. webpath only decides which bitmap is
     * used, and its value is never read.
     */
    public void shareImage(Activity activity, String quote, String authorname, String webpath, ImageView imageView) {
        Bitmap shareImage;

        // When the permission is denied, the call only requests it and shares nothing, so the
        // user must start sharing again.
        int checkCall = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (checkCall == PackageManager.PERMISSION_DENIED) {
            PermissionsUtils permissionsUtils = new PermissionsUtils(context);
            permissionsUtils.requestStoragePermission(activity);
        } else {

            // A non-empty webpath means the picture already shown in imageView is shared, and its
            // drawable must be a BitmapDrawable or the cast throws. Otherwise the bundled
            // shareimage resource is decoded.
            if (webpath != null && !webpath.isEmpty()) {
                shareImage = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            } else {
                shareImage = BitmapFactory.decodeResource(activity.getResources(), R.drawable.shareimage);
            }

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();

            shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " App : " + quote);

            shareImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

            shareIntent.putExtra(Intent.EXTRA_TEXT, quote + "\n····················\n" +
                    authorname + "\n····················\n" + activity.getString(R.string.app_name) +
                    " App Link - \n https://play.google.com/store/apps/details?id=" + activity.getPackageName());

            try {
                // insertImage saves the bitmap to the media store and returns a content URI
                // string. When it returns null or throws, the share still goes out, with subject
                // and text only.
                String path = MediaStore.Images.Media.insertImage(
                        context.getContentResolver(), shareImage, "Title", null);
                if (path != null) {
                    Uri screenshotUri = Uri.parse(path);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                }
            } catch (Exception ignored) {
            }

            context.startActivity(Intent.createChooser(shareIntent, "Select"));
        }

    }

    public IntentUtils(Context context) {
        this.context = context;
    }
}
