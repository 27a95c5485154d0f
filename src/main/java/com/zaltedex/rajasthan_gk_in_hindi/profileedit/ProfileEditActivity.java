/*
 * Screen for editing the signed-in user's profile. onCreate prefills the name, gender and phone
 * from the "profiledata" preference list and fills the state spinner from cached basic data. The
 * submit button checks the fields in a fixed order and shows one snackbar for the first check that
 * fails. When every check passes, it posts the profile through ProfileEditViewModel. A non-null
 * result is saved back under "profiledata" and opens MainActivity as a new task.
 */
package com.zaltedex.rajasthan_gk_in_hindi.profileedit;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.activity.MainActivity;
import com.zaltedex.rajasthan_gk_in_hindi.signin.BasicInfoModel;
import com.zaltedex.rajasthan_gk_in_hindi.signin.ResultSignInModel;
import com.zaltedex.rajasthan_gk_in_hindi.signin.StatesModel;
import com.zaltedex.rajasthan_gk_in_hindi.signin.UserInfoAddModel;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AnalyticsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

public class ProfileEditActivity extends AppCompatActivity {
    Toolbar toolbar;
    MyPersonalData prefs;
    private RadioGroup genderGroup;
    private RadioButton selectedRadio;
    Spinner stateSpinner;
    String stateId;
    String selectedGender, userId;
    EditText nameEdit, phoneEdit;
    ProgressBar progressBar;
    RelativeLayout rootLayout;
    /**
     * Set to 0 after the saved state is preselected, so the preselect runs at most once per
     * activity instance.
     */
    int firstSpinnerLoad = 1;
    List<UserInfoAddModel> userInfo;
    List<BasicInfoModel> basicInfo;

    /**
     * Needs a list of at least two entries, since the user data is read from index 1. Saving it
     * under "profiledata" is what lets onCreate and setupStateSpinner prefill this screen the next
     * time it opens.
     */
    private void openMainActivity(List<ResultSignInModel> response) {

        ModelsUtils utils = new ModelsUtils(this);
        utils.saveListToAppPrefs(response.get(1).getUsersData(), "profiledata");

        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK clears the existing task, so MainActivity becomes its
        // root and back does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

    }

    /**
     * Used as the snackbar's reload action when there is no network. It finishes this screen and
     * starts ProfileActivity in its place.
     */
    private void openProfile(View v) {
        Intent intent = new Intent(this, ProfileActivity.class);
        finish();
        startActivity(intent);
    }


    /**
     * Checks run in this order: network, name, gender, phone, state. The name is rejected when it
     * is empty, "0" or "-". Each failing branch assigns snackbar, and the shared show at the end
     * displays it.
     */
    private void submitProfile(Button btnSubmit, String email, View view) {
        Snackbar snackbar;
        if (prefs.isNetworkConnected()) {
            if (!nameEdit.getText().toString().isEmpty() && !nameEdit.getText().toString().equals("0") && !nameEdit.getText().toString().equals("-")) {
                if (genderGroup.getCheckedRadioButtonId() == -1) {
                    // No radio button is checked, since getCheckedRadioButtonId returns -1 in that
                    // case.
                    snackbar = Snackbar.make(rootLayout, "अपना लिंग चुनें!", Snackbar.LENGTH_SHORT);
                } else if (phoneEdit.getText().toString().isEmpty()) {
                    // Shown when the phone field is empty. Only emptiness is checked, not the
                    // format.
                    snackbar = Snackbar.make(rootLayout, "\u0905\u092a\u0928\u093e \u092b\u093c\u094b\u0928 \u0928\u0902\u092c\u0930 \u0932\u093f\u0916\u0947\u0902!", Snackbar.LENGTH_SHORT);
                } else if (stateId == null || stateId.isEmpty() || (stateSpinner.getSelectedItemPosition() == 0)) {
                    // Shown when stateId is null or empty, which happens when the spinner was
                    // never set up, or when the spinner is on its placeholder at position 0.
                    snackbar = Snackbar.make(rootLayout, "अपना राज्य चुनें!", Snackbar.LENGTH_SHORT);
                } else {
                    // Get selected radio button from radioGroup
                    int selectedId = genderGroup.getCheckedRadioButtonId();

                    // Find the radiobutton by returned id
                    selectedRadio = findViewById(selectedId);
                    // An empty label, or the literal "null", is sent as an empty gender.
                    if (!selectedRadio.getText().equals("") && !selectedRadio.getText().equals("null")) {
                        selectedGender = selectedRadio.getText().toString();
                    } else {
                        selectedGender = "";
                    }
                    // Showing progressbar
                    btnSubmit.setClickable(false);
                    progressBar.setVisibility(View.VISIBLE);

                    // A new instance is created on every submit, so its data field is always null
                    // and getProfileResult always posts.
                    ProfileEditViewModel viewModel = new ProfileEditViewModel();
                    // dob and district are always sent as empty strings from this screen.
                    viewModel.getProfileResult(nameEdit.getText().toString(), email, selectedGender,
                                    "", stateId, "",
                                    phoneEdit.getText().toString(), prefs.getApiKey())
                            .observe(this, response -> {
                                // A failed submit (null) ends the progress and lets the user send again.
                                if (response == null) {
                                    btnSubmit.setClickable(true);
                                    progressBar.setVisibility(View.GONE);
                                    Snackbar.make(rootLayout, getResources().getString(R.string.failed), Snackbar.LENGTH_SHORT).show();
                                    return;
                                }
                                //open MainActivity
                                openMainActivity(response);
                            });
                    // Returns before the shared show, because this path never assigns snackbar.
                    return;
                }
            } else {
                snackbar = Snackbar.make(rootLayout, "अपना नाम लिखें!", Snackbar.LENGTH_SHORT);
            }
        } else {
            // The only branch with an action: reload finishes this screen and opens
            // ProfileActivity.
            snackbar = Snackbar.make(rootLayout, getResources().getString(R.string.chk_intr_conn), Snackbar.LENGTH_SHORT).setAction(getResources().getString(R.string.reload), v -> openProfile(v));
        }
        snackbar.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        // Getting reference to the Toolbar Item
        toolbar = findViewById(R.id.toolbar);

        // Setting Toolbar Item
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) { // Check if is not null
            getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Enable Home As Up Button
            getSupportActionBar().setTitle("Profile"); // Sets Toolbar Title
        }

        // Creating Prefs reference
        prefs = new MyPersonalData(this);

        AnalyticsUtils analyticsUtils = new AnalyticsUtils(this);
        analyticsUtils.trackEvent();

        // Read here but not used elsewhere in this class.
        userId = prefs.getStringPref("userid");
        ModelsUtils modelsUtils = new ModelsUtils(this);
        // May be null or empty on a first visit. In that case none of the fields below are
        // prefilled.
        userInfo = modelsUtils.getUserInfoAppPrefs("profiledata");

        // Getting Reference to Progress bar
        progressBar = findViewById(R.id.progressBar);
        // Getting reference to the root container
        rootLayout = findViewById(R.id.container);
        progressBar.setVisibility(View.GONE);

        // Reference to RadioGroup
        genderGroup = findViewById(R.id.radioSex);
        // Getting reference to the state spinner
        stateSpinner = findViewById(R.id.stateSpinner);

        // Getting reference to the name
        nameEdit = findViewById(R.id.edtName);

        // Getting reference to the PhNumber
        phoneEdit = findViewById(R.id.edtPhone);

        if (userInfo != null && !userInfo.isEmpty()) {
            String name;
            // Prefers username and falls back to name only when username is null or empty.
            if (userInfo.get(0).getUsername() != null && !userInfo.get(0).getUsername().isEmpty()) {
                name = userInfo.get(0).getUsername();
            } else {
                name = userInfo.get(0).getName();
            }
            nameEdit.setText(name);
            // Any gender other than exactly "Female", including null, preselects male.
            if (userInfo.get(0).getGender() != null && userInfo.get(0).getGender().equals("Female")) {
                genderGroup.check(R.id.radioFemale);
            } else {
                genderGroup.check(R.id.radioMale);
            }
            // Skips both a real null and the string "null", so that text never appears in the
            // field.
            if (userInfo.get(0).getPhonenumber() != null && !userInfo.get(0).getPhonenumber().equals("null")) {
                phoneEdit.setText(userInfo.get(0).getPhonenumber());
            }
        }

        modelsUtils = new ModelsUtils(this);
        // The key includes the data version, so cached basic data saved under another version is
        // not found here.
        basicInfo = modelsUtils.getBasicInfo("basicdata_" + prefs.getDataVersion());
        // Without basic data the spinner gets no adapter and stateId stays null, so every submit
        // stops at the state prompt.
        if (basicInfo != null) {
            // Assumes the list is non-empty, since it reads index 0.
            ArrayList<StatesModel> states = basicInfo.get(0).getStates();
            //State Spinner
            setupStateSpinner(stateSpinner, states);
        }

        // Getting reference to the submit button
        Button btnSubmit = findViewById(R.id.btnSubmitDetail);
        // Read once when the screen is created and passed unchanged to every submit.
        String email = prefs.getStringPref("email");
        // Setting on Click Listener for submit button

        btnSubmit.setOnClickListener(view -> submitProfile(btnSubmit, email, view));
    }

    public void closeActivity() {
        finish();
    }

    /**
     * Position 0 holds a placeholder label, so the state at list index i appears at spinner
     * position i + 1. userInfo is reloaded from preferences here and replaces the value onCreate
     * read.
     */
    public void setupStateSpinner(Spinner stateSpinner, List<StatesModel> states) {
        ModelsUtils utils = new ModelsUtils(this);

        userInfo = utils.getUserInfoAppPrefs("profiledata");
        // Spinner Drop down elements
        ArrayList<String> stateNames = new ArrayList<>();
        stateNames.add(getResources().getString(R.string.state));
        for (int i = 0; i < states.size(); i++) {
            stateNames.add(prefs.decodeBase64(states.get(i).getStateName()));
        }

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, stateNames);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Attaching data adapter to spinner
        stateSpinner.setAdapter(dataAdapter);

        String state = null;
        if (userInfo != null && !userInfo.isEmpty()) {
            state = userInfo.get(0).getState();
        }
        // The saved state is matched by its decoded name among the adapter items, not by id. The
        // match applies only on the first load, and only when the saved value is not "-".
        if (firstSpinnerLoad == 1 && userInfo != null && !userInfo.isEmpty() && state != null && !state.equals("-")) {
            // Set selected state
            stateSpinner.setSelection(dataAdapter.getPosition(state));
            firstSpinnerLoad = 0;
        }
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The listener maps back to the list. For example, position 3 gives states.get(2),
                // and its decoded id becomes stateId.
                if (position > 0) {
                    int selectedPosition = stateSpinner.getSelectedItemPosition();
                    stateId = prefs.decodeBase64(states.get(selectedPosition - 1).getId());
                } else {
                    // The placeholder gives "0". submitProfile still rejects it through the
                    // position check.
                    stateId = "0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                return;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Super already finishes the activity, so the closeActivity call that follows repeats the
        // finish.
        super.onBackPressed();
        closeActivity();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu stays empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is enabled in onCreate, and pressing it closes this screen.
        if (item.getItemId() == android.R.id.home) {
            closeActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
