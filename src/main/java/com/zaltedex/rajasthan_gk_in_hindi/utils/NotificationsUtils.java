/*
 * Posts local notifications and builds the intents and PendingIntents that open app screens for a
 * given link type, using MyPersonalData for preference-backed state. Link types map to activity
 * classes in getIntentForType. buildPendingIntent adds extras parsed from a "key_value,key_value"
 * string and takes its request code from a counter kept in preferences, so successive
 * PendingIntents stay distinct. The class also sends data broadcasts from the main thread, manages
 * Firebase Messaging topic subscriptions alongside a topic suffixed with the data version, and
 * deletes alert rows from the local database.
 */
package com.zaltedex.rajasthan_gk_in_hindi.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.activity.MainActivity;
import com.zaltedex.rajasthan_gk_in_hindi.activity.SplashActivity;
import com.zaltedex.rajasthan_gk_in_hindi.adfree.AdFreeActivity;
import com.zaltedex.rajasthan_gk_in_hindi.alerts.AlertListActivity;
import com.zaltedex.rajasthan_gk_in_hindi.currentaffairs.ShortNotesListActivity;
import com.zaltedex.rajasthan_gk_in_hindi.favorites.FavListActivity;
import com.zaltedex.rajasthan_gk_in_hindi.feeds.FeedsListActivity;
import com.zaltedex.rajasthan_gk_in_hindi.leaderboard.LeaderboardListActivity;
import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.OnlineTestsListActivity;
import com.zaltedex.rajasthan_gk_in_hindi.pdf.PDFListActivity;
import com.zaltedex.rajasthan_gk_in_hindi.profileedit.ProfileActivity;
import com.zaltedex.rajasthan_gk_in_hindi.quiz.MainSubjectQuizActivity;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

public class NotificationsUtils {

    private final Context context;
    MyPersonalData personalData;

    public NotificationsUtils(Context context) {
        this.context = context;
        personalData = new MyPersonalData(context);
    }

    /**
     * Channels exist only from Android O, and on older releases nothing happens. Creating a
     * channel whose id already exists keeps the user's settings for it, which is why
     * showNotification can call this before every notification.
     */
    public void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = context.getString(R.string.default_notification_channel_id);
            String channelName =context.getString(R.string.default_channel_name);
            String channelDescription = context.getString(R.string.default_notification_channel_description);
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationChannel.setDescription(channelDescription);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationManager.getNotificationChannel("CHANNEL_ID");

        }
    }

    /**
     * The Handler posts to the main looper, so the broadcast goes out on the UI thread whatever
     * thread calls this. Note that sendDataBroadcast takes type before msg.
     */
    public void broadcastOnMainThread(String msg, String type, Context context) {
        new Handler(Looper.getMainLooper()).post(() -> sendDataBroadcast(type, msg, context));
    }

    /**
     * The "data_notis" action carries msg under the extra key named by type. It is sent both as a
     * global broadcast and through LocalBroadcastManager, so receivers registered either way get
     * it.
     */
    private static void sendDataBroadcast(String type, String msg, Context context) {
        Intent intent = new Intent("data_notis");
        intent.putExtra(type, msg);
        context.sendBroadcast(intent);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    public void showNotification(String title, String body) {
        String channelId = context.getResources().getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Derived from the clock, so notifications posted at different times usually get separate
        // ids instead of replacing one another.
        int notificationId = (int) System.currentTimeMillis() / 1000;
        createNotificationChannel();

        Intent intent;
        // A stored "email", the same test MyPersonalData.isLoggedIn uses, sends the tap to the
        // quiz screen; otherwise it goes to the splash screen.
        if (!personalData.getStringPref("email").isEmpty()) {
            intent = new Intent(context, MainSubjectQuizActivity.class);
        } else {
            intent = new Intent(context, SplashActivity.class);
        }

        // Android S and later reject a PendingIntent without FLAG_MUTABLE or FLAG_IMMUTABLE, while
        // older versions use FLAG_UPDATE_CURRENT. Request code 0 is shared by every notification
        // from this method.
        int intentFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, intentFlags);
        notificationManager.notify(notificationId, new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ns_icon)
                .setContentTitle(title)
                .setContentText(body)

                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle())
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .build());

    }

    public void cancelNotification(int notificationId) {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    /**
     * Both "oldpapers" and "pdfs" open the PDF list. Any other type, including "alerts", returns
     * at once with an AlertListActivity intent that does not get the NEW_TASK and CLEAR_TASK flags
     * added below.
     */
    public Intent getIntentForType(String linkType, Context context) {
        Intent intent;
        switch (linkType) {
            case "home":
                intent = new Intent(context, MainActivity.class);
                break;

            case "profile":
                intent = new Intent(context, ProfileActivity.class);
                break;
            case "onlinetest":
                intent = new Intent(context, OnlineTestsListActivity.class);
                break;
            case "oldpapers":
                intent = new Intent(context, PDFListActivity.class);
                break;
            case "pdfs":
                intent = new Intent(context, PDFListActivity.class);
                break;
            case "feeds":
                intent = new Intent(context, FeedsListActivity.class);
                break;
            case "leaderboard":
                intent = new Intent(context, LeaderboardListActivity.class);
                break;
            case "adfree":
                intent = new Intent(context, AdFreeActivity.class);
                break;
            case "currentgk":
                intent = new Intent(context, ShortNotesListActivity.class);
                break;
            case "favorites":
                intent = new Intent(context, FavListActivity.class);
                break;
            default:
                return new Intent(context, AlertListActivity.class);
        }
        // NEW_TASK allows starting from a non-activity context, and with CLEAR_TASK the target
        // replaces the whole existing task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * "<linkType>noti" is recorded as "yes" first. Any isMainNoti other than exactly "false" opens
     * the alert list through getIntentForType's default branch. The request code from
     * cycleCounter("notival") changes on each call, so PendingIntents for different notifications
     * are not merged. Before Android S, FLAG_ONE_SHOT lets each one fire once.
     */
    public PendingIntent buildPendingIntent(String linkType, String extras, String isMainNoti, Context context) {
        personalData.savePref(linkType + "noti", "yes");
        Intent intent;
        if (!isMainNoti.equals("false")) {
            intent = getIntentForType("alerts", context);
        } else {
            intent = getIntentForType(linkType, context);
        }
        addExtrasFromString(extras, intent);
        int requestCode = cycleCounter("notival");
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_ONE_SHOT;
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }

    /**
     * Returns the stored value, then advances it: "5" returns 5 and saves "6", while "1001"
     * returns 1001 and saves "0". An absent entry counts as 0, so codes run from 0 through 1001
     * and then start again. A stored non-number makes parseInt throw.
     */
    public int cycleCounter(String purpose) {
        int counter = 0;
        if (!(personalData.getStringPref(purpose) == null || personalData.getStringPref(purpose).isEmpty())) {
            counter = Integer.parseInt(personalData.getStringPref(purpose));
        }

        if (counter > 1000) {
            personalData.savePref(purpose, "0");
        } else {
            personalData.savePref(purpose, (counter + 1) + "");
        }
        return counter;

    }

    /**
     * Rows in "alerts" whose notiid matches are removed. Failures are swallowed, so a missing
     * table or id just deletes nothing.
     */
    public void deleteAlert(String notiid) {
        SQLiteDatabase db = new DBUtils(context).openDatabase();
        try {
            db.delete("alerts", "notiid=?", new String[]{notiid});
        } catch (Exception ignored) {
        }
    }

    /**
     * Expects comma-separated key_value pairs, each added as a String extra: "id_12,type_quiz"
     * gives id="12" and type="quiz". A value containing "_" keeps only its part before that
     * underscore, and a pair with no "_" throws ArrayIndexOutOfBoundsException.
     */
    public void addExtrasFromString(String extras, Intent intent) {

        if (extras != null && !extras.isEmpty()) {
            String[] extrasArray = extras.split(",");
            for (String pair : extrasArray) {
                String[] keyAndValue = pair.split("_");
                intent.putExtra(keyAndValue[0], keyAndValue[1]);
            }
        }
    }

    /**
     * FirebaseApp is initialized first so a default app exists before
     * FirebaseMessaging.getInstance. Besides the given topic, the device joins R.string.all
     * followed by the data version (with version 47, that string plus "47"). That versioned name
     * is saved under the topic as key.
     */
    public void subscribeTopic(Context context, String topic) {
        FirebaseApp.initializeApp(context);
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
        int dataversion = personalData.getDataVersion();
        String versionedTopic = context.getResources().getString(R.string.all) + dataversion;
        FirebaseMessaging.getInstance().subscribeToTopic(versionedTopic);
        personalData.savePref(topic, versionedTopic);

    }


    /**
     * Works like cycleCounter but wraps at limit. With a limit of 3 it returns 0, 1, 2 and 3,
     * saves "0" after returning 3, and then starts again at 0.
     */
    public int cycleCounterWithLimit(String purpose, int limit) {
        int counter = 0;
        if (!(personalData.getStringPref(purpose) == null || personalData.getStringPref(purpose).isEmpty())) {
            counter = Integer.parseInt(personalData.getStringPref(purpose));
        }
        if (counter >= limit) {
            personalData.savePref(purpose, "0");
        } else {
            personalData.savePref(purpose, (counter + 1) + "");
        }
        return counter;
    }


    /**
     * Leaves both the given topic and the versioned one. The saved entry ends as "", because the
     * second savePref overwrites the first.
     */
    public void unsubscribeTopic(String topic) {

        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
        int dataversion = personalData.getDataVersion();
        String versionedTopic = context.getResources().getString(R.string.all) + dataversion;
        FirebaseMessaging.getInstance().unsubscribeFromTopic(versionedTopic);
        personalData.savePref(topic, versionedTopic);
        personalData.savePref(topic, "");
    }

}
