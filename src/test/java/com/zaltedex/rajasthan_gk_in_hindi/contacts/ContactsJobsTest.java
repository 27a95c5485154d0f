package com.zaltedex.rajasthan_gk_in_hindi.contacts;

import android.Manifest;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import com.zaltedex.rajasthan_gk_in_hindi.PeopleJobs;
import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.profileedit.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

import java.util.List;
import java.util.Map;

import standin.Device;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest extends PeopleJobs {

    @Test
    public void contactsAreListedAndSentOnlyOnceReadingThemIsAllowed() throws Exception {
        Store.User me = Device.signIn("Contact Keeper");
        RoboCursor phone = new RoboCursor();
        phone.setColumnNames(List.of(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER));
        phone.setResults(new Object[][]{{"Anil", "9000000011"}, {"Bina", "9000000012"}});
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phone);
        List<Map<String, String>> sent = Device.server().store().records("contacts");
        int before = sent.size();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.goContacts(null);
        ContactsListActivity contacts = (ContactsListActivity) next();
        String[] asked = {Manifest.permission.READ_CONTACTS};
        assertEquals(asked[0], shadowOf(contacts).getLastRequestedPermission().requestedPermissions[0]);
        contacts.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        Device.runUntil(() -> false, 500);
        assertEquals(View.VISIBLE, contacts.findViewById(R.id.nocontacts).getVisibility());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        contacts.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(2, ((ListView) contacts.findViewById(R.id.contactslist)).getAdapter().getCount());
        Device.runUntil(() -> sent.size() > before, 5000);
        assertEquals(before + 1, sent.size());
        assertEquals(me.userid + " [\"Anil: 9000000011\",\"Bina: 9000000012\"]", sent.get(before).get("userid") + " " + sent.get(before).get("contactsList"));
    }
}
