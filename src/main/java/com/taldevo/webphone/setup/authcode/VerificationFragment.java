/*
 * Runs the SMS-code step of setup: it shows a 20-second countdown while waiting for the code to
 * arrive automatically, then switches to manual entry. A code comes either as an SmsCodeEvent on
 * the event bus, which is filled in and submitted at once, or is typed and submitted with the
 * button or the Enter key. Each submission sends the phone number from the shared setup state, the
 * code and a fresh random nonce through SignalApi. On success the returned id and auth token are
 * saved with that nonce and phone number, and the activity refreshes its state. Timer ticks and
 * event handling run through one main-thread Handler.
 */
package com.taldevo.webphone.setup.authcode;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.eventbus.Subscribe;
import com.heyphone.android.R;
import com.taldevo.logging.Logger;
import com.taldevo.webphone.AppComponents;
import com.taldevo.webphone.AppPreferences;
import com.taldevo.webphone.helpers.EventBusHolder;
import com.taldevo.webphone.helpers.SentryLogger;
import com.taldevo.webphone.databinding.WelcomeToAuthcodeBinding;
import com.taldevo.webphone.setup.OnboardingAnalytics;
import com.taldevo.webphone.setup.SetupActivity;
import com.taldevo.webphone.setup.SetupFragment;
import com.taldevo.webphone.setup.SignalApi;
import com.taldevo.webphone.setup.SmsTokenController;
import com.taldevo.webphone.setup.verification.SmsListener;
import com.taldevo.webphone.util.Diagnostics;

import java.io.IOException;
import java.security.SecureRandom;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationFragment extends SetupFragment {
    private static final String TAG = "b";

    private static final int TIMEOUT_SECONDS = 20;

    private WelcomeToAuthcodeBinding binding;

    /**
     * Created in onCreate on the main thread; timer ticks and SMS events are posted through it so
     * all view work happens on that thread.
     */
    private Handler handler;
    /**
     * Seconds still to count; restartTimer resets it to TIMEOUT_SECONDS and each tick lowers it by
     * one.
     */
    private int secondsLeft;
    /**
     * A single Runnable instance is kept so stopTimer can remove the pending tick with
     * removeCallbacks.
     */
    private Runnable tickRunnable = () -> tick();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration here is paired with unregister in onDestroy, so SMS events reach this
        // fragment from view creation until it is destroyed.
        EventBusHolder.getBus().register(this);
        binding = DataBindingUtil.inflate(inflater, R.layout.welcome_to_authcode, container, false);
        setSubtitle();
        binding.setSubmitListener(verifyClickListener);
        binding.setCancelListener(cancelClickListener);
        binding.setResendListener(resendClickListener);
        binding.setRetryListener(backClickListener);
        binding.smsToken.setOnKeyListener(keyListener);

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts the countdown, returns to the automatic panels and clears the
        // field, so coming back from the background starts a fresh 20-second wait.
        startVerification();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling the pending tick keeps the countdown from updating views while the fragment
        // is paused; onResume starts it again from the full timeout.
        stopTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.getBus().unregister(this);
    }

    @Subscribe
    public void onSmsCodeReceived(SmsCodeEvent smsCodeEvent) {
        String code = smsCodeEvent.getCode();
        if (code == null || code.isEmpty()) {
            return;
        }
        handler.post(() -> fillCode(code));
    }

    private void fillCode(String code) {
        // A code that arrives while the fragment is not visible is dropped, not queued for later.
        if (!isVisible()) {
            return;
        }
        setCodeAndVerify(code);
    }

    /**
     * Trace from restartTimer: the label shows 00:20, the first tick at 1 s shows 00:20 again and
     * lowers the count to 19, the tick at 20 s shows 00:01 and lowers it to 0, and the tick at 21
     * s switches to the manual panels and schedules nothing more.
     */
    private void tick() {
        if (secondsLeft == 0) {
            updateViews(false);
            return;
        }
        updateTimerText();
        secondsLeft--;
        scheduleTick();
    }

    private void scheduleTick() {
        handler.postDelayed(tickRunnable, 1000);
    }

    private void updateTimerText() {
        // Pads to two digits, so 5 seconds reads "00:05".
        binding.counter.setText("00:" + String.format("%02d", secondsLeft));
    }

    private void restartTimer() {
        // Cancelling first ensures a restart never leaves two tick chains running at once.
        stopTimer();
        secondsLeft = TIMEOUT_SECONDS;
        updateTimerText();
        scheduleTick();
    }

    private void startVerification() {
        restartTimer();
        // Automatic panels appear only if the shared state reports that the scan has started;
        // otherwise the manual panels show straight away.
        updateViews(true);
        binding.smsToken.setText("");
    }

    private void stopTimer() {
        handler.removeCallbacks(tickRunnable);
    }

    private void setSubtitle() {
        // The number comes from the shared setup state and is wrapped in bold tags before being
        // formatted into the subtitle string.
        String phoneNumber = stateRef.get().getPhoneNumber();
        String phone = "<b>" + phoneNumber + "</b>";
        String subtitle = String.format(getString(R.string.verification_auth_subtitle), Html.fromHtml(phone));
        binding.subTitle.setText(subtitle);
    }

    private void onBackClicked(View v) {
        // Back and cancel both pop the back stack, returning to the previous setup step.
        getFragmentManager().popBackStack();
    }

    private void onCancelClicked(View v) {
        getFragmentManager().popBackStack();
    }

    private void onVerifyClicked(View v) {
        verifyEnteredCode();
    }

    private void onResendClicked(View v) {
        // The spinner stays up and input is disabled until the new-code request below finishes.
        setLoading(true);
        ((SetupActivity) getActivity()).startSmsRetriever(new SmsListener.Callback() {
            @Override
            public void onStarted() {
                // A new code is requested whether or not the SMS retriever starts, so a retriever
                // failure does not block a resend.
                requestNewCode();
            }

            @Override
            public void onFailed(String error) {
                requestNewCode();
            }
        });
    }

    private void requestNewCode() {
        SmsTokenController.sendSmsToken(getContext(), stateRef.get().getPhoneNumber(), new SmsTokenController.Callback() {
            @Override
            public void onFailure(String error) {
                // On failure only the loading state is cleared; the timer and panels are left as
                // they were.
                setLoading(false);
            }

            @Override
            public void onSuccess() {
                setLoading(false);
                // After a new SMS is sent, the countdown, panels and field are reset as on resume.
                startVerification();
            }
        });
    }

    private boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down of Enter submits and is consumed; any other key event is passed on by
        // returning false.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            verifyEnteredCode();
            return true;
        }
        return false;
    }

    private void setLoading(boolean isLoading) {
        binding.secondaryButton.setEnabled(!isLoading);
        binding.smsToken.setEnabled(!isLoading);
        // INVISIBLE rather than GONE keeps the spinner's space in the layout, so nothing shifts
        // when loading toggles.
        binding.spinner.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
    }

    private void updateViews(boolean enableAutomation) {
        // Automatic mode needs both the caller's request and a started scan; passing false always
        // shows the manual and timed-out panels.
        boolean isAutomaticMode = enableAutomation && stateRef.get().isScanStarted();
        binding.manualInsertPanel.setVisibility(isAutomaticMode ? View.GONE : View.VISIBLE);
        binding.waitingForTokenTimedOutPanel.setVisibility(isAutomaticMode ? View.GONE : View.VISIBLE);
        binding.autoInsertPanel.setVisibility(isAutomaticMode ? View.VISIBLE : View.GONE);
        binding.waitingForTokenPanel.setVisibility(isAutomaticMode ? View.VISIBLE : View.GONE);
    }

    private void setCodeAndVerify(String code) {
        // Switching to the manual panels makes the auto-filled code visible in the field before it
        // is submitted.
        updateViews(false);
        binding.smsToken.setText(code);
        verifyCode(code);
    }

    private void verifyEnteredCode() {
        // An empty field shows an error on the field and sends nothing to the server.
        if (binding.smsToken.getText() == null || binding.smsToken.getText().length() == 0) {
            binding.smsToken.setError(getResources().getString(R.string.invalid_auth_token_error));
            return;
        }

        String code = binding.smsToken.getText().toString();
        verifyCode(code);
    }

    private void verifyCode(String code) {
        OnboardingAnalytics.sendStepEvent(AppComponents.getAnalyticsTracker(getContext()), "Verify SMS code - submitted");
        setLoading(true);

        final String nonce;
        // Sixteen bytes from SecureRandom become the nonce via Diagnostics.toHex; a new one is
        // made for each attempt and, on success, saved with the credentials.
        byte[] random = new byte[16];
        SecureRandom randomGenerator = new SecureRandom();
        randomGenerator.nextBytes(random);
        nonce = Diagnostics.toHex(random);

        String phoneNumber = stateRef.get().getPhoneNumber();
        // The activity is captured now because the OkHttp callbacks run on a background thread and
        // post their UI work through it; it also gives their resources once the user has left
        // this step.
        SetupActivity activity = (SetupActivity) getActivity();

        Logger.debug(TAG, "Verifying token with server");
        // OkHttp calls these callbacks on a background thread, so every view change is routed
        // through activity.runOnUiThread.
        SignalApi.verifyToken(phoneNumber, code, nonce, new Callback() {

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Logger.error(TAG, "Failed to send the token: " + e);
                SentryLogger.getInstance().logMessage("Failed to send the token: " + e);

                activity.runOnUiThread(this::showSendFailure);
            }

            private void showSendFailure() {
                setLoading(false);
                binding.smsToken.setError(activity.getResources().getString(R.string.auth_token_send_failed_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the response is closed; for a non-success status it is
                // not read and responseString is empty.
                String responseString = response.isSuccessful() ? response.body().string() : "";
                response.close();
                activity.runOnUiThread(() -> handleResponse(response, responseString, activity, nonce, phoneNumber));
            }

            private void handleResponse(Response response, String responseString, SetupActivity activity, String nonce, String phoneNumber) {
                if (response.isSuccessful()) {
                    // The body carries the issued auth token, so it is not logged
                    Logger.debug(TAG, "Token successfully validated");
                    // The flag is set before parsing, so it stays set even if the body cannot be
                    // parsed.
                    stateRef.get().setOverlayGranted(true);
                    try {
                        JSONObject object = new JSONObject(responseString);
                        // getString throws JSONException if the body is not JSON or either key is
                        // missing, which leads to the server-error message below.
                        String id = object.getString("id");
                        String token = object.getString("authToken");
                        AppPreferences.saveAuthCredentials(activity, id, token, nonce, phoneNumber);
                    } catch (JSONException e) {
                        Logger.error(TAG, "Token cannot be parsed: " + responseString);
                        SentryLogger.getInstance().logMessage("Token cannot be parsed: " + responseString);
                        String errorText = activity.getResources().getString(R.string.server_error);
                        binding.smsToken.setError(errorText);
                    }
                } else {
                    // Here responseString is always the empty string, since only successful bodies
                    // are read.
                    Logger.error(TAG, "Wrong token sent: " + responseString);
                    SentryLogger.getInstance().logMessage("Wrong token sent: " + responseString);
                    String errorText = activity.getResources().getString(R.string.wrong_auth_token_error);
                    binding.smsToken.setError(errorText);
                }
                // Whatever the outcome, input is re-enabled and the activity is asked to refresh
                // its state.
                setLoading(false);
                activity.refreshState();
            }
        });
    }

    /**
     * These listeners are built when the fragment is constructed, so they already exist when
     * onCreateView hands them to the binding.
     */
    private View.OnClickListener backClickListener = this::onBackClicked;
    private View.OnClickListener cancelClickListener = this::onCancelClicked;
    private View.OnClickListener verifyClickListener = this::onVerifyClicked;
    private View.OnClickListener resendClickListener = this::onResendClicked;
    private View.OnKeyListener keyListener = this::onKey;
}
