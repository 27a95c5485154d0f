package com.zaltedex.rajasthan_gk_in_hindi.alerts;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.youtube.player.YouTubePlayerFragment;
import com.google.gson.JsonArray;
import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;

import standin.ApiServer;
import standin.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlertJobsTest {

    @Before
    public void server() throws Exception {
        Device.server();
    }

    /** Stores alerts as a pushed message does. */
    static void store(String... titleMessageLink) {
        for (int i = 0; i < titleMessageLink.length; i += 3) {
            Robolectric.setupService(MyFirebaseMessagingService.class).saveAlert(titleMessageLink[i], titleMessageLink[i + 1],
                    titleMessageLink[i + 2], "2024-07-16", "", "", "" + i, i);
        }
    }

    static Activity next() throws InterruptedException {
        Activity[] next = new Activity[1];
        assertTrue(Device.runUntil(() -> (next[0] = Device.next()) != null, 5000));
        return next[0];
    }

    static void tap(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeOpensTheListWhichFetchesStoresAndShowsTheServersAlertsAndARowOpensOne() throws Exception {
        Device.signIn("Alert Reader");
        tap(Robolectric.buildActivity(MainActivity.class).setup().get(), "Alerts");
        assertEquals(0, ((ListView) next().findViewById(R.id.lv_versions)).getCount());
        ListView rows = next().findViewById(R.id.lv_versions);
        assertEquals(3, rows.getCount());
        rows.performItemClick(null, 1, 0);
        Activity alert = next();
        assertEquals("New quiz", text(alert, R.id.title_box));
        assertEquals("A new history quiz is ready.", text(alert, R.id.my_content));
    }

    /** Opens the empty list, which fetches and shows its spinner: whether that stops once the server answered. */
    private static boolean spinnerStops() throws InterruptedException {
        View spinner = Robolectric.buildActivity(AlertListActivity.class).setup().get().findViewById(R.id.pbar_list_alerts);
        return Device.runUntil(() -> spinner.getVisibility() == View.GONE, 3000);
    }

    @Test
    public void theSpinnerStopsWhenTheServerAnswersAnErrorOrNoAlerts() throws Exception {
        Device.server().answer("apps_noti_api.php", ApiServer.SERVER_ERROR);
        try {
            assertTrue(spinnerStops());
        } finally {
            Device.server().restore();
        }
        JsonArray alerts = Device.server().store().data("alerts").getAsJsonArray();
        JsonArray all = alerts.deepCopy();
        while (alerts.size() > 0) {
            alerts.remove(0);
        }
        try {
            assertTrue(spinnerStops());
        } finally {
            alerts.addAll(all);
        }
    }

    @Test
    public void aConfirmedDeleteRemovesTheRowAndTwoLeftNeedNoFetch() throws Exception {
        store("One", "1", "", "Two", "2", "", "Three", "3", "");
        ListView rows = Robolectric.buildActivity(AlertListActivity.class).setup().get().findViewById(R.id.lv_versions);
        assertTrue(Device.runUntil(() -> rows.getChildCount() == 3, 2000));
        rows.getChildAt(0).findViewById(R.id.favdel_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(2, ((ListView) next().findViewById(R.id.lv_versions)).getCount());
        Device.runUntil(() -> false, 1000);
        assertNull(Device.next());
    }

    @Test
    public void anAlertReadsAloudUntilSwitchedOffStepsToTheNextAndIsShared() throws Exception {
        store("First", "One", "", "Second", "Two", "");
        AlertActivity first = Robolectric.buildActivity(AlertActivity.class, new Intent().putExtra("offset", 0)).setup().get();
        assertEquals("First", text(first, R.id.title_box));
        assertEquals(View.GONE, first.findViewById(R.id.prev).getVisibility());
        ShadowTextToSpeech voice = shadowOf(first.tts);
        voice.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("First. One", voice.getLastSpokenText());
        first.findViewById(R.id.fabtts).performClick();
        assertTrue(voice.isStopped());

        first.findViewById(R.id.next).performClick();
        Activity second = next();
        assertTrue(first.isFinishing());
        assertEquals("Second", text(second, R.id.title_box));
        assertEquals(View.GONE, second.findViewById(R.id.next).getVisibility());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(second, "Share");
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Second\n"));
    }

    @Test
    public void aVideoAlertOpensThePlayerOnItsVideo() throws Exception {
        store("Video", "Watch", "https://www.youtube.com/watch?v=abc123");
        Activity alert = Robolectric.buildActivity(AlertActivity.class, new Intent().putExtra("offset", 0)).setup().get();
        alert.findViewById(R.id.thumbnail).performClick();
        Activity video = next();
        assertEquals("abc123", ((YouTubePlayerFragment) video.getFragmentManager().findFragmentById(R.id.youtube_view)).getVideoId());
    }
}
