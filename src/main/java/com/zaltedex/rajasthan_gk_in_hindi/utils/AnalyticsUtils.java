/*
 * Holds a context and offers an event-tracking call whose body is empty.
 */
package com.zaltedex.rajasthan_gk_in_hindi.utils;

import android.content.Context;

public class AnalyticsUtils {

    private final Context context;

    public void trackEvent() {
    }

    public AnalyticsUtils(Context context) {
        this.context = context;
    }
}
