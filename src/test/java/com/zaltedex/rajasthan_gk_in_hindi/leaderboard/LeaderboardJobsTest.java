/*
 * Drives the leaderboard through MainActivity's goLeaderboard and checks what its list shows.
 * score() puts results straight into the server's "quizscores" records. openLeaderboard() opens
 * the board and waits for its rows, and row() reads one bound row as "rank name marks". Activities
 * the app starts are taken with next(), which comes from the PeopleJobs base. Two tests change the
 * leaderboard_new_api.php answer or cut the network, and a changed answer is put back with
 * restore() before the board is opened again.
 */
package com.zaltedex.rajasthan_gk_in_hindi.leaderboard;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltedex.rajasthan_gk_in_hindi.PeopleJobs;
import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import standin.ApiServer;
import standin.Device;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardJobsTest extends PeopleJobs {

    /**
     * Adds one record for testid "1" and quizid "1", with the points as a decimal string. Two
     * calls for one user give two records, and the first test expects the board to add them
     * together.
     */
    static void score(String userid, long points) throws Exception {
        Device.server().store().records("quizscores").add(Map.of("userid", userid, "testid", "1", "testscore", "" + points, "quizid", "1"));
    }

    /** The leaderboard from the home screen's button, once its rows show. */
    static RecyclerView openLeaderboard() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The view argument is passed as null, since the method is called directly rather than
        // from a click.
        main.goLeaderboard(null);
        RecyclerView rows = next().findViewById(R.id.recycler_view);
        // Waits up to 5000 ms for the list to be visible with more than two rows laid out. The
        // first ranked user sits at position 1, so the row at position 0 is not a ranked one.
        assertTrue(Device.runUntil(() -> rows.getVisibility() == View.VISIBLE && rows.getChildCount() > 2, 5000));
        return rows;
    }

    static String row(RecyclerView rows, int position) {
        // A holder exists only for a laid-out position; for a position off screen this is null, so
        // callers scroll there first.
        View row = rows.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.rank_textview)).getText() + " " + ((TextView) row.findViewById(R.id.item_name)).getText()
                + " " + ((TextView) row.findViewById(R.id.marks_textview)).getText();
    }

    /**
     * The signed-in user's 600000000 and 400000000 add up to 1000000000, which ranks above user
     * "1" with 999999999.
     */
    @Test
    public void leaderboardRanksRecordedScoresAndARowOpensThatProfile() throws Exception {
        Store.User me = Device.signIn("Top Scorer");
        score(me.userid, 600000000);
        score(me.userid, 400000000);
        score("1", 999999999);
        RecyclerView rows = openLeaderboard();
        assertEquals("#1 Top Scorer 1000000000", row(rows, 1));
        assertEquals("#2 Meera Sharma 999999999", row(rows, 2));
        ((Activity) rows.getContext()).findViewById(R.id.rank_button_3).performClick();
        assertTrue(Device.runUntil(() -> rows.getAdapter() != null && rows.getChildCount() > 2, 5000));
        assertEquals("#1 Top Scorer 1000000000", row(rows, 1));
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.row_view).performClick();
        assertEquals("1", next().getIntent().getStringExtra("user_userid"));
    }

    /**
     * Twenty-one other users score 1000000 to 1000020 and the signed-in user scores 3, so it ranks
     * 22nd or lower. The list then holds 22 items: the top twenty at positions 1 to 20 and the
     * user's own row added at 21.
     */
    @Test
    public void belowTheTopTwentyTheUsersOwnRowIsAddedWithItsRank() throws Exception {
        for (int i = 0; i < 21; i++) {
            score(Device.server().store().signIn(Map.of("email", "ace" + i + "@example.com", "name", "Ace " + i)).userid, 1000000 + i);
        }
        Store.User me = Device.signIn("Low Scorer");
        score(me.userid, 3);
        RecyclerView rows = openLeaderboard();
        assertEquals(22, rows.getAdapter().getItemCount());
        rows.scrollToPosition(21);
        Device.runUntil(() -> rows.findViewHolderForAdapterPosition(21) != null, 2000);
        String own = row(rows, 21);
        // The pattern accepts any rank from 22 upward, since only the number of users above is
        // fixed.
        assertTrue(own, own.matches("#(2[2-9]|[3-9]\\d|\\d{3,}) Low Scorer 3"));
    }

    @Test
    public void anAnswerWithoutTopperRowsOrAFailedRequestHidesTheListAndTheNextVisitStillShowsTheBoard() throws Exception {
        Store.User me = Device.signIn("Lone Scorer");
        score(me.userid, 50);
        score(Device.server().store().signIn(Map.of("email", "runner.up@example.com", "name", "Runner Up")).userid, 40);
        // Each answer, an empty testdata list and then no answer at all, must end with the
        // progress bar and the list both gone. restore() then brings back the normal answer, so
        // openLeaderboard can assert that rows show again.
        for (ApiServer.Endpoint answer : new ApiServer.Endpoint[]{form -> List.of(Map.of("testdata", List.of())), form -> ApiServer.NO_ANSWER}) {
            Device.server().answer("leaderboard_new_api.php", answer);
            Robolectric.buildActivity(MainActivity.class).setup().get().goLeaderboard(null);
            Activity board = next();
            assertTrue(Device.runUntil(() -> board.findViewById(R.id.progressBar).getVisibility() == View.GONE, 5000));
            assertEquals(View.GONE, board.findViewById(R.id.recycler_view).getVisibility());
        }
        Device.server().restore();
        openLeaderboard();
    }

    @Test
    public void aLateAnswerForTheTabLeftDoesNotFillTheTabChosen() throws Exception {
        Store.User me = Device.signIn("Tab Switcher");
        score(me.userid, 50);
        score(Device.server().store().signIn(Map.of("email", "runner.up@example.com", "name", "Runner Up")).userid, 40);
        // Created, not yet shown: the first tab's answer waits until the screen starts.
        ActivityController<LeaderboardListActivity> screen = Robolectric.buildActivity(LeaderboardListActivity.class).create();
        // Every network the ConnectivityManager reports is marked disconnected before the other
        // tab is tapped.
        for (NetworkInfo network : ((ConnectivityManager) screen.get().getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        // The tap comes while the screen is only created; 1500 ms then pass before it starts, so
        // the first tab's answer arrives after another tab was chosen.
        screen.get().findViewById(R.id.rank_button_3).performClick();
        Device.runUntil(() -> false, 1500);
        screen.start().resume();
        Device.runUntil(() -> false, 300);
        // That late answer must not fill the list for the chosen tab.
        assertEquals(View.GONE, screen.get().findViewById(R.id.recycler_view).getVisibility());
    }
}
