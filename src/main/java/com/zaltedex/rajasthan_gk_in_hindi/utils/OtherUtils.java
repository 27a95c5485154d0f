/*
 * Groups Context-bound helpers for screens. They start a live test from cached or downloaded
 * questions, post answer feedback and active-user pings through the Retrofit ApiInterface,
 * schedule a WorkManager job with the session length, and set up the ad-free status banner and
 * button on an activity. Network calls are asynchronous and check connectivity first, with the
 * user id and API key taken from MyPersonalData. Live-test questions are cached under
 * "livetest<testId>_<data version>", so startLiveTest reads the same key onLiveTestLoaded writes,
 * and a second start opens the review without a download.
 */
package com.zaltedex.rajasthan_gk_in_hindi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.adfree.Step2_AdFreeActivity;
import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.attempted.QuestionsPaperViewModel;
import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiClient;
import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiInterface;
import com.zaltedex.rajasthan_gk_in_hindi.services.TimeAnalyticsWorker;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtherUtils {
    private final Context context;
    MyPersonalData personalData;



    public OtherUtils(Context context) {
        this.context = context;
        personalData = new MyPersonalData(context);
    }

    /**
     * A null list means loading failed: a toast is shown and nothing is cached. The progress bar
     * is hidden in both cases.
     */
    private void onLiveTestLoaded(ProgressBar progressBar, String testId, String testName, List questionModels) {
        {
            if (questionModels == null) {
                Toast.makeText(context, context.getResources().getString(R.string.questionsloaderror), Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
                // Saving before opening the review means the review screen and any later start
                // find the questions under this key.
                new ModelsUtils(context).saveListToDefaultPrefs(questionModels, "livetest" + testId + "_" + personalData.getDataVersion());
                new IntentUtils(context).openQuestionReview(testId, testName);
            }

        }

    }

    /**
     * The context must be a LifecycleOwner, such as an activity, because it is cast to observe the
     * ViewModel result. Cached questions open the review at once. Otherwise an offline device gets
     * a connection-error toast, and an online one requests the questions with the test id
     * Base64-encoded and the API key attached.
     */
    public void startLiveTest(String testId, String testName, ProgressBar progressBar) {

        String userId = personalData.getStringPref("userid");
        QuestionsPaperViewModel questionPaperViewModel = new QuestionsPaperViewModel();
        List allquestions = new ModelsUtils(context).getQuestions("livetest" + testId + "_" + personalData.getDataVersion());
        if (allquestions == null) {

            if (!personalData.isNetworkConnected()) {
                Toast.makeText(context, context.getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            } else {
                questionPaperViewModel.getQuestions(userId, personalData.encodeBase64(testId), personalData.getApiKey()).observe((LifecycleOwner) context,
                        questionModels -> onLiveTestLoaded(progressBar, testId, testName, questionModels));
            }

        } else {
            progressBar.setVisibility(View.GONE);
            new IntentUtils(context).openQuestionReview(testId, testName);
        }


    }


    /**
     * At least one button must be passed, or rightbutton[0] throws in the callback. Only a trimmed
     * reply of "a" changes anything. It turns the first button green and unclickable, and saves
     * "ac_testid<testId>qu_<quesid>" as "1". Any other reply, and any failure, leaves the UI
     * unchanged. Nothing is sent while offline.
     */
    public void addFeedback(String receiverId, Integer feedId, Integer actionId, String mappingId, String testId, String quesid, Button... rightbutton) {

        {
            if (personalData.isNetworkConnected()) {
                String userid = personalData.getStringPref("userid");
                String apikey = personalData.getApiKey();
                ApiClient.getClient().create(ApiInterface.class).addFeedData(userid, receiverId, feedId, actionId, mappingId, apikey).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // Retrofit delivers these callbacks on the Android main thread, so
                            // changing the button here is allowed. An empty body leaves reply as
                            // "".
                            String reply = "";
                            {
                                if (response.body() != null)
                                    reply = (((ResponseBody) response.body()).string().trim());
                            }
                            if (reply.equals("a")) {
                                if (rightbutton.length > 0 && rightbutton[0] != null) {
                                    rightbutton[0].setClickable(false);
                                    rightbutton[0].setBackgroundResource(R.drawable.round_green);
                                    rightbutton[0].setTextColor(context.getResources().getColor(R.color.white));
                                    rightbutton[0].setText(context.getResources().getString(R.string.ansdis));
                                    personalData.savePref("ac_testid" + testId + "qu_" + quesid, "1");
                                }
                            }

                        } catch (IOException ignored) {
                        }

                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        {

                        }
                    }
                });

            } else {
                Toast.makeText(context, context.getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Appends rather than replaces, so entries already in the list stay and questionsSize more "0"
     * entries follow. With an empty list and 3 questions it saves ["0","0","0"] under
     * "youranswer".
     */
    public void fillAnswers(ArrayList<String> studentAnswers, int questionsSize) {
        for (int i = 0; i < questionsSize; i++) {
            studentAnswers.add("0");
        }
        new ModelsUtils(context).saveStringList(studentAnswers, "youranswer");
    }

    /**
     * "appstarttime" is read as seconds, the same unit as timeEnded, so timediff is the elapsed
     * seconds: a start of 1000 and an end of 1300 send "300". Nothing is scheduled without a
     * stored start time. The date is formatted as dd.MM.yyyy, and both values reach
     * TimeAnalyticsWorker as strings.
     */
    public void scheduleTimeAnalytics() {
        long timeEnded = System.currentTimeMillis() / 1000;
        if(!(personalData.getStringPref("appstarttime")==null || personalData.getStringPref("appstarttime").isEmpty())) {


            long timeStarted = Long.parseLong(personalData.getStringPref("appstarttime"));
            long timediff = timeEnded - timeStarted;
            String currentdate = new DateTimeUtils(context).formatCurrentDate("dd.MM.yyyy");


            Data inputData = new Data.Builder()
                    .putString("date", currentdate)
                    .putString("timediff", timediff + "")

                    .build();
            // Define the work request
            OneTimeWorkRequest timeAnalyticsWorkRequest = new OneTimeWorkRequest.Builder(TimeAnalyticsWorker.class)
                    .setInputData(inputData)
                    .build();

            // WorkManager persists the request, so the worker can run after this screen or the
            // process has ended.
            WorkManager.getInstance(context)
                    .enqueue(timeAnalyticsWorkRequest);
        }
    }


    /**
     * Fire-and-forget: nothing is sent while offline, and neither the reply nor a failure changes
     * any state.
     */
    public void sendActiveUser() {
        if (personalData.isNetworkConnected()) {
            ApiClient.getClient().create(ApiInterface.class).activeUserapi(personalData.getStringPref("userid"), personalData.getApiKey()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call call, Response response) {
                    try {

                        String reply = "";
                        {
                            if (response.body() != null) {
                                reply = (((ResponseBody) response.body()).string().trim());
                            }
                        }
                        if (reply.equals("a")) {

                        }
                    } catch (IOException ignored) {
                    }

                }

                @Override
                public void onFailure(Call call, Throwable t) {
                }
            });
        }
    }


    /**
     * The activity must contain the adfreecheck button, and statuses that show a banner also need
     * the views setupBanner looks up. By default the button reads gotoadfree on round_btn and
     * opens Step2_AdFreeActivity. Statuses "1" to "4" then adjust this, and any other value keeps
     * the default with no banner.
     */
    public void setupStatusButton(Activity activity, String currentStatus) {
        // A switch on a null String throws NullPointerException, so null becomes "" and takes the
        // default path.
        if (currentStatus == null) {
            currentStatus = "";
        }
        Button statusButton;
        statusButton = activity.findViewById(R.id.adfreecheck);
        statusButton.setOnClickListener(view -> openAdFree(activity, view));

        statusButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.round_btn));
        statusButton.setText(R.string.gotoadfree);
        switch (currentStatus) {

            // Status "1" turns the button green and sends it to the main screen instead.
            case "1": {
                setupBanner(activity, activity.getString(R.string.complonpurchase), activity.getString(R.string.complonpurchase_description), R.drawable.card_round_green, R.color.green_card_text, R.drawable.ic_check_box_green_24dp);
                statusButton.setText(R.string.wegotobookmark);
                statusButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.round_btn_green));
                statusButton.setOnClickListener((view -> openMainScreen(activity, view)));
                break;
            }
            // Status "2" shows only the error banner and hides the button.
            case "2": {
                setupBanner(activity, activity.getString(R.string.pleasetrylater), activity.getString(R.string.alreadyactive), R.drawable.card_round_pink, R.color.black, R.drawable.ic_baseline_error_24red);
                statusButton.setVisibility(View.GONE);
                break;
            }
            // Status "3" keeps the same Step2 target as the default, through a separate handler.
            case "3": {
                setupBanner(activity, activity.getString(R.string.formemberadv), activity.getString(R.string.formemberadv_desc), R.drawable.card_round_purple, R.color.purple_card_text, R.drawable.ic_purple_outline_check_circle_24);

                statusButton.setOnClickListener((view -> openAdFreeStep2(activity, view)));
                statusButton.setText(R.string.gotoadfree);
                break;
            }
            case "4": {
                // Constant 9 is decoded and parsed as an int for the formatted description. When
                // it is unavailable, getConstantValue gives "0", so the text shows 0. A
                // non-numeric value throws NumberFormatException.
                String desc = activity.getString(R.string.formemberadv_desc4, Integer.parseInt(personalData.getConstantValue(9)));
                setupBanner(activity, activity.getString(R.string.formemberadv4), desc, R.drawable.card_round_purple, R.color.purple_card_text, R.drawable.ic_purple_outline_check_circle_24);

                break;
            }

        }

    }

    /**
     * The activity layout must contain secondbox, adfreeicon, adfreetitle and adfreesubtitle.
     * titleColor is a color resource id and is applied to the title only.
     */
    public void setupBanner(Activity activity, String header, String subheader, int background, int titleColor, int icon) {
        LinearLayout bannerBox;
        bannerBox = activity.findViewById(R.id.secondbox);
        bannerBox.setVisibility(View.VISIBLE);
        bannerBox.setBackground(ContextCompat.getDrawable(activity, background));
        ImageView iconView = activity.findViewById(R.id.adfreeicon);
        iconView.setImageDrawable(ContextCompat.getDrawable(activity, icon));
        TextView titleView = activity.findViewById(R.id.adfreetitle);
        TextView subtitleView = activity.findViewById(R.id.adfreesubtitle);
        titleView.setText(header);
        subtitleView.setText(subheader);
        titleView.setTextColor(activity.getColor(titleColor));
    }

    private static void openAdFree(Activity activity, View view) {
        Intent intent = new Intent(activity, Step2_AdFreeActivity.class);
        activity.startActivity(intent);
    }

    private static void openMainScreen(Activity activity, View view) {
        new IntentUtils(activity).openMainScreen();
    }

    private static void openAdFreeStep2(Activity activity, View view) {
        Intent intent = new Intent(activity, Step2_AdFreeActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The first character, and each character after whitespace, is title-cased; every other
     * non-whitespace character is lowercased. The change is made in place, so the length never
     * changes: "hELLO wORLD" becomes "Hello World". Null comes back as null.
     */
    public String toTitleCase(String str) {

        if (str == null) {
            return null;
        }

        boolean space = true;
        StringBuilder builder = new StringBuilder(str);
        final int len = builder.length();

        for (int i = 0; i < len; ++i) {
            char c = builder.charAt(i);
            if (Character.isWhitespace(c)) {
                space = true;
            } else if (space) {
                c = Character.toTitleCase(c);
                space = false;
                builder.setCharAt(i, c);
            } else {
                builder.setCharAt(i, Character.toLowerCase(c));
            }
        }

        return builder.toString();
    }

    /**
     * Decodes a fixed Base64 constant as UTF-8 on each call.
     */
    public String getShareUrl() {
        byte[] valueDecoded = Base64.decode("aHR0cHM6Ly9pbXJhbmFwcHMuY29tL2Rpc2hhcmkv", Base64.DEFAULT);
        return new String(valueDecoded, StandardCharsets.UTF_8);
    }
}
