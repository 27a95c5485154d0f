/*
 * Checks the feed screen reached from the home screen's feeds button. Rows are built from the
 * store's follows and feeds records for the signed-in user, and the tests check their text, the
 * action button's label and state, answering a challenge, the age text and a failed request. Each
 * test signs in its own user and keys the seeded records by that user's id. openFeeds waits for
 * the expected number of rows before text() reads them, and next() from PeopleJobs returns the
 * activity a tap starts.
 */
package com.zaltedex.rajasthan_gk_in_hindi.feeds;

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

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import standin.ApiServer;
import standin.Device;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedsJobsTest extends PeopleJobs {

    /** The feed screen from the home screen's feeds button, once its rows show. */
    static RecyclerView openFeeds(int count) throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_feeds).performClick();
        Activity feeds = next();
        RecyclerView rows = feeds.findViewById(R.id.feeds_list_recyclerview);
        // Waiting for an exact count means the test fails when more or fewer rows show, not only
        // when none do.
        assertTrue(Device.runUntil(() -> rows.getChildCount() == count, 5000));
        return rows;
    }

    /** Who, what and the action of a feed row. */
    static String text(View row) {
        // Joins sender, message and button label with single spaces, so a whole row can be
        // compared with one string.
        return ((TextView) row.findViewById(R.id.email)).getText() + " " + ((TextView) row.findViewById(R.id.message)).getText()
                + " " + ((TextView) row.findViewById(R.id.btn_action)).getText();
    }

    @Test
    public void feedShowsFollowsAndChallengesAnsweringPostsAFeedAndARowOpensTheProfile() throws Exception {
        Store.User me = Device.signIn("Feed Reader");
        List<Map<String, String>> feeds = Device.server().store().records("feeds");
        // User 1 following this user gives the follow row; the feeds record from user 2 with
        // feed_id 2 and action 3 gives the challenge row.
        Device.server().store().records("follows").add(Map.of("userid", "1", "following_user", me.userid, "following_status", "1"));
        feeds.add(Map.of("userid", "2", "receiver", me.userid, "feed_id", "2", "feed_actionid", "3", "feedmappingid", ""));
        // feeds.size() right after the add is taken as the challenge's id; the answer must point
        // back to it in feedmappingid.
        String challengeId = "" + feeds.size();
        RecyclerView rows = openFeeds(2);
        View challenge = rows.getChildAt(0), follow = rows.getChildAt(1);
        assertEquals("Arjun Singh challenged you to beat their score Accept", text(challenge));
        assertEquals("Meera Sharma started following you Follow back", text(follow));
        challenge.findViewById(R.id.btn_action).performClick();
        // Accept adds a feed from this user, waited for as the last record; it goes to user 2 with
        // feed_id 3 and action 0.
        assertTrue(Device.runUntil(() -> feeds.get(feeds.size() - 1).get("userid").equals(me.userid), 5000));
        Map<String, String> answer = feeds.get(feeds.size() - 1);
        assertEquals("2 3 0 " + challengeId, answer.get("receiver") + " " + answer.get("feed_id") + " " + answer.get("feed_actionid") + " " + answer.get("feedmappingid"));
        follow.findViewById(R.id.rl_profile).performClick();
        // A tap on the follow row's profile area opens user 1's profile.
        assertEquals("1", next().getIntent().getStringExtra("user_userid"));
    }

    @Test
    public void anAnsweredFeedCannotBeAnsweredAgainAndFollowBackHidesOnceFollowed() throws Exception {
        Store.User me = Device.signIn("Second Reader");
        Device.server().store().records("follows").add(Map.of("userid", "1", "following_user", me.userid, "following_status", "1"));
        // A follow back already exists, so the follow row has nothing left to offer.
        Device.server().store().records("follows").add(Map.of("userid", me.userid, "following_user", "1", "following_status", "1"));
        List<Map<String, String>> feeds = Device.server().store().records("feeds");
        feeds.add(Map.of("userid", "2", "receiver", me.userid, "feed_id", "2", "feed_actionid", "3", "feedmappingid", ""));
        // feeds.size() is read before this add, so feedmappingid names the challenge just added
        // and marks it answered.
        feeds.add(Map.of("userid", me.userid, "receiver", "2", "feed_id", "3", "feed_actionid", "0", "feedmappingid", "" + feeds.size()));
        RecyclerView rows = openFeeds(2);
        assertFalse(rows.getChildAt(0).findViewById(R.id.btn_action).isClickable());
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.btn_action).getVisibility());
    }

    @Test
    public void aFeedSentInTheNoonHourShowsItsAgeInHours() throws Exception {
        Store.User me = Device.signIn("Noon Reader");
        // The latest time of the noon hour that lies between 1 and 24 hours ago.
        LocalDateTime now = LocalDateTime.now(), at = now.getHour() >= 13 ? LocalDate.now().atTime(12, 0)
                : LocalDate.now().minusDays(1).atTime(12, now.getHour() == 12 ? 59 : 0, now.getHour() == 12 ? 59 : 0);
        // recordAt stores the feed with the given time instead of the current one.
        Device.server().store().recordAt("feeds", Map.of("userid", "2", "receiver", me.userid, "feed_id", "2", "feed_actionid", "3", "feedmappingid", ""),
                at.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        TextView time = openFeeds(1).getChildAt(0).findViewById(R.id.time);
        // toHours drops the part of an hour: at 15:20 the feed sent at 12:00 today shows "3 hours
        // ago", and at 12:30 the one sent yesterday at 12:59:59 shows "23 hours ago".
        assertEquals(Duration.between(at, now).toHours() + " hours ago", time.getText().toString());
    }

    @Test
    public void aFailedFeedRequestEndsTheSpinnerAndShowsTheEmptyText() throws Exception {
        Device.signIn("Offline Reader");
        // Only the feed list request goes unanswered; the home screen's own requests are answered
        // as usual.
        Device.server().answer("feed_list_api.php", form -> ApiServer.NO_ANSWER);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_feeds).performClick();
        Activity feeds = next();
        assertTrue(Device.runUntil(() -> feeds.findViewById(R.id.progress_bar).getVisibility() == View.GONE, 5000));
        // With no answer the spinner must still end, and the empty text takes the list's place.
        assertEquals(View.VISIBLE, feeds.findViewById(R.id.empty_text).getVisibility());
    }
}
