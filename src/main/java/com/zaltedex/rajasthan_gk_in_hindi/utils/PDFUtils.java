/*
 * Downloads a file in the background with WorkManager, shows its progress in a dialog, and opens
 * PDFActivity with the lesson details once the job succeeds. startDownload hands the URL and names
 * to DownloadFileWorker as input data, then observes the job's WorkInfo. The worker publishes a
 * percentage that handleWorkInfo copies into the dialog. Cancelling the dialog cancels the job,
 * and the worker deletes its partial file when it sees the stop. Files are stored in an app-named
 * folder under the app's external Downloads directory, and a file that already exists there is
 * reused without touching the network.
 */
package com.zaltedex.rajasthan_gk_in_hindi.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.pdf.PDFActivity;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

public class PDFUtils {
    /**
     * Serves three purposes: WorkManager lookup, starting PDFActivity, and, in startDownload, the
     * LifecycleOwner that scopes the observer, so callers of startDownload must pass an activity
     * or another lifecycle owner.
     */
    private final Context context;

    /**
     * Queues a one-time download job and watches it until it ends; its success opens PDFActivity.
     * The key names in inputData must match the ones DownloadFileWorker reads.
     */
    public void startDownload(String fileUrl, String fileName, String chapname, String activityname, String lessonid) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Downloading file. Please wait...");
        progressDialog.setIndeterminate(false);
        // A 0 to 100 range matches the whole-number percentage the worker publishes under the
        // "progress" key.
        progressDialog.setMax(100);
        // Cancelable so that a back press fires the cancel listener set below, which stops the
        // job.
        progressDialog.setCancelable(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();

        Data inputData = new Data.Builder()
                .putString("fileUrl", fileUrl)
                .putString("fileName", fileName)
                .putString("chapName", chapname)
                .putString("activityname", activityname)
                .putString("lessonid", lessonid)
                .build();

        OneTimeWorkRequest downloadFileRequest = new OneTimeWorkRequest.Builder(DownloadFileWorker.class)
                .setInputData(inputData)
                .build();

        // The job is enqueued first, and then its LiveData is looked up by the same request id, so
        // the observer follows exactly this download.
        WorkManager.getInstance(context).enqueue(downloadFileRequest);

        WorkManager.getInstance(context).getWorkInfoByIdLiveData(downloadFileRequest.getId())
                .observe((LifecycleOwner) context, workInfo -> {
                    handleWorkInfo(progressDialog, chapname, fileName, activityname, lessonid, workInfo);
                });

        // The listener is attached after show, but a cancel can only come from user input, so no
        // cancel is missed in between.
        progressDialog.setOnCancelListener(dialog -> {
            cancelDownload(downloadFileRequest, dialog);
        });
    }

    /**
     * A null WorkInfo and the ENQUEUED or BLOCKED states change nothing. RUNNING updates the bar.
     * SUCCEEDED, FAILED and CANCELLED all dismiss the dialog, and only SUCCEEDED goes on to open
     * the reader.
     */
    private void handleWorkInfo(ProgressDialog progressDialog, String chapname, String fileName, String activityname, String lessonid, WorkInfo workInfo) {
        if (workInfo != null) {
            if (workInfo.getState() == WorkInfo.State.RUNNING) {
                // Falls back to 0 until the worker has published its first progress value.
                progressDialog.setProgress(workInfo.getProgress().getInt("progress", 0));
            } else if (workInfo.getState().isFinished()) {
                progressDialog.dismiss();
                if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                    Intent intent = new Intent(context, PDFActivity.class);
                    intent.putExtra("lessonname", chapname);
                    intent.putExtra("savednamepdf", fileName);
                    intent.putExtra("activityname", activityname);
                    intent.putExtra("lessonid", lessonid);
                    // NEW_TASK lets startActivity work even when the stored context is not an
                    // activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }
    }

    private void cancelDownload(OneTimeWorkRequest downloadFileRequest, DialogInterface dialog) {
        // Cancelling makes isStopped() return true inside the worker's read loop, which deletes
        // the partial file. The observer then sees CANCELLED, a finished state, so it never opens
        // the reader.
        WorkManager.getInstance(context).cancelWorkById(downloadFileRequest.getId());
    }

    /**
     * Worker class to download the file in the background.
     */
    public static class DownloadFileWorker extends Worker {

        /**
         * Creates 1 instance of {@link DownloadFileWorker}.
         * @param context application context
         * @param workerParams worker params
         */
        public DownloadFileWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
            super(context, workerParams);
        }

        /**
         * Method to execute the work to be done in background.
         * This method runs on a different thread.
         * @return {@link Result}
         */
        @NonNull
        @Override
        public Result doWork() {
            // Only the URL and file name are read here. The other input keys travel with the job
            // but are used on the observer side, not by the worker.
            String fileUrl = getInputData().getString("fileUrl");
            String fileName = getInputData().getString("fileName");

            File path = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            // getExternalFilesDir returns null when shared storage is unavailable. This turns that
            // case into a NullPointerException instead of building a path from null.
            Objects.requireNonNull(path);
            String dirPath = path.getAbsolutePath();

            File dir = new File(dirPath, getApplicationContext().getResources().getString(R.string.app_name));
            if (!dir.exists()) {
                try {
                    // The mkdir result is not checked. If the folder still does not exist, opening
                    // the FileOutputStream below throws IOException and the job ends in failure.
                    dir.mkdir();
                } catch (Exception e) {
                }
            }

            File file = new File(dir, fileName);

            // An existing file with the same name is reused without downloading. Only a missing
            // file triggers the network fetch (a name that is empty names the folder, not a file).
            if (!file.isFile()) {
                try {
                    // Firebase Performance wraps the connection so that this request's timing is
                    // recorded. Otherwise it behaves like a plain HttpURLConnection.
                    HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(fileUrl).openConnection());
                    connection.connect();

                    InputStream inputStream = connection.getInputStream();
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    long total = 0;
                    int filesize = connection.getContentLength();
                    // A 1 MB buffer. Each successful read writes that chunk and publishes one
                    // progress update.
                    byte[] buffer = new byte[1024 * 1024];
                    int len;
                    while ((len = inputStream.read(buffer)) > 0) {
                        // A cancelled download stops here and leaves no partial file behind.
                        if (isStopped()) {
                            fileOutputStream.close();
                            file.delete();
                            return Result.failure();
                        }
                        total += len;
                        fileOutputStream.write(buffer, 0, len);
                        // total is a long, so total * 100 does not overflow for large files.
                        // Example: 3,145,728 bytes read of 12,582,912 gives 314,572,800 /
                        // 12,582,912 = 25.
                        int progress = (int) ((total * 100) / filesize);
                        Data progressData = new Data.Builder().putInt("progress", progress).build();
                        // Publishes the percentage to this job's WorkInfo, where handleWorkInfo
                        // reads it while the state is RUNNING.
                        setProgressAsync(progressData);
                    }
                    fileOutputStream.close();
                } catch (IOException e) {
                    // A failed download leaves no partial file to be taken for a whole one.
                    file.delete();
                    return Result.failure();
                }
            }
            // The watcher in startDownload opens PDFActivity once it sees this success.
            return Result.success();
        }
    }

    /**
     * Tries up to three deletions, stopping as soon as the file is gone: the plain path, the
     * canonical path, then the bare name in the app's private files directory. It never throws for
     * I/O errors and ignores null.
     */
    public void deleteQuietly(File file) {
        if (file != null) {
            File delFile = new File(file.getPath());
            if (!delFile.delete()) {
                if (delFile.exists()) {
                    try {
                        // Resolving the canonical path can reach the file through its real
                        // location when the given path is relative or passes through links. If the
                        // path cannot be resolved, this step is skipped.
                        File canonicalFile = file.getCanonicalFile();
                        canonicalFile.delete();
                    } catch (IOException ignore) {
                    }
                    if (delFile.exists()) {
                        // Context.deleteFile uses only the name, so it removes a file with that
                        // name in the app's private files directory, not necessarily at the
                        // original path.
                        context.deleteFile(delFile.getName());
                    }
                }
            }
        }
    }

    public PDFUtils(Context context) {
        this.context = context;
    }
}
