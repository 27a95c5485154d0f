/*
 * Wraps the app's preference storage, sign-in state, stored profile and app-constant lookups,
 * Base64 helpers, connectivity checks and small view helpers behind one object built from a
 * Context. Two preference stores are involved. A private file named after the app name plus
 * "_prefs" is used by savePref, getStringPref, clearPrefs and applySavedNightMode; the default
 * shared preferences are read by getBooleanPref and cleared in signOut. The API key, the interval
 * and other constants come from a "basicdata_<data version>" list read through ModelsUtils, whose
 * second entry holds app constants stored as Base64 text. Sign-out clears both stores before
 * restarting at the splash screen.
 */
package com.zaltedex.rajasthan_gk_in_hindi.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.activity.SplashActivity;
import com.zaltedex.rajasthan_gk_in_hindi.otherpages.ImageZoomActivity;
import com.zaltedex.rajasthan_gk_in_hindi.signin.BasicInfoModel;
import com.zaltedex.rajasthan_gk_in_hindi.signin.ConstantModel;
import com.zaltedex.rajasthan_gk_in_hindi.signin.UserInfoAddModel;
import com.google.firebase.auth.FirebaseAuth;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class MyPersonalData {

    /**
     * Default shared preferences, a separate store from the "_prefs" file; within this class it is
     * only cleared, in signOut.
     */
    final SharedPreferences prefs;
    private final Context context;
    ModelsUtils modelsUtils;
    /**
     * Set only by applySavedNightMode, and null until that has run.
     */
    Boolean nightModeEnabled;


    public MyPersonalData(Context context) {
        this.context = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        modelsUtils = new ModelsUtils(context);
    }


    /**
     * Applies the mode app-wide through AppCompatDelegate without storing the choice;
     * applySavedNightMode reads the stored "nightmode" flag and calls this. Passing null throws on
     * unboxing.
     */
    public void setNightMode(Boolean enabled) {
        AppCompatDelegate.setDefaultNightMode(enabled ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    public String getAppName() {
        return context.getString(R.string.app_name);
    }

    /**
     * A user is signed in once sign-in has stored the user's email.
     */
    public boolean isLoggedIn() {
        return !getStringPref("email").isEmpty();
    }

    /**
     * The signed-in user's total points from the stored profile data, "0" when none is stored.
     */
    public String getBalance() {
        // The profile list is stored under "profiledata", and only its first entry is read.
        List<UserInfoAddModel> profile = modelsUtils.getUserInfoAppPrefs("profiledata");
        return profile == null || profile.isEmpty() || profile.get(0).getTscore() == null ? "0" : profile.get(0).getTscore();
    }

    public String getVersionName() {
        return "RG.47.1";
    }

    /**
     * The data version is folded into storage keys and topic names such as "basicdata_47" and
     * "livetest<id>_47", so changing it makes entries cached under the old number unreachable
     * through the new keys.
     */
    public int getDataVersion() {
        return 47;
    }

    /**
     * Writes to the app-name "_prefs" file. apply() updates the in-memory copy at once and writes
     * to disk in the background, so a getStringPref right afterwards already sees the new value.
     */
    public void savePref(String prefname, String value) {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getResources().getString(R.string.app_name) + "_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(prefname, value);
        editor.apply();
    }


    /**
     * Hands the link to ImageZoomActivity as the "imagelink" extra.
     */
    private void openImageZoom(String image, View view) {
        Intent intent = new Intent(context, ImageZoomActivity.class);
        intent.putExtra("imagelink", image);
        context.startActivity(intent);
    }

    /**
     * An absent key returns "".
     */
    public String getStringPref(String key) {
        SharedPreferences appPrefs = context.getSharedPreferences(context.getResources().getString(R.string.app_name) + "_prefs", Context.MODE_PRIVATE);
        return appPrefs.getString(key, "");
    }

    /**
     * Clears only the "_prefs" file; a failure shows a short "Error!" toast instead of
     * propagating.
     */
    public void clearPrefs() {
        SharedPreferences appPrefs = context.getSharedPreferences(context.getResources().getString(R.string.app_name) + "_prefs", Context.MODE_PRIVATE);

        try {
            appPrefs.edit().clear().apply();
        } catch (Exception e) {
            Toast.makeText(context, "Error!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Reads the default preferences, not the "_prefs" file, and yields false for an absent key.
     */
    public boolean getBooleanPref(String key) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return (sharedPref.getBoolean(key, false));
    }

    /**
     * The input is read as Base64 with DEFAULT flags and the bytes as UTF-8; any failure,
     * including malformed input, gives "".
     */
    public String decodeBase64(String encodedString) {
        String decoded = "";
        try {
            decoded = new String(Base64.decode(encodedString, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (Exception e) {
        }
        return decoded;
    }

    /**
     * With DEFAULT flags the output is line-wrapped and ends with a newline, so the result is not
     * a bare Base64 token. On any failure, such as null input, the marker string set at the start
     * is returned instead.
     */
    public String encodeBase64(String decodedString) {
        String encoded = "....**";
        try {
            byte[] data;
            data = decodedString.getBytes("UTF-8");
            encoded = Base64.encodeToString(data, Base64.DEFAULT);
        } catch (Exception e) {
        }
        return encoded;


    }


    /**
     * Returns true as soon as any network listed by ConnectivityManager is CONNECTED. It returns
     * false when none is connected or when the service is unavailable.
     */
    public boolean isNetworkConnected() {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            for (NetworkInfo ni : cm.getAllNetworkInfo()) {
                if (ni.getState() == NetworkInfo.State.CONNECTED)
                    return true; //connected

            }
        }

        return false; //not connected
    }

    /**
     * Reads "nightmode" from the "_prefs" file, false by default, applies it, keeps it in
     * nightModeEnabled and returns it.
     */
    public boolean applySavedNightMode() {
        SharedPreferences appPrefs = context.getSharedPreferences(
                context.getString(R.string.app_name) + "_prefs",
                Context.MODE_PRIVATE
        );
        nightModeEnabled = appPrefs.getBoolean("nightmode", false);
        setNightMode(nightModeEnabled);
        return nightModeEnabled;
    }

    /**
     * Lookup order is a key already cached as "apikey_value", then the Base64-decoded first app
     * constant from the second entry of "basicdata_47", then the R.string.default_api_key
     * resource. Only the second path caches its result, so once the basic data has arrived, later
     * calls return the cached key. An empty first constant caches the default key.
     */
    public String getApiKey() {
        String apiKey = context.getResources().getString(R.string.default_api_key);
        if (getStringPref("apikey_value") != null && !getStringPref("apikey_value").isEmpty()) {
            apiKey = getStringPref("apikey_value");
        } else {
            if (modelsUtils.getBasicInfo("basicdata_" + getDataVersion()) != null) {
                List<BasicInfoModel> basicInfoModels = modelsUtils.getBasicInfo("basicdata_" + getDataVersion());
                // A list of fewer than two entries keeps the default key.
                if (basicInfoModels.size() > 1 && basicInfoModels.get(1) != null) {
                    // The constants list must hold at least two entries before any is read, the
                    // same guard getIntervalTime uses.
                    if (basicInfoModels.get(1).getAppConstants() != null && basicInfoModels.get(1).getAppConstants().size() > 1) {
                        List<ConstantModel> appConstants = basicInfoModels.get(1).getAppConstants();
                        if (appConstants.get(0).getStringValue() != null && !appConstants.get(0).getStringValue().isEmpty()) {
                            apiKey = decodeBase64(appConstants.get(0).getStringValue());
                        } else {
                            apiKey = context.getResources().getString(R.string.default_api_key);
                        }
                        savePref("apikey_value", apiKey);
                    }
                }
            }
        }
        return apiKey;
    }

    /**
     * Index i selects a constant in the second basic-data entry, and its value is Base64-decoded.
     * "0" is returned when the data, the entry or the value is missing or empty. For example,
     * getConstantValue(9) feeds the ad-free description in OtherUtils.
     */
    public String getConstantValue(int i) {
        String alert = "0";
        List<BasicInfoModel> basicInfoModels = modelsUtils.getBasicInfo("basicdata_" + getDataVersion());
        if (basicInfoModels != null && basicInfoModels.size() > 1) {
            if (basicInfoModels.get(1) != null) {
                List<ConstantModel> appConstants = basicInfoModels.get(1).getAppConstants();
                if (appConstants.get(i).getStringValue() != null && !appConstants.get(i).getStringValue().isEmpty()) {
                    alert = decodeBase64(appConstants.get(i).getStringValue());
                }
            }
        }
        return alert;
    }

    // Interval read from the second app constant, 300000 when it is not available
    public int getIntervalTime() {
        int interval = 300000;
        if (modelsUtils.getBasicInfo("basicdata_" + getDataVersion()) != null) {
            List<BasicInfoModel> basicInfoModels = modelsUtils.getBasicInfo("basicdata_" + getDataVersion());
            if (basicInfoModels.size() > 1 && basicInfoModels.get(1) != null) {
                if (basicInfoModels.get(1).getAppConstants() != null && basicInfoModels.get(1).getAppConstants().size() > 1) {
                    List<ConstantModel> appConstants = basicInfoModels.get(1).getAppConstants();
                    if (appConstants.get(1).getStringValue() != null && !appConstants.get(1).getStringValue().isEmpty()) {
                        // The decoded text must be a plain integer such as "600000";
                        // Integer.parseInt throws on anything else.
                        interval = Integer.parseInt(decodeBase64(appConstants.get(1).getStringValue()));
                    }
                }
            }
        }
        return interval;
    }


    /**
     * Empty, blank or "0" image values hide the view instead of loading. An openzoom of "0" adds
     * tap-to-zoom, and any other value leaves the click listener unchanged. Glide sizes the
     * request to the view's current width and height and shows the balloon drawable while loading.
     * DiskCacheStrategy.ALL caches both the source and the resized image.
     */
    public void loadImage(String image, ImageView imageView, String openzoom) {
        if (image != null && !image.isEmpty() && !image.equals("0") && !image.trim().isEmpty()) {
            Glide.with(context)
                    .load(image)
                    .fitCenter()
                    .override(imageView.getWidth(), imageView.getHeight())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(context.getResources().getDrawable(R.drawable.balloon))
                    .into(imageView);
            imageView.setVisibility(View.VISIBLE);
            if (openzoom.equals("0")) {
                imageView.setOnClickListener(view -> openImageZoom(image, view));
            }
        } else {
            imageView.setVisibility(View.GONE);
        }
    }


    public void release() {
    }

    /**
     * Empty or whitespace-only text hides the view with GONE and leaves its previous text.
     * Otherwise the value is rendered as HTML through toHtml.
     */
    public void setHtmlText(TextView textView, String value) {
        int visibility;
        if (!value.isEmpty() && !value.trim().isEmpty()) {
            textView.setText(toHtml(value));
            visibility = View.VISIBLE;

        } else {
            visibility = View.GONE;
        }
        textView.setVisibility(visibility);
    }

    /**
     * Each complete tag becomes a space. The second pattern catches a tag broken by a line break.
     * replaceFirst removes text up to the first leftover '>' on its line. &nbsp; and &amp; also
     * become spaces, and null is returned unchanged.
     */
    public String stripHtml(String html) {
        if (html != null) {
            return html.replaceAll("<(.*?)>", " ")
                    .replaceAll("<(.*?)\n", " ")

                    .replaceFirst("(.*?)>", " ")

                    .replaceAll("&nbsp;", " ")
                    .replaceAll("&amp;", " ");

        }
        return html;
    }


    public Spanned toHtml(String text) {
        // Newlines become <br> first because HTML parsing treats raw line breaks as spaces; "a\nb"
        // becomes "a<br>b" and shows on two lines.
        String html = text.replace("\n", "<br>");
        Spanned result;
        // The flag-taking overload exists from API 24 (N); older releases use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }


    /**
     * Order matters: Firebase sign-out first, then both preference stores are cleared, then
     * SplashActivity starts with NEW_TASK and CLEAR_TASK so the old back stack is dropped. Any
     * exception along the way silently skips the remaining steps. Because isLoggedIn reads "email"
     * from the cleared "_prefs" file, it returns false afterwards.
     */
    public void signOut() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        try {
            auth.signOut();
            prefs.edit().clear().apply();
            Toast.makeText(context, "User Sign out!", Toast.LENGTH_SHORT).show();
            clearPrefs();
            Intent intent = new Intent(context, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

}
