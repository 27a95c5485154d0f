/*
 * Robolectric tests drive the PDF screens from the home screen against the server reached through
 * Device: the categories screen, one category's PDF list, downloading into the app's external
 * downloads folder, and the viewer. openList and icon are shared steps. openList relies on
 * Device.next returning the activity the last tap started. icon waits for a row to be laid out
 * before reading which drawable resource its download icon was built from. Tests that add rows to
 * the server's store remove them in finally blocks, because the server keeps its data from one
 * test to the next.
 */
package com.zaltedex.rajasthan_gk_in_hindi.pdf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.ApiServer;
import standin.Device;

import static com.zaltedex.rajasthan_gk_in_hindi.lessons.LessonsJobsTest.fromHome;
import static com.zaltedex.rajasthan_gk_in_hindi.lessons.LessonsJobsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
        // Goes home, opens the PDF entry and taps the card of row 0; the categories screen then
        // starts the list, which Device.next hands back.
        Activity categories = fromHome("PDF");
        tapRow(categories.findViewById(R.id.recycler_view), 0, R.id.card_view);
        return Device.next();
    }

    /**
     * Returns the drawable resource id shown by a row's download icon, so a test can tell whether
     * the list treats that PDF as on disk.
     */
    private static int icon(RecyclerView list, int row) throws Exception {
        // A row may not be laid out yet right after the adapter is set; waiting up to 5 s keeps
        // the next line from reading a null view holder.
        assertTrue(Device.runUntil(() -> list.findViewHolderForAdapterPosition(row) != null, 5000));
        // getCreatedFromResId tells which drawable the adapter set, such as baseline_download for
        // a PDF not on disk or baseline_delete for one that is.
        return shadowOf(((ImageView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.downloadIcon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void categoriesFromHomeAreCachedAndACardOpensItsList() throws Exception {
        Activity categories = fromHome("PDF");
        tapRow(categories.findViewById(R.id.recycler_view), 0, R.id.card_view);
        // Both cards of the two-category fixture show, with their counts of 2 and 1 e-Books.
        assertTrue(Device.screen(categories).contains("History e-Books\n  Total 2 e-Books\n  Geography e-Books\n  Total 1 e-Books"));
        // The categories are cached under a key that carries the data version, so each data
        // version reads its own entry.
        assertEquals(2, new ModelsUtils(categories).getPdfCategories("pdfsdata_" + new MyPersonalData(categories).getDataVersion()).size());
        Activity list = Device.next();
        assertEquals(PDFListActivity.class, list.getClass());
        // The card passes its category id to the list as the lessonid extra.
        assertEquals("1", list.getIntent().getStringExtra("lessonid"));
    }

    @Test
    public void aListShowsItsCategorysPdfsNotYetDownloadedAndCachesThem() throws Exception {
        Activity list = openList();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // Row 1's file is not on disk, so the row offers a download.
        assertEquals(R.drawable.baseline_download, icon(rows, 1));
        String screen = Device.screen(list);
        assertTrue(screen, screen.contains("History e-Books\n  Rulers of Mewar\n  Notes on the rulers of Mewar\n  Forts of Rajasthan\n"));
        // Only the chosen category's two PDFs are in the adapter, though the screen text above
        // also names the category.
        assertEquals(2, rows.getAdapter().getItemCount());
        // The list is cached under pdfsdata1_ plus the data version, apart from the categories'
        // pdfsdata_ key.
        assertEquals(2, new ModelsUtils(list).getPdfs("pdfsdata1_" + new MyPersonalData(list).getDataVersion()).size());
    }

    @Test
    public void aDownloadWritesTheFileOpensItInTheViewerAndTheListThenShowsItDownloaded() throws Exception {
        Activity list = openList();
        // Tapping row 0's download button starts the download; the viewer opens only once it
        // completes, so the wait below allows up to 10 s.
        tapRow(list.findViewById(R.id.recycler_view), 0, R.id.downloadButton);
        Activity[] reader = new Activity[1];
        // reader is a one-element array so the lambda can keep the activity it polls for.
        assertTrue(Device.runUntil(() -> (reader[0] = Device.next()) != null, 10000));
        assertEquals(PDFActivity.class, reader[0].getClass());
        // The viewer opens once, as the list sees the download succeed (and close its dialog).
        assertTrue(Device.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
        assertNull(Device.next());
        // The file is written in a folder named after the app, inside the external downloads
        // directory, and must begin with a PDF header.
        File file = new File(list.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), list.getString(R.string.app_name) + "/rulers-of-mewar.pdf");
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII).startsWith("%PDF-1.4"));
        // The viewer receives the full path of the file that was written.
        assertEquals(file.getPath(), ((PDFActivity) reader[0]).pdfFullPath);

        // The viewer opened the file with its native renderer, which can't load here (README).
        assertTrue(Device.runUntil(() -> ShadowLog.getLogsForTag("PDFView").stream().anyMatch(log -> log.throwable instanceof UnsatisfiedLinkError
                && log.throwable.getMessage().contains("nativeOpenDocument")), 5000));

        // Back from the viewer returns to the list. Device.next may still hand back viewer
        // activities first, so the loop skips them until the list shows up.
        reader[0].onBackPressed();
        Activity again;
        do {
            again = Device.next();
        } while (again instanceof PDFActivity);
        assertEquals(PDFListActivity.class, again.getClass());
        RecyclerView rows = again.findViewById(R.id.recycler_view);
        // The rebuilt list checks the disk again, so row 0 now shows delete while row 1 still
        // offers download.
        assertEquals(R.drawable.baseline_delete, icon(rows, 0));
        assertEquals(R.drawable.baseline_download, icon(rows, 1));
    }

    @Test
    public void scrollingToTheEndOfAFullFirstPageOfCategoriesAddsTheNextPage() throws Exception {
        // The store's pdfcats array is edited in place, so the server answers with these rows
        // until the finally block trims it.
        JsonArray categories = Device.server().store().data("pdfcats").getAsJsonArray();
        // Ids 3 to 23 add 21 categories to the fixture's 2, making 23: a full first page of 20,
        // with 3 left for the next page.
        for (int i = 3; i <= 23; i++) {
            JsonObject category = new JsonObject();
            category.addProperty("id", String.valueOf(i));
            category.addProperty("name", "Category " + i);
            categories.add(category);
        }
        try {
            PDFCatActivity screen = (PDFCatActivity) fromHome("PDF");
            RecyclerView rows = screen.findViewById(R.id.recycler_view);
            assertTrue(Device.runUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 20, 5000));
            // Scrolling to position 19, the last of the first page, makes the screen request the
            // next page.
            rows.scrollToPosition(19);
            assertTrue(Device.runUntil(() -> rows.getAdapter().getItemCount() > 20, 5000));
            // A condition that never holds makes runUntil just let 500 ms pass, so any further
            // loading has landed before the exact count is checked.
            Device.runUntil(() -> false, 500);
            assertEquals(23, rows.getAdapter().getItemCount());
            // Names are stored Base64-encoded, so the name is decoded before comparing; index 22
            // is the last of the 23 rows.
            assertEquals("Category 23", new MyPersonalData(screen).decodeBase64(((PdfCatModel) screen.items.get(22)).getCatName()));
        } finally {
            // Removing everything past index 1 restores the fixture's two categories even when an
            // assertion failed.
            while (categories.size() > 2) {
                categories.remove(2);
            }
        }
    }

    @Test
    public void offlineTheCategoriesScreenStopsItsSpinnerAndCachedListsStayOnScreen() throws Exception {
        // NO_ANSWER on both endpoints leaves the screens without a server answer, as when the
        // device is offline.
        Device.server().answer("pdfcat_api.php", form -> ApiServer.NO_ANSWER);
        Device.server().answer("pdffiles_api.php", form -> ApiServer.NO_ANSWER);
        try {
            // With nothing cached yet, the screen must stop its loading bar and show the empty
            // text.
            Activity empty = Robolectric.buildActivity(PDFCatActivity.class).setup().get();
            assertTrue(Device.runUntil(() -> empty.findViewById(R.id.loading_bar).getVisibility() == View.GONE
                    && empty.findViewById(R.id.empty_text).getVisibility() == View.VISIBLE, 5000));
        } finally {
            Device.server().restore();
        }
        // With the normal answers restored, opening the list online caches both the categories and
        // the first category's PDFs.
        Activity list = openList();
        assertTrue(Device.runUntil(() -> ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter() != null, 5000));
        // Offline again, a new categories screen and a new list for lessonid 1 must fall back to
        // those caches.
        Device.server().answer("pdfcat_api.php", form -> ApiServer.NO_ANSWER);
        Device.server().answer("pdffiles_api.php", form -> ApiServer.NO_ANSWER);
        try {
            Activity categories = Robolectric.buildActivity(PDFCatActivity.class).setup().get();
            Activity pdfs = Robolectric.buildActivity(PDFListActivity.class, new Intent().putExtra("lessonid", "1")).setup().get();
            // Two seconds pass with no condition to meet, so the failed requests have time to
            // reach their handlers.
            Device.runUntil(() -> false, 2000);
            for (Activity screen : new Activity[]{categories, pdfs}) {
                RecyclerView rows = screen.findViewById(R.id.recycler_view);
                assertEquals(View.VISIBLE, rows.getVisibility());
                assertEquals(2, rows.getAdapter().getItemCount());
                assertEquals(View.GONE, screen.findViewById(R.id.loading_bar).getVisibility());
            }
            MyPersonalData data = new MyPersonalData(list);
            // Both caches still hold two entries each after the failed requests.
            assertEquals(2, new ModelsUtils(list).getPdfCategories("pdfsdata_" + data.getDataVersion()).size());
            assertEquals(2, new ModelsUtils(list).getPdfs("pdfsdata1_" + data.getDataVersion()).size());
        } finally {
            Device.server().restore();
        }
    }

    @Test
    public void aDeletedPdfDownloadsAgainFromItsIconAndARowNamingNoFileIsNotDownloaded() throws Exception {
        // A PDF with no file field is added to category 1; it becomes the third row, index 2.
        JsonArray pdfs = Device.server().store().data("pdfs").getAsJsonArray();
        JsonObject noFile = new JsonObject();
        noFile.addProperty("id", "509");
        noFile.addProperty("catid", "1");
        noFile.addProperty("title", "Coming soon");
        noFile.addProperty("dated", "2024-01-01");
        pdfs.add(noFile);
        try {
            // The file for row 0 is written before the list opens, in the folder a download writes
            // to, so the list treats it as downloaded.
            File folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                    RuntimeEnvironment.getApplication().getString(R.string.app_name));
            folder.mkdirs();
            Files.write(new File(folder, "rulers-of-mewar.pdf").toPath(), "%PDF-1.4".getBytes(StandardCharsets.US_ASCII));
            Activity list = openList();
            RecyclerView rows = list.findViewById(R.id.recycler_view);
            // The row naming no file is not marked as downloaded.
            assertEquals(R.drawable.baseline_download, icon(rows, 2));
            assertEquals(R.drawable.baseline_delete, icon(rows, 0));
            ImageView downloadIcon = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.downloadIcon);
            // Clicking the delete icon asks for confirmation; only the positive button deletes the
            // file.
            downloadIcon.performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // After the delete, row 0's icon flips back to download.
            assertEquals(R.drawable.baseline_download, icon(rows, 0));
            // The same icon now starts a download, shown by a ProgressDialog, and the viewer opens
            // when it finishes.
            downloadIcon.performClick();
            assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            assertTrue(Device.runUntil(() -> Device.next() instanceof PDFActivity, 10000));
        } finally {
            // Removes the added row so later tests see the fixture's list again.
            pdfs.remove(noFile);
        }
    }
}
