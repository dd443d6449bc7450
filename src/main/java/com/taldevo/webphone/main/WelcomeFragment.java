/*
 * Runs the first onboarding step inside SetupActivity. It shows clickable terms and privacy links.
 * On submit it registers a new user if no credentials are stored, then marks the welcome step done
 * and asks SetupActivity to refresh. Registration goes through SignalApi with signupCallback,
 * whose success and failure handlers post to a Handler created in onCreateView on the main thread;
 * there they save the credentials or show an error and re-enable the button. The action button
 * stays disabled while a signup is pending, so repeated taps do not start another request.
 */
package com.taldevo.webphone.main;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.heyphone.android.R;
import com.taldevo.api.ApiException;
import com.taldevo.api.model.CreateUserResponse;
import com.taldevo.webphone.AppComponents;
import com.taldevo.webphone.AppPreferences;
import com.taldevo.webphone.databinding.WelcomeBinding;
import com.taldevo.webphone.helpers.SentryLogger;
import com.taldevo.webphone.settings.BrowserLinkOpener;
import com.taldevo.webphone.settings.LinkOpener;
import com.taldevo.webphone.setup.OnboardingAnalytics;
import com.taldevo.webphone.setup.ProgressAdapter;
import com.taldevo.webphone.setup.SetupActivity;
import com.taldevo.webphone.setup.SetupFragment;
import com.taldevo.webphone.setup.SignalApi;

import java.util.List;
import java.util.Map;

public class WelcomeFragment extends SetupFragment {

    private WelcomeBinding binding;
    private LinkOpener settingsManager;
    private Handler handler;
    /**
     * The application context is kept so that credentials can still be saved after the fragment
     * detaches, when getContext would return null.
     */
    private Context appContext;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.welcome, container, false);
        settingsManager = new BrowserLinkOpener();
        appContext = getContext().getApplicationContext();
        setupView();
        // The Handler binds to the main thread's looper because onCreateView runs there. It exists
        // before any click can reach onSubmit.
        handler = new Handler();
        return binding.getRoot();
    }

    private void setupView() {
        binding.setClickListener(clickListener);
        setupTerms();
    }

    private void setupTerms() {
        String terms = getString(R.string.terms);
        String privacyPolicy = getString(R.string.privacy_policy);
        // termsText is a format string that takes the two link labels as arguments, so both labels
        // appear inside fullString.
        String fullString = getString(R.string.termsText, terms, privacyPolicy);

        SpannableStringBuilder builder = new SpannableStringBuilder(fullString);

        ClickableSpan termsClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                // The analytics event is sent before the page opens. The label "terms" tells this
                // link apart from "privacy".
                OnboardingAnalytics.reportEulaClick(AppComponents.getAnalyticsTracker(getContext()), "terms");
                settingsManager.openTermsOfUse(getActivity().getApplicationContext());
            }
        };


        ClickableSpan privacyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                OnboardingAnalytics.reportEulaClick(AppComponents.getAnalyticsTracker(getContext()), "privacy");
                settingsManager.openPrivacyPolicy(getActivity().getApplicationContext());
            }
        };

        linkTerm(builder, fullString, terms, termsClickableSpan);
        linkTerm(builder, fullString, privacyPolicy, privacyClickableSpan);

        binding.linkableText.setText(builder);
        // ClickableSpans receive taps only when the TextView uses LinkMovementMethod.
        binding.linkableText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void linkTerm(SpannableStringBuilder builder, String fullString, String term, ClickableSpan clickableSpan) {
        int idx = fullString.indexOf(term);
        builder.setSpan(clickableSpan, idx, idx + term.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private View.OnClickListener clickListener = v -> {
        onSubmit(v);
    };

    private void onSubmit(View v) {
        OnboardingAnalytics.sendStepEvent(AppComponents.getAnalyticsTracker(getContext()), "Welcome - submitted");
        // An already authenticated user skips signup and completes the step at once.
        if (!AppPreferences.isAuthenticated(getContext())) {
            binding.actionButton.setEnabled(false);
            // Only an ApiException thrown synchronously by registerListener is handled here; a
            // failure reported later arrives in signupCallback.onFailure.
            try {
                SignalApi.registerListener(signupCallback);
            } catch (ApiException e) {
                Toast.makeText(getContext(), R.string.signup_failed, Toast.LENGTH_SHORT).show();
                SentryLogger.getInstance().logException(e);
                binding.actionButton.setEnabled(true);
            }
        } else {
            completeWelcome();
        }
    }

    private final ProgressAdapter<CreateUserResponse> signupCallback = new ProgressAdapter<CreateUserResponse>() {

        @Override
        public void onFailure(final ApiException error, int statusCode, Map<String, List<String>> headers) {
            // Posting to the handler moves the result onto the main thread, where Toasts and the
            // button can be touched.
            handler.post(() -> showSignupFailed());
        }

        private void showSignupFailed() {
            // A null context means the fragment has detached. The failure is then dropped, and the
            // button stays disabled.
            if (getContext() == null) {
                return;
            }
            Toast.makeText(getContext(), getContext().getString(R.string.signup_failed), Toast.LENGTH_LONG).show();
            binding.actionButton.setEnabled(true);
        }

        @Override
        public void onSuccess(final CreateUserResponse result, int statusCode, Map<String, List<String>> headers) {
            handler.post(() -> onSignupSucceeded(result));
        }

        private void onSignupSucceeded(final CreateUserResponse result) {
            // Credentials are saved before the activity check, so a signup that finishes after the
            // user has left still stores the account. The two empty strings are passed as they
            // stand.
            AppPreferences.saveAuthCredentials(appContext, result.getId(), "", result.getPassword(), "");
            if (getActivity() == null) {
                return;
            }
            completeWelcome();
        }
    };

    private void completeWelcome() {
        // Records the step, then casts the host to SetupActivity and calls refreshState, so this
        // fragment must be hosted by SetupActivity.
        AppPreferences.setWelcomeOnboarding(getContext(), true);
        ((SetupActivity) getActivity()).refreshState();
    }

}
