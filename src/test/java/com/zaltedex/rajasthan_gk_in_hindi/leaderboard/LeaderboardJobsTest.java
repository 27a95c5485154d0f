package com.zaltedex.rajasthan_gk_in_hindi.leaderboard;

import android.app.Activity;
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

import java.util.Map;

import standin.Device;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardJobsTest extends PeopleJobs {

    static void score(String userid, long points) throws Exception {
        Device.server().store().records("quizscores").add(Map.of("userid", userid, "testid", "1", "testscore", "" + points, "quizid", "1"));
    }

    /** The leaderboard from the home screen's button, once its rows show. */
    static RecyclerView openLeaderboard() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.goLeaderboard(null);
        RecyclerView rows = next().findViewById(R.id.recycler_view);
        assertTrue(Device.runUntil(() -> rows.getVisibility() == View.VISIBLE && rows.getChildCount() > 2, 5000));
        return rows;
    }

    static String row(RecyclerView rows, int position) {
        View row = rows.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.rank_textview)).getText() + " " + ((TextView) row.findViewById(R.id.item_name)).getText()
                + " " + ((TextView) row.findViewById(R.id.marks_textview)).getText();
    }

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
        assertTrue(own, own.matches("#(2[2-9]|[3-9]\\d|\\d{3,}) Low Scorer 3"));
    }
}
