package com.zaltedex.rajasthan_gk_in_hindi.currentaffairs;

import android.app.Activity;
import android.database.Cursor;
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
import org.robolectric.RobolectricTestRunner;

import standin.Device;

import static com.zaltedex.rajasthan_gk_in_hindi.lessons.LessonsJobsTest.fromHome;
import static com.zaltedex.rajasthan_gk_in_hindi.lessons.LessonsJobsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
}
