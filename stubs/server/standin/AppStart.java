// The app's start under Robolectric (the host; README): starts the server stand-in with
// stubs/data.json, launches the launcher activity and prints what each screen shows, signing in as
// a guest and filling the profile on the way to the home screen.
package standin;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.activity.SplashActivity;
import com.zaltedex.rajasthan_gk_in_hindi.profileedit.ProfileEditActivity;
import com.zaltedex.rajasthan_gk_in_hindi.signin.GoogleSignInActivity;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Device.server();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.print(Device.screen(screen));
        for (int i = 0; i < 8; i++) {
            if (screen instanceof GoogleSignInActivity) {
                System.out.println("-- tap Guest");
                // performClick runs the click listener even when the view is disabled, which a tap
                // on a device does not, and no touch events are sent.
                screen.findViewById(R.id.guest_signin).performClick();
            } else if (screen instanceof ProfileEditActivity) {
                System.out.println("-- fill name, phone, gender and state, tap submit");
                ((EditText) screen.findViewById(R.id.edtName)).setText("Guest Reader");
                ((EditText) screen.findViewById(R.id.edtPhone)).setText("9000000000");
                ((RadioButton) screen.findViewById(R.id.radioMale)).setChecked(true);
                ((Spinner) screen.findViewById(R.id.stateSpinner)).setSelection(1);
                Device.runUntil(() -> false, 300);
                screen.findViewById(R.id.btnSubmitDetail).performClick();
            }
            Activity[] next = new Activity[1];
            Device.runUntil(() -> (next[0] = Device.next()) != null, 5000);
            if (next[0] == null) {
                System.out.println("-- no further screen");
                break;
            }
            MyPersonalData personalData = new MyPersonalData(next[0]);
            System.out.println("-- stored user: userid=" + personalData.getStringPref("userid") + " email=" + personalData.getStringPref("email"));
            screen = next[0];
            System.out.print(Device.screen(screen));
        }
        Device.server().stop();
    }
}
