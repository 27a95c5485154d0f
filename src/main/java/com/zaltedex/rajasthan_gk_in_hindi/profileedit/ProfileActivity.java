/*
 * Shows a user profile screen, either for the signed-in user or for another user whose id arrives
 * in the "user_userid" intent extra. onCreate picks the mode, loadProfileData asks
 * ProfileViewModel for a three-part result, and onProfileLoaded passes it to bindProfile.
 * bindProfile fills the text views, loads the avatar with Glide, draws a seven-day points chart
 * and wires the follow and follower links. The own-profile mode also adds night-mode and
 * public-profile switches, a daily study-time average read from the local timeanalytics table, and
 * an avatar change path that runs from the gallery pick through uCrop to a multipart upload.
 * Network calls use Retrofit callbacks that update views and the cached "profiledata" preference
 * list.
 */
package com.zaltedex.rajasthan_gk_in_hindi.profileedit;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.backgroundwork.TimeAnalyticsModel;
import com.zaltedex.rajasthan_gk_in_hindi.contacts.ContactsListActivity;
import com.zaltedex.rajasthan_gk_in_hindi.followers.FollowersListActivity;
import com.zaltedex.rajasthan_gk_in_hindi.leaderboard.YourMarkerView;
import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.certificates.CertificateListActivity;
import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiClient;
import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiInterface;
import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.UserProfileInfoModel;
import com.zaltedex.rajasthan_gk_in_hindi.signin.UserInfoAddModel;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AdsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AnalyticsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.DBUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.DateTimeUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.IntentUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.zaltedex.rajasthan_gk_in_hindi.utils.OtherUtils;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends AppCompatActivity {

    Toolbar toolbar;
    Boolean nightModeEnabled;
    SwitchMaterial nightModeSwitch;
    /**
     * Rows from the last profile load, with index 0 as the profile. The upload and public-profile
     * callbacks write into index 0 and re-save the list, so they need a loaded, non-empty list.
     */
    List<UserInfoAddModel> profileList;
    LinearLayout contentLayout, actionLayout, statsLayout, guestLayout;
    ImageButton shareButton, pickImageButton;
    RelativeLayout snackbarAnchor, historyLayout, favoritesLayout,
            badgesLayout, achievementsLayout,
            settingsLayout, certificateLayout;
    ProgressBar uploadProgress, profileProgress;
    MyPersonalData personalData;
    Button followButton;
    /**
     * loggedUserId stays empty for the own profile and holds the viewer's id when another profile
     * is shown; it is passed to the view model as the second argument. An empty otherUserId means
     * own-profile mode, and several methods test it to decide whether to add the "You" chart line
     * and the follow button.
     */
    String loggedUserId = "", otherUserId;
    TextView nameText, phoneText, cityText, pointsText, emailText,
            handleText, balanceText, aboutText, schoolText, joinedText,
            detailText;
    ImageView profileImage;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * followState is "1" while the viewer follows the shown user. It is first set from the server
     * data in bindProfile and then replaced only after the server accepts a follow change.
     */
    String userId, followState;
    FrameLayout adContainer;

    /**
     * Two requests lead here: the gallery pick started by onSelectImageClick and the uCrop result.
     * Any result that carries a data URI is sent to startCrop. Only a successful crop result
     * triggers the upload of the cropped file.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The intent is null when the picker is cancelled, so the URI read is guarded.
        Uri uri = intent != null ? intent.getData() : null;
        if (uri != null) {
            startCrop(uri);
        }
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            // UCrop.getOutput gives the cache file URI chosen in startCrop. requireNonNull throws
            // if a successful crop result arrives without an intent.
            uploadProfileImage(UCrop.getOutput(Objects.requireNonNull(intent)), personalData.getStringPref("email"));
        } else if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(Objects.requireNonNull(intent));
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already closes the activity; goBack then calls finish as well.
        super.onBackPressed();
        goBack();
    }

    /**
     * The order of calls matters. findViews must run before loadAds, toggleLoginPrompt and any
     * data loading, because those read the view fields it assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        personalData = new MyPersonalData(this);
        new AnalyticsUtils(this).trackEvent();
        setupToolbar();
        findViews();
        loadAds();
        toggleLoginPrompt();
        Bundle extras = getIntent().getExtras();
        if (extras != null && getIntent().hasExtra("user_userid")) {
            otherUserId = extras.getString("user_userid");
        } else {
            otherUserId = "";
        }
        userId = personalData.getStringPref("userid");
        // The other-user mode applies only when the extra is non-empty and differs from the stored
        // own id. Opening your own id through the extra falls through to the own-profile branch.
        if (otherUserId != null && !otherUserId.isEmpty() && !otherUserId.equals(userId)) {
            loggedUserId = personalData.getStringPref("userid");
            profileList = new ArrayList<>();
            // Mode 1 skips caching and the own-profile controls in onProfileLoaded. The sections
            // are hidden right after the asynchronous load starts, before any data arrives.
            loadProfileData(profileList, otherUserId, 1);
            hideAllSections();
        } else {
            personalData.getStringPref("email");
            loggedUserId = "";
            profileList = new ArrayList<>();
            // This must run before the load finishes, because setupPublicProfileSwitch later calls
            // applyNightMode, which relies on the switch and flag set here.
            setupNightModeSwitch();
            setupSelfActions();
            loadProfileData(profileList, userId, 0);
            setupViews();
        }
    }

    /**
     * Returns true without inflating any menu resource, so no option items are added.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow, enabled in setupToolbar, closes the screen through goBack.
        if (menuItem.getItemId() == android.R.id.home) {
            goBack();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Public and taking a View so a layout click or setupViews can bind it. The request code 100
     * is not checked in onActivityResult, which crops any returned URI.
     */
    public void onSelectImageClick(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 100);
    }

    /**
     * The crop always writes to the same file name in the cache directory, so each crop overwrites
     * the previous one.
     */
    private void startCrop(Uri uri) {
        UCrop crop = UCrop.of(
                uri,
                Uri.fromFile(new File(getCacheDir(), "rj_profile_image" + ".jpg"))
        );
        configureCrop(crop).start(this);
    }

    /**
     * getFilePath turns the crop output into a file path; since startCrop writes a file URI, this
     * takes the path branch. The request sends the image as part "image" together with the stored
     * userid and API key as plain-text parts. The progress bar stays up until a failure or a URL
     * reply.
     */
    private void uploadProfileImage(Uri uri, String email) {
        uploadProgress.setVisibility(ProgressBar.VISIBLE);
        File file = new File(getFilePath(uri));
        RequestBody idBody = RequestBody.create(MediaType.parse("text/plain"), personalData.getStringPref("userid"));
        RequestBody apiKeyBody = RequestBody.create(MediaType.parse("text/plain"), personalData.getApiKey());
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("image", file.getName(), fileBody);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.uploadImage(part, idBody, apiKeyBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable th) {
                uploadProgress.setVisibility(ProgressBar.GONE);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A null body makes requireNonNull throw. The empty catch then swallows that error
                // together with read or index errors.
                try {
                    ResponseBody body = response.body();
                    Objects.requireNonNull(body);
                    String reply = body.string().trim();
                    Toast.makeText(getApplicationContext(), "Updating Profile Image.", Toast.LENGTH_LONG).show();
                    if (reply.matches("^(https?|http)://.*$")) {
                        RequestOptions requestOptions = RequestOptions.circleCropTransform();
                        Glide.with(ProfileActivity.this).load(reply).override(profileImage.getWidth(), profileImage.getHeight())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .apply(requestOptions)
                                .placeholder(R.drawable.bg_profile)
                                .into(profileImage);
                        uploadProgress.setVisibility(ProgressBar.GONE);
                        // Writes the URL into the cached profile at index 0 and re-saves it under
                        // "profiledata", so later reads of that preference see the new image.
                        profileList.get(0).setProfileImage(reply);
                        new ModelsUtils(ProfileActivity.this).saveListToAppPrefs(profileList, "profiledata");
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Forces a square 1:1 crop, with JPEG output at quality 70 and at most 240 by 240 pixels. For
     * example, a 900 by 900 crop is scaled down to 240 by 240. Decoding is limited to a 640-pixel
     * bitmap.
     */
    private UCrop configureCrop(UCrop crop) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setMaxBitmapSize(640);
        options.setCompressionQuality(70);
        return crop.withAspectRatio(1.0f, 1.0f).withMaxResultSize(240, 240)
                .withOptions(options);
    }

    /**
     * Queries the URI for the MediaStore DATA column and returns the first row's value, or null
     * when no row matches. The finally block closes the cursor even if getColumnIndexOrThrow
     * throws.
     */
    private String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column_name = MediaStore.Images.Media.DATA;
        String[] projection = {column_name};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column_name));
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Shows a banner in the ad container, using the unit id from the Profilebanner string
     * resource.
     */
    public void loadAds() {

        adContainer = findViewById(R.id.ad_view_container);
        AdsUtils adsUtils = new AdsUtils(this);
        String ad_id = getResources().getString(R.string.Profilebanner);
        adsUtils.showBanner(this, adContainer, ad_id);

    }

    /**
     * Each of these helpers compares the URI authority with one fixed provider authority.
     * getFilePath uses them to choose how to turn a document URI into a path.
     */
    private boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    private boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Reads only index 0 of the list. The display name falls back to the username when the name is
     * null or empty, and that name is used for the title text, the share text and the chart
     * legend.
     */
    void bindProfile(List<UserInfoAddModel> list, List<UserInfoAddModel> pointsHistory, List<UserInfoAddModel> ownPointsHistory) {
        if (list != null) {
            String name = (list.get(0).getName() == null || list.get(0).getName().isEmpty()) ? list.get(0).getUsername() : list.get(0).getName();
            nameText.setText(new OtherUtils(this).toTitleCase(name));
            phoneText.setText(list.get(0).getPhonenumber());
            cityText.setText(list.get(0).getCity());
            emailText.setText(personalData.getStringPref("email"));
            pointsText.setText(list.get(0).getAbout());
            aboutText.setText(list.get(0).getAbout());
            // The join date shows only when dated is present and is formatted as month and year
            // ("MMM yyyy").
            if (list.get(0).getDated() != null) {
                joinedText.setText("Joined on " + new DateTimeUtils(this).formatDateTime(list.get(0).getDated(), "MMM yyyy"));
            }
            detailText.setText(list.get(0).getTscore());
            schoolText.setText(list.get(0).getSchool());
            shareButton.setOnClickListener(view -> onShareClicked(name, list, view));
            // The avatar source is profileImage when it is set, otherwise photo. Glide sizes the
            // load to the view's current width and height and circle-crops it.
            String image = (list.get(0).getProfileImage() == null || list.get(0).getProfileImage().isEmpty()) ? list.get(0).getPhoto() : list.get(0).getProfileImage();
            Glide.with(ProfileActivity.this)
                    .load(image)
                    .override(profileImage.getWidth(), profileImage.getHeight())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(RequestOptions.circleCropTransform())
                    .apply(RequestOptions.placeholderOf(R.drawable.bg_profile))
                    .into(profileImage);
            setupChart(new OtherUtils(this).toTitleCase(name), pointsHistory, ownPointsHistory);
            // The follow state comes from the server here, before setupFollowButton reads it.
            followState = list.get(0).getFollowed();
            // The follow button is wired only when another user's profile is shown.
            if (otherUserId != null && !otherUserId.isEmpty()) {
                setupFollowButton(list.get(0).getUserid());
            }

            TextView followers = findViewById(R.id.followers);
            // The counts are formatted into the followers and following string resources. The
            // click handlers open the list activity or show a snackbar.
            followers.setText(getResources().getString(R.string.followers, list.get(0).getTotalFollower()));
            followers.setOnClickListener(view -> openFollowers(list, followers, view));

            TextView following = findViewById(R.id.following);
            following.setText(getResources().getString(R.string.following, list.get(0).getTotalFollowing()));
            // The followers TextView is passed only as the snackbar anchor.
            following.setOnClickListener(view -> openFollowing(list, followers, view));
        }
    }

    /**
     * Requests the opposite of the current state. A state of "1" sends "0", and anything else,
     * including null, sends "1".
     */
    private void toggleFollow(String profileUserId, View view) {
        followUser(profileUserId, followState != null && followState.equals("1") ? "0" : "1");
    }

    /**
     * The list must hold at least three UserProfileInfoModel entries: index 0 is the profile data,
     * index 1 the viewed user's points history, and index 2 the viewer's own. Mode 0 is the own
     * profile: it caches the data, sets the public switch (when there is profile data) and hides
     * share and follow. A failed load (null) leaves the screen as it is.
     */
    private void onProfileLoaded(int mode, List<UserProfileInfoModel> list) {
        if (list == null) {
            return;
        }
        // The guest layout is shown whenever a load result arrives, even before the mode-specific
        // steps run.
        guestLayout.setVisibility(LinearLayout.VISIBLE);
        List<UserInfoAddModel> profileModels = list.get(0).getUserProfiledata();
        ArrayList<UserInfoAddModel> pointsHistory = list.get(1).getUser1Scores();
        ArrayList<UserInfoAddModel> ownPointsHistory = list.get(2).getUser2Scores();
        // Replaces profileList so that later upload and switch callbacks write into the freshly
        // loaded rows.
        profileList = profileModels;
        if (mode == 0) {
            new ModelsUtils(ProfileActivity.this).saveListToAppPrefs(profileModels, "profiledata");
            if (profileModels != null && !profileModels.isEmpty()) {
                setupPublicProfileSwitch(profileModels);
            }
            // In own-profile mode the share and follow buttons are always hidden, whatever
            // bindProfile does next.
            shareButton.setVisibility(ImageButton.GONE);
            followButton.setVisibility(Button.GONE);
        }
        if (profileModels != null && !profileModels.toString().isEmpty() && !profileModels.isEmpty()) {
            bindProfile(profileModels, pointsHistory, ownPointsHistory);
        }
    }

    /**
     * Restarts the screen with a new intent that carries no extras, so it always reopens in
     * own-profile mode. It is used as the retry action of the login snackbar.
     */
    private void reloadActivity(View view) {
        Intent intent = new Intent(this, ProfileActivity.class);
        finish();
        startActivity(intent);
    }

    /**
     * Checked maps to 1 and unchecked to 0 in the request to the server.
     */
    private void onPublicProfileToggled(CompoundButton compoundButton, boolean isChecked) {
        setPublicProfile(isChecked ? 1 : 0);
    }

    /**
     * Saves the flag and then recreates the activity with no transition animations, so the theme
     * applies on restart. Reusing getIntent keeps the original extras.
     */
    private void onThemeSwitched(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            prefsEditor.putBoolean("nightmode", true);
            prefsEditor.apply();
            Toast.makeText(getApplicationContext(), "Night Mode", Toast.LENGTH_SHORT).show();
        } else {
            prefsEditor.putBoolean("nightmode", false);
            prefsEditor.apply();
            Toast.makeText(getApplicationContext(), "Day Mode", Toast.LENGTH_SHORT).show();
        }
        finish();
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        overridePendingTransition(0, 0);
    }

    /**
     * Shares the app through IntentUtils, not this profile's details.
     */
    private void shareProfile(View view) {
        IntentUtils intentUtils = new IntentUtils(ProfileActivity.this);
        intentUtils.shareApp();
    }

    private void onShareClicked(String name, List<UserInfoAddModel> list, View view) {
        // The tscore field is sent as the total points in the share text.
        shareProfileText(new OtherUtils(this).toTitleCase(name), list.get(0).getTscore());
    }

    /**
     * The counts are compared as strings, so only the exact value "0" shows the snackbar; a null
     * count would throw. The extra datatype "0" asks the list screen for followers, and "1"
     * (below) asks for following.
     */
    private void openFollowers(List<UserInfoAddModel> list, TextView textView, View view) {
        if (list.get(0).getTotalFollower().equals("0")) {
            Snackbar.make(textView, getString(R.string.no_followers), Snackbar.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, FollowersListActivity.class);
            intent.putExtra("userid", list.get(0).getUserid());
            intent.putExtra("datatype", "0");
            startActivity(intent);
        }
    }

    private void openFollowing(List<UserInfoAddModel> list, TextView textView, View view) {
        // Uses the same no_followers message when the following count is "0".
        if (list.get(0).getTotalFollowing().equals("0")) {
            Snackbar.make(textView, getString(R.string.no_followers), Snackbar.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, FollowersListActivity.class);
            intent.putExtra("userid", list.get(0).getUserid());
            intent.putExtra("datatype", "1");
            startActivity(intent);
        }
    }

    /**
     * Expects rows sorted from oldest to newest, with at most one row per day and dates in
     * yyyy-MM-dd form. It walks the seven days ending today and uses a row only when its date
     * equals the current day. For example, with rows for three days ago and today, entries 3 and 6
     * get those scores and the other five are 0. A row dated before the window is never consumed,
     * so every row after it is skipped as well.
     */
    private ArrayList<Entry> buildWeeklyEntries(List<UserInfoAddModel> list) {
        int index = 0;
        ArrayList<Entry> entries = new ArrayList<>();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -7);
        // one entry per day of the last week; days without data get 0
        for (int day = 0; day < 7; day++) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            if (list.size() <= index || !list.get(index).getDated().equals(simpleDateFormat.format(calendar.getTime()))) {
                entries.add(new Entry(day, 0.0f));
            } else {
                // The score must parse as an integer; any other text throws NumberFormatException.
                entries.add(new Entry(day, Integer.parseInt(list.get(index).getScore())));
                index++;
            }
        }
        return entries;
    }

    /**
     * Loads the saved night flag, opens the preference file named after app_name plus "_prefs",
     * and keeps its editor for onThemeSwitched. applyNightMode runs before the listener is
     * attached, so setting the switch's checked state does not trigger a save and restart.
     */
    public void setupNightModeSwitch() {
        nightModeEnabled = personalData.applySavedNightMode();
        prefs = getApplicationContext().getSharedPreferences(getString(R.string.app_name) + "_prefs", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        nightModeSwitch = findViewById(R.id.nightmodetoggle);
        applyNightMode();
        nightModeSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> onThemeSwitched(compoundButton, isChecked));
    }

    /**
     * Fetches only when the list is empty. onCreate always passes a fresh empty list, so the fetch
     * always runs there. updateStudyTime runs right after the asynchronous fetch starts, in both
     * modes.
     */
    public void loadProfileData(List<UserInfoAddModel> list, String profileUserId, int mode) {
        if (list == null || list.toString().isEmpty() || list.isEmpty()) {
            fetchProfile(profileUserId, mode);
            updateStudyTime();
        } else {
            guestLayout.setVisibility(LinearLayout.GONE);
        }
    }

    /**
     * Sends the public flag for the stored own userid. Only the reply "a" updates the cached
     * profile at index 0; any other readable reply shows the failed toast. Network failures are
     * ignored, and the switch keeps its new position either way.
     */
    public void setPublicProfile(Integer num) {
        String currentUserId = personalData.getStringPref("userid");
        ApiClient.getClient().create(ApiInterface.class).set_public_profile(currentUserId, num, personalData.getApiKey()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable th) {
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String reply = response.body() != null ? response.body().string().trim() : "";
                    if (reply.equals("a")) {
                        profileList.get(0).setPublicProfile("" + num);
                        new ModelsUtils(ProfileActivity.this).saveListToAppPrefs(profileList, "profiledata");
                        return;
                    }
                    Toast.makeText(ProfileActivity.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                } catch (IOException ignored) {
                }
            }
        });
    }

    public void setupSelfActions() {
        Button shareProfile = findViewById(R.id.viewShareProfileButton);
        // The action row shows only when the "self" preference is exactly "false". A missing value
        // or any other value hides it and shows the guest layout.
        if (personalData.getStringPref("self") == null || !personalData.getStringPref("self").equals("false")) {
            actionLayout.setVisibility(LinearLayout.GONE);
            guestLayout.setVisibility(LinearLayout.VISIBLE);
            return;
        }
        shareProfile.setOnClickListener(this::shareProfile);
        actionLayout.setVisibility(LinearLayout.VISIBLE);
        guestLayout.setVisibility(LinearLayout.GONE);
    }

    /**
     * "1" means following. Any other value shows the follow style. state must not be null.
     */
    public void updateFollowButton(String state) {
        followButton.setBackgroundResource(state.equals("1")
                ? R.drawable.button_following
                : R.drawable.button_follow_outline);
        followButton.setText(state.equals("1") ? getResources().getString(R.string.follwing) : getResources().getString(R.string.follow));
    }

    /**
     * Needs setupNightModeSwitch to have assigned nightModeEnabled and nightModeSwitch first;
     * otherwise unboxing the null Boolean or using the switch throws. It also sets the app-wide
     * default night mode through AppCompatDelegate.
     */
    public void applyNightMode() {
        if (nightModeEnabled) {
            nightModeSwitch.setChecked(true);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            nightModeSwitch.setChecked(false);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    /**
     * Builds a plain-text send intent with the name and points and lets the user pick the target
     * app from a chooser.
     */
    public void shareProfileText(String username, String totalPoints) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Rajasthan GK App");
        intent.putExtra(Intent.EXTRA_TEXT, "View Profile of " + username + "\nTotal Points: " + totalPoints + "\n Find at - \n" + " https://play.google.com/store/apps/details?id=com.example.rajasthan_gk_in_hindi");
        startActivity(Intent.createChooser(intent, "How do you want to share?"));
    }

    /**
     * The first data set is the shown profile's history in the primary color. The "You" set is
     * added only while another user's profile is shown. Both come from buildWeeklyEntries, so x
     * values 0 to 6 match the labels from getWeekDayLabels.
     */
    public void setupChart(String name, List<UserInfoAddModel> list, List<UserInfoAddModel> ownList) {
        LineChart lineChart = findViewById(R.id.lineChart);
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        int color = getResources().getColor(R.color.colorPrimary);
        int youColor = getResources().getColor(R.color.colorYou);
        LineDataSet lineDataSet = new LineDataSet(buildWeeklyEntries(list), name);
        dataSets.add(lineDataSet);
        styleDataSet(lineDataSet, color);
        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        lineDataSet.setDrawValues(false);
        if (otherUserId != null && !otherUserId.isEmpty()) {
            LineDataSet youDataSet = new LineDataSet(buildWeeklyEntries(ownList), "You");
            dataSets.add(youDataSet);
            styleDataSet(youDataSet, youColor);
            youDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            youDataSet.setDrawValues(false);
        }
        styleChart(lineChart);
        lineChart.setMarker(new YourMarkerView(this, R.layout.points_marker_view));
        lineChart.setData(new LineData(dataSets));
        lineChart.invalidate();
        lineChart.setNoDataText("Data not Available");
    }

    /**
     * Stores the current epoch seconds as "appendtime" and schedules the time analytics work. It
     * then reads every timeanalytics row, using column 1 as a dd.MM.yyyy date and column 2 as
     * seconds, and sums the seconds for the seven days ending today. Finally it stores
     * "appstarttime" as now.
     */
    public void updateStudyTime() {
        personalData.savePref("appendtime", "" + (System.currentTimeMillis() / 1000));
        new OtherUtils(this).scheduleTimeAnalytics();
        SQLiteDatabase db = new DBUtils(this).openDatabase();
        ArrayList<TimeAnalyticsModel> records = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM timeanalytics", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String id = cursor.getString(0);
            String date = cursor.getString(1);
            String timediff = cursor.getString(2);
            records.add(new TimeAnalyticsModel(id, date, timediff));
            cursor.moveToNext();
        }
        cursor.close();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
        float totalSeconds = 0.0f;
        for (int i = 0; i < 7; i++) {
            GregorianCalendar gregorianCalendar = new GregorianCalendar();
            // i - 6 runs from six days ago when i is 0 to today when i is 6.
            gregorianCalendar.add(Calendar.DATE, i - 6);
            String day = simpleDateFormat.format(gregorianCalendar.getTime());
            long seconds = 0;
            for (int j = 0; j < records.size(); j++) {
                if (records.get(j).getDate().equals(day)) {
                    // Several rows may share one date, and their timediff values are added
                    // together; each must parse as a long.
                    seconds = Long.parseLong(records.get(j).getTimediff()) + seconds;
                }
            }
            totalSeconds += (float) seconds;
        }
        TextView hoursView = findViewById(R.id.hoursView);
        TextView hoursText = findViewById(R.id.hoursText);
        TextView minutesView = findViewById(R.id.minutesView);
        // average daily minutes over the last 7 days
        int avgMinutes = (int) ((totalSeconds / 7.0f) / 60.0f);
        // For example, 25200 seconds over the week gives 3600 seconds a day, which is 60 minutes,
        // shown as 1 hour and 0 minutes. A total of 2100 seconds gives 5 minutes, and the hour
        // views stay hidden. The cast above truncates any partial minute.
        if (avgMinutes >= 60) {
            int hours = avgMinutes / 60;
            int minutes = avgMinutes % 60;
            hoursView.setText("" + hours);
            minutesView.setText("" + minutes);
            hoursText.setVisibility(TextView.VISIBLE);
            hoursView.setVisibility(TextView.VISIBLE);
        } else {
            minutesView.setText("" + avgMinutes);
            hoursText.setVisibility(TextView.GONE);
            hoursView.setVisibility(TextView.GONE);
        }
        personalData.savePref("appstarttime", "" + (System.currentTimeMillis() / 1000));
    }

    /**
     * Own-profile mode only: wires the avatar edit button and shows the stored balance.
     */
    public void setupViews() {
        pickImageButton.setOnClickListener(this::onSelectImageClick);
        balanceText.setText("" + personalData.getBalance());
    }

    /**
     * Gives English day-name labels for the same seven days that buildWeeklyEntries walks, oldest
     * first, so label i belongs to entry x = i.
     */
    public ArrayList<String> getWeekDayLabels() {
        ArrayList<String> labels = new ArrayList<>();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEEE", Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -7);
        for (int i = 0; i < 7; i++) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            labels.add(simpleDateFormat.format(calendar.getTime()));
        }
        return labels;
    }

    /**
     * The left axis starts at 0 because empty days are drawn as 0. Touch stays on so the marker
     * view can show values, while pinch and double-tap zoom are off. The right axis keeps its grid
     * lines but hides its labels.
     */
    public void styleChart(LineChart lineChart) {
        lineChart.getAxisRight().setDrawGridLines(true);
        lineChart.getAxisLeft().setDrawGridLines(false);
        lineChart.getXAxis().setDrawGridLines(false);
        lineChart.getAxisRight().setDrawLabels(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setGridBackgroundColor(getResources().getColor(R.color.lightGrey));
        lineChart.getDescription().setEnabled(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.setTouchEnabled(true);
        lineChart.setDrawBorders(false);
        lineChart.getAxisLeft().setDrawAxisLine(false);
        lineChart.getAxisRight().setDrawAxisLine(false);
        lineChart.getXAxis().setDrawAxisLine(false);
        lineChart.getAxisLeft().setTextSize(10.0f);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(getWeekDayLabels()));
        Legend legend = lineChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        lineChart.getXAxis().setTextColor(ContextCompat.getColor(this, R.color.grey600));
        lineChart.getAxisLeft().setTextColor(ContextCompat.getColor(this, R.color.grey600));
        lineChart.getAxisRight().setTextColor(ContextCompat.getColor(this, R.color.grey600));
        lineChart.getLegend().setTextColor(ContextCompat.getColor(this, R.color.grey600));
        lineChart.getAxisLeft().setAxisMinimum(0.0f);
    }

    /**
     * Applies one color to the line, circles and value text, so each data set is told apart only
     * by the color passed in.
     */
    public void styleDataSet(LineDataSet lineDataSet, int color) {
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        lineDataSet.setDrawCircles(true);
        lineDataSet.setDrawCircleHole(true);
        lineDataSet.setLineWidth(3.0f);
        lineDataSet.setCircleRadius(4.0f);
        lineDataSet.setCircleHoleRadius(4.0f);
        lineDataSet.setValueTextSize(10.0f);
        lineDataSet.setValueTextColor(color);
    }

    /**
     * Enables the up arrow, which onOptionsItemSelected handles, and sets the profile title when
     * an action bar exists.
     */
    public void setupToolbar() {
        toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.title_profile));
        }
    }

    /**
     * Sends the own userid, the target id, the wanted value ("1" to follow, "0" to unfollow) and
     * the API key. followState and the button change only when the reply is "a", so the screen
     * follows what the server accepted. When the user is not logged in, only a login snackbar is
     * shown.
     */
    public void followUser(String profileUserId, String followValue) {
        if (personalData.isLoggedIn()) {
            ApiClient.getClient().create(ApiInterface.class).followUserapi(personalData.getStringPref("userid"), profileUserId, followValue, personalData.getApiKey()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable th) {
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String reply = response.body() != null ? response.body().string().trim() : "";
                        if (reply.equals("a")) {
                            followState = followValue;
                            updateFollowButton(followValue);
                        }
                    } catch (IOException e) {
                    }
                }
            });
        } else {
            Snackbar.make(snackbarAnchor, getResources().getString(R.string.login_first), Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the current state before wiring the toggle. followState must be non-null here, because
     * updateFollowButton calls equals on it.
     */
    public void setupFollowButton(String profileUserId) {
        updateFollowButton(followState);
        followButton.setOnClickListener(view -> toggleFollow(profileUserId, view));
    }

    /**
     * Turns a content, file or document URI into a file-system path, or returns null. For an
     * external-storage document id such as "primary:DCIM/a.jpg" it returns the external storage
     * directory plus "/DCIM/a.jpg"; other volumes return null. A downloads document id must parse
     * as a long. A media id such as "image:42" queries the image table with _id = 42.
     */
    public String getFilePath(Uri uri) {
        Uri contentUri = null;
        if (!DocumentsContract.isDocumentUri(this, uri)) {
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                // For the photos provider authority, the last path segment is returned as is.
                // Other content URIs query the DATA column.
                return isGooglePhotosUri(uri) ? uri.getLastPathSegment() : getDataColumn(this, uri, null, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        } else if (isExternalStorageDocument(uri)) {
            String[] storageParts = DocumentsContract.getDocumentId(uri).split(":");
            String volume = storageParts[0];
            if ("primary".equalsIgnoreCase(volume)) {
                return Environment.getExternalStorageDirectory() + "/" + storageParts[1];
            }
        } else if (isDownloadsDocument(uri)) {
            String documentId = DocumentsContract.getDocumentId(uri);
            return getDataColumn(this, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(documentId)), null, null);
        } else if (isMediaDocument(uri)) {
            String[] mediaParts = DocumentsContract.getDocumentId(uri).split(":");
            String type = mediaParts[0];
            if ("image".equals(type)) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(type)) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(type)) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            }
            return getDataColumn(this, contentUri, "_id=?", new String[]{mediaParts[1]});
        }
        return null;
    }

    /**
     * Observes the view model's LiveData with this activity's lifecycle and passes each result to
     * onProfileLoaded with the same mode. A new ProfileViewModel is created directly on each call.
     * When not logged in, an indefinite snackbar offers a retry that restarts the screen.
     */
    public void fetchProfile(String profileUserId, int mode) {
        if (personalData.isLoggedIn()) {
            new ProfileViewModel().getProfile(profileUserId, loggedUserId).observe(this, list -> onProfileLoaded(mode, list));
        } else {
            Snackbar.make(snackbarAnchor, getResources().getString(R.string.login_first), Snackbar.LENGTH_INDEFINITE).setAction(getResources().getString(R.string.retry), this::reloadActivity).show();
        }
    }

    public void goBack() {
        finish();
    }

    /**
     * Opens the edit screen only for a logged-in user; otherwise it shows the login snackbar.
     */
    public void openEditProfile() {
        if (personalData.isLoggedIn()) {
            startActivity(new Intent(this, ProfileEditActivity.class));
        } else {
            Snackbar.make(snackbarAnchor, getResources().getString(R.string.login_first), Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Used when another user's profile is shown: hides every own-profile section, including the
     * avatar edit button.
     */
    public void hideAllSections() {
        statsLayout.setVisibility(LinearLayout.GONE);
        favoritesLayout.setVisibility(RelativeLayout.GONE);
        historyLayout.setVisibility(RelativeLayout.GONE);
        badgesLayout.setVisibility(RelativeLayout.GONE);
        settingsLayout.setVisibility(RelativeLayout.GONE);
        achievementsLayout.setVisibility(RelativeLayout.GONE);
        actionLayout.setVisibility(LinearLayout.GONE);
        pickImageButton.setVisibility(ImageButton.GONE);
        certificateLayout.setVisibility(RelativeLayout.GONE);
        contentLayout.setVisibility(LinearLayout.GONE);
    }

    /**
     * The login prompt is visible exactly when no user is logged in.
     */
    public void toggleLoginPrompt() {
        (findViewById(R.id.loginPrompt)).setVisibility(personalData.isLoggedIn() ? LinearLayout.GONE : LinearLayout.VISIBLE);
    }

    /**
     * Binds every view field used elsewhere and hides the guest layout until a load result or
     * setupSelfActions shows it.
     */
    public void findViews() {
        contentLayout = findViewById(R.id.infocont);
        pickImageButton = findViewById(R.id.imageEditButton);
        actionLayout = findViewById(R.id.followActionLayout);
        achievementsLayout = findViewById(R.id.achievmentsview);
        settingsLayout = findViewById(R.id.settingsview);
        uploadProgress = findViewById(R.id.uploadProgressBar);
        favoritesLayout = findViewById(R.id.favoritesview);
        badgesLayout = findViewById(R.id.badgeview);
        historyLayout = findViewById(R.id.historyview);
        profileProgress = findViewById(R.id.profileProgressBar);
        snackbarAnchor = findViewById(R.id.rootLayout);
        statsLayout = findViewById(R.id.statsview);
        nameText = findViewById(R.id.name);
        phoneText = findViewById(R.id.phone);
        cityText = findViewById(R.id.city);
        certificateLayout = findViewById(R.id.certificateview);
        emailText = findViewById(R.id.email);
        handleText = findViewById(R.id.handle);
        pointsText = findViewById(R.id.user_points_view);
        aboutText = findViewById(R.id.aboutText);
        balanceText = findViewById(R.id.balanceview);
        profileImage = findViewById(R.id.profile_picture);
        guestLayout = findViewById(R.id.guestViewLayout);
        joinedText = findViewById(R.id.joined_date);
        detailText = findViewById(R.id.detailicon);
        schoolText = findViewById(R.id.schoolview);
        followButton = findViewById(R.id.followButton);
        shareButton = findViewById(R.id.shareButton);
        guestLayout.setVisibility(LinearLayout.GONE);
    }

    /**
     * The switch is checked unless the stored value is exactly "0", and a null value would throw.
     * The listener is attached after setChecked, so the initial state sends no request.
     * applyNightMode is called again here and resets the night switch and default mode from the
     * saved flag.
     */
    public void setupPublicProfileSwitch(List<UserInfoAddModel> list) {
        SwitchMaterial switchMaterial = findViewById(R.id.publictoggle);
        switchMaterial.setChecked(!list.get(0).getPublicProfile().equals("0"));
        applyNightMode();
        switchMaterial.setOnCheckedChangeListener((compoundButton, isChecked) -> onPublicProfileToggled(compoundButton, isChecked));
    }

    /**
     * Click handlers referenced from the layout that open the contacts and certificate list
     * screens.
     */
    public void goContacts(View view) {
        Intent intent = new Intent(this, ContactsListActivity.class);
        startActivity(intent);
    }

    public void gocertilist(View view) {
        Intent intent = new Intent(this, CertificateListActivity.class);
        startActivity(intent);
    }

    /**
     * Layout click handler for editing, which goes through the login check in openEditProfile.
     */
    public void goedit(View view) {

        openEditProfile();

    }

    /**
     * Layout click handler for logout; it calls signOut on the shared MyPersonalData and does
     * nothing else.
     */
    public void gologout(View view) {

        personalData.signOut();
    }
}
