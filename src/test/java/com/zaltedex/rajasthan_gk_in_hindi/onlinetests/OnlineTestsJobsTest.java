/*
 * Runs the online-test screens from the home screen against the server reached by Device.server(),
 * and checks what they show, cache and post. attempt() posts a score through the app's own
 * ApiInterface so a test can start with a history, and attempts() reads back one user's
 * "testscores" records. testList, tab, preTest and fullTest walk from home to list to pre-test to
 * test, each waiting with Device.runUntil before it returns; next() takes the activity the app
 * started. Tests that change the server's data or answers put them back in a finally block,
 * because later tests use the same store.
 */
package com.zaltedex.rajasthan_gk_in_hindi.onlinetests;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.activity.MainActivity;
import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.attempted.QuestionReviewActivity;
import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.certificates.CertificateActivity;
import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.toppers.PapersToppersListActivity;
import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiClient;
import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiInterface;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.ApiServer;
import standin.Device;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The online-test jobs from the home screen against the server stand-in (stubs/data.json: test 101
 * live with 3 questions, +1/-0.25 and a certificate; 102 upcoming; 103 ended). Each test signs in
 * its own user, since the server keeps every test's scores.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineTestsJobsTest {

    /** How long the app may take to answer (ms); generous for a busy machine. */
    private static final long WAIT = 20000;

    @Before
    public void server() throws Exception {
        // Calls Device.server() before each test and drops the result; the tests reach the same
        // call again to read its store or change its answers.
        Device.server();
    }

    @Test
    public void listShowsEachTabFromTheServerAndCachesIt() throws Exception {
        // Test 103 is attempted at 1.000 with lstatus 0, so the attempted tab has a row, which
        // shows that score as 1/2. The all-tests tab at position 3 must not show the live test's
        // name.
        attempt(Device.signIn("Lata Tabs"), "103", "1.000", "[b, 0]", 0);
        Activity list = testList();
        assertTrue(texts(tab(list, 0, "Rajasthan History Live Test")).contains("Start"));
        assertTrue(texts(tab(list, 1, "Rajasthan Geography Test")).contains("के बाद शुरू करें"));
        assertTrue(texts(tab(list, 2, "Rajasthan Polity Test")).contains("आपके अंक : 1/2"));
        assertFalse(texts(tab(list, 3, "Rajasthan Polity Test")).contains("Rajasthan History"));
        ModelsUtils models = new ModelsUtils(list);
        // Each tab is cached under its own key, one test apiece.
        for (String key : new String[]{"livetests_47", "upcomingtests_47", "attemptedtests_47", "alltests_47"}) {
            assertEquals(key, 1, models.getTests(key).size());
        }
    }

    @Test
    public void preTestShowsTheDetailsCachesTheQuestionsAndStartsTheTest() throws Exception {
        Device.signIn("Mohan Pretest");
        Activity pre = preTest();
        String shown = texts(pre.getWindow().getDecorView());
        // The live test must read 10 minutes, 3 questions and 3 marks at +1 right and -0.25 wrong,
        // with its three questions already cached before Start.
        assertTrue(shown, shown.contains("10 मिनट\n3 प्रश्न") && shown.contains("कुल अंक : 3\nसही: +1 | गलत: -0.25"));
        assertEquals(3, new ModelsUtils(pre).getQuestions("livetest101_47").size());
        tap(pre.getWindow().getDecorView(), "Start");
        Activity full = next();
        assertEquals("101", full.getIntent().getStringExtra("testid"));
        assertTrue(texts(full.getWindow().getDecorView()).contains("हल्दीघाटी का युद्ध किस वर्ष हुआ?"));
    }

    @Test
    public void fullTestTimesKeepsAnAnswerPerQuestionJumpsFromTheDrawerAndSubmits() throws Exception {
        Device.signIn("Nina Fulltest");
        Activity full = fullTest();
        // The timer may already have ticked, so any 09:xx reading passes as well.
        assertTrue(((TextView) full.findViewById(R.id.time_view)).getText().toString().matches("10:00|09:\\d\\d"));
        answer(full, 0, R.id.linearLayoutB);
        // Only question 0 is answered; the other two keep "0", which marks no answer.
        assertEquals(Arrays.asList("b", "0", "0"), new ModelsUtils(full).getStringList("youranswer"));
        tap(full.getWindow().getDecorView(), "Questions");
        Device.runUntil(() -> false, 300);
        // The drawer slides open only as frames are drawn, which Robolectric does not do: its number 3 is tapped as it stands.
        View three = ((ViewGroup) full.findViewById(R.id.grid_question_list)).getChildAt(2).findViewById(R.id.button_number);
        assertEquals("3", ((TextView) three).getText().toString());
        three.performClick();
        Device.runUntil(() -> false, 300);
        // Button 3 moves the pager to index 2, since pages count from 0.
        assertEquals(2, ((ViewPager) full.findViewById(R.id.viewPager)).getCurrentItem());
        AlertDialog dialog = submit(full);
        assertEquals("आपने 3 में से 1 प्रश्न हल किए हैं।", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity result = next();
        assertEquals(TestResultActivity.class, result.getClass());
        assertEquals(1, result.getIntent().getIntExtra("lstatus", 0));
    }

    @Test
    public void resultPostsTheScoreFromTheAnswersAndMarksAndShowsTheCounts() throws Exception {
        Store.User user = Device.signIn("Omkar Result");
        Activity full = fullTest();
        answer(full, 0, R.id.linearLayoutB);
        // Question 0 takes b, which is right for +1; question 1 takes c, which is wrong for -0.25;
        // question 2 stays blank for 0. That gives 1 - 0.25 + 0 = 0.750, posted with answers [b,
        // c, 0].
        answer(full, 1, R.id.linearLayoutC);
        submit(full).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity result = next();
        // The toast shows once the post is answered, so the record is read only after it.
        assertTrue(Device.runUntil(() -> "Test submitted.".equals(ShadowToast.getTextOfLatestToast()), WAIT));
        Map<String, String> posted = attempts(user).get(0);
        // right +1, wrong -0.25, unanswered 0
        assertEquals(Arrays.asList("101", "0.750", "[b, c, 0]", "1"),
                Arrays.asList(posted.get("testid"), posted.get("testscore"), posted.get("answers"), posted.get("lstatus")));
        assertEquals(Arrays.asList("3", "2", "1"), Arrays.asList(text(result, R.id.total_questions), text(result, R.id.total_right), text(result, R.id.total_wrong)));
    }

    @Test
    public void resultIsPostedOnceWhenItsScreenIsRecreated() throws Exception {
        Store.User user = Device.signIn("Pooja Rotate");
        Activity full = fullTest();
        answer(full, 0, R.id.linearLayoutB);
        submit(full).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] started = new Intent[1];
        // The started intent is caught here rather than through Device.next, so the result screen
        // can be built under a controller that can recreate it. The one-slot array lets the lambda
        // hand the intent out.
        assertTrue(Device.runUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, WAIT));
        ActivityController<TestResultActivity> result = Robolectric.buildActivity(TestResultActivity.class, started[0]).setup();
        assertTrue(Device.runUntil(() -> "Test submitted.".equals(ShadowToast.getTextOfLatestToast()), WAIT));
        result.recreate(); // e.g. the screen turns
        Device.runUntil(() -> false, 1500);
        // After recreation and 1500 ms, there must still be one record and the result layout must
        // be visible again.
        assertEquals(1, attempts(user).size());
        assertEquals(View.VISIBLE, result.get().findViewById(R.id.resultlayout).getVisibility());
    }

    @Test
    public void attemptedTestListsTheAttemptsAndReviewsTheAnswersAgainstTheRightOnes() throws Exception {
        // The 0.750 attempt on test 101 must read as 0.75 out of 3 marks on the attempts screen.
        attempt(Device.signIn("Prem Review"), "101", "0.750", "[b, c, 0]", 1);
        tap(tab(testList(), 2, "Rajasthan History Live Test"), "Review");
        Activity attempts = next();
        assertTrue(Device.runUntil(() -> texts(attempts.getWindow().getDecorView()).contains("#1\n25\n"), WAIT));
        assertTrue(texts(attempts.getWindow().getDecorView()).contains("आपके अंक: 0.75/3"));
        tap(attempts.getWindow().getDecorView(), "Share");
        // The share goes through a chooser, so its text is read from the intent the chooser wraps.
        Intent shared = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("Rajasthan History Live Test\n10 मिनट\n3 प्रश्न\n"));
        tap(attempts.getWindow().getDecorView(), "Review");
        Activity review = next();
        assertEquals(QuestionReviewActivity.class, review.getClass());
        ((ViewPager) review.findViewById(R.id.review_viewPAgger)).setCurrentItem(1);
        // With page 1 shown, pages 0 and 2 stay laid out beside it. With answers b, c and none,
        // the three pages carry all three labels between them.
        Device.runUntil(() -> false, 300);
        String shown = texts(review.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Right Answer") && shown.contains("Wrong Answer") && shown.contains("Unattempted"));
    }

    @Test
    public void reviewShowsATextExplanationAndQuestionsPastTheAnswersAsUnattempted() throws Exception {
        // The explanation is set on the store's own JSON for question 0. It is set back to an
        // empty string in finally, so later tests see the question as before.
        JsonObject first = Device.server().store().data("testquestions").getAsJsonObject().get("101").getAsJsonArray().get(0).getAsJsonObject();
        first.addProperty("explanation", "1576 में महाराणा प्रताप और मान सिंह के बीच।");
        try {
            attempt(Device.signIn("Rekha Short"), "101", "1.000", "[b]", 1); // fewer answers than questions
            tap(tab(testList(), 2, "Rajasthan History Live Test"), "Review");
            Activity attempts = next();
            // The attempts load from the server, so the test waits for the Review button before
            // tapping it.
            assertTrue(Device.runUntil(() -> find(attempts.getWindow().getDecorView(), "Review") != null, WAIT));
            tap(attempts.getWindow().getDecorView(), "Review");
            Activity review = next();
            Device.runUntil(() -> false, 300);
            String shown = texts(review.getWindow().getDecorView());
            // Question 0, answered b, is right and shows the explanation. Questions 1 and 2 lie
            // past the single answer and show as unattempted.
            assertTrue(shown, shown.contains("1576 में महाराणा प्रताप और मान सिंह के बीच।") && shown.contains("Right Answer") && shown.contains("Unattempted"));
        } finally {
            first.addProperty("explanation", "");
        }
    }

    @Test
    public void toppersRankEachUsersFirstLiveScoreAndShowTheUsersOwnRank() throws Exception {
        Store.User arjun = user("Arjun Singh");
        // Scores on test 103: another user at 2.000; the signed-in user at 1.000 with lstatus 1,
        // then 2.500 with lstatus 0; a third user at 0.500. The later 2.500 must not replace the
        // 1.000, so the order is 2.000, 1.000, 0.500 and the own rank reads 2 at 1.000.
        attempt(arjun, "103", "2.000", "[b, b]", 1);
        Store.User self = Device.signIn("Kiran Topper");
        attempt(self, "103", "1.000", "[b, 0]", 1);
        attempt(self, "103", "2.500", "[b, c]", 0);
        attempt(user("Bina Rao"), "103", "0.500", "[b, a]", 1);
        tap(tab(testList(), 2, "Rajasthan Polity Test"), "Toppers");
        Activity toppers = next();
        assertEquals(PapersToppersListActivity.class, toppers.getClass());
        // Waiting for the last user's name means the whole list has loaded.
        assertTrue(Device.runUntil(() -> texts(toppers.getWindow().getDecorView()).contains("Bina Rao"), WAIT));
        String shown = texts(toppers.findViewById(R.id.recyclerView));
        assertTrue(shown, shown.matches("(?s)#1\nArjun Singh.*2\\.000.*#2\nKiran Topper.*1\\.000.*#3\nBina Rao.*0\\.500.*"));
        assertEquals("2\n1.000\n", texts(toppers.findViewById(R.id.topperLayout)));
        // Challenging the first row posts addfeed_api.php to that user.
        ((RecyclerView) toppers.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.challengeButton).performClick();
        // The store goes into a local for the lambda. A feeds record sent by the signed-in user to
        // the first row's user must appear within WAIT.
        Store store = Device.server().store();
        assertTrue(Device.runUntil(() -> store.records("feeds").stream()
                .anyMatch(feed -> arjun.userid.equals(feed.get("receiver")) && self.userid.equals(feed.get("userid"))), WAIT));
    }

    @Test
    public void certificateIsListedCheckedFetchedFromTheServerSavedAndShared() throws Exception {
        // Test 101 at 1.000 with lstatus 1 is the attempt whose certificate the list shows.
        attempt(Device.signIn("Ravi Kumar"), "101", "1.000", "[b, 0, 0]", 1);
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(home.getWindow().getDecorView(), "Profile");
        Activity profile = next();
        profile.findViewById(R.id.certificateview).performClick();
        Activity list = next();
        assertTrue(Device.runUntil(() -> texts(list.getWindow().getDecorView()).contains("Rajasthan History Live Test\nReceived on "), WAIT));
        tap(list.getWindow().getDecorView(), "View");
        Activity rules = next();
        assertTrue(texts(rules.getWindow().getDecorView()).contains("Ravi Kumar"));
        tap(rules.getWindow().getDecorView(), "Get certificate");
        Activity certificate = next();
        assertEquals(CertificateActivity.class, certificate.getClass());
        // The image link must point at the server the tests run against.
        assertTrue(certificate.getIntent().getStringExtra("imagelink").startsWith(Device.server().baseUrl()));
        ImageView image = certificate.findViewById(R.id.imagelinkview);
        // Storage permissions are granted so that Download can write its file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Downloads lies in the external storage root, as on a device (the root the file provider shares).
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        tap(certificate.getWindow().getDecorView(), "Download"); // before the image is in: nothing to save yet
        assertTrue(Device.runUntil(() -> image.getDrawable() instanceof BitmapDrawable, WAIT));
        tap(certificate.getWindow().getDecorView(), "Download");
        // Exactly one non-empty file starting with rajasthan_ shows that the tap made before the
        // image loaded wrote nothing.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles((dir, name) -> name.startsWith("rajasthan_"));
        assertTrue(saved.length == 1 && saved[0].length() > 0);
        assertEquals("Downloaded!", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // Open
        // Idling the main looper lets the work posted by the Open button run before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Open goes through a chooser. Its wrapped ACTION_VIEW intent must carry a URI and grant
        // read access to it.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getData() != null && (open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        tap(certificate.getWindow().getDecorView(), "Share");
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void testsMoreThanAMonthAwayCountDownInTheListsAndBeforeTheTest() throws Exception {
        JsonArray tests = Device.server().store().data("onlinetests").getAsJsonArray();
        JsonObject live = tests.get(0).getAsJsonObject(), upcoming = tests.get(1).getAsJsonObject();
        // The live test is made to end, and the upcoming one to start, 40 days out (40 × 1440 =
        // 57600 minutes), which is past a month. The upcoming test still ends 120 minutes after it
        // starts.
        live.addProperty("ends_in_minutes", 40 * 1440);
        upcoming.addProperty("starts_in_minutes", 40 * 1440);
        upcoming.addProperty("ends_in_minutes", 40 * 1440 + 120);
        try {
            Device.signIn("Zoya Month");
            Activity list = testList();
            // The upcoming row must still count down, and the live test's pre-test must still
            // become ready.
            assertTrue(texts(tab(list, 1, "Rajasthan Geography Test")).contains("के बाद शुरू करें"));
            tap(tab(list, 0, "Start"), "Start");
            Activity pre = next();
            assertTrue(Device.runUntil(() -> pre.findViewById(R.id.btn_folow_qu_loader).isClickable(), WAIT));
        } finally {
            // Puts back 120, 1440 and 1560 minutes, the timing the other tests count on.
            live.addProperty("ends_in_minutes", 120);
            upcoming.addProperty("starts_in_minutes", 1440);
            upcoming.addProperty("ends_in_minutes", 1560);
        }
    }

    @Test
    public void anUpcomingRowShownFromTheCacheAndThenTheServerAnnouncesItsStartOnce() throws Exception {
        JsonObject upcoming = Device.server().store().data("onlinetests").getAsJsonArray().get(1).getAsJsonObject();
        // The upcoming test starts in 2 minutes, so 3 minutes of idling carry both list screens
        // past its start.
        upcoming.addProperty("starts_in_minutes", 2);
        try {
            Device.signIn("Sunil Soon");
            tab(testList(), 1, "के बाद शुरू करें"); // fills the cache
            tab(testList(), 1, "के बाद शुरू करें"); // the cached row, then the server's
            Device.runUntil(() -> false, 1000);
            // A count of two, not three, means the second screen's cached row and its server row
            // announce the start only once between them.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
            // one start broadcast from each list screen's row
            assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                    .filter(intent -> "data_action".equals(intent.getAction())).count());
        } finally {
            upcoming.addProperty("starts_in_minutes", 1440);
        }
    }

    @Test
    public void leavingTheTestAsksFirstAndTimeUpSubmits() throws Exception {
        Device.signIn("Uma Timer");
        Activity full = fullTest();
        shadowOf(full).setIsTaskRoot(false); // started from the list, as on a device
        full.onBackPressed();
        // Back only asks first: the activity keeps running until the dialog's positive button is
        // pressed.
        assertFalse(full.isFinishing());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(OnlineTestsListActivity.class, next().getClass());
        assertTrue(full.isFinishing());
        Activity timed = fullTest();
        // Eleven minutes pass the ten-minute limit, so the timer brings up the Time Up! dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        AlertDialog timeUp = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Time Up!", shadowOf(timeUp).getTitle());
        timeUp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(TestResultActivity.class, next().getClass());
        assertTrue(timed.isFinishing());
    }

    @Test
    public void preTestOfflineStartsOnlyFromCachedQuestions() throws Exception {
        Device.signIn("Vijay Offline");
        View live = tab(testList(), 0, "Start");
        tap(live, "Start");
        Activity online = next();
        // Waits until the opened pre-test has cached the questions under livetest101_47.
        assertTrue(Device.runUntil(() -> new ModelsUtils(online).getQuestions("livetest101_47") != null, WAIT));
        ConnectivityManager network = (ConnectivityManager) online.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network is marked disconnected. The list row captured earlier is then tapped again
        // each time.
        for (NetworkInfo info : network.getAllNetworkInfo()) {
            shadowOf(network).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, info.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
        }
        tap(live, "Start");
        // Offline, the cached questions still make Start clickable.
        assertTrue(next().findViewById(R.id.btn_folow_qu_loader).isClickable());
        // With the cached questions cleared, nothing is left to start offline, so Start stays
        // unclickable and a no-connection toast shows.
        new ModelsUtils(online).saveListToDefaultPrefs(null, "livetest101_47");
        tap(live, "Start");
        assertFalse(next().findViewById(R.id.btn_folow_qu_loader).isClickable());
        assertEquals("इंटरनेट कनेक्शन जांचें", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedRequestsEndTheWaitOfTheResultThePreTestAndTheList() throws Exception {
        Device.signIn("Farhan Failure");
        Activity list = testList();
        View live = tab(list, 0, "Start");
        // The list and the full test are opened while the server still answers, before every
        // endpoint is made to fail.
        Activity full = fullTest();
        Device.server().answer("*", form -> ApiServer.NO_ANSWER); // every request fails
        try {
            submit(full).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            next();
            // The result screen's failed post ends with the Error. toast.
            assertTrue(Device.runUntil(() -> "Error.".equals(ShadowToast.getTextOfLatestToast()), WAIT));
            tap(live, "Start");
            Activity pre = next();
            // The pre-test's progress bar must go away even though its request failed.
            assertTrue(Device.runUntil(() -> pre.findViewById(R.id.progress_qu_loader).getVisibility() == View.GONE, WAIT));
            ((ViewPager2) list.findViewById(R.id.pager)).setCurrentItem(3, false);
            assertTrue(Device.runUntil(() -> {
                Fragment all = ((FragmentActivity) list).getSupportFragmentManager().findFragmentByTag("f3");
                // The all-tests page must show its empty view once its request fails.
                return all != null && all.getView() != null && all.getView().findViewById(R.id.empty_view).isShown();
            }, WAIT));
        } finally {
            // restore() puts back the normal answers for the tests that follow.
            Device.server().restore();
        }
    }

    @Test
    public void oldTestNotYetAttemptedOffersToStartItAsPractice() throws Exception {
        Device.signIn("Yash Practice");
        Activity list = testList();
        tap(tab(list, 3, "Rajasthan Polity Test"), "Review");
        // Review on old test 103, which was never attempted, opens no screen; an offer to start it
        // shows on the list instead.
        assertTrue(Device.runUntil(() -> find(list.getWindow().getDecorView(), "अभी शुरू करें") != null, WAIT));
        assertNull(Device.next());
        tap(list.getWindow().getDecorView(), "अभी शुरू करें");
        Activity pre = next();
        assertEquals(PreOnlineTestActivity.class, pre.getClass());
        // getIntExtra defaults to 1 here, so reading 0 shows that the extra was set to 0.
        assertEquals(Arrays.asList("103", 0), Arrays.asList(pre.getIntent().getStringExtra("testid"), pre.getIntent().getIntExtra("lstatus", 1)));
    }

    @Test
    public void certificateNeedsANameInEnglishLetters() throws Exception {
        // A name written in Devanagari letters is refused: the message shows and no screen starts.
        attempt(Device.signIn("आशा मीणा"), "101", "1.000", "[b, 0, 0]", 1);
        tap(tab(testList(), 2, "Certificate"), "Certificate");
        Activity rules = next();
        tap(rules.getWindow().getDecorView(), "Get certificate");
        Device.runUntil(() -> false, 500);
        assertTrue(rules.findViewById(R.id.msgText).isShown());
        assertNull(Device.next());
    }

    /** An attempt posted earlier, as the result screen posts it. */
    private static void attempt(Store.User user, String testid, String score, String answers, int lstatus) throws Exception {
        // Calls onlinetestscoreapi synchronously with execute() and fails the test unless a body
        // comes back. The score and answers go as strings and the testid as an Integer.
        assertNotNull(ApiClient.getClient().create(ApiInterface.class)
                .onlinetestscoreapi(user.userid, Integer.valueOf(testid), score, answers, 0, "42", 3, lstatus).execute().body());
    }

    private static List<Map<String, String>> attempts(Store.User user) throws Exception {
        // The records are copied first, so removeIf drops other users' attempts only from the copy
        // and leaves the store's list as it was.
        List<Map<String, String>> attempts = new java.util.ArrayList<>(Device.server().store().records("testscores"));
        attempts.removeIf(attempt -> !user.userid.equals(attempt.get("userid")));
        return attempts;
    }

    /** Another user, known to the server but not signed in here. */
    private static Store.User user(String name) throws Exception {
        // The email is built from the name with spaces turned into dots. Both name fields are then
        // set on the returned user.
        Store.User user = Device.server().store().signIn(Map.of("email", name.replace(' ', '.') + "@example.com"));
        user.name = user.username = name;
        return user;
    }

    /** Home, then the Online Test button. */
    private static Activity testList() throws Exception {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(home.getWindow().getDecorView(), "Online Test");
        return next();
    }

    /** Shows the tab at position once it holds text, and returns its view. */
    private static View tab(Activity list, int position, String text) throws Exception {
        ((ViewPager2) list.findViewById(R.id.pager)).setCurrentItem(position, false);
        View[] tab = new View[1];
        assertTrue(text, Device.runUntil(() -> {
            // The one-slot array carries the fragment's view out of the lambda. ViewPager2's
            // FragmentStateAdapter tags each page's fragment "f" plus its item id, which by
            // default is the position. The wait ends only when that fragment has a view whose
            // texts contain the given text, and that text is the failure message.
            Fragment fragment = ((FragmentActivity) list).getSupportFragmentManager().findFragmentByTag("f" + position);
            return fragment != null && (tab[0] = fragment.getView()) != null && texts(tab[0]).contains(text);
        }, WAIT));
        return tab[0];
    }

    /** The live test's pre-test screen, once its questions are in. */
    private static Activity preTest() throws Exception {
        tap(tab(testList(), 0, "Start"), "Start");
        Activity pre = next();
        assertTrue(Device.runUntil(() -> pre.findViewById(R.id.btn_folow_qu_loader).isClickable(), WAIT));
        return pre;
    }

    private static Activity fullTest() throws Exception {
        Activity pre = preTest();
        tap(pre.getWindow().getDecorView(), "Start");
        Activity full = next();
        // 300 ms let the test screen lay out its pager and timer before it is used.
        Device.runUntil(() -> false, 300);
        return full;
    }

    private static void answer(Activity full, int question, int option) throws InterruptedException {
        ViewPager pager = full.findViewById(R.id.viewPager);
        pager.setCurrentItem(question, false);
        // Without smooth scrolling, setCurrentItem jumps at once, and 200 ms let the pages lay
        // out.
        Device.runUntil(() -> false, 200);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // ViewPager keeps neighbouring pages as children, so the page shown is the one whose
            // left edge equals the pager's scroll offset. Only that page's option is clicked.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).findViewById(option).performClick();
            }
        }
    }

    /** The question list from the toolbar, its Submit, and the dialog that asks. */
    private static AlertDialog submit(Activity full) {
        // Questions opens the drawer that holds Submit. The latest dialog is taken as the
        // confirmation, so no other dialog may open in between.
        tap(full.getWindow().getDecorView(), "Questions");
        full.findViewById(R.id.submit).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Runs the app until it starts an activity, and opens that. */
    private static Activity next() throws InterruptedException {
        Activity[] next = new Activity[1];
        // Fails the test if nothing is started within WAIT ms.
        assertTrue(Device.runUntil(() -> (next[0] = Device.next()) != null, WAIT));
        return next[0];
    }

    private static void tap(View root, String text) {
        View view = find(root, text);
        // The text serves as the failure message when no view matches.
        assertNotNull(text, view);
        view.performClick();
    }

    private static View find(View view, String text) {
        // Searches depth-first in child order. The first TextView whose whole text equals the
        // given one and that is shown, with all its ancestors visible, wins; null if none matches.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts a view shows, one a line, in layout order. */
    private static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        // Views that are not VISIBLE are skipped along with their whole subtree, and empty texts
        // add nothing. A row showing #1 above 25 reads "#1\n25\n".
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
