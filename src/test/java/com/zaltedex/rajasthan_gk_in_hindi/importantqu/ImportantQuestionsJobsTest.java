/*
 * Tests the important questions of a lesson, opened from the Lessons screen. NotesListActivity
 * lists the first lesson's questions, fetched when nothing is cached and stored under
 * ImportantQu1_ plus the data version. Read marks come from the yournotesanswer_1 list.
 * NotesActivity pages through the questions, marks each one it shows as read, saves the position
 * in lastactivity, and offers favourite, share and report. A last test reopens a question from the
 * home screen's resume sheet. fromHome and tapRow come from LessonsJobsTest.
 */
package com.zaltedex.rajasthan_gk_in_hindi.importantqu;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.activity.MainActivity;
import com.zaltedex.rajasthan_gk_in_hindi.utils.DBUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import standin.Device;

import static com.zaltedex.rajasthan_gk_in_hindi.lessons.LessonsJobsTest.fromHome;
import static com.zaltedex.rajasthan_gk_in_hindi.lessons.LessonsJobsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImportantQuestionsJobsTest {

    @Before
    public void server() throws Exception {
        // Runs before every test with its result unused, so each test starts with the server
        // already set up.
        Device.server();
    }

    /** The first lesson's questions as the lessons screen opens them; the second is marked read. */
    private static Activity openList() throws Exception {
        // Entry 0 is "0" and entry 1 is "r", so the first row shows the neutral icon and the
        // second the correct one; the third has no entry yet.
        new ModelsUtils(RuntimeEnvironment.getApplication()).saveStringList(new ArrayList<>(Arrays.asList("0", "r")), "yournotesanswer_1");
        Activity lessons = fromHome("Lessons");
        tapRow(lessons.findViewById(R.id.recycler_view), 0, R.id.openit);
        return Device.next();
    }

    private static int icon(RecyclerView list, int row) {
        // Gives the resource id the favIcon drawable was made from, so icons can be compared by
        // resource.
        return shadowOf(((ImageView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.favIcon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void withNothingCachedTheServiceFetchesTheQuestionsAndTheListShowsThemWithReadMarks() throws Exception {
        Activity list = openList();
        MyPersonalData personalData = new MyPersonalData(list);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // All three questions must show, and three must be cached, before the text is read.
        assertTrue(Device.runUntil(() -> rows.getAdapter() != null && rows.getChildCount() == 3, 5000));
        assertEquals(3, new ModelsUtils(list).getNotes("ImportantQu1_" + personalData.getDataVersion()).size());
        String screen = Device.screen(list);
        // Each row reads its number with a dot, question, answer and exam, with the next row's
        // number right after.
        assertTrue(screen, screen.contains("1.\n  Who founded Jaipur?\n  Sawai Jai Singh II founded Jaipur in 1727.\n  RAS 2018\n  2."));
        assertEquals(R.drawable.my_mqm_neutral_icon, icon(rows, 0));
        assertEquals(R.drawable.my_mqm_correct_icon, icon(rows, 1));
        tapRow(rows, 2, R.id.rootLayout);
        Activity question = Device.next();
        assertEquals(NotesActivity.class, question.getClass());
        // A tap on the third row opens NotesActivity at position 2.
        assertEquals(2, question.getIntent().getIntExtra("position", -1));
    }

    /** The page of the pager that shows the question with this title. */
    private static View page(ViewPager pager, String title) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Matched by title because pager children are not kept in position order.
            if (((TextView) pager.getChildAt(i).findViewById(R.id.title)).getText().toString().equals(title)) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + title);
    }

    @Test
    public void aQuestionShowsItsAnswerIsMarkedReadAndCanBeFavouritedSharedAndReported() throws Exception {
        Activity list = openList();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertTrue(Device.runUntil(() -> rows.getAdapter() != null, 5000));
        tapRow(rows, 1, R.id.rootLayout);
        Activity question = Device.next();
        ViewPager pager = question.findViewById(R.id.viewPager);
        MyPersonalData personalData = new MyPersonalData(question);
        ModelsUtils models = new ModelsUtils(question);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(Device.screen(question).contains("When was the Battle of Haldighati fought?\n  In 1576, between Maharana Pratap and Akbar's army."));
        // lastactivity records the screen, lesson position, question position, lesson name and
        // lesson id, so the resume sheet can reopen the same question.
        assertEquals("notesactivity#lessonposition_0,position_1,lessonname_राजस्थान का इतिहास_string,lessonid_1_string", personalData.getStringPref("lastactivity"));

        question.findViewById(R.id.next).performClick();
        assertEquals(2, pager.getCurrentItem());
        // The pager scrolls as frames are drawn, which Robolectric does not do by itself.
        assertTrue(Device.runUntil(() -> { pager.computeScroll(); return "r".equals(models.getStringList("yournotesanswer_1").get(2)); }, 3000));
        // Next is hidden on the last question, and lastactivity moves to position_2.
        assertEquals(View.GONE, question.findViewById(R.id.next).getVisibility());
        assertEquals("notesactivity#lessonposition_0,position_2,lessonname_राजस्थान का इतिहास_string,lessonid_1_string", personalData.getStringPref("lastactivity"));

        View page = page(pager, "Which ruler built Kumbhalgarh?");
        page.findViewById(R.id.favButton).performClick();
        assertEquals(question.getString(R.string.remove_from_favorite), ((TextView) page.findViewById(R.id.favButton)).getText().toString());
        // Favouriting adds a favorites row for qunum 103 with contype 3 and status 1; moveToLast
        // reads the newest such row.
        try (Cursor favorite = new DBUtils(question).openDatabase().rawQuery("SELECT contype, status FROM favorites WHERE qunum = 103", null)) {
            assertTrue(favorite.moveToLast());
            assertEquals("3 1", favorite.getString(0) + " " + favorite.getString(1));
        }

        question.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Share starts a chooser whose wrapped intent carries the question's text.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("Which ruler built Kumbhalgarh?"));

        page.findViewById(R.id.report_tv).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aListPausedAndResumedStillShowsWhatTheServiceFetches() throws Exception {
        Activity lessons = fromHome("Lessons");
        tapRow(lessons.findViewById(R.id.recycler_view), 0, R.id.openit);
        // The started intent is reused to build the list, which is then paused and resumed before
        // the fetch returns, yet its rows still arrive and the spinner ends.
        Activity list = Robolectric.buildActivity(NotesListActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().pause().resume().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertTrue(Device.runUntil(() -> rows.getAdapter() != null && rows.getChildCount() == 3, 5000));
        assertEquals(View.GONE, list.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void theResumeSheetReopensAQuestionOfALessonNotCachedAndShareThereStartsNothing() throws Exception {
        Device.signIn("Reader");
        // Points the resume sheet at question 1 of lesson 1, which has nothing cached.
        new MyPersonalData(RuntimeEnvironment.getApplication()).savePref("lastactivity", "notesactivity#lessonposition_0,position_1,lessonname_राजस्थान का इतिहास_string,lessonid_1_string");
        // savedinfo true makes the home screen show the resume sheet.
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("savedinfo", "true")).setup();
        assertTrue(Device.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_continue) != null, 5000));
        // Drains the activities started so far, so the next one read is the one Continue starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_continue).performClick();
        Activity question = Device.next();
        assertEquals(NotesActivity.class, question.getClass());
        question.findViewById(R.id.share).performClick();
        // In a question opened this way, share starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
