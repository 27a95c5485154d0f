// Stand-in for Google Mobile Ads (not served here): initialises nothing and completes at once.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            // The listener is called before initialize returns; Google's SDK calls it once setup
            // finishes.
            listener.onInitializationComplete(new InitializationStatus() {
            });
        }
    }

    /** Nothing is requested here, so the configuration changes nothing. */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
