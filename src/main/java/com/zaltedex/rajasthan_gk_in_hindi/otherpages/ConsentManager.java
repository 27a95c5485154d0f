/*
 * Runs the Google User Messaging Platform consent flow. requestConsent refreshes consent
 * information, and when a form is available, loadConsentForm loads it and shows it if the status
 * is UNKNOWN or REQUIRED. The context is cast to Activity for both the update request and showing
 * the form, so it must be an Activity. consentInfo is set only by requestConsent, so that call
 * must precede any form load. A load error or a dismissal calls loadConsentForm again.
 */
package com.zaltedex.rajasthan_gk_in_hindi.otherpages;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class ConsentManager {

    private ConsentInformation consentInfo;
    private final Context context;

    final boolean debugEnabled = false;

    public void loadConsentForm() {
        UserMessagingPlatform.loadConsentForm(context, this::onConsentFormLoaded, this::onLoadFormError);
    }

    /** Shows the consent form when the consent status is unknown or required. */
    private void onConsentFormLoaded(ConsentForm consentForm) {
        log(consentForm +"consentForm");
        if (consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.UNKNOWN) {
            consentForm.show(
                    (Activity) context,

                    (formError) -> {
                        // After dismissal the form is loaded again, and it is shown again only if
                        // the status read then is still UNKNOWN or REQUIRED.
                        onFormDismissedError(formError);

                    });
        }
        if (consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            consentForm.show(
                    (Activity) context,

                    (formError) -> {
                        onFormUnavailableError(formError);

                    });
        }

    }

    private void onFormDismissedError(FormError formError) {
        loadConsentForm();
    }

    private void onFormUnavailableError(FormError formError) {
        loadConsentForm();
    }

    private void onLoadFormError(FormError formError) {
        // A load failure retries the load immediately.
        loadConsentForm();
    }

    public ConsentManager(Context context) {
        this.context  = context;
    }

    public void requestConsent() {
        log("requestConsent");
        // Set tag for under age of consent. false means users are not under age of consent.
        consentInfo = UserMessagingPlatform.getConsentInformation(context);
        log("live");
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        consentInfo.requestConsentInfoUpdate((Activity) context, params,
                this::onConsentInfoUpdated, this::onConsentInfoError);

    }

    private void onConsentInfoError(FormError formError) {
        // An update failure is only logged, so no form is loaded in that case.
        log("error "+formError.getMessage());

    }

    private void onConsentInfoUpdated() {

        // Only an available form is loaded. Otherwise the status is logged and the flow stops.
        if (consentInfo.isConsentFormAvailable()) {
            log("Loading form");
            loadConsentForm();
        }
        else {
            log("form not available");
            log(consentInfo.getConsentStatus()+" ...");
        }
    }

    public void log(String message) {
        // Logging is disabled.
    }

}
