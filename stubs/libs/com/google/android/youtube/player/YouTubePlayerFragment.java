// Stand-in for the YouTube Android Player API (not served here): an empty view whose player only records the video it is given.
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

    private String videoId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // Any key succeeds before initialize returns; the YouTube API reports success or failure
        // later.
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            @Override
            public void loadVideo(String id) {
                videoId = id;
            }

            @Override
            public void setPlayerStyle(PlayerStyle style) {
            }
        }, false);
    }

    /** Stand-in only (not in the real library): the id of the video last loaded, for tests. */
    public String getVideoId() {
        return videoId;
    }
}
