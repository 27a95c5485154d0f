package com.zaltedex.rajasthan_gk_in_hindi.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.adfree.AdFreeActivity;
import com.zaltedex.rajasthan_gk_in_hindi.alerts.AlertListActivity;
import com.zaltedex.rajasthan_gk_in_hindi.currentaffairs.ShortNotesListActivity;
import com.zaltedex.rajasthan_gk_in_hindi.favorites.FavListActivity;
import com.zaltedex.rajasthan_gk_in_hindi.feeds.FeedsListActivity;
import com.zaltedex.rajasthan_gk_in_hindi.importantqu.NotesActivity;
import com.zaltedex.rajasthan_gk_in_hindi.leaderboard.LeaderboardListActivity;
import com.zaltedex.rajasthan_gk_in_hindi.lessons.LessonsActivity;
import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.OnlineTestsListActivity;
import com.zaltedex.rajasthan_gk_in_hindi.otherpages.ConsentManager;
import com.zaltedex.rajasthan_gk_in_hindi.pdf.PDFCatActivity;
import com.zaltedex.rajasthan_gk_in_hindi.profileedit.ProfileActivity;
import com.zaltedex.rajasthan_gk_in_hindi.quiz.MainSubjectQuizActivity;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import standin.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Before
    public void server() throws Exception {
        Device.server();
    }

    /** The app's start for a signed-in reader: the splash fetches basic info and opens home. */
    public static Activity home(String name) throws Exception {
        Device.signIn(name);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Activity[] next = new Activity[1];
        Device.runUntil(() -> (next[0] = Device.next()) != null, 5000);
        assertEquals(MainActivity.class, next[0].getClass());
        splash.pause().stop().destroy();
        return next[0];
    }

    /** The next activity intent the app started and nothing has opened yet (null when none). */
    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Button button(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void everyHomeButtonOpensItsScreen() throws Exception {
        Activity home = home("Home Reader");
        View root = home.findViewById(R.id.main_container);
        List<Object[]> buttons = Arrays.asList(new Object[][]{{"Quiz", MainSubjectQuizActivity.class}, {"Lessons", LessonsActivity.class},
                {"Categories", LessonsActivity.class}, {"Current Affairs", ShortNotesListActivity.class}, {"PDF", PDFCatActivity.class},
                {"Online Test", OnlineTestsListActivity.class}, {"Favourites", FavListActivity.class},
                {"Leaderboard", LeaderboardListActivity.class}, {"Alerts", AlertListActivity.class}, {"Profile", ProfileActivity.class}});
        for (Object[] item : buttons) {
            button(root, (String) item[0]).performClick();
            assertEquals((String) item[0], ((Class<?>) item[1]).getName(), started().getComponent().getClassName());
        }
        home.findViewById(R.id.iv_feeds).performClick();
        assertEquals(FeedsListActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_ad_free).getVisibility());
        home.findViewById(R.id.btn_ad_free).performClick();
        assertEquals(AdFreeActivity.class.getName(), started().getComponent().getClassName());
        button(root, "More Apps").performClick();
        assertEquals("market://search?q=pub:example_publisher", started().getDataString());
        button(root, "Share").performClick();
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + home.getPackageName()));
    }

    @Test
    public void profileWithoutNetworkSaysSoAndStays() throws Exception {
        Activity home = home("Offline Reader");
        for (NetworkInfo network : ((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        button(home.findViewById(R.id.main_container), "Profile").performClick();
        Device.runUntil(() -> false, 300);
        assertNull(started());
        assertTrue(Device.screen(home).contains(home.getString(R.string.noconnection)));
    }

    @Test
    public void backLeavesHomeForExitWhoseHomeOffersToResumeTheLastNotes() throws Exception {
        Activity home = home("Resuming Reader");
        // As NotesActivity stores it.
        new MyPersonalData(home).savePref("lastactivity", "notesactivity#lessonposition_1,position_2,lessonname_Lesson A_string,lessonid_7_string");
        home.onBackPressed();
        assertTrue(home.isFinishing());
        Activity exit = Device.next();
        assertEquals(ExitActivity.class, exit.getClass());
        exit.findViewById(R.id.btn_home).performClick();
        Activity again = Device.next();
        assertEquals(MainActivity.class, again.getClass());
        assertTrue(Device.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 2000));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(again.getString(R.string.lastActivityNameStr, again.getString(R.string.lastActivityNameTwo)),
                ((TextView) sheet.findViewById(R.id.last_activity_name)).getText().toString());
        sheet.findViewById(R.id.btn_continue).performClick();
        Activity notes = Device.next();
        assertEquals(NotesActivity.class, notes.getClass());
        assertEquals(1, notes.getIntent().getIntExtra("lessonposition", -1));
        assertEquals(2, notes.getIntent().getIntExtra("position", -1));
        assertEquals("Lesson A", notes.getIntent().getStringExtra("lessonname"));
        assertEquals("7", notes.getIntent().getStringExtra("lessonid"));
    }

    @Test
    public void homeTurnedBeforeItsResumeSheetShowsTheSheetOnce() throws Exception {
        new MyPersonalData(RuntimeEnvironment.getApplication()).savePref("lastactivity", "lessonsactivity");
        Device.signIn("Turning Reader");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] home = new Intent[1];
        assertTrue(Device.runUntil(() -> (home[0] = started()) != null, 5000));
        ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class, home[0]).setup().recreate();
        assertTrue(Device.runUntil(() -> turned.get().bottomSheet != null && turned.get().bottomSheet.isShowing(), 5000));
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
    }

    @Test
    public void exitLeavesOnceTheReviewRequestHasFailed() throws Exception {
        home("Leaving Reader").onBackPressed();
        ExitActivity exit = (ExitActivity) Device.next();
        Device.runUntil(() -> false, 1000);
        assertNull(exit.reviewInfo);
        exit.findViewById(R.id.btn_exit).performClick();
        assertTrue(exit.isFinishing());
        assertNull(started());
    }

    @Test
    public void sliderShowsTheEntryOfTodaysBackgroundAndSharesIt() throws Exception {
        new MyPersonalData(RuntimeEnvironment.getApplication()).savePref("homebg", "2");
        Activity home = home("Slider Reader");
        home.findViewById(R.id.slidersHomeTop).performClick();
        Activity slider = Device.next();
        String title = slider.getResources().getStringArray(R.array.slider_titles_text)[2];
        String text = slider.getResources().getStringArray(R.array.slider_description_text)[2];
        assertTrue(Device.screen(slider).contains(title + "\n  " + text));
        ImageView image = slider.findViewById(R.id.sliderImage);
        assertTrue(Device.runUntil(() -> image.getDrawable() != null, 3000));
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        slider.findViewById(R.id.sharebtn1).performClick();
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(title + "\n····················\n" + text));
        assertTrue(share.hasExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void menusFireTheirIntents() throws Exception {
        Activity slider = Robolectric.buildActivity(SingleSliderActivity.class).setup().get();
        shadowOf(slider).clickMenuItem(R.id.aboutmenu);
        Activity about = Device.next();
        assertTrue(Device.screen(about).contains(about.getString(R.string.app_name) + " RG.47.1"));
        shadowOf(slider).clickMenuItem(R.id.privacymenu);
        assertEquals(AboutActivity.class.getName(), started().getComponent().getClassName());
        shadowOf(slider).clickMenuItem(R.id.sharemenu);
        assertEquals(Intent.ACTION_SEND, ((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(slider).clickMenuItem(R.id.suggestion);
        assertEquals("mailto:feedback@example.com", ((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        Activity pdfs = Robolectric.buildActivity(PDFCatActivity.class).setup().get();
        shadowOf(pdfs).clickMenuItem(R.id.nav_rateapp);
        assertEquals("market://details?id=" + pdfs.getPackageName(), started().getDataString());
        shadowOf(pdfs).clickMenuItem(R.id.nav_othersapps);
        assertEquals("market://search?q=pub:example_publisher", started().getDataString());
    }

    @Test
    public void consentNeedsNoFormSoNothingIsShown() throws Exception {
        Activity home = home("Consenting Reader");
        new ConsentManager(home).requestConsent();
        Device.runUntil(() -> false, 300);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(started());
    }
}
