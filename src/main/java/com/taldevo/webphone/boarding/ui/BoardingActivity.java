/*
 * Shows the boarding steps and turns presenter requests into screens, permission prompts and
 * navigation. onResume attaches this view and lets the presenter choose a step. showStep goes
 * through updateUi, which records the step, may redirect based on sign-in and storage state, and
 * then binds texts, image and the continue button. Depending on the step, the button signs up,
 * asks for storage permission or starts pairing. SCAN_QR and FEED leave for other activities. A
 * permission prompt keeps the view attached across the pause it causes, so the result can still
 * reach it.
 */
package com.taldevo.webphone.boarding.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.heyphone.android.R;
import com.taldevo.logging.Logger;
import com.taldevo.webphone.AppComponents;
import com.taldevo.webphone.AppPreferences;
import com.taldevo.webphone.helpers.WebRtcSessionLauncher;
import com.taldevo.webphone.boarding.BoardingFactory;
import com.taldevo.webphone.boarding.flow.BoardingContract;
import com.taldevo.webphone.boarding.flow.BoardingPresenterImpl;
import com.taldevo.webphone.boarding.flow.BoardingStep;
import com.taldevo.webphone.boarding.resources.BoardingResources;
import com.taldevo.webphone.settings.BrowserLinkOpener;
import com.taldevo.webphone.setup.PermissionChecker;
import com.taldevo.webphone.shareFeed.view.ShareFeedActivity;
import com.taldevo.webphone.util.NetworkMonitor;
import com.taldevo.webphone.webrtc.TokenIntentHandler;
import com.taldevo.webphone.webrtc.WebRTCPairingActivity;

public class BoardingActivity extends Activity implements BoardingContract.View {

    private static final String TAG = "a";
    private BoardingContract.Presenter presenter;
    private PermissionChecker permissionChecker;
    private BoardingResources resources;
    // Image that is shown in the boarding activity. This image can be replaced
    // in each step of the boarding process
    private ImageView mainImage;

    // Button used for continuing to the next boarding step
    private TextView continueButton;

    // Title text that can be changed at different steps of the boarding process.
    private TextView titleView;

    // Subtitle text that can be changed at different steps of the boarding process.
    private TextView subtitleView;
    private TermsTextHelper termsHelper;
    /**
     * True from a permission request until its result arrives. While it is set, onPause skips
     * detaching.
     */
    private boolean requestingPermissions = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // This same checker instance is passed to the presenter below.
        permissionChecker = BoardingFactory.createPermissionChecker();
        // The presenter is built once per activity instance. This view is attached to it later, in
        // onResume, not here.
        presenter = BoardingFactory.createPresenter(getApplicationContext(),
                new TokenIntentHandler(new WebRtcSessionLauncher()),
                new BrowserLinkOpener(),
                AppComponents.getAnalyticsTracker(getApplicationContext()),
                new NetworkMonitor(), permissionChecker);

        resources = BoardingFactory.createResources();
        bindViews(presenter);
    }

    private void bindViews(BoardingContract.Presenter presenter) {
        // Every step reuses this single layout. bindStep only swaps the texts, image, listener and
        // terms visibility.
        setContentView(R.layout.boarding_welcome);
        continueButton = (TextView) findViewById(R.id.boarding_continue_btn);
        titleView = (TextView) findViewById(R.id.boarding_title);
        subtitleView = (TextView) findViewById(R.id.boarding_subtitle);
        mainImage = (ImageView) findViewById(R.id.boarding_main_image);
        // The terms line gets the presenter so that its two links report clicks and open pages
        // through it.
        this.termsHelper = new TermsTextHelper(getApplicationContext(),
                (TextView) findViewById(R.id.boarding_terms),
                presenter);

    }

    /**
     * Update UI step. If step is already shown then that step will be ignored
     *
     * @param ui - step to be shown
     */
    private void updateUi(final BoardingStep ui) {
        // The step is recorded before the switch, so a redirect to a different step passes this
        // check. WELCOME moves forward once signed up with storage granted, PERMISSION when storage
        // is granted. OPEN_SCAN moves back only when storage is missing. Because of this, the
        // redirects cannot loop.
        if (presenter.getCurrentStep() == ui) {
            return;
        }
        Logger.d(TAG, "updateUi " + ui.name());
        // Saved so the FEED case can put the recorded step back when there is no network.
        final BoardingStep previous = presenter.getCurrentStep();
        presenter.setCurrentStep(ui);
        switch (ui) {
            case WELCOME:
                if (AppPreferences.isAuthenticated(getApplicationContext()) &&
                        permissionChecker.hasStoragePermission(getApplicationContext())) {
                    updateUi(BoardingStep.PERMISSION);
                    return;
                }
                presenter.reportStep("Welcome");
                bindStep(ui);
                break;
            case PERMISSION:
                if (permissionChecker.hasStoragePermission(getApplicationContext())) {
                    updateUi(BoardingStep.OPEN_SCAN);
                    return;
                }
                presenter.reportStep("Basic permissions");
                bindStep(ui);
                break;
            case OPEN_SCAN:
                if (!permissionChecker.hasStoragePermission(getApplicationContext())) {
                    updateUi(BoardingStep.PERMISSION);
                    return;
                }
                presenter.reportStep("Connect to PC");
                bindStep(ui);
                break;
            case SCAN_QR:
                // The step stays recorded as SCAN_QR, so another SCAN_QR request returns at the
                // guard until some other step has been recorded.
                openPairingScreen(getApplicationContext());
                break;
            case FEED:
                if (!checkInternet()) {
                    // Restoring the previous step lets a later FEED request get past the same-step
                    // guard instead of being ignored.
                    presenter.setCurrentStep(previous);
                    return;
                }
                openMainFeed();
                break;
        }
    }

    private void openMainFeed() {
        startActivity(new Intent(getApplicationContext(), ShareFeedActivity.class));
        // Finishing takes boarding off the back stack once the feed opens.
        finish();
    }

    private void bindStep(BoardingStep step) {
        // The step ordinal picks the resource. For example, PERMISSION has ordinal 1 and uses
        // boarding_title_1.
        titleView.setText(resources.getTitleRes(getApplicationContext(), step.ordinal()));
        subtitleView.setText(resources.getSubtitleRes(getApplicationContext(), step.ordinal()));
        mainImage.setImageResource(resources.getMainImageRes(getApplicationContext(), step.ordinal()));
        continueButton.setText(resources.getContinueButtonRes(getApplicationContext(), step.ordinal()));
        continueButton.setOnClickListener(createButtonClickListener(step));
        // The terms line appears only on the welcome step.
        if (step == BoardingStep.WELCOME) {
            this.termsHelper.show();
        } else {
            this.termsHelper.hide();
        }
    }

    private View.OnClickListener createButtonClickListener(BoardingStep step) {
        switch (step) {
            case WELCOME:
                return this::onWelcomeContinueClicked;
            case PERMISSION:
                return this::onPermissionContinueClicked;
            case OPEN_SCAN:
                return this::onOpenScanClicked;
        }
        // Reached for SCAN_QR and FEED, which updateUi never binds.
        return null;
    }

    private void onWelcomeContinueClicked(View view) {
        // Signup needs the network. Without it, only a toast appears and the step stays as it is.
        if (!checkInternet()) {
            return;
        }
        presenter.reportStep("Welcome - submitted");
        presenter.login(getApplicationContext());
    }


    private void onPermissionContinueClicked(View view) {
        presenter.reportStep("Basic permissions - dialog shown");
        // The presenter ignores storage results. After the dialog closes, onResume runs the step
        // check again: WELCOME with sign-in and storage granted forwards through PERMISSION to
        // OPEN_SCAN. If storage was denied, the same chain stops again at PERMISSION.
        requestAppPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, BoardingPresenterImpl.REQUEST_STORAGE);
    }

    private void onOpenScanClicked(View view) {
        if (!checkInternet()) {
            return;
        }
        startPairing(getApplicationContext());
    }

    private boolean checkInternet() {
        // Asks the presenter's network monitor, shows a long toast and returns false when there is
        // no connection.
        if (!presenter.isNetworkConnected(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), R.string.please_check_your_internet_connection, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attaching comes first because the presenter's step check returns early, with only a
        // warning, when no view is attached.
        presenter.attachView(this);
        presenter.onResume(getApplicationContext(), getIntent());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A permission dialog pauses the activity. Keeping the view attached lets
        // onPermissionResult still show SCAN_QR when the camera result arrives.
        if (!requestingPermissions) {
            presenter.detachView();
        }
    }

    @Override
    public void showStep(BoardingStep ui) {
        updateUi(ui);
    }

    @Override
    public void requestAppPermissions(String[] permissions, int requestCode) {
        requestingPermissions = true;
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onSignupFailed() {
        runOnUiThread(this::showSignupFailedToast);
        // If WELCOME is already the recorded step, updateUi returns at its guard and nothing is
        // rebound.
        updateUi(BoardingStep.WELCOME);
    }

    private void showSignupFailedToast() {
        Toast.makeText(getApplicationContext(), getString(R.string.signup_failed), Toast.LENGTH_SHORT).show();
    }

    private void showPermissionStep() {
        updateUi(BoardingStep.PERMISSION);
    }

    @Override
    public void onSignupSucceeded() {
        // Posted to the main thread, so updateUi changes views there whichever thread delivered
        // the callback.
        runOnUiThread(this::showPermissionStep);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The presenter handles the result while the view is still attached. The flag is cleared
        // only afterwards.
        presenter.onPermissionResult(requestCode, permissions, grantResults);
        this.requestingPermissions = false;
    }

    private void openPairingScreen(Context appContext) {
        Intent intent = new Intent(appContext, WebRTCPairingActivity.class);
        intent.putExtra("EXTRAS_SHOW_SCAN_BRACKETS", true);
        startActivity(intent);
    }

    public void startPairing(final Context appContext) {
        Logger.d(TAG, "startPairing");
        // With camera access, the scanner opens directly. Otherwise the camera result goes through
        // onPermissionResult, which requests SCAN_QR and so opens the same screen.
        if (permissionChecker.hasCameraPermission(appContext)) {
            Logger.d(TAG, "Start Scanning");
            openPairingScreen(appContext);
        } else {
            Logger.d(TAG, "request Camera Permissions");
            presenter.reportStep("Connect to PC - requesting camera permissions");
            requestAppPermissions(new String[]{Manifest.permission.CAMERA}, BoardingPresenterImpl.REQUEST_CAMERA);
        }
    }
}
