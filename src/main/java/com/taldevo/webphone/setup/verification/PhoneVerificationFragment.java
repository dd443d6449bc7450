/*
 * Setup screen that collects the user's phone number and starts SMS verification. On create it
 * picks the default country and sets the subtitle; on each resume it fills the field from the
 * shared SetupState number or, when there is none, opens the Play services phone hint picker,
 * whose result in onActivityResult is saved to state and shown. Pressing next validates the
 * number, saves it, shows the spinner and asks SetupActivity to start the SMS retriever; whether
 * that starts or fails, an SMS token is then requested through SmsTokenController, and success
 * marks permissions granted and refreshes the activity. Analytics fields gather the flow and are
 * sent in onPause.
 */
package com.taldevo.webphone.setup.verification;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.CredentialsApi;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.heyphone.android.R;
import com.lamudi.phonefield.PhoneInputLayout;
import com.taldevo.common.services.contacts.ContactLookup;
import com.taldevo.compat.Strings;
import com.taldevo.logging.Logger;
import com.taldevo.webphone.AppComponents;
import com.taldevo.webphone.helpers.SentryLogger;
import com.taldevo.webphone.databinding.WelcomePhoneNumberBinding;
import com.taldevo.webphone.setup.SetupActivity;
import com.taldevo.webphone.setup.SetupFragment;
import com.taldevo.webphone.setup.SetupState;
import com.taldevo.webphone.setup.SmsTokenController;

import java.util.HashMap;

public class PhoneVerificationFragment extends SetupFragment {
    private static final String TAG = "e";
    /**
     * Ties startIntentSenderForResult in requestPhoneHint to the check in onActivityResult.
     */
    private static final int REQUEST_CODE_HINT = 101;
    private WelcomePhoneNumberBinding binding;
    private GoogleApiClient googleApiClient;
    /**
     * Cleared after any non-OK hint result so the picker is not reopened on every resume.
     */
    private boolean showHintPicker = true;

    // Analytics fields
    private boolean phoneAutoFilled = false;
    /**
     * Null means not yet known; booleanToString turns null into an empty string for analytics.
     */
    private Boolean countryAutoResolved = null;
    private Boolean phoneValid = null;
    private boolean pressedNext = false;
    private String tokenSendStatus = "";
    /**
     * True from launching the picker until the next onResume, so the pause caused by the picker
     * covering this screen sends no analytics.
     */
    private boolean hintShown = false;
    private String phoneHintIssue = "";
    private Integer hintResult = null;

    public PhoneVerificationFragment() {
        Logger.debug(TAG, "VerifyPhoneNumberFragment");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView");

        binding = DataBindingUtil.inflate(inflater, R.layout.welcome_to_phonenumber, container, false);

        setupCountryCode();
        setSubtitle();

        binding.setClickListener(this.okClickListener);

        return binding.getRoot();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_HINT) {
            // Stored for analytics even when the picker was canceled or had no hints.
            hintResult = resultCode;
            if (resultCode == Activity.RESULT_OK && null != data) {
                Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);

                if (credential != null) {
                    // The picked credential's id is saved as the phone number, so later resumes
                    // fill the field instead of reopening the picker.
                    stateRef.get().setPhoneNumber(credential.getId());
                    phoneAutoFilled = true;
                    // The state now holds a number, so prefillPhone puts it in the field rather
                    // than asking for a hint.
                    prefillPhone();
                }
            } else {
                // don't show the hint picker again
                showHintPicker = false;
            }
        }
    }

    @Override
    public void onResume() {
        Logger.debug(TAG, "onResume");
        super.onResume();

        // Reset before prefillPhone, which sets it again if it opens the picker.
        this.hintShown = false;

        prefillPhone();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!hintShown) {
            // The double-brace HashMap is an anonymous subclass filled by its instance
            // initializer; null Booleans and a null hintResult become empty strings.
            AppComponents.getAnalyticsTracker(getContext()).track("phone num verification", new HashMap() {
                {
                    put("Phone number inserted automatically", phoneAutoFilled);
                    put("Phone number valid", booleanToString(phoneValid));
                    put("Token send status", tokenSendStatus);
                    put("Phone hint issue", phoneHintIssue);
                    put("Phone hint result", (hintResult != null ? describeHintResult(
                            hintResult) : ""));
                    put("Pressed Next", pressedNext);
                    put("Country resolved automatically", booleanToString(countryAutoResolved));
                }
            });
        }
    }

    /**
     * Maps the known picker result codes to labels; any other code becomes its decimal text, e.g.
     * 7 gives "7".
     */
    private String describeHintResult(int result) {
        switch (result) {
            case Activity.RESULT_OK:
                return "ok";
            case CredentialsApi.ACTIVITY_RESULT_NO_HINTS_AVAILABLE:
                return "not hints available";
            case Activity.RESULT_CANCELED:
                return "canceled";
            default:
                return Integer.toString(result);
        }
    }

    private static String booleanToString(Boolean b) {
        return b != null ? b.toString() : "";
    }

    @Override
    public void onDestroy() {
        Logger.debug(TAG, "onDestroy");
        super.onDestroy();
        // The client is released whether or not it connected. stopAutoManage must get the activity
        // that enabled auto-manage.
        if (googleApiClient != null) {
            googleApiClient.stopAutoManage(getActivity());
            googleApiClient.disconnect();
        }
    }

    private void setupCountryCode() {
        String countryCode = ContactLookup.getCountryCode(getContext());
        // True only when the lookup returned a non-empty code; the field then falls back to "us".
        this.countryAutoResolved = !Strings.isNullOrEmpty(countryCode);
        binding.phoneInputLayout.setDefaultCountry(Strings.isNullOrEmpty(countryCode) ? "us" : countryCode);
    }

    private void prefillPhone() {
        String prevInputPhone = stateRef.get().getPhoneNumber();
        // A null or empty saved number opens the hint picker; otherwise the field gets the saved
        // number.
        if (Strings.isNullOrEmpty(prevInputPhone)) {
            requestPhoneHint();
        } else {
            binding.phoneInputLayout.getEditText().setText(prevInputPhone);
        }
    }

    private void requestPhoneHint() {
        Logger.debug(TAG, "requestPhoneHint");

        if (!showHintPicker) {
            return;
        }

        HintRequest hintRequest = new HintRequest.Builder()
                .setHintPickerConfig(new CredentialPickerConfig.Builder()
                        .setShowCancelButton(true)
                        .build())
                .setPhoneNumberIdentifierSupported(true)
                .build();

        // A connected client is reused; an old unconnected one is released first, since only one
        // auto-managed client per id can be bound to an activity.
        if (googleApiClient == null || !googleApiClient.isConnected()) {
            if (googleApiClient != null) {
                googleApiClient.stopAutoManage(getActivity());
                googleApiClient.disconnect();
            }
            googleApiClient = new GoogleApiClient.Builder(getContext())
                    .addApi(Auth.CREDENTIALS_API)
                    .enableAutoManage(getActivity(), result -> onConnectionFailed(result))
                    .build();
        }

        PendingIntent hintPickerIntent = Auth.CredentialsApi.getHintPickerIntent(
                googleApiClient, hintRequest);

        try {
            // If launching fails, hintShown stays false so onPause still sends analytics, and the
            // error text is appended to phoneHintIssue.
            startIntentSenderForResult(hintPickerIntent.getIntentSender(), REQUEST_CODE_HINT,
                    null, 0, 0, 0, null);
            hintShown = true;
            AppComponents.getAnalyticsTracker(getContext()).track("phone num hint shown");
        } catch (IntentSender.SendIntentException e) {
            phoneHintIssue += e.toString();
            Logger.info(TAG, "Sending phone hint intent failed");
            SentryLogger.getInstance().logException(e);
        }
    }

    private void onConnectionFailed(ConnectionResult connectionResult) {
        Logger.info(TAG, "Client connection failed: " + connectionResult.getErrorMessage());
        // Appended, not replaced, so errors from several attempts accumulate in one analytics
        // value.
        phoneHintIssue += connectionResult.getErrorMessage();
        SentryLogger.getInstance().logMessage(
                "Unable to connect to Google API: " + connectionResult.getErrorMessage());
    }

    private void setSubtitle() {
        String s = getString(R.string.verification_phone_subtitle);
        binding.subTitle.setText(String.format(s, getString(R.string.app_name)));
    }

    private View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.debug(TAG, "OnVerifyPhoneOkClickListener");
            PhoneInputLayout phoneLayout = binding.phoneInputLayout;
            pressedNext = true;
            // Recorded before the validity check so analytics also counts invalid attempts.
            phoneValid = phoneLayout.isValid();

            if (!phoneLayout.isValid()) {
                phoneLayout.setError(getResources().getString(R.string.invalid_phone_number_error));
                return;
            }
            AppComponents.getAnalyticsTracker(getContext()).track("Verify phone number - submitted");
            String phoneNumber = phoneLayout.getPhoneNumber();
            sendCode(phoneNumber);
        }
    };

    private void sendCode(String phoneNumber) {
        // Each guard returns silently with loading still off, so the button stays usable.
        if (binding == null) {
            return;
        }

        if (stateRef == null || stateRef.get() == null) {
            return;
        }

        if (phoneNumber == null || phoneNumber.isEmpty()) {
            return;
        }

        // inform the state
        SetupState state = stateRef.get();
        // Saved before sending because sendVerificationCode reads the number back from state.
        state.setPhoneNumber(phoneNumber);
        // Permissions stay false until the token send succeeds.
        state.setPermissionsGranted(false);

        // hold-on, code sending in progress
        setLoading(true);

        // The host activity is expected to be a SetupActivity.
        SetupActivity activity = (SetupActivity) getActivity();
        // Both outcomes send the code; a failed retriever only means the SMS is not read
        // automatically.
        activity.startSmsRetriever(new SmsListener.Callback() {
            @Override
            public void onStarted() {
                sendVerificationCode();
            }

            @Override
            public void onFailed(String reason) {
                sendVerificationCode();
            }
        });
    }

    /**
     * INVISIBLE rather than GONE keeps the spinner's space in the layout.
     */
    private void setLoading(boolean loading) {
        binding.submitButton.setEnabled(!loading);
        binding.spinner.setVisibility((loading ? View.VISIBLE : View.INVISIBLE));
    }

    private void sendVerificationCode() {
        SetupActivity activity = (SetupActivity) getActivity();
        // The fragment may be detached by the time the retriever callback arrives.
        if (activity == null) {
            return;
        }

        // "sent" stays as the status until the token request reports success or failure.
        tokenSendStatus = "sent";
        SmsTokenController.sendSmsToken(getContext(), stateRef.get().getPhoneNumber(),
                new SmsTokenController.Callback() {
                    @Override
                    public void onFailure(String reason) {
                        tokenSendStatus = "failed, error=" + reason;
                        setLoading(false);
                    }

                    @Override
                    public void onSuccess() {
                        // When the fragment is not visible, success is dropped: status stays
                        // "sent", loading stays on and permissions stay false.
                        if (!isVisible()) {
                            return;
                        }

                        tokenSendStatus = "succeeded";
                        stateRef.get().setPermissionsGranted(true);
                        // The activity re-reads the state, which now has permissions granted.
                        activity.refreshState();

                        setLoading(false);
                    }
                });
    }

}
