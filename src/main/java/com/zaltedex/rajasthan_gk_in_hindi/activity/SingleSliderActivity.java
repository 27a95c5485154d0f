/*
 * Shows one slider entry, picked by the "sliderid" extra: its image, title and description come
 * from parallel string arrays, with a banner ad below and a share button. onCreate stores the
 * index in sliderId, and shareSelected later uses it to pick the text to share. Sharing either
 * asks for storage permission or saves the displayed bitmap to the media store and sends it with
 * the text through a chooser. Menu items and back navigation close the screen or open shared
 * helper screens.
 */
package com.zaltedex.rajasthan_gk_in_hindi.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AdsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AnalyticsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.IntentUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.zaltedex.rajasthan_gk_in_hindi.utils.PermissionsUtils;

import java.io.ByteArrayOutputStream;

public class SingleSliderActivity extends AppCompatActivity {

    /**
     * Index into the slider arrays, set once in onCreate; it stays 0 when the intent carries no
     * "sliderid" extra.
     */
    int sliderId;
    ImageView sliderImage;
    FrameLayout adContainer;
    Toolbar toolbar;
    MyPersonalData personalData;
    Boolean isConnected = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider_single);
        toolbar = findViewById(R.id.sliderSingleToolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) { getSupportActionBar().setDisplayHomeAsUpEnabled(true); }
        personalData = new MyPersonalData(this);

        AnalyticsUtils analyticsUtils = new AnalyticsUtils(this);
        analyticsUtils.trackEvent();

        isConnected = personalData.isNetworkConnected();
        Bundle intentBundle = getIntent().getExtras();
        int sliderIndex =0;
        // Both the extra and the bundle are checked; if either is missing the index stays 0 and
        // the first entry is shown.
        if(getIntent().hasExtra("sliderid")){
            if(intentBundle!=null){sliderIndex = intentBundle.getInt("sliderid");}
        }
        sliderId = sliderIndex;
        sliderImage = findViewById(R.id.sliderImage);
        TextView sliderTitle =findViewById(R.id.sliderTitle);
        TextView sliderShareBtn = findViewById(R.id.sharebtn1);
        TextView sliderDescription = findViewById(R.id.sliderDescription);
        // Image names, titles and descriptions are all indexed by the same sliderIndex. The three arrays
        // must keep the same length and order. A shorter array throws
        // ArrayIndexOutOfBoundsException, and a reordered one pairs text with the wrong image.
        final String[] slider_images = getResources().getStringArray(R.array.slider_imagesDrawable);
        // The drawable is found by name at runtime through getIdentifier, so each name in
        // slider_imagesDrawable must match a drawable resource; an unknown name gives id 0, which
        // getDrawable rejects with Resources.NotFoundException.
        Glide.with(this)
                .load(getResources().getDrawable(getResources().getIdentifier(slider_images[sliderIndex], "drawable", getPackageName())))
                .override(sliderImage.getWidth(), sliderImage.getHeight())
                .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(getResources().getDrawable(R.drawable.default_background)).into(sliderImage);
        final String [] slider_titles;
        final String [] slider_description;
        slider_titles = getResources().getStringArray(R.array.slider_titles_text);
        slider_description = getResources().getStringArray(R.array.slider_description_text);
            sliderTitle.setText(slider_titles[sliderIndex]);
            sliderDescription.setText(slider_description[sliderIndex]);
        adContainer = findViewById(R.id.mainAdContainer);
        AdsUtils adsUtils = new AdsUtils(this);
        // The banner goes into mainAdContainer, using the ad unit id stored in the bannerad string
        // resource.
        adsUtils.showBanner(this,adContainer,getResources().getString(R.string.bannerad));
        // The listener captures the arrays. The entry itself is chosen through sliderId, which
        // always equals sliderIndex here.
        sliderShareBtn.setOnClickListener(v -> {
            shareSelected(slider_titles,slider_description,v);
        });
    }

    /**
     * Picks the entry at sliderId from the arrays captured in onCreate and passes its title and
     * description on for sharing.
     */
    private void shareSelected(String[] slider_titles,String[] slider_description,View view) {
        shareSliderContent(slider_titles[sliderId],slider_description[sliderId]);
    }
    public void closeScreen(){
        this.finish();
    }
    /**
     * While WRITE_EXTERNAL_STORAGE is denied, a tap only requests the permission and shares
     * nothing; the user has to tap share again after granting it.
     */
    public void shareSliderContent(@NonNull String Title,@NonNull String Description){
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED){
                PermissionsUtils permissionsUtils = new PermissionsUtils(this);
                permissionsUtils.requestStoragePermission(this);
            }else{
            // Takes the bitmap currently shown in sliderImage, so the shared image is whatever is
            // displayed at the moment of the tap.
            Bitmap bitmap = ((BitmapDrawable)sliderImage.getDrawable()).getBitmap();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name)+" App : "+Title);
            String sharelink = "\n https://play.google.com/store/apps/details?id="+getPackageName();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            // Text layout: title, a dotted separator, the description, another separator, then the
            // app name with a store link built from the package name.
            intent.putExtra(Intent.EXTRA_TEXT, Title+"\n"+"····················\n"+Description+"\n"+
                    "····················\n"+getString(R.string.app_name)+" App Link - "+sharelink);
            // insertImage writes the bitmap into the media store under the title and returns a
            // content URI string, which becomes the EXTRA_STREAM attachment.
            String path = MediaStore.Images.Media.insertImage(SingleSliderActivity.this.getContentResolver(), bitmap, Title, null);
            Uri imageUri =  Uri.parse(path);
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            // The chooser lets the user pick the target app, with "Select" as its title.
            startActivity(Intent.createChooser(intent, "Select"));
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeScreen();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.mainmenu,menu);
        return true;
    }

    /**
     * Home (the up arrow) closes the screen; aboutmenu and privacymenu both open the about screen;
     * sharemenu shares the app; suggestion sends a feedback email. Any other id goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                closeScreen();
                return true;
            case R.id.aboutmenu:
                IntentUtils intentUtils = new IntentUtils(this);
                intentUtils.openAboutScreen();
                return true;
            case R.id.sharemenu:
                IntentUtils intentUtils2 = new IntentUtils(this);
                intentUtils2.shareApp();
                return true;
            case R.id.suggestion:
                IntentUtils intentUtils3 = new IntentUtils(this);
                intentUtils3.sendFeedbackEmail();
                return true;
            case R.id.privacymenu:
                IntentUtils intentUtils4 = new IntentUtils(this);
                intentUtils4.openAboutScreen();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
