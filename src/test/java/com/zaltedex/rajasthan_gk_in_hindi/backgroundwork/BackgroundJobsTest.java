package com.zaltedex.rajasthan_gk_in_hindi.backgroundwork;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.activity.MainActivity;
import com.zaltedex.rajasthan_gk_in_hindi.profileedit.ProfileActivity;
import com.zaltedex.rajasthan_gk_in_hindi.quiz.ResultQuizActivity;
import com.zaltedex.rajasthan_gk_in_hindi.services.MyBasicInfoService;
import com.zaltedex.rajasthan_gk_in_hindi.utils.DBUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;

import standin.ApiServer;
import standin.Device;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private ShadowAlarmManager alarms;
    private Store store;

    @Before
    public void server() throws Exception {
        store = Device.server().store();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** The alarm scheduled for that receiver, or null. */
    private ScheduledAlarm alarm(Class<?> receiver) {
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                return alarm;
            }
        }
        return null;
    }

    @Test
    public void inFrontTheActiveUserIsSentAtOnceAndAtTheIntervalOfTheAppConstants() throws Exception {
        Store.User user = Device.signIn("Active Reader");
        MyPersonalData personalData = new MyPersonalData(app);
        app.startService(new Intent(app, MyBasicInfoService.class));
        assertTrue(Device.runUntil(() -> new ModelsUtils(app).getBasicInfo("basicdata_" + personalData.getDataVersion()) != null, 5000));
        Robolectric.buildActivity(MainActivity.class).setup();
        ScheduledAlarm tick = alarm(SendRealTimeReceiver.class);
        assertEquals(120000, tick.interval);
        assertTrue(Device.runUntil(() -> sent(user) == 1, 5000));
        alarms.fireAlarm(tick);
        assertTrue(Device.runUntil(() -> sent(user) == 2, 5000));
    }

    private long sent(Store.User user) {
        return store.records("activeusers").stream().filter(sent -> user.userid.equals(sent.get("userid"))).count();
    }

    @Test
    public void inTheBackgroundAReminderReplacesTheTickAndOpensHomeUntilTheAppComesBack() throws Exception {
        Device.signIn("Away Reader");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.pause().stop();
        assertTrue(Device.runUntil(() -> alarm(AlarmReceiver.class) != null, 3000));
        assertNull(alarm(SendRealTimeReceiver.class));
        ScheduledAlarm reminder = alarm(AlarmReceiver.class);
        assertEquals(60000, reminder.interval);
        alarms.fireAlarm(reminder);
        Device.runUntil(() -> false, 200);
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("true", open.getStringExtra("savedinfo"));

        home.restart().resume();
        assertNull(alarm(AlarmReceiver.class));
        assertNotNull(alarm(SendRealTimeReceiver.class));
    }

    @Test
    public void timeInFrontIsStoredInTheBackgroundAndShownAsDailyStudyTime() throws Exception {
        Device.signIn("Study Reader");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // The app came to the front 10.5 hours ago: 90 minutes a day over the week.
        new MyPersonalData(app).savePref("appstarttime", "" + (System.currentTimeMillis() / 1000 - 7 * 90 * 60));
        home.pause().stop();
        SQLiteDatabase db = new DBUtils(app).openDatabase();
        assertTrue(Device.runUntil(() -> DatabaseUtils.queryNumEntries(db, "timeanalytics") == 1, 5000));
        Activity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("1", ((TextView) profile.findViewById(R.id.hoursView)).getText().toString());
        assertEquals("30", ((TextView) profile.findViewById(R.id.minutesView)).getText().toString());
    }

    @Test
    public void aScoreTheServerFailedToTakeIsKeptToBeSentAgain() throws Exception {
        Device.signIn("Retry Reader");
        Device.server().answer("test_score_api.php", ApiServer.SERVER_ERROR);
        try {
            Robolectric.buildActivity(ResultQuizActivity.class, new Intent(app, ResultQuizActivity.class)
                    .putExtra("realquizid", 1).putExtra("catid", 1).putExtra("score", 18)).setup();
            assertTrue(Device.runUntil(() -> upload() == WorkInfo.State.ENQUEUED, 5000));
        } finally {
            Device.server().restore();
        }
    }

    /** The state of the score upload once it has run once (ENQUEUED again: to be retried), else null. */
    private WorkInfo.State upload() {
        try {
            List<WorkInfo> uploads = WorkManager.getInstance(app).getWorkInfosByTag(TestScoreWorker.class.getName()).get();
            return uploads.isEmpty() || uploads.get(0).getRunAttemptCount() == 0 ? null : uploads.get(0).getState();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
