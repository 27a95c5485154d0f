/*
 * Lets the user upload a photo of a payment receipt and view the receipt once one is on record.
 * onCreate reads the profile list and the per-user ad-free list from preferences, and a non-empty
 * ad-free list reveals the content panel through showAdFreeDetails. The action button opens the
 * gallery, or shows a hint when the "self" preference is "false". The picked URI goes from
 * onActivityResult to uploadReceipt, which copies, downscales and recompresses the image, then
 * posts it as a multipart request. A reply that is a URL becomes a new stored record and the panel
 * is redrawn. The next button opens Step3 and finishes this screen.
 */
package com.zaltedex.rajasthan_gk_in_hindi.adfree;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.otherpages.ImageZoomActivity;
import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiClient;
import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiInterface;
import com.zaltedex.rajasthan_gk_in_hindi.signin.UserInfoAddModel;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AnalyticsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.DateTimeUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.IntentUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.google.android.material.snackbar.Snackbar;
import com.yalantis.ucrop.util.BitmapLoadUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Second step of the ad-free flow. If a record is stored for the current user, it shows that
 * record's receipt image and the one-time fee. It also lets the user pick a receipt image and upload it.
 * Back and Up both lead to AdFreeActivity.
 */
public class Step2_AdFreeActivity extends AppCompatActivity {

    ModelsUtils modelsUtils;
    LinearLayout contentLayout;
    ProgressBar progressBar;
    /**
     * Raw list of AdFreeModel; only element 0 is ever displayed, and a successful upload replaces
     * the whole list with a single new record.
     */
    List adFreeList;
    /**
     * Raw list of UserInfoAddModel; element 0 holds the ad-free verified flag that a successful
     * upload may change and save back.
     */
    List profileList;
    Button actionButton;

    /**
     * Set from the gallery result just before it is passed to uploadReceipt.
     */
    private Uri pickedImageUri;

    MyPersonalData personalData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_step2);
        setupToolbar();
        personalData = new MyPersonalData(this);
        modelsUtils = new ModelsUtils(this);
        AnalyticsUtils analyticsUtils = new AnalyticsUtils(this);
        analyticsUtils.trackEvent();

        profileList = modelsUtils.getUserInfoAppPrefs("profiledata");

        actionButton = findViewById(R.id.paymentButton);
        contentLayout = findViewById(R.id.contentLayout);
        // Hidden until a record exists; showAdFreeDetails is the only place that makes it visible.
        contentLayout.setVisibility(View.GONE);

        String userId = personalData.getStringPref("userid");
        // The key joins a fixed prefix with the stored user id, so each user id has its own list;
        // onResponse writes under the same key.
        adFreeList = modelsUtils.getAdFreeModels("adfreedata" + userId);
        if (adFreeList != null && !adFreeList.isEmpty()) {
            // showAdFreeDetails uses contentLayout and actionButton, so both must be looked up
            // before this call; it does not touch progressBar, which is assigned only afterwards.
            showAdFreeDetails();
        }

        progressBar = findViewById(R.id.progressBar);
        bindPayButton(actionButton);
        bindNextButton();

        // The callback is enabled, so the system Back press calls openAdFree instead of the
        // default finish.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                openAdFree();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);

    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }
    }

    public boolean onCreateOptionsMenu(@NonNull Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_other, menu);
        return true;
    }

    public void openAdFree() {
        Intent intent = new Intent(this, AdFreeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId(); // Get selected menu item ID

        // Each matched item returns true to mark the click as handled; any other id falls through
        // to the superclass.
        if (id == R.id.action_feedback) {
            new IntentUtils(this).sendFeedbackEmail();
            return true;
        } else if (id == R.id.action_more_apps) {
            new IntentUtils(this).openDeveloperStore();
            return true;
        } else if (id == R.id.action_privacy_policy) {
            new IntentUtils(this).openAboutScreen();
            return true;
        } else if (id == R.id.share_screen) {
            new IntentUtils(this).openMainScreen();
            return true;
        } else if (id == android.R.id.home) {
            openAdFree();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    private void pickImageFromGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The request code 123 must equal the value checked in onActivityResult, or the picked
        // image is ignored.
        startActivityForResult(galleryIntent, 123);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data does nothing, and the progress bar has not
        // been shown yet.
        if (requestCode == 123 && resultCode == RESULT_OK && data != null) {
            pickedImageUri = data.getData();
            uploadReceipt(pickedImageUri);
        }
    }

    /**
     * This returns the MediaStore DATA column for the URI. If the query returns no cursor, no such
     * column, no row or no value, the URI's own path is returned instead.
     */
    private String getRealPathFromUri(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // getColumnIndex returns -1 for a missing column, and the check comes first, so
            // moveToFirst and getString run only when the column exists.
            String path = columnIndex >= 0 && cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
            cursor.close();
            return path != null ? path : contentUri.getPath();
        } else {
            return contentUri.getPath();
        }
    }

    /**
     * Shows the progress bar first; every failure path below hides it again, and on success
     * onResponse hides it.
     */
    public void uploadReceipt(Uri imageUri) {

        progressBar.setVisibility(View.VISIBLE);
        String imagePath = getRealPathFromUri(imageUri);

        // This path-based file is replaced by the cache copy once the input stream opens; if
        // opening throws, this file is the one decoded below.
        File imageFile = new File(imagePath);

        try {
            InputStream inputStream = getContentResolver().openInputStream(imageUri);
            // The fixed name means each upload overwrites the copy left by the previous one.
            imageFile = new File(getCacheDir(), "temp_image.jpg");
            FileOutputStream outputStream = new FileOutputStream(imageFile);

            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at end of stream, which ends the loop; a read of 0 also ends it.
            while ((read = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, read);
            }

            inputStream.close();
            outputStream.close();
        } catch (Exception ignored) {
        }

        // Text parts of the request
        RequestBody emailPart = RequestBody.create(MediaType.parse("text/plain"), personalData.getStringPref("email"));
        RequestBody userIdPart = RequestBody.create(MediaType.parse("text/plain"), personalData.getStringPref("userid"));
        RequestBody apiKeyPart = RequestBody.create(MediaType.parse("text/plain"), personalData.getApiKey());

        // Returns null when the file cannot be decoded, which leads to the failure branch below.
        Bitmap scaledBitmap = loadScaledBitmap(imageFile);

        // Save the scaled bitmap to a file in the app's cache directory. An image that does not
        // decode, or a failed write, ends the upload as a failure.
        File compressedImageFile = scaledBitmap == null ? null : saveBitmapToCache(scaledBitmap, "compressed_image.jpg");
        if (compressedImageFile == null) {
            Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_LONG).show();
            progressBar.setVisibility(View.GONE);
            return;
        }
        // The part sent is the recompressed cache file, not the original; the server sees the
        // field "image" with the file name compressed_image.jpg.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), compressedImageFile);
        MultipartBody.Part imagePart = MultipartBody.Part.createFormData("image", compressedImageFile.getName(), requestFile);

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Argument order: image part, email, user id, then API key.
        Call<ResponseBody> call = apiInterface.uploadPaymentRecipt(imagePart, emailPart, userIdPart, apiKeyPart);

        // Retrofit on Android runs these callbacks on the main thread, so they can update views
        // and show toasts directly.
        call.enqueue(new Callback<ResponseBody>() {

            @Override

            public void onFailure(Call call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_LONG).show();
                progressBar.setVisibility(View.GONE);

            }

            @Override

            public void onResponse(@NonNull Call call, @NonNull Response response) {

                String serverReply;


                try {

                    // A null body throws here, and the catch below reports it as "Failed".
                    Objects.requireNonNull(response.body());
                    serverReply = ((ResponseBody) response.body()).string().trim();

                    if (serverReply.matches("^(https?|http)://.*$")) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(Step2_AdFreeActivity.this, "Receipt uploaded successfully", Toast.LENGTH_SHORT).show();
                        // A stored flag of "1" is left unchanged; any other value is set to "2"
                        // and the profile list is saved back.
                        if (!Objects.equals(((UserInfoAddModel) profileList.get(0)).getAdfreeVerified(), "1")) {
                            ((UserInfoAddModel) profileList.get(0)).setAdfreeVerified("2");
                            modelsUtils.saveListToAppPrefs(profileList, "profiledata");
                        }

                        // The new record holds the returned URL, the status "2" and the current
                        // time, each Base64-encoded through personalData; showAdFreeDetails
                        // decodes the URL the same way.
                        adFreeList = new ArrayList<>();
                        DateTimeUtils dateTimeUtils = new DateTimeUtils(Step2_AdFreeActivity.this);
                        String postDate = dateTimeUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss");
                        AdFreeModel adFreeModel = new AdFreeModel("", "", "",
                                personalData.encodeBase64(serverReply), personalData.encodeBase64("2"), "",
                                personalData.encodeBase64(postDate));
                        adFreeList.add(adFreeModel);
                        // Saved under the same per-user key that onCreate reads, so the record is
                        // still shown when the screen is reopened.
                        modelsUtils.saveListToDefaultPrefs(adFreeList, "adfreedata" + personalData.getStringPref("userid"));
                        // Redraws the panel from the new list; the progress bar was already hidden
                        // above.
                        refreshContent(Step2_AdFreeActivity.this);


                    } else {
                        Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_LONG).show();
                        progressBar.setVisibility(View.GONE);
                    }
                } catch (Exception ignored) {
                    // Reached when reading the body fails, for example on a null body.
                    Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                }

            }

        });

    }

    public void bindNextButton() {
        Button nextButton = findViewById(R.id.nextButton);
        // The method reference passes the clicked view to openStep3, which does not use it.
        nextButton.setOnClickListener(this::openStep3);
    }

    private void openStep3(View view) {
        Intent intent = new Intent(this, Step3_AdFreeActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Static entry point that only forwards to showAdFreeDetails on the given instance.
     */
    static void refreshContent(Step2_AdFreeActivity adFreeActivity) {
        adFreeActivity.showAdFreeDetails();
    }

    /**
     * Shows the first stored record. The image link is Base64-decoded, the fee is constant 9, and the action
     * button switches to the re-upload label.
     */
    private void showAdFreeDetails() {
        contentLayout.setVisibility(View.VISIBLE);
        String receiptImageLink;
        ImageView receiptImageView = findViewById(R.id.ProfileImageView);

        // Reverses the Base64 encoding applied when the record was stored.
        receiptImageLink = (personalData.decodeBase64(((AdFreeModel) adFreeList.get(0)).getPaymentRecipt()));

        // The override size is taken from the view's current width and height at the time of the
        // call.
        Glide.with(this)
                .load(receiptImageLink)
                .override(receiptImageView.getWidth(), receiptImageView.getHeight())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(receiptImageView);

        // The decoded link is passed on as the "imagelink" extra, so the zoom screen gets the same
        // address.
        receiptImageView.setOnClickListener(view -> openImageZoom(receiptImageLink, view));

        TextView showAmountTextView = findViewById(R.id.showAmount);
        // The fee text is built from the string resource with the value returned by
        // getConstantValue(9) as its argument.
        showAmountTextView.setText(getString(R.string.one_time_subscription_fee_info1_of_step2, personalData.getConstantValue(9)));

        // Once a record exists the button offers a re-upload; it still calls onPaymentButtonClick.
        actionButton.setText(getString(R.string.reupload));
        actionButton.setVisibility(View.VISIBLE);


    }

    private void openImageZoom(String imageLink, View view) {
        Intent intent = new Intent(this, ImageZoomActivity.class);
        intent.putExtra("imagelink", imageLink);
        startActivity(intent);
    }

    // Convert Bitmap to File
    private File saveBitmapToCache(Bitmap bitmap, String filename) {
        // The fixed name means each call overwrites the previous compressed file in the cache
        // directory.
        File file = new File(getCacheDir(), filename);
        try {
            file.createNewFile();
            // The JPEG is built in memory first and then written to the file in a single call.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos); // Adjust quality as needed
            byte[] bitmapData = bos.toByteArray();
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bitmapData);
            fos.flush();
            fos.close();
            return file;
        } catch (IOException e) {
            // A null result makes uploadReceipt show "Failed" and stop before any request is sent.
            return null;
        }
    }

    // Load and scale the Bitmap

    private Bitmap loadScaledBitmap(File imageFile) {
        try {
            // Scale the Bitmap
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels, and
            // calculateInSampleSize needs those values.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
            int requestedWidth = 1024; // Adjust as needed
            int requestedHeight = 1024; // Adjust as needed
            // The sample factor shrinks each side during decoding; for example, a factor of 2
            // turns a 4000x3000 image into 2000x1500.
            int sampleSize = BitmapLoadUtils.calculateInSampleSize(options, requestedWidth, requestedHeight);
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
            // decodeFile returns null for data it cannot decode; the compress call then throws,
            // and the catch returns null.
            Bitmap scaledBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

// Reduce Quality
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream); // Adjust quality as needed
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            // The JPEG round trip at quality 80 gives a bitmap with reduced quality;
            // saveBitmapToCache compresses it again before upload.
            return BitmapFactory.decodeStream(new ByteArrayInputStream(byteArray)); // Bitmap with reduced quality
        } catch (Exception e) {
            return null;
        }
    }

    private void bindPayButton(Button payButton) {
        payButton.setOnClickListener(view -> onPaymentButtonClick(payButton, view));
    }

    private void onPaymentButtonClick(Button payButton, View view) {
        // Only the exact value "false" shows the hint; a null or any other value goes straight to
        // the gallery.
        if (personalData.getStringPref("self") != null && personalData.getStringPref("self").equals("false")) {
            // The Snackbar's action button opens the about screen through openHelpIntent.
            Snackbar.make(payButton, getResources().getString(R.string.plz_share_in_about_page), Snackbar.LENGTH_SHORT)
                    .setAction(getResources().getString(R.string.other_help_button_text), this::openHelpIntent)
                    .show();

        } else {
            pickImageFromGallery();
        }
    }

    private void openHelpIntent(View view) {
        IntentUtils intentUtils = new IntentUtils(this);
        intentUtils.openAboutScreen();
    }

}
