/*
 * Robolectric tests that drive GoogleSignInActivity end to end, then check what reached the
 * server's store, the shared preferences and Firebase messaging. signInWithGoogle taps the Google
 * button, checks that Google's sign-in hub was launched and feeds back a chosen result code with a
 * GoogleSignInAccount, so each test can pick success, cancel or a malformed token. The guest
 * button is clicked directly. Outcomes are read through next(), whose class names the screen
 * opened next, and through Device.server().store(). Two switches are shared across tests: the
 * static FirebaseMessaging.tokenFailure, reset in a finally block, and the server's reply for
 * reg_new_api.php.
 */
package com.zaltedex.rajasthan_gk_in_hindi.signin;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zaltedex.rajasthan_gk_in_hindi.PeopleJobs;
import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.activity.MainActivity;
import com.zaltedex.rajasthan_gk_in_hindi.profileedit.ProfileEditActivity;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import standin.ApiServer;
import standin.Device;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest extends PeopleJobs {

    /** Taps Google sign-in; the host's sign-in screen hands back the account, its ID token a JWT naming it. */
    static Activity signInWithGoogle(int result, String email, String name) {
        // setup() takes the activity through create, start and resume, so its views exist and can
        // be clicked.
        Activity screen = Robolectric.buildActivity(GoogleSignInActivity.class).setup().get();
        // The button the user taps is the one SignInButton holds.
        ((ViewGroup) screen.findViewById(R.id.sign_in_button)).getChildAt(0).performClick();
        // The Intent the click started is popped here. Checking its component proves the tap
        // launched the sign-in hub, and the same Intent is answered below.
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", picker.getComponent().getClassName());
        // A null name selects the token "not-a-jwt", which has no dot-separated parts, to force
        // the failure path. Otherwise the token is "h." + payload + ".s", where the payload is the
        // JSON in URL-safe Base64 without padding or line breaks; for email a@b and name A that
        // JSON is {"email":"a@b","name":"A"}. Values are spliced in unescaped, so they must hold
        // no quotes.
        String token = name == null ? "not-a-jwt" : "h." + Base64.encodeToString(("{\"email\":\"" + email + "\",\"name\":\"" + name + "\"}")
                .getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + ".s";
        // GoogleSignInAccount's own factory: id, idToken, email, name, given, family, photo, expiry, obfuscated id, scopes.
        shadowOf(screen).receiveResult(picker, result, new Intent().putExtra("googleSignInAccount",
                GoogleSignInAccount.zaa("7", token, email, name, null, null, null, Long.MAX_VALUE, "7", new HashSet<>())));
        return screen;
    }

    @Test
    public void googleSignInRecordsTheUserWithItsTokenAndOpensTheProfileForm() throws Exception {
        Activity screen = signInWithGoogle(Activity.RESULT_OK, "kavya.new@example.com", "Kavya New");
        // A new email must lead to the profile form, and the server must now hold a user under
        // that email.
        assertEquals(ProfileEditActivity.class, next().getClass());
        Store.User user = Device.server().store().userByEmail("kavya.new@example.com");
        MyPersonalData personalData = new MyPersonalData(screen);
        // Both prefs are joined into one string so a single assertion shows both: the saved userid
        // must be the server's, and "self" must be "true".
        assertEquals(user.userid + " true", personalData.getStringPref("userid") + " " + personalData.getStringPref("self"));
        // The stored uid must equal the device's messaging token. getResult() is called directly,
        // so the test relies on the token task being complete by now.
        assertEquals("Kavya New true " + FirebaseMessaging.getInstance().getToken().getResult(), user.displayname + " " + user.self + " " + user.uid);
        // The profile saved in app prefs under "profiledata" must start with a UserInfoAddModel
        // carrying the signed-in email.
        assertEquals(user.email, ((UserInfoAddModel) new ModelsUtils(screen).getUserInfoAppPrefs("profiledata").get(0)).getEmail());
    }

    @Test
    public void aKnownUserWithAProfileGoesHomeWhileCancelAndBadTokenStayHere() throws Exception {
        // This email is expected to be known to the store with a profile already, so home opens
        // instead of the profile form.
        signInWithGoogle(Activity.RESULT_OK, "meera.sharma@example.com", "Meera S");
        assertEquals(MainActivity.class, next().getClass());
        // The count is taken after the first sign-in, so the cancel and the bad token below must
        // add no user.
        int users = Device.server().store().users().size();
        signInWithGoogle(Activity.RESULT_CANCELED, "x@example.com", "X");
        assertEquals("Google Sign In Canceled.", ShadowToast.getTextOfLatestToast());
        // A null name yields the malformed token: no screen opens and the failure toast shows.
        signInWithGoogle(Activity.RESULT_OK, "x@example.com", null);
        assertNull(next());
        assertEquals("Authentication failed.", ShadowToast.getTextOfLatestToast());
        assertEquals(users, Device.server().store().users().size());
    }

    @Test
    public void guestSignInRecordsAGuestAndOpensHome() throws Exception {
        Activity screen = Robolectric.buildActivity(GoogleSignInActivity.class).setup().get();
        // Guest sign-in needs no Google result; the guest button is clicked on a freshly set-up
        // screen.
        screen.findViewById(R.id.guest_signin).performClick();
        assertEquals(MainActivity.class, next().getClass());
        MyPersonalData personalData = new MyPersonalData(screen);
        // The user is found by the id saved in prefs. The stored email must equal the email pref,
        // the name must be "Guest User", and self must be false both on the server and in prefs.
        Store.User user = Device.server().store().userById(personalData.getStringPref("userid"));
        assertEquals(personalData.getStringPref("email") + " Guest User false false", user.email + " " + user.displayname + " " + user.self + " " + personalData.getStringPref("self"));
        // The guest must be subscribed to the topic named by R.string.msgtopic with "guest"
        // appended.
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains(screen.getString(R.string.msgtopic) + "guest"));
    }

    @Test
    public void aFailedFirebaseSignInOrTokenRequestLetsTheUserTryAgain() throws Exception {
        try {
            // Two failures are tried. A null name gives the malformed token while tokens still
            // work, so the sign-in itself fails. "Token Less" gives a valid token while the
            // messaging token request fails with an IOException.
            for (String name : new String[]{null, "Token Less"}) {
                FirebaseMessaging.tokenFailure = name == null ? null : new IOException("SERVICE_NOT_AVAILABLE");
                Activity screen = signInWithGoogle(Activity.RESULT_OK, "token.less@example.com", name);
                // Each attempt must end within the 5000 limit with the progress view gone and the
                // Google button enabled again.
                assertTrue(Device.runUntil(() -> screen.findViewById(R.id.progress).getVisibility() == View.GONE, 5000));
                assertTrue(screen.findViewById(R.id.sign_in_button).isEnabled());
            }
        } finally {
            // Resetting the static switch keeps later tests from getting failed token requests.
            FirebaseMessaging.tokenFailure = null;
        }
        // Neither failed attempt may have recorded the user.
        assertNull(Device.server().store().userByEmail("token.less@example.com"));
    }

    @Test
    public void aFailedOrShortServerSignInOpensTheSignInScreenAgain() throws Exception {
        // Two bad replies are tried for reg_new_api.php: ApiServer.NO_ANSWER, and a single row
        // holding only "result":"new". After each, guest sign-in must reopen GoogleSignInActivity.
        for (ApiServer.Endpoint answer : new ApiServer.Endpoint[]{form -> ApiServer.NO_ANSWER, form -> List.of(Map.of("result", "new"))}) {
            Device.server().answer("reg_new_api.php", answer);
            Robolectric.buildActivity(GoogleSignInActivity.class).setup().get().findViewById(R.id.guest_signin).performClick();
            assertEquals(GoogleSignInActivity.class, next().getClass());
        }
    }
}
