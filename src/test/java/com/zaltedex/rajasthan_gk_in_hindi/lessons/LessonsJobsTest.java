/*
 * Opens the lessons list from the home screen and checks how a tapped lesson leads to its
 * questions. fromHome() signs in, starts MainActivity, drops whatever home starts on its own and
 * taps a button found by its text. tapRow() scrolls a list and taps a view inside one bound row.
 * The first test checks the shown row, the cached lessons and the NotesListActivity extras. The
 * second checks the toasts for a lesson without questions and for a tap made offline.
 */
package com.zaltedex.rajasthan_gk_in_hindi.lessons;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.activity.MainActivity;
import com.zaltedex.rajasthan_gk_in_hindi.importantqu.NotesListActivity;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import standin.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LessonsJobsTest {

    @Before
    public void server() throws Exception {
        // Calls Device.server() before each test; its result is not used here.
        Device.server();
    }

    /** Taps a home button of a signed-in user (what home starts on opening is set aside) and opens what it starts. */
    public static Activity fromHome(String button) throws Exception {
        Device.signIn("Reader");
        Activity home = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("savedinfo", "true")).setup().get();
        // After 300 ms, every activity home started is taken and dropped. Because of this, the
        // Device.next() at the end returns only what the button starts.
        Device.runUntil(() -> false, 300);
        while (Device.next() != null) {
        }
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText with FIND_VIEWS_WITH_TEXT matches views whose text contains the words,
        // ignoring case. get(0) throws if no view holds the text.
        home.getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        return Device.next();
    }

    /** Lets the app run until the list shows row i, and taps the row's view id. */
    public static void tapRow(RecyclerView list, int i, int id) throws Exception {
        list.scrollToPosition(i);
        // Waits up to 5000 ms for the row to be bound, and fails the test if it never is.
        assertTrue(Device.runUntil(() -> list.findViewHolderForAdapterPosition(i) != null, 5000));
        list.findViewHolderForAdapterPosition(i).itemView.findViewById(id).performClick();
    }

    @Test
    public void lessonsFromHomeAreCachedAndATapOpensTheLessonsQuestions() throws Exception {
        // Row 0 is the first lesson. Its shown text, the three lessons cached under the key built
        // from the data version, and the lessonid and lessonname extras must all agree.
        Activity lessons = fromHome("Lessons");
        tapRow(lessons.findViewById(R.id.recycler_view), 0, R.id.openit);
        String screen = Device.screen(lessons);
        assertTrue(screen, screen.contains("राजस्थान का इतिहास\n  History of Rajasthan\n  #History\n  3 महत्वपूर्ण प्रश्न"));
        assertEquals(3, new ModelsUtils(lessons).getLessons("lessonssdata" + new MyPersonalData(lessons).getDataVersion()).size());
        Activity questions = Device.next();
        assertEquals(NotesListActivity.class, questions.getClass());
        assertEquals("1", questions.getIntent().getStringExtra("lessonid"));
        assertEquals("राजस्थान का इतिहास", questions.getIntent().getStringExtra("lessonname"));
    }

    @Test
    public void aLessonOpensOnlyWithQuestionsAndOfflineOnlyWithCachedQuestions() throws Exception {
        Activity lessons = fromHome("Lessons");
        tapRow(lessons.findViewById(R.id.recycler_view), 2, R.id.openit);
        // Row 2 has no questions, so the row shows its message, a toast appears and no activity
        // starts.
        assertTrue(Device.screen(lessons).contains("Questions will be added soon."));
        assertEquals(lessons.getString(R.string.questionsnotavailable), ShadowToast.getTextOfLatestToast());
        assertNull(Device.next());
        ConnectivityManager network = (ConnectivityManager) lessons.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each network type is replaced by a disconnected one. A tap on row 0 then gives the
        // no-internet toast and still starts nothing.
        for (NetworkInfo info : network.getAllNetworkInfo()) {
            shadowOf(network).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, info.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
        }
        tapRow(lessons.findViewById(R.id.recycler_view), 0, R.id.openit);
        assertEquals(lessons.getString(R.string.opennointernet), ShadowToast.getTextOfLatestToast());
        assertNull(Device.next());
    }
}
