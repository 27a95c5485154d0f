/*
 * Shows one alert from the local alerts table with its title, HTML message, optional image or
 * YouTube thumbnail, a read-aloud button and next/previous navigation. onCreate takes the alert
 * from intent extras or, when no title arrives, from the row at the given offset, then marks it
 * read and decides which navigation buttons are visible. Moving to another alert never updates
 * this screen in place: openAlert starts a fresh instance carrying only the new offset and
 * finishes this one. The TextToSpeech instance is stopped and shut down before each navigation and
 * in onPause and onDestroy, so speech does not outlive the alert it reads.
 */
package com.zaltedex.rajasthan_gk_in_hindi.alerts;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.text.util.LinkifyCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.activity.MainActivity;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AdsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AnalyticsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.DBUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.zaltedex.rajasthan_gk_in_hindi.utils.PermissionsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.TTSUtils;

import java.io.ByteArrayOutputStream;

public class AlertActivity extends AppCompatActivity {

    /**
     * alertType is set only from extras or the fallback, never from the database, and videoId is
     * filled only for YouTube links.
     */
    String alertTitle, alertMessage, alertType, alertLink, videoId;
    ImageView thumbnail;
    ImageView playButton;
    TextView prevButton, nextButton;
    RelativeLayout linkContainer;
    /**
     * offset is the zero-based row position in the alerts table as returned by a SELECT without
     * ORDER BY; alertId is the row's _id, or 0 when neither extras nor a lookup supplied one.
     */
    int alertId, offset;
    /**
     * Replaced by each setupVoice or toggleVoice result, so the field holds the engine most
     * recently handed back by TTSUtils.
     */
    TextToSpeech tts;
    TTSUtils ttsUtils;
    FrameLayout adContainer;
    MyPersonalData personalData;
    Toolbar toolbar;
    Boolean isOnline = false;

    /**
     * Hands the raw title-and-message phrase to TTSUtils, which toggles speech and updates the
     * floating button; the returned engine replaces the stored one.
     */
    private void speakText(String fullText, View view) {
        tts = ttsUtils.toggleVoice(fullText, findViewById(R.id.fabtts));
    }

    private void onNextClicked(View view) {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        // The new instance gets no title, so it loads the row at this offset from the database.
        openAlert(offset+1);
    }

    private void onPrevClicked(View view) {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        // The previous button is hidden at offset 0, and the receiving onCreate treats any offset
        // not above 0 as 0.
        openAlert(offset-1);
    }

    private void openVideo(View view) {
        Intent i = new Intent(AlertActivity.this, VideoFullActivity.class);
        // VideoFullActivity reads the id under the key "vidid"; videoId is set by loadThumbnail
        // before this listener is attached.
        i.putExtra("vidid", videoId);
        startActivity(i);
    }


    public void goBack(){

        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        // When this screen is the only one in its task, finishing would leave nothing to return
        // to, so the main screen is started instead.
        if(isTaskRoot()){
            Intent in = new Intent(this, MainActivity.class);
            startActivity(in);
        }else{
            finish();
        }

    }

    /**
     * finish after startActivity removes this screen from the back stack, so back does not walk
     * through every alert visited.
     */
    public void openAlert(int position){
        Intent in = new Intent(this, AlertActivity.class);
        in.putExtra("offset", position);
        startActivity(in);
        finish();
    }

    // Shows the YouTube thumbnail of the video id taken from the link
    public void loadThumbnail(String start){
        // Removes the prefix wherever it occurs, so a short link made of the short-link prefix
        // followed by abc123 gives the id abc123.
        videoId = alertLink.replace(start,"");
        String vidUrl = "https://img.youtube.com/vi/"+videoId+"/sddefault.jpg";
        playButton.setVisibility(View.VISIBLE);
        // The request is sized to the view's current size, the default image shows until the
        // download completes, and DiskCacheStrategy.ALL caches both the original and the resized
        // result on disk.
        Glide.with(this)
                .load(vidUrl)
                .override(thumbnail.getWidth(),thumbnail.getHeight())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(getResources().getDrawable(R.drawable.ic_default_img))
                .into(thumbnail);
        // Only YouTube links get a click handler; the plain-image branch in onCreate sets none.
        thumbnail.setOnClickListener(this::openVideo);
    }

    /**
     * Sets status to "1" for the row with this _id, and any database exception is swallowed so a
     * failed update never stops the alert from displaying. The list adapter shows its live badge
     * only for status "live", so a row read here loses it.
     */
    public void markAsRead(Integer id){
        DBUtils dbUtils = new DBUtils(this);
        SQLiteDatabase sqLiteDatabase =  dbUtils.openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("status","1");
        try{
            sqLiteDatabase.update("alerts",cv ,"_id="+id,null);
        }catch (Exception e){

        }
    }



    @Override
    public void onBackPressed() {
        // The default back handling runs first; goBack then stops speech and, when this is the
        // task root, opens the main screen.
        super.onBackPressed();
        goBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.alerts_title));
        }

        personalData = new MyPersonalData(this);
        new AnalyticsUtils(this).trackEvent();

        DBUtils dbUtils = new DBUtils(this);
        SQLiteDatabase sqLiteDatabase = dbUtils.openDatabase();
        // The total row count decides later whether the next button is shown.
        Cursor countCursor = sqLiteDatabase.rawQuery("select count(*) as ac from alerts", null);
        countCursor.moveToFirst();
        int alertCount = countCursor.getInt(0);
        countCursor.close();

        adContainer = findViewById(R.id.adContainer);
        AdsUtils adsUtils = new AdsUtils(this);
        adsUtils.showBanner(this, adContainer, getResources().getString(R.string.banner_ad_unit_id));
        isOnline = personalData.isNetworkConnected();

        Bundle bundle = getIntent().getExtras();
        Intent intent = getIntent();
        if (intent != null) {
            alertTitle =(bundle != null && bundle.getString("title") != null) ? bundle.getString("title") : "" ;
            alertMessage =(bundle != null && bundle.getString("message") != null) ? bundle.getString("message") : "" ;
            alertType =(bundle != null && bundle.getString("type") != null) ? bundle.getString("type") : "" ;
            alertLink =(bundle != null && bundle.getString("link") != null) ? bundle.getString("link") : "" ;
            // Bundle.getInt returns 0 for a missing key, so a missing, zero or negative value all
            // become 0; an offset of -1 is therefore read as the first row.
            alertId =(bundle != null && bundle.getInt("_id") > 0) ? bundle.getInt("_id") : 0 ;
            offset =(bundle != null && bundle.getInt("offset") > 0) ? bundle.getInt("offset") : 0 ;
            // Without a title in the extras, the alert is read from the database at the given offset
            if((alertTitle==null || alertTitle.isEmpty() ) && offset>=0){
                // Example: offset 2 skips two rows and reads the third in table order.
                String rawQuery = "SELECT * FROM alerts LIMIT 1 OFFSET "+offset;
                Cursor cursor = sqLiteDatabase.rawQuery(rawQuery, null);
                cursor.moveToFirst();
                alertTitle = cursor.getString(cursor.getColumnIndex("title"));
                alertMessage = cursor.getString(cursor.getColumnIndex("message"));
                alertLink  = cursor.getString(cursor.getColumnIndex("link"));
                alertId  = cursor.getInt(cursor.getColumnIndex("_id"));
                cursor.close();
            }
        } else {
            alertTitle = "......" ;
            alertMessage = "" ;
            alertType = "alert" ;
            alertLink =  "" ;
        }

        // Speech reads the title followed by the message; setupVoice receives the HTML-stripped
        // text while a tap passes the phrase as is.
        String phrase = alertTitle + ". " + alertMessage;
        ttsUtils = new TTSUtils(this);
        tts = ttsUtils.setupVoice(personalData.stripHtml(phrase), findViewById(R.id.fabtts));
        findViewById(R.id.fabtts).setOnClickListener(view -> {
            speakText(phrase,view);
        });

        linkContainer = findViewById(R.id.link_block);
        // Hidden by default and shown below only when a link exists.
        linkContainer.setVisibility(View.GONE);
        playButton = findViewById(R.id.ytplay);
        playButton.setVisibility(View.GONE);
        thumbnail = findViewById(R.id.thumbnail);

        TextView titleTextView = findViewById(R.id.title_box);
        titleTextView.setText(alertTitle);

        TextView messageTextView = findViewById(R.id.my_content);
        // toHtml renders the message markup before Linkify turns web addresses in the rendered
        // text into clickable links.
        messageTextView.setText(personalData.toHtml(alertMessage));
        LinkifyCompat.addLinks(messageTextView, Linkify.WEB_URLS);

        if (alertLink != null && !alertLink.isEmpty()) {
            // Full YouTube links carry the id after the watch?v= prefix; short links carry it
            // directly after the host.
            if(alertLink.contains("https://www.youtube.com/")) {
                this.loadThumbnail("https://www.youtube.com/watch?v=");
            }else if(alertLink.contains("https://youtu.be/")){
                this.loadThumbnail("https://youtu.be/");
            }else{
                // Any other link is treated as a direct image address and loaded without a play
                // button or click handler.
                Glide.with(this)
                        .load(alertLink)
                        .override(thumbnail.getWidth(),thumbnail.getHeight())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(getResources().getDrawable(R.drawable.ic_default_img))
                        .into(thumbnail);
                playButton.setVisibility(View.GONE);
            }
            linkContainer.setVisibility(View.VISIBLE);
        } else {
            linkContainer.setVisibility(View.GONE);
        }

        // Runs for both sources of the alert, so opening a row by offset also marks it read.
        markAsRead(alertId);

        nextButton = findViewById(R.id.next);
        prevButton = findViewById(R.id.prev);
        // Example: with 5 alerts the last offset is 4, and 5 == 4 + 1 hides the next button.
        if (alertCount == offset+1 ){
            nextButton.setVisibility(View.GONE);
        }else{
            nextButton.setVisibility(View.VISIBLE);
        }
        // The first row has no predecessor.
        if (offset == 0 ){
            prevButton.setVisibility(View.GONE);
        }else{
            prevButton.setVisibility(View.VISIBLE);
        }

        nextButton.setOnClickListener(view -> {
            onNextClicked(view);
        });
        prevButton.setOnClickListener(view -> {
            onPrevClicked(view);
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are added; returning true lets the empty menu be shown.
        return true;
    }

    @Override
    public void onPause(){
        // Speech stops as soon as the screen leaves the foreground, not only when it is destroyed.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onPause();
    }

    @Override
    public void onDestroy(){
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow runs goBack directly, without the default back handling.
        if (id == android.R.id.home) {
            goBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void sharenow(View view) {
        // Without storage permission it only asks for it and returns, so the user has to tap share
        // again once it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            PermissionsUtils permissionsUtils = new PermissionsUtils(this);
            permissionsUtils.requestStoragePermission(this);
        } else {
            personalData.savePref("showad","no");
            Bitmap bitmap;
            if (alertLink != null && !alertLink.isEmpty()) {
                // With a link present the image currently held by the thumbnail view is shared;
                // without a link a bundled grey background image is used.
                BitmapDrawable drawable = (BitmapDrawable) thumbnail.getDrawable();
                bitmap = drawable.getBitmap();
            } else {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bgimage_grey);
            }

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("image/*");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The subject combines the app title with the alert title.
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_title) + " App : "+ alertTitle);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            sendIntent.putExtra(Intent.EXTRA_TEXT,
                    alertTitle + "\n····················\n" +
                            alertMessage + "\n····················\n" +
                            getString(R.string.app_title) +" App Link - \n https://play.google.com/store/apps/details?id=" +
                            getPackageName());
            // The bitmap is written to the shared image store under the alert title, and the
            // returned content address is attached as the stream for the receiving app.
            String path = android.provider.MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, alertTitle, null);
            Uri screenshotUri = Uri.parse(path);
            sendIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
            // The chooser lets the user pick the target app on each share.
            startActivity(Intent.createChooser(sendIntent, "Select"));
        }
    }

}
