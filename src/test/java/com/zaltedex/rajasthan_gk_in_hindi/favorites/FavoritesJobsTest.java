/*
 * Runs the favourites screens end to end under Robolectric, against a server whose store each test
 * seeds directly. Favourites are seeded either as posted bodies in the store's "favorites" records
 * or locally through FavoriteUtils. The list is reached through MainActivity.gofav or the chip
 * helper, and its text is read with Device.screen. Chip 0 lists locally saved questions (contype
 * 2), chip 1 exam questions (contype 3) and chip 2 current affairs (contype 1). The last two are
 * fetched from the server and cached in ModelsUtils under keys ending in the data version, which
 * the tests check after each fetch.
 */
package com.zaltedex.rajasthan_gk_in_hindi.favorites;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.activity.MainActivity;
import com.zaltedex.rajasthan_gk_in_hindi.quiz.MainCategoryActivity;
import com.zaltedex.rajasthan_gk_in_hindi.quiz.QuizListActivity;
import com.zaltedex.rajasthan_gk_in_hindi.quiz.QuizQuestionActivity;
import com.zaltedex.rajasthan_gk_in_hindi.utils.DBUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.FavoriteUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.ApiServer;
import standin.Device;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoritesJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Used both to Base64-encode seeded rows and to read and write the prefs that steer the
     * favourites screen.
     */
    private final MyPersonalData personalData = new MyPersonalData(app);
    /**
     * Static because JUnit builds a new instance for every test, so the count carries over; the
     * pre-increment gives the names Fav Keeper 1, Fav Keeper 2 and so on, one per test.
     */
    private static int users;
    private Store store;
    private Store.User user;

    /** Each test has a user of its own: the server stand-in keeps what earlier tests posted. */
    @Before
    public void signIn() throws Exception {
        store = Device.server().store();
        user = Device.signIn("Fav Keeper " + ++users);
    }

    /** A favourite as an earlier install of the app posted it (addfavorite_api.php). */
    private void posted(String contype, String id, String status) {
        // The six values go positionally into FavoriteModel; contype, id and status come from the
        // caller and the user id from this test's user, so the rows belong only to this test.
        String[] values = {"1", contype, id, user.userid, status, "2024-07-01 10:00:00"};
        for (int i = 0; i < values.length; i++) {
            // Every field is encoded, the user id included, matching the posted rows that the last
            // test decodes with decodeBase64.
            values[i] = personalData.encodeBase64(values[i]);
        }
        FavoriteModel row = new FavoriteModel(values[0], values[1], values[2], values[3], values[4], values[5]);
        // One record per call, its RAW_BODY a JSON array holding the single row, the same shape
        // the last test reads back from a favourite the app sent.
        store.records("favorites").add(Collections.singletonMap(ApiServer.RAW_BODY, new Gson().toJson(Collections.singletonList(row))));
    }

    private static Activity open() throws Exception {
        // A one-element array lets the lambda hand out the activity, since a lambda can't assign a
        // local variable.
        Activity[] next = new Activity[1];
        // Fails the test unless some activity has started within 5000 ms.
        assertTrue(Device.runUntil(() -> (next[0] = Device.next()) != null, 5000));
        // The extra 300 ms lets the new screen finish loading before the caller reads it.
        Device.runUntil(() -> false, 300);
        return next[0];
    }

    private static View row(Activity list, int position) {
        // Only rows the RecyclerView has bound have a view holder; for any other position
        // findViewHolderForAdapterPosition returns null and this throws.
        return ((RecyclerView) list.findViewById(R.id.favlistview)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The favourites screen once the import has run, with one chip tapped. */
    private Activity chip(int chip) {
        // netquloaded set to true lets the list be built directly; the tests that leave it empty
        // go through gofav and take the second activity opened.
        personalData.savePref("netquloaded", "true");
        Activity list = Robolectric.buildActivity(FavListActivity.class).setup().get();
        ((ViewGroup) list.findViewById(R.id.chipgroup)).getChildAt(chip).performClick();
        return list;
    }

    /** Runs what the app does while its server can't be reached: no request is answered. */
    private static void unreachable(Runnable run) throws Exception {
        // The "*" route gives every request NO_ANSWER, so each call the app makes goes unanswered.
        Device.server().answer("*", form -> ApiServer.NO_ANSWER);
        try {
            run.run();
        } finally {
            // restore runs in finally, so the cache checks after this call reach the normal server
            // even if an assertion inside failed.
            Device.server().restore();
        }
    }

    private static void run(long ms) {
        try {
            // Lets time pass inside a Runnable, which can't throw the checked
            // InterruptedException, so that exception is rethrown unchecked.
            Device.runUntil(() -> false, ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void favouriteQuestionsAreImportedOnFirstUseListedOpenedLinkedAndDeleted() throws Exception {
        // Questions 3, 7 and 9 are posted, then 9 again with status 0; the list shows two rows and
        // no Rani Padmini text, so the later status-0 record cancels 9.
        posted("2", "3", "1");
        posted("2", "7", "1");
        posted("2", "9", "1");
        posted("2", "9", "0");
        Robolectric.buildActivity(MainActivity.class).setup().get().gofav(null);
        // The first activity gofav leads to is discarded; the second one opened is the favourites
        // list.
        open();
        Activity list = open();
        String screen = Device.screen(list);
        // Each row reads its number, the question, the lesson name and the category, one per line.
        assertTrue(screen, screen.contains("1\n  Who founded Bikaner in 1488?\n  राजस्थान का इतिहास\n  राजवंश एवं शासक"));
        assertTrue(screen.contains("2\n  Vijay Stambh at Chittorgarh was built by?"));
        assertFalse(screen.contains("Rani Padmini"));

        row(list, 1).performClick();
        // The second row opens the question screen at position 1, its adapter position.
        assertEquals(1, shadowOf(app).getNextStartedActivity().getIntExtra("position", -1));
        row(list, 0).findViewById(R.id.txt_quename).performClick();
        Intent category = shadowOf(app).getNextStartedActivity();
        assertEquals(MainCategoryActivity.class.getName(), category.getComponent().getClassName());
        // The question text opens the category screen with subjectid 1, and the quiz name opens
        // that quiz's list.
        assertEquals(1, category.getIntExtra("subjectid", 0));
        row(list, 0).findViewById(R.id.txt_quizname).performClick();
        assertEquals(QuizListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        row(list, 0).findViewById(R.id.btndelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.runUntil(() -> false, 300);
        assertFalse(Device.screen(list).contains("Who founded Bikaner in 1488?"));
        // One of the two questions is left under favqulist_ plus the data version.
        assertEquals(1, new ModelsUtils(app).getFavQuestions("favqulist_" + personalData.getDataVersion()).size());
    }

    @Test
    public void favouritesAreAnsweredPageByPage() throws Exception {
        // Saved only locally with contype 2, so chip 0 lists them without any server request.
        new FavoriteUtils(app).saveFavorite(3, "2", "2024-07-01 10:00:00", "1");
        new FavoriteUtils(app).saveFavorite(7, "2", "2024-07-01 10:00:00", "1");
        row(chip(0), 1).performClick();
        Activity questions = open();
        ViewPager pager = questions.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        View page = null;
        // Pager children are not kept in position order, so the Vijay page is found by its title.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((TextView) pager.getChildAt(i).findViewById(R.id.questiontitle)).getText().toString().startsWith("Vijay")) {
                page = pager.getChildAt(i);
            }
        }
        page.findViewById(R.id.optiona).performClick();
        // The 700 ms wait lets the answer's feedback appear in botmessage before it is checked.
        Device.runUntil(() -> false, 700);
        assertEquals(View.VISIBLE, page.findViewById(R.id.botmessage).getVisibility());
        assertTrue(Device.screen(questions).contains("It marks Kumbha's victory over Mahmud Khilji of Malwa."));
        // Next is hidden on the last of the two pages; back then returns the pager to item 0.
        assertEquals(View.GONE, questions.findViewById(R.id.nextbutton).getVisibility());
        questions.findViewById(R.id.backbutton).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void favouriteExamQuestionsComeFromTheServerAndAreCached() throws Exception {
        // Exam id 101 is only on the server; chip 1 fetches it, shows question, answer and exam,
        // and caches one note under favoldqu plus the data version.
        posted("3", "101", "1");
        Activity list = chip(1);
        assertTrue(Device.runUntil(() -> Device.screen(list).contains("Who founded Jaipur?\n  Sawai Jai Singh II founded Jaipur in 1727.\n  RAS 2018"), 5000));
        assertEquals(1, new ModelsUtils(app).getNotes("favoldqu" + personalData.getDataVersion()).size());
    }

    @Test
    public void favouriteCurrentAffairsComeFromTheServerAndAreCached() throws Exception {
        // Current affairs id 302 is only on the server; chip 2 shows title, date and text, and
        // caches one short note under favcurrent plus the data version.
        posted("1", "302", "1");
        Activity list = chip(2);
        assertTrue(Device.runUntil(() -> Device.screen(list).contains("July note 2\n  Jul 21, 2024\n  Current affairs of July, item 2."), 5000));
        assertEquals(1, new ModelsUtils(app).getShortNotes("favcurrent" + personalData.getDataVersion()).size());
    }

    @Test
    public void offlineTheServerFavouritesShowTheirCacheAndStopLoading() throws Exception {
        // Both lists are first fetched online to fill their caches; then each chip is reopened
        // with no answers and must hide proressbar and still show its cached row.
        posted("3", "101", "1");
        posted("1", "302", "1");
        Activity exam = chip(1);
        assertTrue(Device.runUntil(() -> Device.screen(exam).contains("Who founded Jaipur?"), 5000));
        Activity current = chip(2);
        assertTrue(Device.runUntil(() -> Device.screen(current).contains("July note 2"), 5000));
        unreachable(() -> {
            for (int tab = 1; tab <= 2; tab++) {
                Activity list = chip(tab);
                run(1000);
                assertEquals(View.GONE, list.findViewById(R.id.proressbar).getVisibility());
                assertTrue(Device.screen(list).contains(tab == 1 ? "Who founded Jaipur?" : "July note 2"));
            }
        });
        // After the failed fetches each cache still holds its one entry.
        assertEquals(1, new ModelsUtils(app).getNotes("favoldqu" + personalData.getDataVersion()).size());
        assertEquals(1, new ModelsUtils(app).getShortNotes("favcurrent" + personalData.getDataVersion()).size());
    }

    @Test
    public void eachFavouriteListPagesOnItsOwnAndShowsOnlyUnderItsChip() throws Exception {
        // 20 local questions and 22 current affairs: the first page caches 20, and only a second
        // page brings the total to 22.
        for (int id = 1; id <= 20; id++) {
            new FavoriteUtils(app).saveFavorite(id, "2", "2024-07-01 10:00:00", "1");
        }
        for (int id = 301; id <= 322; id++) {
            posted("1", "" + id, "1");
        }
        posted("3", "101", "1");
        Activity list = chip(2);
        ViewGroup chips = list.findViewById(R.id.chipgroup);
        RecyclerView rows = list.findViewById(R.id.favlistview);
        // Back to the questions before the current affairs arrive: they stay under their chip.
        chips.getChildAt(0).performClick();
        Device.runUntil(() -> false, 1000);
        assertTrue(Device.screen(list).contains("Who founded the city of Jaipur in 1727?"));
        assertFalse(Device.screen(list).contains("July note"));
        chips.getChildAt(2).performClick();
        assertTrue(Device.runUntil(() -> list.findViewById(R.id.proressbar).getVisibility() == View.GONE, 5000));
        // Scrolling the questions to their end loads no page of current affairs.
        chips.getChildAt(0).performClick();
        rows.scrollToPosition(19);
        Device.runUntil(() -> false, 1000);
        // Still 20, so scrolling the questions fetched no page of current affairs.
        assertEquals(20, new ModelsUtils(app).getShortNotes("favcurrent" + personalData.getDataVersion()).size());
        // The current affairs' second page leaves the exam questions on their first.
        chips.getChildAt(2).performClick();
        // Position 19 is the last row of the first page, which starts the load of the second.
        rows.scrollToPosition(19);
        assertTrue(Device.runUntil(() -> new ModelsUtils(app).getShortNotes("favcurrent" + personalData.getDataVersion()).size() == 22, 5000));
        chips.getChildAt(1).performClick();
        assertTrue(Device.runUntil(() -> Device.screen(list).contains("Who founded Jaipur?"), 5000));
    }

    @Test
    public void favouritesMarkedInTheQuizAreSentOnceAndComeBackOnANewInstall() throws Exception {
        // Question 3 of category 1; the wait also needs lastserverfavid to be non-empty, so the
        // app has recorded the send.
        Intent intent = new Intent(app, QuizQuestionActivity.class).putExtra("catid", 1).putExtra("qunumber", 3);
        List<Map<String, String>> favorites = store.records("favorites");
        int before = favorites.size();
        Robolectric.buildActivity(QuizQuestionActivity.class, intent).setup().get().findViewById(R.id.favorite).performClick();
        assertTrue(Device.runUntil(() -> favorites.size() > before && !personalData.getStringPref("lastserverfavid").isEmpty(), 5000));
        int sent = favorites.size();
        // Starting FavoriteSenderService later must post nothing: the count stays at sent, so a
        // favourite already sent goes out once.
        Robolectric.buildService(FavoriteSenderService.class).create().startCommand(0, 2);
        Device.runUntil(() -> false, 1000);
        assertEquals(sent, favorites.size());

        // Emptying the local favorites table and clearing netquloaded acts as a new install, so
        // gofav imports again and the question comes back from the server.
        new DBUtils(app).openDatabase().delete("favorites", null, null);
        personalData.savePref("netquloaded", "");
        Robolectric.buildActivity(MainActivity.class).setup().get().gofav(null);
        open();
        assertTrue(Device.screen(open()).contains("Jaisalmer was founded in 1156 by?"));
    }

    @Test
    public void aFavouriteMarkedWhileTheServerIsUnreachableIsSentOnTheNextStart() throws Exception {
        // The screen opens on qunumber 4, and the row that is sent carries qunum 5.
        Intent intent = new Intent(app, QuizQuestionActivity.class).putExtra("catid", 1).putExtra("qunumber", 4);
        unreachable(() -> {
            Robolectric.buildActivity(QuizQuestionActivity.class, intent).setup().get().findViewById(R.id.favorite).performClick();
            // The 1000 ms lets the unanswered send run its course while no answers are given.
            run(1000);
        });
        List<Map<String, String>> favorites = store.records("favorites");
        int before = favorites.size();
        // With the server answering again, starting the service sends the favourite held back
        // while it was unreachable.
        Robolectric.buildService(FavoriteSenderService.class).create().startCommand(0, 2);
        assertTrue(Device.runUntil(() -> favorites.size() > before, 5000));
        // The first record added since is parsed as a JSON array, and its first row's qunum and
        // userid are Base64-decoded.
        JsonObject row = new JsonParser().parse(favorites.get(before).get(ApiServer.RAW_BODY)).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("5 " + user.userid, personalData.decodeBase64(row.get("qunum").getAsString()) + " " + personalData.decodeBase64(row.get("userid").getAsString()));
    }
}
