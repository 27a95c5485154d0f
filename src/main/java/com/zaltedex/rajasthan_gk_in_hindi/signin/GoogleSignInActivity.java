/*
 * Signs a user in, either with a Google account linked to Firebase Authentication or as a
 * generated guest, registers that user with the app's server and routes to the next screen. The
 * Google path runs startGoogleSignIn, onSignInResult, handleSignInResult, firebaseAuthWithGoogle,
 * onAuthComplete, onFirebaseUserReady and onFcmTokenReceived; the guest path goes from
 * onGuestClick to startGuestSignIn. Both fill the static profile fields and isGoogleUser, then
 * call signInToServer, which reads them. onSignInResponse stores the returned user data and picks
 * the next screen, and failures before the server call end in showError.
 */
package com.zaltedex.rajasthan_gk_in_hindi.signin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.activity.MainActivity;
import com.zaltedex.rajasthan_gk_in_hindi.profileedit.ProfileEditActivity;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AnalyticsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.zaltedex.rajasthan_gk_in_hindi.utils.NotificationsUtils;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.messaging.FirebaseMessaging;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GoogleSignInActivity extends AppCompatActivity implements View.OnClickListener {
    private static String logTag = "MIK";
    GoogleSignInClient googleSignInClient;
    private static FirebaseAuth firebaseAuth;
    private static SignInButton googleSignInButton;
    /**
     * guestUserFlag is 1 when the launching intent asks to hide the guest option; any other value,
     * including a missing extra, shows the guest button.
     */
    Context context; int guestUserFlag;
    ProgressBar progressBar;
    /**
     * The profile fields are static, so they outlive this instance and are shared with any new
     * instance started from here until the next sign-in path overwrites them.
     */
    static String displayName;
    static String userEmail;
    static String photoUrl;
    static String phoneNumber;
    static String appVersion;
    static String fcmToken;
    static String appName;
    Button guestButton;
    MyPersonalData personalData;
    /**
     * isGoogleUser stays null until a sign-in path sets it, and onSignInResponse unboxes it, so a
     * response must only arrive after one of those paths has run.
     */
    Boolean isGoogleUser, isConnected=false;
    RelativeLayout rootLayout;
    /**
     * Registered as a field initializer so it exists before the activity starts, as the Activity
     * Result API requires; results arrive in onSignInResult.
     */
    final ActivityResultLauncher<Intent> signInLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    this::onSignInResult
            );

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Only the Google button routes here; the guest button has its own listener.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.sign_in_button:
                startGoogleSignIn();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        personalData=new MyPersonalData(this);
        AnalyticsUtils analyticsUtils = new AnalyticsUtils(this);
        analyticsUtils.trackEvent();
        appName = getString(R.string.app_name);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_signin);
        context=this;
        logTag="MIK : ";
        Bundle bundle = getIntent().getExtras();
        guestUserFlag = getIntent().hasExtra("guestuser")&&bundle!=null ? bundle.getInt("guestuser") : 0;
        firebaseAuth = FirebaseAuth.getInstance();
        googleSignInButton=findViewById(R.id.sign_in_button);
        googleSignInButton.setOnClickListener(this);
        progressBar=findViewById(R.id.progress);
        // The ID token is requested because firebaseAuthWithGoogle turns it into a Firebase
        // credential; default_web_client_id names the client the token is issued for.
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions);
        guestButton=findViewById(R.id.guest_signin);
        guestButton.setOnClickListener(this::onGuestClick);
        rootLayout=findViewById(R.id.rootview);
        if(guestUserFlag==1){
            guestButton.setVisibility(View.GONE);
        }else{
            guestButton.setVisibility(View.VISIBLE);
        }
        // With no network both buttons are made unclickable and an indefinite Snackbar stays up
        // until Retry restarts the screen and checks the connection again.
        isConnected=personalData.isNetworkConnected();
        if(!isConnected)
        {guestButton.setClickable(false);
            googleSignInButton.setClickable(false);
            Snackbar.make(rootLayout, this.getResources().getString(R.string.connect_internet), Snackbar.LENGTH_INDEFINITE)
                    .setAction(this.getResources().getString(R.string.retry), this::onRetryClick)
                    .show();
        }else
        {guestButton.setClickable(true);
            googleSignInButton.setClickable(true);
        }
    }

    /**
     * Only the ID token is used; the access token argument is null. The listener is bound to this
     * activity, so it is dropped if the activity stops before the task completes.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount account) {
        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, this::onAuthComplete);
    }

    /**
     * Parses the returned intent with Auth.GoogleSignInApi; a failed status, a missing account or
     * any exception all end in showError, so the Google button can be pressed again.
     */
    private void handleSignInResult(Intent data) {
        try {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null && result.isSuccess()) {
                GoogleSignInAccount account = result.getSignInAccount();
                if (account != null) {
                    firebaseAuthWithGoogle(account);
                } else {
                    showError("Google Sign In Failed. Try Again.");
                }
            } else {
                showError("Google Sign In Failed. Try Again.");
            }
        } catch (Exception e) {
            Log.e("MIK", "Error retrieving sign-in result: " + e.getMessage(), e);
            showError("An error occurred during sign-in. Please try again.");
        }
    }


    /**
     * On failure showError hides the progress bar and re-enables the sign-in button.
     */
    private void onAuthComplete(Task<AuthResult> task){
        if (!task.isSuccessful()) {
            showError("Authentication failed.");
        } else {
            onFirebaseUserReady();
        }
    }

    private void onSignInResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent intent = result.getData();
            if (intent != null) {
                handleSignInResult(intent);
            } else {
                showError("Google Sign In Failed. Try Again.");
            }
        } else if (result.getResultCode() == RESULT_CANCELED) {
            showError("Google Sign In Canceled.");
        }
    }
    /**
     * The guest button is made unclickable at once so a second tap cannot start a second server
     * sign-in.
     */
    private void onGuestClick(View view){
        progressBar.setVisibility(View.VISIBLE);
        guestButton.setClickable(false);
        startGuestSignIn();
    }
    /**
     * Finishes and restarts this activity so onCreate checks the connection again; the new intent
     * has no guestuser extra, so the new instance shows the guest button.
     */
    private void onRetryClick(View view){
        Intent intent = new Intent(this, GoogleSignInActivity.class);
        finish();
        startActivity(intent);
    }
    /**
     * Runs on the main thread whenever the sign-in LiveData changes. Example: a reply [a, b] where
     * b holds one user with username "quizfan" gives numUserData 1; a Google user then reaches
     * MainActivity through openNextScreen, a guest through openHome.
     */
    private void onSignInResponse(@Nullable List<ResultSignInModel> signInModels) {
        if (signInModels != null && signInModels.size() > 1) {
            // Reads the user data from the second element.
            ResultSignInModel resultSignInModel = signInModels.get(1);
            ArrayList<UserInfoAddModel> userDataList = resultSignInModel.getUsersData();
            // numUserData counts the returned user records and stays 0 for a null or empty list;
            // the next-screen methods use it to tell a known user from a new one.
            Integer numUserData = 0;
            if (userDataList != null && !userDataList.isEmpty()) {
                numUserData = userDataList.size();
            }
            if(userDataList != null && !userDataList.isEmpty()){
                ModelsUtils modelsUtils = new ModelsUtils(this);
                // signindata is written only when at least one record came back, so this code
                // leaves an earlier value in place on an empty reply.
                modelsUtils.saveListToDefaultPrefs(userDataList, "signindata");
            }
            personalData.savePref("email", userEmail);
            // Stored as the text "true" or "false".
            personalData.savePref("self", ""+isGoogleUser);
            progressBar.setVisibility(View.GONE);
            // The username defaults to "no", which openNextScreen treats as missing; userid and
            // email default to empty strings.
            String username_str = "no";  String userid_str = ""; String email_str = "";
            if(userDataList != null && !userDataList.isEmpty() && ((userDataList.get(0)).getUsername() !=null) && !((userDataList.get(0)).getUsername().isEmpty())){
                username_str = ((userDataList.get(0)).getUsername());
            }
            if(userDataList != null && !userDataList.isEmpty() && ((userDataList.get(0)).getUserid() !=null) && !((userDataList.get(0)).getUserid().isEmpty())){
                userid_str = ((userDataList.get(0)).getUserid());
            }
            if(userDataList != null && !userDataList.isEmpty() && ((userDataList.get(0)).getEmail() !=null) && !((userDataList.get(0)).getEmail().isEmpty())){
                email_str = ((userDataList.get(0)).getEmail());
            }
            personalData.savePref("userid", userid_str);
            ModelsUtils modelsUtils = new ModelsUtils(this);
            // Unlike signindata, profiledata is saved even for a null or empty list.
            modelsUtils.saveListToAppPrefs(userDataList, "profiledata");
            // A Google user leaves the guest notification topic and a guest joins it; the topic
            // name is the msgtopic string with "guest" appended.
            if(isGoogleUser) {
                NotificationsUtils notificationsUtils = new NotificationsUtils(this);
                String topicItem = getResources().getString(R.string.msgtopic)+"guest";
                notificationsUtils.unsubscribeTopic(topicItem);
                openNextScreen(email_str, numUserData, username_str);
            }
            else {
                NotificationsUtils notificationsUtils = new NotificationsUtils(this);
                String topicItem = getResources().getString(R.string.msgtopic)+"guest";
                notificationsUtils.subscribeTopic(context, topicItem);
                openHome(numUserData);
            }
        } else {
            // A null response (a failed request too) or one without the second element opens this
            // screen again without finishing the current instance.
            Intent intent = new Intent(this, GoogleSignInActivity.class);
            startActivity(intent);
        }
    }
    /**
     * If the token request fails, the server sign-in is not attempted and showError lets the user
     * try again.
     */
    private void onFcmTokenReceived(Task<String> task){
        if (task.isSuccessful()) {
            // Kept in the static field that signInToServer sends.
            fcmToken = task.getResult();
            signInToServer();
        } else {
            showError("Google Sign In Failed. Try Again.");
        }
    }
    /**
     * Every failure before the server call ends here: it hides the progress bar, shows a short
     * toast and lets the Google button be pressed again.
     */
    private void showError(String message) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        googleSignInButton.setEnabled(true);
    }

    /**
     * The button is disabled right after launching so a second tap cannot open a second chooser;
     * showError enables it again on failure or cancel.
     */
    private void startGoogleSignIn() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        signInLauncher.launch(signInIntent);
        progressBar.setVisibility(View.VISIBLE);
        googleSignInButton.setEnabled(false);
    }

    /**
     * Used for guests. With at least one returned record it opens MainActivity in a new, cleared
     * task so Back cannot return here; with zero it restarts this screen. Example: numUserData 2
     * opens MainActivity, 0 reopens sign-in.
     */
    public void openHome(int numUserData){
        Intent intent;
        if(numUserData > 0){
            intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        else {
            intent = new Intent(this, GoogleSignInActivity.class);
        }
        finish();
        startActivity(intent);
    }

    /**
     * Used for Google users, checked in order: a null, empty, "no" or "0" username opens
     * ProfileEditActivity; else any returned record opens MainActivity in a cleared task; else an
     * empty email reopens this screen; otherwise MainActivity opens without clearing the task.
     * Example: username "no" with numUserData 1 still goes to profile editing, since the username
     * test comes first.
     */
    public void openNextScreen(String email_str, Integer numUserData, String username_str){
        Intent intent;
        intent = new Intent(this, MainActivity.class);
        if(!(username_str !=null) || (username_str.isEmpty()) || (username_str.equals("no")) || (username_str.equals("0"))){
            intent = new Intent(this, ProfileEditActivity.class);
        }
        else if(numUserData > 0){
            intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        else if(email_str.isEmpty()) {
            intent = new Intent(this, GoogleSignInActivity.class);
        }
        // The email extra is attached whichever screen was chosen.
        intent.putExtra("email", email_str);
        finish();
        startActivity(intent);
    }

    public void startGuestSignIn(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String currentDateTime  = sdf.format(new Date());
        displayName = "Guest User";
        fcmToken ="";
        // The email embeds the local date and time to the second, so guest sign-ins in different
        // seconds get different emails, while two in the same second share one.
        userEmail = "guestuser"+currentDateTime+"@gmail.com";
        String encodedData = "aHR0cHM6Ly9pbXJhbmFwcHMuY29tL2VkdWFwcHMva2lkc2drL2FkbWluL2ltYWdlcy9ndWVzdHVzZXJpbWFnZS5wbmc";
        // The photo address is stored encoded and decoded by personalData at run time.
        photoUrl = personalData.decodeBase64(encodedData);
        phoneNumber = "";
        // appVersion carries the data version as a string.
        appVersion = ""+personalData.getDataVersion();
        isGoogleUser = false;
        signInToServer();
    }

    /**
     * Missing referrer, device id and user id preferences become empty strings, so the request
     * never carries null for them. A new SignInViewModel per call means each call sends its own
     * request.
     */
    public void signInToServer(){
        String referrerUrl = (personalData.getStringPref("referrerUrl")!=null) ? personalData.getStringPref("referrerUrl") : "";
        String android_id = (personalData.getStringPref("androidid")!=null) ? personalData.getStringPref("androidid") : "";
        SignInViewModel signInViewModel = new SignInViewModel();
        String userId = (personalData.getStringPref("userid")!=null && !(personalData.getStringPref("userid").isEmpty()))
                ? personalData.getStringPref("userid") : "";
        // setAuth goes out as 0 on both paths.
        LiveData<List<ResultSignInModel>> signInLiveData = signInViewModel.signIn(displayName, userEmail,
                photoUrl, phoneNumber, appVersion, isGoogleUser, 0, fcmToken, userId,
                referrerUrl, android_id);

        // Observed with this activity as owner, so onSignInResponse runs only while it is at least
        // started, and the observer is removed when it is destroyed.
        signInLiveData.observe(this, this::onSignInResponse);
    }

    /**
     * Runs after Firebase sign-in succeeds, so getCurrentUser is expected to return that user; it
     * fills the profile fields from it.
     */
    public void onFirebaseUserReady(){
        progressBar.setVisibility(View.VISIBLE);
        firebaseAuth = FirebaseAuth.getInstance();
        FirebaseUser user = firebaseAuth.getCurrentUser();
        photoUrl = "";
        displayName = user.getDisplayName();
        userEmail = user.getEmail();
        photoUrl = user.getPhotoUrl()+"";
        phoneNumber = user.getPhoneNumber();
        appVersion = ""+personalData.getDataVersion();
        isGoogleUser = true;
        // The token result goes to onFcmTokenReceived, which alone starts the server sign-in for
        // Google users.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(this::onFcmTokenReceived);
    }
}
