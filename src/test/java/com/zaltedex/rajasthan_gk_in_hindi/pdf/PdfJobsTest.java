package com.zaltedex.rajasthan_gk_in_hindi.pdf;

import android.app.Activity;
import android.os.Environment;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.Device;

import static com.zaltedex.rajasthan_gk_in_hindi.lessons.LessonsJobsTest.fromHome;
import static com.zaltedex.rajasthan_gk_in_hindi.lessons.LessonsJobsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PdfJobsTest {

    @Before
    public void server() throws Exception {
        Device.server();
    }

    /** The first category's PDF list, as its card on the categories screen opens it. */
    private static Activity openList() throws Exception {
        Activity categories = fromHome("PDF");
        tapRow(categories.findViewById(R.id.recycler_view), 0, R.id.card_view);
        return Device.next();
    }

    private static int icon(RecyclerView list, int row) throws Exception {
        assertTrue(Device.runUntil(() -> list.findViewHolderForAdapterPosition(row) != null, 5000));
        return shadowOf(((ImageView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.downloadIcon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void categoriesFromHomeAreCachedAndACardOpensItsList() throws Exception {
        Activity categories = fromHome("PDF");
        tapRow(categories.findViewById(R.id.recycler_view), 0, R.id.card_view);
        assertTrue(Device.screen(categories).contains("History e-Books\n  Total 2 e-Books\n  Geography e-Books\n  Total 1 e-Books"));
        assertEquals(2, new ModelsUtils(categories).getPdfCategories("pdfsdata_" + new MyPersonalData(categories).getDataVersion()).size());
        Activity list = Device.next();
        assertEquals(PDFListActivity.class, list.getClass());
        assertEquals("1", list.getIntent().getStringExtra("lessonid"));
    }

    @Test
    public void aListShowsItsCategorysPdfsNotYetDownloadedAndCachesThem() throws Exception {
        Activity list = openList();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertEquals(R.drawable.baseline_download, icon(rows, 1));
        String screen = Device.screen(list);
        assertTrue(screen, screen.contains("History e-Books\n  Rulers of Mewar\n  Notes on the rulers of Mewar\n  Forts of Rajasthan\n"));
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals(2, new ModelsUtils(list).getPdfs("pdfsdata1_" + new MyPersonalData(list).getDataVersion()).size());
    }

    @Test
    public void aDownloadWritesTheFileOpensItInTheViewerAndTheListThenShowsItDownloaded() throws Exception {
        Activity list = openList();
        tapRow(list.findViewById(R.id.recycler_view), 0, R.id.downloadButton);
        Activity[] reader = new Activity[1];
        assertTrue(Device.runUntil(() -> (reader[0] = Device.next()) != null, 10000));
        assertEquals(PDFActivity.class, reader[0].getClass());
        File file = new File(list.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), list.getString(R.string.app_name) + "/rulers-of-mewar.pdf");
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII).startsWith("%PDF-1.4"));
        assertEquals(file.getPath(), ((PDFActivity) reader[0]).pdfFullPath);

        // The viewer opened the file with its native renderer, which can't load here (README).
        assertTrue(Device.runUntil(() -> ShadowLog.getLogsForTag("PDFView").stream().anyMatch(log -> log.throwable instanceof UnsatisfiedLinkError
                && log.throwable.getMessage().contains("nativeOpenDocument")), 5000));

        reader[0].onBackPressed();
        Activity again;
        do {
            again = Device.next();
        } while (again instanceof PDFActivity);
        assertEquals(PDFListActivity.class, again.getClass());
        RecyclerView rows = again.findViewById(R.id.recycler_view);
        assertEquals(R.drawable.baseline_delete, icon(rows, 0));
        assertEquals(R.drawable.baseline_download, icon(rows, 1));
    }
}
