/*
 * Posts a reminder notification each time its broadcast arrives, using one of four title and
 * message pairs chosen at random. onReceive picks the pair. showAlarmNotification builds a
 * notification on the default channel that opens MainActivity with a savedinfo extra of "true".
 */
package com.zaltedex.rajasthan_gk_in_hindi.backgroundwork;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.activity.MainActivity;

import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver {


	// Notification Text Elements
	private final String ALARM_TITLE = "Rajasthan GK App is waiting for you!";
	private final String ALARM_MESSAGE = "Study Rajasthan GK and score good marks in your Exams.";
	private final String ALARM_TITLE2 = "Are you preparing for Rajasthan GK?";
	private final String ALARM_MESSAGE2 = "Use Rajasthan GK Number 1 App to clear your Exams.";
	private final String ALARM_TITLE3 = "राजस्थान सामान्य ज्ञान एप";
	private final String ALARM_TITLE4 = "क्या आप राजस्थान सामान्य ज्ञान की तैयारी कर रहे हैं?";
	private final String ALARM_MESSAGE3 = "Rajasthan GK App is waiting for you";
	private final String ALARM_MESSAGE4 = "प्रतियोगिता परीक्षाओं के लिए नं.1 राजस्थान सामान्य ज्ञान एप से प\u095dाई करें।";


	@Override
	public void onReceive(Context context, Intent intent) {

		// The two arrays are paired by index and must both hold exactly 4 entries to match
		// nextInt(4).
		String[] alarmTitle = {ALARM_TITLE, ALARM_TITLE2, ALARM_TITLE3, ALARM_TITLE4};
		String[] alarmMessage = {ALARM_MESSAGE, ALARM_MESSAGE2, ALARM_MESSAGE3, ALARM_MESSAGE4};

		final Random random = new Random();
		// nextInt(4) yields 0 to 3; for example, 2 pairs the third title with the third message.
		int randomInt = random.nextInt(4);

		showAlarmNotification(alarmTitle[randomInt], alarmMessage[randomInt], context);


	}

	private void showAlarmNotification(String title, String message, Context context) {

		final String channelId = context.getResources().getString(R.string.default_notification_channel_id);

		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		PendingIntent pendingIntent = null;
		NotificationCompat.Builder builder;

		int notiUniqueId = (int) System.currentTimeMillis() / 1000;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// The channel id string also serves as the display name, and no custom sound is set.
			// If the messaging service already created a channel with this id, that channel's
			// settings stay.
			NotificationChannel channel = new NotificationChannel(channelId,
					context.getResources().getString(R.string.default_notification_channel_id),
					NotificationManager.IMPORTANCE_DEFAULT);
			notificationManager.createNotificationChannel(channel);
		}

		Intent notificationIntent;
		notificationIntent = new Intent(context, MainActivity.class);

		notificationIntent.putExtra("savedinfo", "true");

		// Request code 0 and the same target mean every reminder uses one PendingIntent identity,
		// with the flags from pendingIntentGetFlag.
		pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, pendingIntentGetFlag());

		builder =
				new NotificationCompat.Builder(context, channelId)
						.setSmallIcon(R.drawable.notify)
						.setContentTitle(title)
						.setContentText(message)
						.setAutoCancel(true)
						.setStyle(new NotificationCompat.BigTextStyle())
						.setSound(defaultSoundUri)
						.setContentIntent(pendingIntent);
		notificationManager.notify(notiUniqueId, builder.build());
	}

	/**
	 * Returns FLAG_IMMUTABLE on API 31 and above, where a mutability flag is required. Below that
	 * it returns FLAG_ONE_SHOT, so the intent can be sent only once.
	 */
	protected int pendingIntentGetFlag() {
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_ONE_SHOT;
	}
}
