package com.zaltedex.rajasthan_gk_in_hindi.currentaffairs;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.utils.DBUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;


import standin.ApiServer;
import standin.Device;

import static com.zaltedex.rajasthan_gk_in_hindi.lessons.LessonsJobsTest.fromHome;
import static com.zaltedex.rajasthan_gk_in_hindi.lessons.LessonsJobsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CurrentAffairsJobsTest {

    @Before
    public void server() throws Exception {
        Device.server();
    }

    private static String title(RecyclerView notes, int row) throws Exception {
        notes.scrollToPosition(row);
        assertTrue(Device.runUntil(() -> notes.findViewHolderForAdapterPosition(row) != null, 3000));
        return ((TextView) notes.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void monthsAndTheirNotesPageByTwentyAndAnotherMonthStartsAtItsFirstPage() throws Exception {
        Activity notes = fromHome("Current Affairs");
        RecyclerView list = notes.findViewById(R.id.recyclerView);
        ChipGroup months = notes.findViewById(R.id.chipGroup);
        assertTrue(Device.runUntil(() -> list.getAdapter() != null && list.getChildCount() > 0, 5000));
        assertEquals("Jul 2024 Jun 2024", ((Chip) months.getChildAt(0)).getText() + " " + ((Chip) months.getChildAt(1)).getText());
        assertTrue(((Chip) months.getChildAt(0)).isChecked());
        assertEquals(20, list.getAdapter().getItemCount());
        String monthKey = "pdfsmonth2024-07_" + new MyPersonalData(notes).getDataVersion();
        assertEquals(20, new ModelsUtils(notes).getShortNotes(monthKey).size());

        // Scrolling to the last note fetches the next page, which is added after it and cached too.
        assertEquals("July note 20", title(list, 19));
        assertTrue(Device.runUntil(() -> list.getAdapter().getItemCount() == 22, 5000));
        assertEquals("July note 22", title(list, 21));
        assertEquals(22, new ModelsUtils(notes).getShortNotes(monthKey).size());

        months.getChildAt(1).performClick();
        assertTrue(Device.runUntil(() -> list.getAdapter().getItemCount() == 2, 5000));
        assertEquals("June note 1", title(list, 0));
        assertTrue(((Chip) months.getChildAt(1)).isChecked() && !((Chip) months.getChildAt(0)).isChecked());

        tapRow(list, 0, R.id.favorite_button);
        assertEquals(notes.getString(R.string.remove_from_favorite), ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.favorite_button)).getText().toString());
        try (Cursor favorite = new DBUtils(notes).openDatabase().rawQuery("SELECT contype, status FROM favorites WHERE qunum = 401", null)) {
            assertTrue(favorite.moveToLast());
            assertEquals("1 1", favorite.getString(0) + " " + favorite.getString(1));
        }
    }

    @Test
    public void aPageStillLoadingWhenAnotherMonthIsChosenIsDropped() throws Exception {
        Activity notes = fromHome("Current Affairs");
        RecyclerView list = notes.findViewById(R.id.recyclerView);
        ChipGroup months = notes.findViewById(R.id.chipGroup);
        assertTrue(Device.runUntil(() -> list.getAdapter() != null && list.getChildCount() > 0, 5000));
        // Scrolling to the last note asks for July's next page; June is chosen before it comes.
        list.scrollBy(0, 100000);
        assertEquals(View.VISIBLE, notes.findViewById(R.id.loadMoreProgress).getVisibility());
        months.getChildAt(1).performClick();
        assertTrue(Device.runUntil(() -> list.getAdapter().getItemCount() == 2, 5000));
        Device.runUntil(() -> false, 1000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, new ModelsUtils(notes).getShortNotes("pdfsmonth2024-06_" + new MyPersonalData(notes).getDataVersion()).size());
    }

    @Test
    public void cachedMonthsAndNotesStayWhenTheServerFailsAndOfflineNoNotesAreFetched() throws Exception {
        Activity first = fromHome("Current Affairs");
        assertTrue(Device.runUntil(() -> ((RecyclerView) first.findViewById(R.id.recyclerView)).getChildCount() > 0, 5000));
        ModelsUtils models = new ModelsUtils(first);
        String version = "_" + new MyPersonalData(first).getDataVersion();
        try {
            Device.server().answer("shortnotes_api.php", ApiServer.SERVER_ERROR);
            Robolectric.buildActivity(ShortNotesListActivity.class).setup();
            Device.runUntil(() -> false, 1000);
            assertEquals(20, models.getShortNotes("pdfsmonth2024-07" + version).size());

            Device.server().answer("monthdate_api.php", ApiServer.SERVER_ERROR);
            Robolectric.buildActivity(ShortNotesListActivity.class).setup();
            Device.runUntil(() -> false, 1000);
            assertEquals(2, models.getMonths("month" + version).size());

            ConnectivityManager network = (ConnectivityManager) first.getSystemService(Context.CONNECTIVITY_SERVICE);
            for (NetworkInfo info : network.getAllNetworkInfo()) {
                shadowOf(network).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, info.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
            }
            Activity offline = Robolectric.buildActivity(ShortNotesListActivity.class).setup().get();
            assertFalse(Device.runUntil(() -> offline.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE, 1500));
            assertEquals(20, ((RecyclerView) offline.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        } finally {
            Device.server().restore();
        }
    }
}
