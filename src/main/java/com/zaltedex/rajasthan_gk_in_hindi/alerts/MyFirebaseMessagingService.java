/*
 * Handles incoming Firebase Cloud Messaging data messages and token refreshes for this app's
 * package. onMessageReceived reads the data map with defaults and may store the alert in the local
 * alerts table through saveAlert. It then either runs a silent task, which cancels and deletes a
 * stored alert or signs out, or hands off to showNotification. showNotification prepares the
 * channel and sound and calls postNotification, either directly or from Glide's image callbacks.
 * onNewToken stores the token and, for a user with a saved email, sends it to the server.
 */
package com.zaltedex.rajasthan_gk_in_hindi.alerts;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiClient;
import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiInterface;
import com.zaltedex.rajasthan_gk_in_hindi.utils.DBUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.DateTimeUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.zaltedex.rajasthan_gk_in_hindi.utils.NotificationsUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

	/**
	 * Set in onMessageReceived and onNewToken. showNotification, postNotification and
	 * sendTokenToServer read it, so one of those entry points must run first.
	 */
	MyPersonalData personalData;

	@Override
	public void onMessageReceived(@NonNull final RemoteMessage remoteMessage) {
		// Messages are handled only when the running package name equals this app's id; otherwise
		// nothing is stored or shown.
		if (getApplicationContext().getPackageName() != null && getApplicationContext().getPackageName().equals("com.zaltedex.rajasthan_gk_in_hindi")) {
			personalData = new MyPersonalData(getApplicationContext());

			final String title;
			final String message;
			String dated;
			String link;
			String activity;
			String type;
			String extras;
			String savedInfo;
			String silentInfo;
			String task;
			String notiId;
			String largeIcon;
			// Each missing key gets a default, so later string checks never see null: empty
			// strings for most keys, today's date as dd.MM.yyyy for dated, "empty" for savedinfo
			// and "false" for silentinfo.
			title = (remoteMessage.getData().get("title") == null) ? "" : remoteMessage.getData().get("title");
			message = (remoteMessage.getData().get("message") == null) ? "" : remoteMessage.getData().get("message");
			dated = (remoteMessage.getData().get("dated") == null) ? new DateTimeUtils(this).formatCurrentDate("dd.MM.yyyy") : remoteMessage.getData().get("dated");
			link = (remoteMessage.getData().get("link") == null) ? "" : remoteMessage.getData().get("link");
			activity = (remoteMessage.getData().get("activity") == null) ? "" : remoteMessage.getData().get("activity");
			type = (remoteMessage.getData().get("type") == null) ? "" : remoteMessage.getData().get("type");
			extras = (remoteMessage.getData().get("extras") == null) ? "" : remoteMessage.getData().get("extras");
			savedInfo = (remoteMessage.getData().get("savedinfo") == null) ? "empty" : remoteMessage.getData().get("savedinfo");
			silentInfo = (remoteMessage.getData().get("silentinfo") == null) ? "false" : remoteMessage.getData().get("silentinfo");
			task = (remoteMessage.getData().get("task") == null) ? "" : remoteMessage.getData().get("task");
			notiId = (remoteMessage.getData().get("notiid") == null) ? "" : remoteMessage.getData().get("notiid");
			largeIcon = (remoteMessage.getData().get("largeicon") == null) ? "" : remoteMessage.getData().get("largeicon");
			// The same number becomes the stored notiuniqueid and the notify id, which lets a
			// later removenoti message cancel this exact notification.
			int notiUniqueId = new NotificationsUtils(this).cycleCounter("notiid");
			// A row is saved unless savedinfo is "false" or silentinfo is "true". For example, a
			// message with neither key gets "empty" and "false" and is saved.
			if (null != savedInfo && !savedInfo.equals("false")) {
				if (null != silentInfo && !silentInfo.equals("true")) {
					saveAlert(title, message, link, dated, activity, extras, notiId, notiUniqueId);
				}
			}

			//update alert flag for alert counter alerts screen
			personalData.savePref("catnewdata", "1");

			// A silentinfo of "true" runs the task and posts nothing; any other value, including
			// the default "false", shows a notification.
			if (null != silentInfo && silentInfo.equals("true")) {
				if (task != null) {
					if (!task.isEmpty()) {
						//["removenoti", "logout"]

						switch (task) {
							case "removenoti":
								// The loop keeps the notiuniqueid of the last matching row; with
								// no match it stays 0 and cancelNotification receives 0.
								Cursor cursor = new DBUtils(this).openDatabase().rawQuery("select notiuniqueid FROM alerts WHERE notiid=?", new String[]{notiId});
								cursor.moveToFirst();
								int notiuniqueid = 0;
								while (!cursor.isAfterLast()) {
									notiuniqueid = cursor.getInt(0);
									cursor.moveToNext();
								}
								cursor.close();
								new NotificationsUtils(this).cancelNotification(notiuniqueid);
								// Removes the stored alert with the same notiid, so it leaves the
								// alerts list as well as the tray.
								new NotificationsUtils(this).deleteAlert(notiId);
								break;
							// Signs the user out; task values other than removenoti and logout do
							// nothing.
							case "logout":
								personalData.signOut();
								break;
						}

					}
				}
			} else {
				showNotification(title, message, link, activity, extras, savedInfo, notiUniqueId, largeIcon);
			}
		}
	}

	/**
	 * Sets up the channel and sound, then posts a picture notification once the image at link
	 * loads, or a text notification if link is empty or its image fails to load.
	 */
	private void showNotification(String title, String message, String link, String activity, String extras, String savedInfo, int notiUniqueId, String largeIcon) {
		final String channelId = getString(R.string.default_notification_channel_id);
		// The default notification tone is used only when the notisound preference is true;
		// otherwise the builder gets a null sound.
		Uri defaultSoundUri = (personalData.getBooleanPref("notisound")) ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) : null;
		final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

		// From API 26 the channel's own sound, the bundled notification2 resource, applies instead
		// of the builder's soundUri. Creating a channel that already exists does not change its
		// sound.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel(channelId,
					getString(R.string.default_notification_channel_name),
					NotificationManager.IMPORTANCE_DEFAULT);
			AudioAttributes att = new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_NOTIFICATION)
					.build();
			channel.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + this.getPackageName() + "/" + R.raw.notification2), att);
			notificationManager.createNotificationChannel(channel);
		}

		// With a link, posting waits for Glide's onResourceReady. A load that fails or throws posts
		// the text notification instead.
		if (!link.isEmpty()) {
			try {
				// Glide loads the bitmap asynchronously, so showNotification returns before
				// anything is posted; each callback rebuilds the PendingIntent from the captured
				// values.
				Glide.with(this).asBitmap().load(link).into(new CustomTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
						postNotification(notificationManager, channelId, title, message, resource, defaultSoundUri,
								new NotificationsUtils(getApplicationContext()).buildPendingIntent(activity, extras, savedInfo, getApplicationContext()),
								notiUniqueId, largeIcon);
					}

					@Override
					public void onLoadFailed(Drawable errorDrawable) {
						postNotification(notificationManager, channelId, title, message, null, defaultSoundUri,
								new NotificationsUtils(getApplicationContext()).buildPendingIntent(activity, extras, savedInfo, getApplicationContext()),
								notiUniqueId, largeIcon);
					}

					@Override
					public void onLoadCleared(Drawable placeholder) {

					}
				});
			} catch (Exception e) {
				postNotification(notificationManager, channelId, title, message, null, defaultSoundUri,
						new NotificationsUtils(getApplicationContext()).buildPendingIntent(activity, extras, savedInfo, getApplicationContext()),
						notiUniqueId, largeIcon);
			}
		} else {
			// Without a link, the text notification is posted at once.
			final PendingIntent pendingIntent = new NotificationsUtils(getApplicationContext()).buildPendingIntent(activity, extras, savedInfo, getApplicationContext());
			postNotification(notificationManager, channelId, title, message, null, defaultSoundUri, pendingIntent, notiUniqueId, largeIcon);
		}
	}

	/**
	 * Posts under notiUniqueId, so a later post with the same id replaces this notification. With
	 * an image, the picture is the large icon and the expanded view, and the launcher icon becomes
	 * the large icon when expanded. Without an image, the full message is shown as expanded text.
	 */
	public void postNotification(NotificationManagerCompat notificationManager, String channelId, String title, String message, Bitmap image, Uri soundUri, PendingIntent pendingIntent, Integer notiUniqueId, String largeIcon) {
		NotificationCompat.Builder builder;
		if (null != image) {
			builder =
					new NotificationCompat.Builder(getApplicationContext(), channelId)
							.setSmallIcon(R.drawable.notify)
							.setContentTitle(personalData.toHtml(title))
							.setContentText(personalData.toHtml(message))
							.setAutoCancel(true)
							.setLargeIcon(image)
							.setStyle(new NotificationCompat.BigPictureStyle()
									.bigPicture(image)
									.bigLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher)))
							.setSound(soundUri)
							.setContentIntent(pendingIntent);
			// Without the POST_NOTIFICATIONS grant the method returns without posting, and any
			// stored alert row remains.
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
				return;
			}
			notificationManager.notify(notiUniqueId, builder.build());
		} else {
			builder =
					new NotificationCompat.Builder(getApplicationContext(), channelId)
							.setSmallIcon(R.drawable.notify)
							.setContentTitle(personalData.toHtml(title))
							.setContentText(personalData.toHtml(message))
							.setAutoCancel(true)
							.setStyle(new NotificationCompat.BigTextStyle().bigText(personalData.toHtml(message)))
							.setSound(soundUri)
							.setContentIntent(pendingIntent);
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
				return;
			}
			notificationManager.notify(notiUniqueId, builder.build());
		}
	}

	/**
	 * Stores the alert with status "0" plus the notiid and notiuniqueid that removenoti later
	 * looks up. An exception from insert is swallowed, so the notification still follows.
	 */
	public void saveAlert(String title, String message, String link, String dated, String activity, String extras, String notiId, int notiUniqueId) {
		SQLiteDatabase db = new DBUtils(this).openDatabase();
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("message", message);
		values.put("link", link);
		values.put("dated", dated);
		values.put("status", "0");
		values.put("activity", activity);
		values.put("extras", extras);
		values.put("notiid", notiId);
		values.put("notiuniqueid", notiUniqueId);
		try {
			db.insert("alerts", null, values);
		} catch (Exception e) {

		}
	}


	/**
	 * The new token is always stored under uid. It is sent to the server only when an email
	 * preference is set.
	 */
	@Override
	public void onNewToken(@NonNull String token) {
		personalData = new MyPersonalData(getApplicationContext());
		personalData.savePref("uid", token);
		String useremail = personalData.getStringPref("email");
		if (!useremail.isEmpty()) {
			String email = personalData.encodeBase64(useremail);
			sendTokenToServer(token, "" + personalData.getDataVersion(), email);
		}
	}

	private void sendTokenToServer(String token, String appversioncode, String email) {
		String encodedEmail = personalData.encodeBase64(email);
		// Sends the token, the data version as a string, the encoded email and the API key. Both
		// callbacks are empty, so a failed send is neither retried nor reported.
		Call<ResponseBody> call = ApiClient.getClient().create(ApiInterface.class).firebaseTokenUpdate(token, appversioncode, encodedEmail, personalData.getApiKey());
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {

			}
		});
	}
}
