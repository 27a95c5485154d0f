package com.zaltedex.rajasthan_gk_in_hindi.alerts;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.google.firebase.messaging.RemoteMessage;
import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.activity.SplashActivity;
import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.OnlineTestsListActivity;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import standin.Device;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagingJobsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private ShadowNotificationManager notifications;

    @Before
    public void server() throws Exception {
        Device.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Hands the service a message, as Firebase does, with these data pairs. */
    private static void receive(String... pairs) {
        Bundle data = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            data.putString(pairs[i], pairs[i + 1]);
        }
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }

    @Test
    public void aPushedAlertIsStoredAndNotifiedAndItsTapOpensTheAlertList() throws Exception {
        receive("title", "Exam", "message", "On <b>Sunday</b>", "notiid", "5");
        List<Notification> posted = notifications.getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Exam", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("On Sunday", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        posted.get(0).contentIntent.send();
        ListView rows = AlertJobsTest.next().findViewById(R.id.lv_versions);
        assertEquals(1, rows.getCount());
    }

    @Test
    public void aMessageWhoseImageFailsToLoadIsNotifiedAsText() throws Exception {
        receive("title", "Results", "message", "Out today", "link", Device.server().baseUrl() + "missing.png");
        assertTrue(Device.runUntil(() -> notifications.getAllNotifications().size() == 1, 5000));
        assertEquals("Out today", notifications.getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void anUnsavedMessageIsNotStoredAndItsTapGoesWhereItsLinkTypeSaysWithItsExtras() throws Exception {
        receive("title", "Live test", "savedinfo", "false", "activity", "onlinetest", "extras", "comenoti_onlinenoti");
        Intent tap = shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(OnlineTestsListActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("onlinenoti", tap.getStringExtra("comenoti"));
        ListView rows = Robolectric.buildActivity(AlertListActivity.class).setup().get().findViewById(R.id.lv_versions);
        assertEquals(0, rows.getCount());
    }

    @Test
    public void silentTasksRemoveAnAlertWithItsNotificationAndSignOut() throws Exception {
        receive("title", "Kept", "notiid", "8");
        receive("title", "Old", "notiid", "9");
        receive("silentinfo", "true", "task", "removenoti", "notiid", "9");
        assertEquals(1, notifications.getAllNotifications().size());
        assertEquals("Kept", notifications.getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        Device.signIn("Leaving Reader");
        receive("silentinfo", "true", "task", "logout");
        assertEquals("", new MyPersonalData(app).getStringPref("email"));
        assertEquals(SplashActivity.class, AlertJobsTest.next().getClass());
        ListView rows = Robolectric.buildActivity(AlertListActivity.class).setup().get().findViewById(R.id.lv_versions);
        assertEquals(1, rows.getCount());
    }

    @Test
    public void aNewTokenIsSavedAndSentOnlyForASignedInUser() throws Exception {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onNewToken("token-1");
        Store.User user = Device.signIn("Token Reader");
        service.onNewToken("token-2");
        assertTrue(Device.runUntil(() -> "token-2".equals(user.uid), 5000));
        assertEquals("token-2", new MyPersonalData(app).getStringPref("uid"));
        assertTrue(Device.server().store().records("firebasetokens").stream().noneMatch(sent -> "token-1".equals(sent.get("fbtoken"))));
    }
}
