/*
 * Tests the followers and following lists. Follows are seeded as records in the store, the counts
 * show on ProfileActivity, and FollowersListActivity opens from them. Further tests cover a failed
 * request and loading a second page. Each test signs in its own user, so counts depend only on the
 * follows it seeds.
 */
package com.zaltedex.rajasthan_gk_in_hindi.followers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltedex.rajasthan_gk_in_hindi.PeopleJobs;
import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.profileedit.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.ApiServer;
import standin.Device;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FollowersJobsTest extends PeopleJobs {

    static void follow(String userid, String followed) throws Exception {
        // One record means userid follows followed, with status 1.
        Device.server().store().records("follows").add(Map.of("userid", userid, "following_user", followed, "following_status", "1"));
    }

    /** The list that a tap on the profile's count opens, once it shows rows. */
    static RecyclerView openList(Activity profile, int count) throws Exception {
        // count is the id of the count view to tap, either R.id.following or R.id.followers.
        profile.findViewById(count).performClick();
        RecyclerView rows = next().findViewById(R.id.recyclerView);
        // Waits for both an adapter and laid-out rows, since the list is filled only once the
        // request returns.
        assertTrue(Device.runUntil(() -> rows.getAdapter() != null && rows.getChildCount() > 0, 5000));
        return rows;
    }

    @Test
    public void followersAndFollowingListsOpenFromTheProfileAndARowOpensThatProfile() throws Exception {
        Store.User me = Device.signIn("Rahul Jain");
        // Users 1 and 2 follow this user and it follows user 2, so the followers count reads 2 and
        // following has one row.
        follow("1", me.userid);
        follow("2", me.userid);
        follow(me.userid, "2");
        Activity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertTrue(Device.runUntil(() -> ((TextView) profile.findViewById(R.id.followers)).getText().toString().equals(profile.getString(R.string.followers, "2")), 5000));
        RecyclerView following = openList(profile, R.id.following);
        assertEquals("Arjun Singh", ((TextView) following.getChildAt(0).findViewById(R.id.pushtitle)).getText().toString());
        assertEquals(1, following.getAdapter().getItemCount());
        RecyclerView followers = openList(profile, R.id.followers);
        assertEquals(2, followers.getAdapter().getItemCount());
        followers.getChildAt(0).findViewById(R.id.root_item).performClick();
        assertEquals("1", next().getIntent().getStringExtra("user_userid"));
        // Opening a profile from a row also finishes the list.
        assertTrue(((Activity) followers.getContext()).isFinishing());
    }

    @Test
    public void aFailedRequestEndsTheSpinnerAndShowsTheEmptyList() throws Exception {
        Store.User me = Device.signIn("Unreached Person");
        Device.server().answer("followers_list_api.php", form -> ApiServer.NO_ANSWER);
        // The same extras as the paging test, the user's id and datatype 0, with its list request
        // going unanswered.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowersListActivity.class).putExtra("userid", me.userid).putExtra("datatype", "0");
        Activity list = Robolectric.buildActivity(FollowersListActivity.class, intent).setup().get();
        assertTrue(Device.runUntil(() -> list.findViewById(R.id.progressBar).getVisibility() == View.GONE, 5000));
        assertEquals(View.VISIBLE, list.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void aFullPageLoadsTheNextAtItsEnd() throws Exception {
        Store.User me = Device.signIn("Popular Person");
        for (int i = 0; i < 21; i++) {
            // store.signIn makes 21 distinct users, each following this user, one more than a full
            // page.
            follow(Device.server().store().signIn(Map.of("email", "fan" + i + "@example.com", "name", "Fan " + i)).userid, me.userid);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowersListActivity.class).putExtra("userid", me.userid).putExtra("datatype", "0");
        Activity list = Robolectric.buildActivity(FollowersListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The first page holds 20 (the page_size constant); scrolling to its end loads the next.
        assertTrue(Device.runUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 20, 5000));
        // Scrolling 10000 pixels, far past the rows, reaches the end of the list and starts the
        // next page's load.
        rows.scrollBy(0, 10000);
        assertTrue(Device.runUntil(() -> rows.getAdapter().getItemCount() == 21, 5000));
    }
}
