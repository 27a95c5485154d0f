package com.zaltedex.rajasthan_gk_in_hindi.pdf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.utils.DateTimeUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.zaltedex.rajasthan_gk_in_hindi.utils.PDFUtils;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Each element of items is cast to PdfsModel on bind, so the list must hold only PdfsModel
 * instances. The title, detail, link and date fields arrive Base64-encoded.
 */
public class PDFListAdapter extends RecyclerView.Adapter<PDFListAdapter.PageViewHolder> {
    final List items;
    final Context context;
    final String category;
    MyPersonalData personalData;
    PDFUtils pdfUtils;
    DateTimeUtils dateTimeUtils;

    public PDFListAdapter(Context context, List items, String category) {
        this.context = context;
        this.items = items;
        this.category = category;
        personalData = new MyPersonalData(context);
        dateTimeUtils = new DateTimeUtils(context);
        pdfUtils = new PDFUtils(context);
    }

    public static class PageViewHolder extends RecyclerView.ViewHolder {
        final TextView txtTitle;
        final TextView txtDetail;
        final ImageView imgStatusIcon;
        final TextView txtPublishedDate;
        final ImageView imgDownload, newLabel;
        final RelativeLayout downloadButton;

        public PageViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtDetail = itemView.findViewById(R.id.txtDetail);
            imgStatusIcon = itemView.findViewById(R.id.statusIndicator);
            txtPublishedDate = itemView.findViewById(R.id.publishedDate);
            imgDownload = itemView.findViewById(R.id.downloadIcon);
            newLabel = itemView.findViewById(R.id.newLabel);
            downloadButton = itemView.findViewById(R.id.downloadButton);
        }
    }

    /**
     * Inflated with attachToRoot false because RecyclerView attaches the row itself. Passing true
     * here would throw when the holder is added.
     */
    @NonNull
    @Override
    public PageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_currentaffair,
                viewGroup, false);
        return new PageViewHolder(view);

    }


    @Override
    public void onBindViewHolder(PageViewHolder holder, int position) {
        PdfsModel pdf = (PdfsModel) items.get(position);
        // Title and detail are stored Base64-encoded and decoded on every bind before being
        // rendered as HTML.
        String title = personalData.decodeBase64(pdf.getTitle());
        String detail = personalData.decodeBase64(pdf.getDetail());
        // An absent or empty link leaves url as "". The file name below is then "" too, and the
        // download check finds no file (the bare directory is not one).
        String url = "";
        if (pdf.getPdfLink() != null && !pdf.getPdfLink().isEmpty()) {
            url = personalData.decodeBase64(pdf.getPdfLink());
        }
        personalData.setHtmlText(holder.txtTitle, title);
        personalData.setHtmlText(holder.txtDetail, detail);
        // The file name is the last path segment. For example, "docs/notes.pdf" gives "notes.pdf".
        // A URL with no slash is used whole, because lastIndexOf returns -1 and substring(0) keeps
        // everything.
        String pdfname = url.substring(url.lastIndexOf("/") + 1);
        // url is reassigned above, so it is not effectively final. This copy lets the click lambda
        // capture it.
        final String link = url;
        holder.downloadButton.setOnClickListener(v -> startDownload(link, pdfname, v));

        // Check if the file is already downloaded and update UI accordingly
        updateDownloadState(url, holder.imgDownload, holder.imgStatusIcon);
        // Holds current date
        Date currentDate = dateTimeUtils
                .parseDate(dateTimeUtils.formatCurrentDate("yyyy-MM-dd"), "yyyy-MM-dd");

        // Dated differences
        Date postDated = dateTimeUtils.parseDate(personalData.decodeBase64(pdf.getDated()), "yyyy-MM-dd");
        // The current date is formatted and re-parsed so that, like the post date, it has no time
        // part. Both sides then count whole days.
        long difference = dateTimeUtils.getDaysBetween(currentDate, postDated);


        // A difference of 0 or 1 shows the new label, and so does any negative value.
        if (difference < 2) {
            //new post
            holder.newLabel.setVisibility(View.VISIBLE);
        } else {
            //old post
            holder.newLabel.setVisibility(View.GONE);
        }

    }

    /**
     * Only link, pdfname and category are forwarded. The empty string and "pdfsactivity" go
     * through as fixed values, and the View is not used.
     */
    private void startDownload(String link, String pdfname, View v) {
        pdfUtils.startDownload(link, pdfname, "", "pdfsactivity", category);
    }


    /**
     * Uses the same last-segment rule as onBindViewHolder, so both refer to the same file under
     * the app's Downloads folder.
     */
    public void updateDownloadState(String url, ImageView downloadIcon, ImageView imgStatusIcon) {
        String fileName = url.substring(url.lastIndexOf("/") + 1);

        // getExternalFilesDir returns null when shared storage is unavailable. requireNonNull then
        // throws instead of building a path from null.
        File downloadDir = new File(Objects.requireNonNull(
                context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)).getAbsolutePath(),
                context.getResources().getString(R.string.app_name));

        File file = new File(downloadDir, fileName);

        // In the downloaded state the icon's click handler offers deletion; otherwise it starts the
        // download, as the row's button does.
        if (file.isFile()) {
            // File exists, update UI to show "Delete" option
            downloadIcon.setImageResource(R.drawable.baseline_delete);
            imgStatusIcon.setImageResource(R.drawable.baseline_beenhere_24);

            // Set click listener for deleting the file
            downloadIcon.setOnClickListener(v -> showDeleteDialog(file, url, downloadIcon, imgStatusIcon, v));
        } else {
            // File does not exist, reset to download UI
            downloadIcon.setImageResource(R.drawable.baseline_download);
            imgStatusIcon.setImageResource(R.drawable.baseline_local_library_24);
            downloadIcon.setOnClickListener(v -> startDownload(url, fileName, v));
        }
    }

    /**
     * Deletion happens only after the user confirms with the positive button.
     */
    private void showDeleteDialog(File file, String url, ImageView downloadIcon, ImageView statusIcon, View v) {
        new AlertDialog.Builder(context).setMessage(context.getResources().getString(R.string.delete_have_file))
                .setNegativeButton(context.getResources().getString(R.string.cancel), (dialogInterface, which) -> dismissDialog(dialogInterface, which))
                .setPositiveButton(context.getResources().getString(R.string.delete), (dialogInterface, which) -> deletePdf(file, url, downloadIcon, statusIcon, dialogInterface, which)).show();
    }

    /**
     * Intentionally empty. AlertDialog buttons dismiss the dialog on their own, so Cancel needs no
     * extra work.
     */
    private static void dismissDialog(DialogInterface dialogInterface, int which) {

    }

    /**
     * The quiet delete runs first. A plain delete follows only if the file survived, and the UI
     * refreshes only once the file is gone.
     */
    private void deletePdf(File file, String url, ImageView downloadIcon, ImageView statusIcon, DialogInterface dialogInterface, int which) {
        pdfUtils.deleteQuietly(file);
        // Check if file still exists before attempting to delete
        if (file.exists()) {
            // Try to delete if the file still exists
            if (file.delete()) {
                // Update UI to reflect that the file is deleted
                updateDownloadState(url, downloadIcon, statusIcon);
            } else {
                // Show error message if deletion fails
                Toast.makeText(context, "Try after sometime!", Toast.LENGTH_SHORT).show();
            }
        } else {
            // File was already deleted with quietly delete
            // Update UI to reflect that the file is deleted
            updateDownloadState(url, downloadIcon, statusIcon);
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Every position gets its own view type, so a holder is reused only for the row at the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


}
