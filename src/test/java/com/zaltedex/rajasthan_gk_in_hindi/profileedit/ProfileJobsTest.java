/*
 * Robolectric tests cover the profile screens against the server reached through Device: the own
 * profile's points, followers, weekly chart and study time; the settings toggles and logout; the
 * edit form; following another user; changing the picture; and failing server answers. Each test
 * signs in a user with Device.signIn. It then checks both the Store.User record the server updated
 * and the profile the app cached under profiledata. ownProfile builds the profile screen and waits
 * until the server's answer fills the name. cached lets pending work run for 300 ms before reading
 * the cache. Tests that swap an endpoint's answer call restore afterwards, so later tests see
 * normal answers.
 */
package com.zaltedex.rajasthan_gk_in_hindi.profileedit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.firebase.auth.FirebaseAuth;
import com.zaltedex.rajasthan_gk_in_hindi.PeopleJobs;
import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.activity.MainActivity;
import com.zaltedex.rajasthan_gk_in_hindi.activity.SplashActivity;
import com.zaltedex.rajasthan_gk_in_hindi.services.MyBasicInfoService;
import com.zaltedex.rajasthan_gk_in_hindi.signin.UserInfoAddModel;
import com.zaltedex.rajasthan_gk_in_hindi.utils.DBUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.DateTimeUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import standin.ApiServer;
import standin.Device;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest extends PeopleJobs {

    /** The own profile as the home screen opens it, once the server's answer shows. */
    static ProfileActivity ownProfile() throws Exception {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The name stays empty until the profile answer is applied, so a non-empty name means the
        // data has arrived.
        assertTrue(Device.runUntil(() -> ((TextView) profile.findViewById(R.id.name)).getText().length() > 0, 5000));
        return profile;
    }

    static UserInfoAddModel cached(Activity activity) throws Exception {
        // A condition that never holds just lets 300 ms pass, so a save the app makes after the
        // server answers is done before the cache is read.
        Device.runUntil(() -> false, 300);
        // The cache holds a list, and the profile is its first entry.
        return (UserInfoAddModel) new ModelsUtils(activity).getUserInfoAppPrefs("profiledata").get(0);
    }

    @Test
    public void ownProfileShowsPointsFollowersWeeklyChartAndStudyTime() throws Exception {
        Store.User me = Device.signIn("Nisha Rao");
        // Points add every score: this 8, the 7 below and the 20 from thirty days ago make the 35
        // asserted later.
        Device.server().store().records("quizscores").add(Map.of("userid", me.userid, "testid", "1", "testscore", "8", "quizid", "1", "totaltime", "60"));
        Device.server().store().records("testscores").add(Map.of("userid", me.userid, "testscore", "7"));
        // A score from weeks ago counts in the points, not in the weekly chart.
        Device.server().store().recordAt("quizscores", Map.of("userid", me.userid, "testid", "1", "testscore", "20", "quizid", "1", "totaltime", "60"),
                LocalDate.now().minusDays(30) + " 12:00:00");
        // User 1 follows the signed-in user, so the followers count is 1.
        Device.server().store().records("follows").add(Map.of("userid", "1", "following_user", me.userid, "following_status", "1"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Study time comes from the local timeanalytics table, keyed by today's date in dd.MM.yyyy
        // form.
        new DBUtils(main).openDatabase().execSQL("INSERT INTO timeanalytics (date, timediff) VALUES (?, 4200)",
                new Object[]{new DateTimeUtils(main).formatCurrentDate("dd.MM.yyyy")});
        // goprofile is called with a null view, as a click handler would be.
        main.goprofile(null);
        Activity profile = next();
        TextView name = profile.findViewById(R.id.name);
        assertTrue(Device.runUntil(() -> name.getText().toString().equals("Nisha Rao"), 5000));
        assertEquals("35", ((TextView) profile.findViewById(R.id.detailicon)).getText().toString());
        assertEquals(profile.getString(R.string.followers, "1"), ((TextView) profile.findViewById(R.id.followers)).getText().toString());
        LineChart chart = profile.findViewById(R.id.lineChart);
        // Entry 6 holds today's 8 + 7 = 15; the 20 from thirty days ago is left out of the weekly
        // chart.
        assertEquals(15f, chart.getData().getDataSetByIndex(0).getEntryForIndex(6).getY(), 0);
        assertEquals("10", ((TextView) profile.findViewById(R.id.minutesView)).getText().toString());
    }

    @Test
    public void settingsSwitchPublicProfileAndNightModeAndLogoutRestartsAtSplash() throws Exception {
        Store.User me = Device.signIn("Tara Das");
        ProfileActivity profile = ownProfile();
        ((CompoundButton) profile.findViewById(R.id.publictoggle)).setChecked(false);
        // Turning the public toggle off posts to the server, which sets the user's public_profile
        // to "0", and the cached profile gets the same value.
        assertTrue(Device.runUntil(() -> "0".equals(me.public_profile), 5000));
        assertEquals("0", cached(profile).getPublicProfile());
        ((CompoundButton) profile.findViewById(R.id.nightmodetoggle)).setChecked(true);
        // Night mode is saved in the app's _prefs preferences, and the screen then finishes and
        // starts a new ProfileActivity to apply it.
        assertTrue(profile.getSharedPreferences(profile.getString(R.string.app_name) + "_prefs", 0).getBoolean("nightmode", false));
        assertTrue(profile.isFinishing());
        assertEquals(ProfileActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        // Logout signs out of Firebase, clears the logged-in flag and sends the user to the splash
        // screen.
        profile.gologout(null);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(new MyPersonalData(profile).isLoggedIn());
        assertEquals(SplashActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileFormRefusesAnEmptyNameThenSubmitsTheProfileAndOpensHome() throws Exception {
        Store.User me = Device.signIn("Asha Verma");
        // The states come from the basic data that the splash screen's service caches.
        Robolectric.buildService(MyBasicInfoService.class).create().startCommand(0, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wait ends once the service's answer is cached, so the edit form can fill its state
        // list.
        assertTrue(Device.runUntil(() -> new ModelsUtils(main).getBasicInfo("basicdata_47") != null, 5000));
        main.goprofile(null);
        ((ProfileActivity) next()).goedit(null);
        Activity form = next();
        EditText name = form.findViewById(R.id.edtName);
        assertEquals("Asha Verma", name.getText().toString());
        // An empty name must stop the submit: after 500 ms no activity has been started.
        name.setText("");
        form.findViewById(R.id.btnSubmitDetail).performClick();
        Device.runUntil(() -> false, 500);
        assertNull(Device.next());
        name.setText("Asha Verma Singh");
        ((EditText) form.findViewById(R.id.edtPhone)).setText("9111111111");
        ((RadioButton) form.findViewById(R.id.radioFemale)).setChecked(true);
        ((Spinner) form.findViewById(R.id.stateSpinner)).setSelection(2);
        // Lets the spinner's selection be delivered before the form is submitted.
        Device.runUntil(() -> false, 300);
        form.findViewById(R.id.btnSubmitDetail).performClick();
        // A valid submit opens the home screen.
        assertEquals(MainActivity.class, next().getClass());
        assertEquals("Asha Verma Singh", me.name);
        // The server stores the gender as Female, spinner position 2 as state 2, and the phone as
        // typed, while the cache keeps the state's name.
        assertEquals("Female 2 9111111111", me.gender + " " + me.state + " " + me.phonenumber);
        assertEquals("Gujarat", cached(form).getState());
    }

    @Test
    public void anotherUsersProfileFollowsAndUnfollows() throws Exception {
        Store.User me = Device.signIn("Kiran Joshi");
        Store store = Device.server().store();
        // user_userid names the profile to show; another user's id makes the screen show a follow
        // button.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("user_userid", "2");
        // The first pass expects the follow label and follows; the second, on a new screen,
        // expects the following label and unfollows.
        for (String shown : new String[]{RuntimeEnvironment.getApplication().getString(R.string.follow), RuntimeEnvironment.getApplication().getString(R.string.follwing)}) {
            Button follow = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get().findViewById(R.id.followButton);
            assertTrue(Device.runUntil(() -> follow.getText().toString().equals(shown), 5000));
            // The follow state before the click, read from the server's store, lets the wait check
            // that it flipped.
            boolean following = store.follows(me.userid, "2");
            follow.performClick();
            // Both the stored follow state and the button label must change.
            assertTrue(Device.runUntil(() -> store.follows(me.userid, "2") != following && !follow.getText().toString().equals(shown), 5000));
        }
    }

    @Test
    public void pickedPictureIsCroppedUploadedAndKept() throws Exception {
        Store.User me = Device.signIn("Vijay Pal");
        Activity profile = ownProfile();
        // The edit button starts a picker; the test answers it directly with a small file in the
        // cache directory.
        profile.findViewById(R.id.imageEditButton).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File file = new File(profile.getCacheDir(), "picked.jpg");
        Files.write(file.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // receiveResult delivers the file's URI as if the picker had returned it, which starts the
        // app's crop and upload.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The server's profile_image becomes non-empty once the upload is saved, and the cache
        // must hold the same value.
        assertTrue(Device.runUntil(() -> !me.profile_image.isEmpty(), 5000));
        assertEquals(me.profile_image, cached(profile).getProfileImage());
    }

    @Test
    public void aFailedProfileSubmitEndsTheSpinnerAndTheFormCanBeSentAgain() throws Exception {
        Device.signIn("Ravi Kumar");
        // The state list must be cached before the form is built.
        Robolectric.buildService(MyBasicInfoService.class).create().startCommand(0, 1);
        assertTrue(Device.runUntil(() -> new ModelsUtils(RuntimeEnvironment.getApplication()).getBasicInfo("basicdata_47") != null, 5000));
        // The form is opened directly, without going through the profile.
        Activity form = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.edtPhone)).setText("9222222222");
        ((Spinner) form.findViewById(R.id.stateSpinner)).setSelection(2);
        Device.runUntil(() -> false, 300);
        Button submit = form.findViewById(R.id.btnSubmitDetail);
        // The server answers an error status, then the network fails.
        for (ApiServer.Endpoint failure : new ApiServer.Endpoint[]{ApiServer.SERVER_ERROR, posted -> ApiServer.NO_ANSWER}) {
            // Each failure in turn replaces the answer of profile_api.php.
            Device.server().answer("profile_api.php", failure);
            submit.performClick();
            // After each failure the progress bar is hidden and the button is clickable again, so
            // the same form can be sent once more.
            assertTrue(Device.runUntil(() -> form.findViewById(R.id.progressBar).getVisibility() == View.GONE, 5000));
            assertTrue(submit.isClickable());
        }
        // With normal answers back, the same button sends the form and home opens.
        Device.server().restore();
        submit.performClick();
        assertEquals(MainActivity.class, next().getClass());
    }

    @Test
    public void ownProfileStaysOpenWhenTheServerSendsNoProfileDataOrAnErrorStatus() throws Exception {
        Device.signIn("Lost Profile");
        // The profile answer holds its three lists, all empty; the empty user_profiledata is the
        // case under test.
        Device.server().answer("profile_data_api.php", form -> List.of(Map.of("user_profiledata", List.of()), Map.of("user1_scores", List.of()), Map.of("user2_scores", List.of())));
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // With no profile data the screen shows its guest layout and hides the follow button,
        // instead of closing.
        assertTrue(Device.runUntil(() -> profile.findViewById(R.id.guestViewLayout).getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.GONE, profile.findViewById(R.id.followButton).getVisibility());
        // An error status must not finish the screen either; one second gives the failed request
        // time to be handled.
        Device.server().answer("profile_data_api.php", ApiServer.SERVER_ERROR);
        ProfileActivity failed = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        Device.runUntil(() -> false, 1000);
        assertFalse(failed.isFinishing());
    }
}
