/*
 * Shows a certificate image from the "imagelink" extra in a zoomable view loaded by Glide, with
 * buttons to go back, share and save it. To save, it first requests the two storage permissions if
 * either is missing. When both are held, it writes the bitmap currently on screen to the public
 * Downloads folder, asks the media scanner to index it, and offers to open it. The written file is
 * kept in savedfile, so the dialog's Open button can build a URI for it later.
 */
package com.zaltedex.rajasthan_gk_in_hindi.onlinetests.certificates;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.otherpages.ZoomImageView;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AdsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.DateTimeUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.IntentUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.zaltedex.rajasthan_gk_in_hindi.utils.PermissionsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CertificateActivity extends AppCompatActivity {

    /**
     * Both permissions are checked and requested together, with request code 112.
     */
    private static final String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    MyPersonalData personalData;

    ZoomImageView certificateView;
    String imagelink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_certificate);

        personalData = new MyPersonalData(this);

        // set the parameters sent by the calling activity
        if (getIntent().hasExtra("imagelink") && getIntent().getExtras() != null) {
            imagelink = getIntent().getExtras().getString("imagelink").trim();
        } else {
            imagelink = "";
        }

        AdsUtils adsUtils = new AdsUtils(this);
        FrameLayout bannerAdFrameLayout = this.findViewById(R.id.adFrameLayout);
        adsUtils.showBannerWithVisibility(this, bannerAdFrameLayout,
                this.getResources().getString(R.string.bannerad_fullwidth_mediumheight));


        certificateView = findViewById(R.id.imagelinkview);

        // DiskCacheStrategy.ALL keeps both the downloaded source and the transformed result on
        // disk, so reopening the same link can skip the network.
        Glide.with(this)
                .load(imagelink)
                .override(certificateView.getWidth(), certificateView.getHeight())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(certificateView);

        certificateView.setVisibility(View.VISIBLE);

        findViewById(R.id.back_button).setOnClickListener(this::onBackClick);

        findViewById(R.id.download_button).setOnClickListener(this::onDownloadClick);

        findViewById(R.id.share_button).setOnClickListener(this::onShareClick);


    }

    private void onBackClick(View view) {
        closeScreen();
    }

    private void onDownloadClick(View view) {
        requestStorageAndSave();
    }

    private void onShareClick(View view) {
        IntentUtils intentUtils = new IntentUtils(this);

        // The share call receives both the link and the view, with a subject and a text that
        // include the app name.
        intentUtils.shareImage(CertificateActivity.this,
                "Certificate in " + getResources().getString(R.string.app_name) + " App",
                "I have earned a Certificate in " + getResources().getString(R.string.app_name) + " App.", imagelink, certificateView);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater();
        return true;
    }

    // when clicked the arrow on the top bar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                closeScreen();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // asks the media scanner to index the saved file
    private static void broadcastMediaScan(Context context, Uri uri) {
        // The file URI passed in is what the scanner indexes, so the saved image appears in media
        // apps.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    /**
     * Set by saveCertificate and read by openSavedFile. It is null until a save has succeeded.
     */
    File savedfile;

    public void showDownloadedDialog(Context context) {

        // Dialog - YES and NO
        // Create builder instance for alert dialog and set title and message
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Downloaded!");
        builder.setMessage("Do you want to open and share it.");
        String positiveText = "Open";
        // Only the positive button opens the file. A null listener on Cancel just dismisses the
        // dialog.
        builder.setPositiveButton(positiveText, (dialog, which) -> {

            openSavedFile(dialog, which);
        });

        String negativeText = "Cancel";
        builder.setNegativeButton(negativeText, null);



        builder.show();

    }

    private void openSavedFile(DialogInterface dialog, int which) {
        Intent openIntent = new Intent(Intent.ACTION_VIEW);
        // The read grant lets the app chosen by the user read the content URI without holding
        // storage permission.
        openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Uri uriToImage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", savedfile) : Uri.fromFile(savedfile);
        openIntent.setDataAndType(uriToImage, "image/*");
        startActivity(Intent.createChooser(openIntent, "Open Certificate!"));
    }

    public void requestStorageAndSave() {
        // request the permission
        if (!PermissionsUtils.hasPermissions(this, permissions)) {

            // Nothing in this class reacts to the permission result, so after granting, the user
            // must tap download again to save.
            ActivityCompat.requestPermissions(this, permissions, 112);
        } else {
            saveCertificate(certificateView);
        }
    }

    /**
     * Saves certificate image to the external storage
     *
     * @param imageView - contains image Drawable
     */
    public void saveCertificate(ZoomImageView imageView) {
        // An IOException while writing ends the save silently, with no dialog.
        try {


            DateTimeUtils dateTimeUtils = new DateTimeUtils(this);
            String dateStamp = dateTimeUtils.formatCurrentDate("ddmmyyyyy");

            // Two saves with the same date stamp get the same name, and FileOutputStream then
            // overwrites the earlier file.
            String filename = "rajasthan_" + dateStamp + ".png";


            // The view must hold a BitmapDrawable, so nothing is saved until the image has finished
            // loading.
            if (!(imageView.getDrawable() instanceof BitmapDrawable)) {
                return;
            }
            BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
            Bitmap bitmap = drawable.getBitmap();


            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

            // Create a file to save the image
            savedfile = new File(path, filename);
            // The field is assigned before writing, so it already points at the target even if the
            // write fails partway.
            FileOutputStream outputStream = new FileOutputStream(savedfile);

            // Quality 100 asks for the least lossy encoding.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();


            // The scan request is sent only after the stream is closed, so the scanner sees the
            // complete file.
            broadcastMediaScan(this, Uri.fromFile(savedfile));

            // open the downloaded file
            showDownloadedDialog(this);

        } catch (IOException e) {

        }
    }

    public void closeScreen() {

        finish();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeScreen();
    }
}
