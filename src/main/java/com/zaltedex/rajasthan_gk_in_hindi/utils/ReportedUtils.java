/*
 * Lets a user report a piece of content and shows whether it has already been reported. A click on
 * the report label checks the network and opens a dialog. Submitting non-empty text sends the type
 * id, category id and text, each Base64-encoded, with the saved email and the API key through the
 * Retrofit client. The server's reply then decides whether the label turns into the red
 * already-reported text. personalData supplies the network check, saved preferences, encoding and
 * key for this whole flow.
 */
package com.zaltedex.rajasthan_gk_in_hindi.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiClient;
import com.zaltedex.rajasthan_gk_in_hindi.retrofitapi.ApiInterface;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportedUtils {
    /**
     * Used for resources, toasts and the dialog opened by showReportDialog.
     * showReportDialogForActivity builds its dialog on the activity passed in instead.
     */
    private final Context context;
    MyPersonalData personalData;

    /**
     * Example: a count of "3" marks the label as already reported in red. "0", an empty string or
     * null leaves the label unchanged.
     */
    public void markAsReported(String reportcount, TextView reported) {
        if (reportcount != null) {
            if (!reportcount.equals("0") && !reportcount.isEmpty()) {
                reported.setText(context.getResources().getString(R.string.yallreadyreported));
                reported.setTextColor(context.getResources().getColor(R.color.red));
            }
        }
    }

    /**
     * The network check runs on each click, not when the listener is set, so connectivity is
     * judged at the moment the user taps.
     */
    public void setReportClickListener(TextView reported, final String reportcatid, final String reporttypeid, final Activity activity) {
        reported.setOnClickListener(v -> {
            if (personalData.isNetworkConnected()) {
                showReportDialogForActivity(reportcatid, reporttypeid, reported, activity);
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.datacon), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the report popup on the stored context. It does not check connectivity, so callers
     * decide whether to check first.
     */
    public void showReportDialog(String reportcatid, final String reporttypeid, TextView reported) {
        final Dialog reportdialog = new Dialog(context);
        reportdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        reportdialog.setCancelable(false);
        reportdialog.setContentView(R.layout.reportpopup);
        TextView reportcount = reportdialog.findViewById(R.id.reportcount);
        final EditText addreport = reportdialog.findViewById(R.id.addreport);
        Button submit = reportdialog.findViewById(R.id.submit);
        Button close = reportdialog.findViewById(R.id.close);

        submit.setOnClickListener(view -> {
            // Only a completely empty box is rejected. Whitespace-only text is sent as is, and the
            // dialog closes right after the request is queued, before any reply.
            if (!addreport.getText().toString().isEmpty()) {
                sendReport(reporttypeid, reportcatid, addreport.getText().toString(), reported);
                reportdialog.dismiss();
            } else {
                Snackbar.make(addreport, context.getString(R.string.enter_mandatory_field), Snackbar.LENGTH_SHORT).show();
            }
        });

        close.setOnClickListener(view -> {
            reportdialog.dismiss();
        });

        addreport.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Shows the current length against 200, for example "57/200". The counter does not
                // itself stop input at 200.
                reportcount.setText(addreport.length() +
                        "/200");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        reportdialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        reportdialog.show();
    }

    /**
     * Same popup and behavior as showReportDialog, but the dialog is created on the given
     * activity. This is the variant the click listener uses.
     */
    public void showReportDialogForActivity(String reportcatid, final String reporttypeid, final TextView reported, Activity activity) {
        final Dialog reportdialog = new Dialog(activity);
        reportdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        reportdialog.setCancelable(false);
        reportdialog.setContentView(R.layout.reportpopup);
        final TextView reportcount = reportdialog.findViewById(R.id.reportcount);
        final EditText addreport = reportdialog.findViewById(R.id.addreport);
        Button submit = reportdialog.findViewById(R.id.submit);
        Button close = reportdialog.findViewById(R.id.close);

        submit.setOnClickListener(view -> {
            if (!addreport.getText().toString().isEmpty()) {
                sendReport(reporttypeid, reportcatid, addreport.getText().toString(), reported);
                reportdialog.dismiss();
            } else {
                Snackbar.make(addreport, context.getString(R.string.enter_mandatory_field), Snackbar.LENGTH_SHORT).show();
            }
        });

        close.setOnClickListener(view -> {
            reportdialog.dismiss();
        });

        addreport.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                reportcount.setText(addreport.length() +
                        "/200");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        reportdialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        reportdialog.show();
    }

    //send data to server
    public void sendReport(String typeid, String catid, String addedreport, TextView reported) {
        //get email
        final String email = personalData.getStringPref("email");

        // The three content fields are Base64-encoded before sending, while the email goes
        // unencoded. The call is asynchronous, and its outcome is handled in the callback below.
        ApiClient.getClient()
                .create(ApiInterface.class).reporteddata(email, personalData.encodeBase64(typeid), personalData.encodeBase64(catid),
                        personalData.encodeBase64(addedreport), personalData.getApiKey()).enqueue(
                new Callback<ResponseBody>() {
                    // A network or conversion failure shows nothing to the user.
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            String reply = "";
                            // A missing body leaves reply as "", which falls through to the error
                            // toast.
                            if (response.body() != null) {
                                reply = response.body().string().trim();
                            }

                            // Only the exact reply "a", after trimming, counts as accepted. The
                            // user then gets the already-reported message, and the label, if one
                            // was given, is recolored the same way markAsReported does.
                            if (reply.equals("a")) {
                                Toast.makeText(context, context.getString(R.string.yallreadyreported), Toast.LENGTH_SHORT).show();

                                if (reported != null) {
                                    reported.setText(context.getString(R.string.yallreadyreported));
                                    reported.setTextColor(context.getResources().getColor(R.color.red));
                                }
                            } else {
                                Toast.makeText(context, context.getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                        }
                    }
                }
        );
    }

    public ReportedUtils(Context context) {
        this.context = context;
        personalData = new MyPersonalData(context);
    }
}
