/*
 * Decides which boarding step the attached view shows, and handles signup, legal links and
 * permission results. On each resume it stores the new context, launches the connection service,
 * requests a messaging token, and then shows either the feed or the welcome step depending on
 * pairing, sign-in and permissions. Signup goes through a listener registered with SignalApi,
 * whose callbacks save credentials and notify the view. The view must be attached before onResume,
 * or the step check only logs a warning. detachView clears both the view and the context.
 */
package com.taldevo.webphone.boarding.flow;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.taldevo.api.model.CreateUserResponse;
import com.taldevo.common.services.analytics.AnalyticsTracker;
import com.taldevo.logging.Logger;
import com.taldevo.api.ApiException;
import com.taldevo.webphone.AppPreferences;
import com.taldevo.webphone.WebPhoneFirebaseMessagingService;
import com.taldevo.webphone.helpers.SentryLogger;
import com.taldevo.webphone.services.PairingService;
import com.taldevo.webphone.settings.LinkOpener;
import com.taldevo.webphone.setup.OnboardingAnalytics;
import com.taldevo.webphone.setup.PermissionChecker;
import com.taldevo.webphone.setup.ProgressAdapter;
import com.taldevo.webphone.setup.SignalApi;
import com.taldevo.webphone.util.Diagnostics;
import com.taldevo.webphone.util.NetworkMonitor;
import com.taldevo.webphone.webrtc.ConnectionHelper;

import java.util.List;
import java.util.Map;

public class BoardingPresenterImpl implements BoardingContract.Presenter {

    private static final String TAG = "a";
    /**
     * Replaced on every onResume and set to null by detachView.
     */
    private Context context;
    /**
     * Kept apart from context, which detachView clears, so the signup success callback still has a
     * context to save credentials with.
     */
    private Context signupContext;

    private AnalyticsTracker analytics;
    private final NetworkMonitor networkMonitor;


    /**
     * Null until attachView and again after detachView. Every use in this class checks it first.
     */
    private BoardingContract.View view = null;
    private ConnectionHelper connectionHelper;

    private LinkOpener linkOpener;
    private final PermissionChecker permissionChecker;

    /**
     * Last step the activity recorded. The activity compares against it to skip repeated requests
     * for the same step, and restores it when the feed step is refused.
     */
    private BoardingStep currentStep = null;
    /**
     * Request codes that the activity passes along with its permission prompts and that come back
     * in onPermissionResult. Only REQUEST_CAMERA is acted on here.
     */
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_STORAGE = 2;

    private final ProgressAdapter<CreateUserResponse> progressListener =
            new ProgressAdapter<CreateUserResponse>() {
                @Override
                public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
                    // The null check covers a signup result that arrives after the view has
                    // detached.
                    if (view != null) {
                        view.onSignupFailed();
                    }
                }

                @Override
                public void onSuccess(CreateUserResponse response, int statusCode, Map<String, List<String>> responseHeaders) {
                    // The two empty strings fill the other credential slots; only the returned id
                    // and password are stored.
                    AppPreferences.saveAuthCredentials(signupContext, response.getId(), "", response.getPassword(), "");
                    if (view != null) {
                        view.onSignupSucceeded();
                    }
                }
            };

    public BoardingPresenterImpl(Context context,
                                 ConnectionHelper connectionHelper,
                                 LinkOpener linkOpener,
                                 AnalyticsTracker analytics,
                                 NetworkMonitor networkMonitor,
                                 PermissionChecker permissionChecker) {
        this.context = context;
        this.analytics = analytics;
        Diagnostics.init(context);
        this.connectionHelper = connectionHelper;
        this.networkMonitor = networkMonitor;
        this.linkOpener = linkOpener;
        this.permissionChecker = permissionChecker;
    }

    @Override
    public void onResume(Context applicationContext, Intent intent) {
        this.context = applicationContext;
        // Uses the context just stored, so the service and token request get the latest
        // application context.
        launchService(context, intent);
        WebPhoneFirebaseMessagingService.requestToken(context);
        checkConditionsForMainFeed();
    }

    public void checkConditionsForMainFeed() {
        if (view == null) {
            Logger.warn(TAG, "checkConditionsForMainFeed mBoardingView is null");
            return;
        }
        // The feed needs all four conditions. For example, signed in and paired with storage
        // granted but no camera permission gives WELCOME, which the activity then forwards through
        // PERMISSION to OPEN_SCAN.
        if (isPaired() && AppPreferences.isAuthenticated(context) && permissionChecker.hasCameraPermission(context) &&
                permissionChecker.hasStoragePermission(context)) {
            view.showStep(BoardingStep.FEED);
        } else {
            view.showStep(BoardingStep.WELCOME);
        }
    }

    private boolean isPaired() {
        // Both the scan-complete and pair-complete stages count as paired. Any other stage,
        // including null, does not.
        final PairingService.PairingStage pairingMode = AppPreferences.getPairingMode(context);
        return pairingMode == PairingService.PairingStage.SCAN_COMPLETE ||
                pairingMode == PairingService.PairingStage.PAIR_COMPLETE;
    }

    @Override
    public void launchService(Context context, Intent intent) {
        connectionHelper.launchService(context, intent);
    }

    @Override
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a single, granted camera result moves on to the QR scan. Denials and storage
        // results are left to the step check run by the next onResume.
        if (requestCode == REQUEST_CAMERA && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (view != null) {
                view.showStep(BoardingStep.SCAN_QR);
            }
        }
    }

    @Override
    public void reportStep(String step) {
        OnboardingAnalytics.sendStepEvent(analytics, step);
    }

    @Override
    public void onPrivacyClicked() {
        OnboardingAnalytics.reportEulaClick(analytics, "privacy");
        linkOpener.openPrivacyPolicy(context);
    }

    @Override
    public void onTermsClicked() {
        OnboardingAnalytics.reportEulaClick(analytics, "terms");
        linkOpener.openTermsOfUse(context);
    }

    @Override
    public BoardingStep getCurrentStep() {
        return currentStep;
    }

    @Override
    public void login(Context context) {
        // A user who is already signed in skips signup and goes straight to the permission step.
        if (!AppPreferences.isAuthenticated(context)) {
            signupContext = context.getApplicationContext();
            try {
                // If registration throws, the view hears of the failure at once and the exception
                // is logged. Otherwise the outcome arrives later through progressListener.
                SignalApi.registerListener(progressListener);
            } catch (ApiException e) {
                if (view != null) {
                    view.onSignupFailed();
                }
                SentryLogger.getInstance().logException(e);
            }
        } else {
            if (view != null) {
                view.showStep(BoardingStep.PERMISSION);
            }
        }
    }

    @Override
    public void attachView(BoardingContract.View boardingView) {
        view = boardingView;
    }

    @Override
    public void detachView() {
        // Both references are dropped, so calls that use context must come between
        // attachView/onResume and this method.
        view = null;
        context = null;
    }

    @Override
    public void setCurrentStep(BoardingStep ui) {
        currentStep = ui;
    }

    @Override
    public boolean isNetworkConnected(Context context) {
        return networkMonitor.isNetworkConnected(context);
    }

}
