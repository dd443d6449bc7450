/*
 * Screen that reads a pairing QR code from the camera, or takes a code delivered through
 * QrCodeInjector, and passes it to a TokenIntentHandler. Intent extras decide whether the header,
 * the hint dialog and the scan brackets are shown. The camera and the injector start in onResume
 * and stop in onPause. The first accepted code saves the SCAN_COMPLETE stage and sends a paired
 * notification. After any read the activity finishes with RESULT_OK.
 */
package com.taldevo.webphone.webrtc;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.heyphone.android.R;
import com.taldevo.common.services.analytics.AnalyticsTracker;
import com.taldevo.compat.PairingNotifier;
import com.taldevo.logging.Logger;
import com.taldevo.webphone.AppComponents;
import com.taldevo.webphone.AppPreferences;
import com.taldevo.webphone.helpers.WebRtcSessionLauncher;
import com.taldevo.webphone.databinding.ActivityWebRtcPairingBinding;
import com.taldevo.webphone.services.PairingService.PairingStage;
import com.taldevo.webphone.setup.OnboardingAnalytics;
import com.taldevo.webphone.util.Diagnostics;

public class WebRTCPairingActivity extends Activity implements QRCodeReaderView.OnQRCodeReadListener {
    private static final String TAG = WebRTCPairingActivity.class.getSimpleName();

    /**
     * pass as extra; should show the waiting for mobile dialog when activity starts.
     */
    public static final String EXTRA_SHOW_DIALOG = "EXTRAS_SHOW_DIALOG";
    public static final String EXTRA_SHOW_TITLE = "EXTRAS_SHOW_TITLE";
    public static final String EXTRA_SHOW_SCAN_BRACKETS = "EXTRAS_SHOW_SCAN_BRACKETS";

    private QRCodeReaderView qrCodeReaderView;
    private ConnectionHelper pairingHandler;
    /**
     * Holds the handler's result for the last code; once it is true, further reads are ignored.
     */
    private boolean scanComplete;
    private AnalyticsTracker analytics;
    private ActivityWebRtcPairingBinding binding;
    private QrCodeInjector qrScanner;

    // Touch event
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Lifting a finger on the preview forces a focus pass; the touch is always consumed.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (qrCodeReaderView != null) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Logger.debug(TAG, "forcing focus");
                    qrCodeReaderView.forceAutoFocus();
                }
            }
            return true;
        }
    };
    /**
     * Codes arriving through QrCodeInjector take the same path as camera reads.
     */
    private QrCodeInjector.QrCodeListener resultListener = this::handleCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Diagnostics.init(this);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_web_rtcpairing);
        qrCodeReaderView = (QRCodeReaderView) findViewById(R.id.qrdecoderview);
        // Autofocus runs every 3000 ms.
        qrCodeReaderView.setAutofocusInterval(3000);
        qrCodeReaderView.setOnQRCodeReadListener(this);
        qrCodeReaderView.setOnTouchListener(touchListener);
        scanComplete = false;
        qrScanner = new QrCodeInjector(this, resultListener);
        // Every code read here goes to a TokenIntentHandler built on a new WebRtcSessionLauncher.
        pairingHandler = new TokenIntentHandler(new WebRtcSessionLauncher());
        applyIntentExtras();
    }

    private void applyIntentExtras() {
        final Intent intent = getIntent();

        // Each flag stays false when the Intent lacks its extra.
        boolean showDialog = false;
        boolean showTitle = false;
        boolean showScanBrackets = false;

        if (intent != null && getIntent() != null) {
            showDialog = getIntent().getBooleanExtra(EXTRA_SHOW_DIALOG, false);
            showTitle = getIntent().getBooleanExtra(EXTRA_SHOW_TITLE, false);
            showScanBrackets = getIntent().getBooleanExtra(EXTRA_SHOW_SCAN_BRACKETS, false);
        }

        binding.qrHeaderLayout.setVisibility(showTitle ? View.VISIBLE : View.GONE);

        if (showDialog) {
            // The dialog's close button finishes the activity; tapping the dialog fades it out but
            // leaves it VISIBLE.
            binding.setClickListener(this::onCloseClicked);
            binding.qrCodeDialogLayout.setOnClickListener(this::onHintClicked);
            binding.qrCodeDialogLayout.setVisibility(View.VISIBLE);
            fadeIn(binding.qrCodeDialogLayout);
        }

        binding.qrBracketsLayout.setVisibility(showScanBrackets ? View.VISIBLE : View.GONE);
    }

    private void onCloseClicked(View v) {
        finish();
    }

    private void onHintClicked(View v) {
        fadeOut(binding.qrCodeDialogLayout);
    }

    /**
     * A 300 ms alpha animation; visibility is not changed, so the faded view still takes up layout
     * space.
     */
    private void fadeOut(View view) {
        view.animate()
                .setDuration(300)
                .alpha(0f);
    }

    private void fadeIn(View view) {
        view.animate()
                .setDuration(300)
                .alpha(1f);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The tracker is fetched on every resume, and onQRCodeRead uses it, so reads rely on
        // onResume having run first.
        analytics = AppComponents.getAnalyticsTracker(this);
        OnboardingAnalytics.sendStepEvent(analytics, "QR Scan");
        qrCodeReaderView.startCamera();

        // Registering here and unregistering in onPause means injected codes arrive only while the
        // camera is running.
        qrScanner.register();
    }

    @Override
    protected void onPause() {
        super.onPause();

        qrCodeReaderView.stopCamera();
        qrScanner.unregister();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        qrCodeReaderView.setOnTouchListener(null);
        qrCodeReaderView.stopCamera();
    }

    @Override
    public void onQRCodeRead(String text, PointF[] pointF) {
        if (scanComplete) {
            return; // prevent double processing.
        }

        OnboardingAnalytics.sendStepEvent(analytics, "QR Scan - QR read");

        Logger.debug(TAG, "onQRCodeRead: " + text);
        // The handler's return value decides whether the code counts as accepted; the camera stops
        // either way.
        scanComplete = pairingHandler.isRunning(getApplicationContext(), text);

        qrCodeReaderView.stopCamera();

        // Only an accepted code records SCAN_COMPLETE in preferences and sends the paired
        // notification.
        if (scanComplete) {
            AppPreferences.setPairingMode(getApplicationContext(), PairingStage.SCAN_COMPLETE);
            PairingNotifier.notifyPaired(getApplicationContext());
        }

        // RESULT_OK is returned whether or not the code was accepted.
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void handleCode(String code) {
        // An empty point array is passed because an injected code has no position in the preview.
        onQRCodeRead(code, new PointF[0]);
    }
}
