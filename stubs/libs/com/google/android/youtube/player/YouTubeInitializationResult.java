// Stand-in for the YouTube Android Player API (not served here): the stand-in player always initialises.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SUCCESS;

    public boolean isUserRecoverableError() {
        return false;
    }

    /** No error here can be recovered from, so there is no dialog. */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return null;
    }
}
