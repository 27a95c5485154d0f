/*
 * Plays one YouTube video inside a YouTubePlayerFragment, with a toolbar menu that opens other app
 * screens. onCreate resolves the video id from the intent and starts player initialization with
 * the app's key. The player then calls back into onInitializationSuccess or
 * onInitializationFailure on this activity. videoId is set before initialization starts, because
 * the success callback loads it.
 */
package com.zaltedex.rajasthan_gk_in_hindi.alerts;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.utils.IntentUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;

import java.util.Objects;

public class VideoFullActivity extends AppCompatActivity
        implements YouTubePlayer.OnInitializedListener {

    String videoId;
    /**
     * Read from the videoid extra, or "0" when that extra is absent; the player does not use it.
     */
    String extraVideoId;
    View playerView;
    Toolbar toolbar;
    MyPersonalData personalData;

    public void closeActivity() {
        finish();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        // Only a fresh player loads the video; a restored player keeps the state it was restored
        // with.
        if (!wasRestored) {
            youTubePlayer.loadVideo(videoId);
            youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        // Recoverable errors get the library's error dialog with request code 1. Other errors show
        // a long toast with the result inserted into the error_youtube string.
        if (youTubeInitializationResult.isUserRecoverableError()) {
            youTubeInitializationResult.getErrorDialog(this, 1).show();
        } else {
            Toast.makeText(this, String.format(getString(R.string.error_youtube), youTubeInitializationResult), Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_full);
        personalData = new MyPersonalData(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Bundle extras = getIntent().getExtras();

        if (getIntent().hasExtra("vidid")) {
            Objects.requireNonNull(extras);
            videoId = extras.getString("vidid");
            if (videoId.contains("https://")) {
                videoId = videoId.replace("https://youtu.be/", "");
            }
        } else {
            videoId = "3qHi9mIVd0w";
        }
        extraVideoId = (getIntent().hasExtra("videoid") && extras != null) ? extras.getString("videoid") : "0";

        // The fragment inside youtube_view is initialized with the youtubekey string, and this
        // activity is the listener for the result.
        playerView = findViewById(R.id.youtube_view);
        ((YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.youtube_view)).initialize(getResources().getString(R.string.youtubekey), this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.livetvmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Privacy policy and About both open the About screen; the toolbar's up arrow finishes the
        // activity.
        switch (item.getItemId()) {
            case R.id.action_privacypolicy:
                new IntentUtils(this).openAboutScreen();
                return true;
            case R.id.action_aboutus:
                new IntentUtils(this).openAboutScreen();
                return true;
            case R.id.action_contactus:
                new IntentUtils(this).sendFeedbackEmail();
                return true;
            case R.id.action_liveupdates:
                new IntentUtils(this).openLiveUpdates();
                return true;
            case android.R.id.home:
                closeActivity();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
