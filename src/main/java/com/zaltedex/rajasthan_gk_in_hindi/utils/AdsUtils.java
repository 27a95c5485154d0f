/*
 * Decides whether to put an anchored adaptive banner ad into a caller's container and, if so,
 * builds, sizes and loads it through the Mobile Ads SDK. showBanner first asks isAdFree, which
 * reads a constant flag and the stored profile list. Only when that gives false does showBanner
 * initialize the SDK, attach a new AdView to the container and pass it to loadAdView. loadAdView
 * sizes the view to the screen width and then requests an ad.
 */
package com.zaltedex.rajasthan_gk_in_hindi.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltedex.rajasthan_gk_in_hindi.signin.UserInfoAddModel;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;

import java.util.List;
import java.util.Objects;

public class AdsUtils {

    private final Context context;
    /**
     * Supplies constant 6, the flag that decides whether the ad-free check on the profile runs at
     * all.
     */
    MyPersonalData personalData;
    /**
     * Reads the profile list that holds the ad-free flag from the app's named preference file.
     */
    ModelsUtils modelsUtils;

    /**
     * Converts the display width from pixels to density-independent units, because the adaptive
     * size call takes a width in those units; for example 1080 px at density 2.75 gives 392.7, cut
     * to 392 by the int cast.
     */
    private AdSize buildAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    private static void onAdsInitialized(InitializationStatus initializationStatus) {
        // Nothing to do once initialization completes.
    }

    /**
     * The size is set before loadAd, since an AdView needs a size before it can request an ad.
     */
    private void loadAdView(AdView adView, Activity activity) {

        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = buildAdSize(activity);
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

    }

    /**
     * Gives true only when constant 6 equals "1" and the first stored profile entry has an ad-free
     * flag of "1". A missing or empty profile list throws, and the catch turns that into false, so
     * ads are shown.
     */
    public boolean isAdFree() {

        boolean adfree = false;

        try {
            
            // adfree ad status checking
            if ("1".equals(personalData.getConstantValue(6))) {
                List<UserInfoAddModel> basicInfo = modelsUtils
                        .getUserInfoAppPrefs("profiledata");
                if (basicInfo.get(0).getAdfreeVerified() != null && Objects.equals(basicInfo.get(0).getAdfreeVerified(), "1")) {
                    adfree = true;
                }
            }
        } catch (Exception e) {
            // No need reporting
        }

        return adfree;
    }


    /**
     * showBanner calls this on each use; the callback does nothing, so the ad load that follows
     * does not wait for initialization to finish.
     */
    public void initializeAds(Activity activity) {

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(activity, initializationStatus -> onAdsInitialized(initializationStatus));
    }

    public void showBanner(Activity activity, FrameLayout adContainer, String adUnitId) {

        // An ad-free user gets no AdView, and the container is left as it was.
        if(isAdFree()) {
            return;
        }

        // Initialize the Mobile Ads SDK.
        initializeAds(activity);

        // Create a new ad view.
        AdView adView = new AdView(activity);
        adView.setAdUnitId(adUnitId);
        // Add the new ad view to the ad container.
        adContainer.addView(adView);

        loadAdView(adView,activity);
    }


    public void showBannerWithVisibility(Activity activity, FrameLayout adContainer, String adUnitId) {
        // The container is made visible before showBanner checks the ad-free status, so it stays
        // visible even when no ad is added.
        adContainer.setVisibility(View.VISIBLE);
        showBanner(activity, adContainer, adUnitId);
    }


    public AdsUtils(Context context) {
        this.context = context;
        personalData = new MyPersonalData(context);
        modelsUtils = new ModelsUtils(context);

    }
}
