/*
 * Shows the paired device name, pairing status, app version and links to legal pages, plus an
 * unpair flow. Pressing unpair disables the button and opens a confirmation dialog; confirming
 * runs PairingTaskRunner, whose callback either mutes the session, stores the NO_SCAN pairing
 * stage, reports the event and closes the screen, or re-enables the button and shows a toast.
 * Cancelling the dialog in either way re-enables the button. statusText and unpairButton are
 * shared by onCreate, the dialog and the callbacks, and the runner is shut down in onDestroy.
 */
package com.taldevo.webphone.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.heyphone.android.R;
import com.taldevo.api.ApiException;
import com.taldevo.logging.Logger;
import com.taldevo.webphone.AppComponents;
import com.taldevo.webphone.AppPreferences;
import com.taldevo.webphone.connection.ConnectionLabelProvider;
import com.taldevo.webphone.connection.SessionController;
import com.taldevo.webphone.services.PairingService;
import com.taldevo.webphone.setup.pairing.PairingTaskRunner;

import java.util.HashMap;

/**
 * Settings activity that shows the unpair button, along with basic app and connection info.
 */

public class SettingsInfoActivity extends Activity {
    /**
     * statusText and unpairButton are read again from callbacks after onCreate, so they are
     * fields; unpairHelper is kept so onDestroy can shut it down.
     */
    private static final String TAG = "SettingsInfoActivity";
    private TextView statusText;
    private View unpairButton;
    private SessionController connectionManager;
    private PairingTaskRunner unpairHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_screen);

        TextView deviceName = (TextView) findViewById(R.id.settings_deviceName);
        statusText = (TextView) findViewById(R.id.settings_deviceIsConnected);
        unpairButton = findViewById(R.id.settings_unpairBtn);
        TextView terms = (TextView) findViewById(R.id.settings_eula);
        TextView about = (TextView) findViewById(R.id.settings_about);
        TextView privacy = (TextView) findViewById(R.id.settings_pp);
        TextView version = (TextView) findViewById(R.id.settings_version);
        TextView back = (TextView) findViewById(R.id.settings_back);
        // A single opener is captured by the three link click lambdas below.
        LinkOpener linkOpener = new BrowserLinkOpener();

        deviceName.setText(new ConnectionLabelProvider(getApplicationContext()).getName());
        // Needs statusText and unpairButton to be looked up first, since it writes to both.
        updateConnectionState();
        connectionManager = new SessionController();
        unpairHelper = new PairingTaskRunner();

        unpairButton.setOnClickListener(this::onUnpairClicked);
        try {
            // If the package lookup fails, the error is logged and the version view keeps its
            // layout text.
            version.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch(PackageManager.NameNotFoundException e) {
            Logger.error(TAG, "fail to get app version", e);
        }
        terms.setOnClickListener((v) -> onTermsClicked(linkOpener, v));
        about.setOnClickListener((v) -> onAboutClicked(linkOpener, v));
        privacy.setOnClickListener((v) -> onPrivacyClicked(linkOpener, v));
        back.setOnClickListener(this::onBackClicked);


    }

    /**
     * Disabling the button stops a second dialog from opening while one is up. Each way out of the
     * dialog re-enables it, except confirm, which leaves that to the unpair callbacks.
     */
    private void onUnpairClicked(View v) {
        unpairButton.setEnabled(false);
        showUnpairDialog();
    }

    private void onTermsClicked(LinkOpener linkOpener, View v) {
        linkOpener.openTermsOfUse(getApplicationContext());

    }

    private void onAboutClicked(LinkOpener linkOpener, View v) {
        linkOpener.openAbout(getApplicationContext());
    }

    private void onPrivacyClicked(LinkOpener linkOpener, View v) {
        linkOpener.openPrivacyPolicy(getApplicationContext());
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * UI changes in both callbacks go through runOnUiThread, so they run on the main thread
     * whichever thread delivers the result.
     */
    private void unpair() {
        unpairHelper.fetchPairingState(getApplicationContext(), new PairingTaskRunner.Callback() {
            @Override
            public void onSuccess() {
                Logger.debug(TAG, "unpair success");
                // Queues the button reset and status refresh on the UI thread, then mutes the
                // session, stores NO_SCAN as the pairing stage, sends the analytics event and
                // finishes the activity.
                runOnUiThread(this::resetUnpairButton);
                connectionManager.setMuted(true);
                AppPreferences.setPairingMode(getApplicationContext(), PairingService.PairingStage.NO_SCAN);
                reportUnpair();
                SettingsInfoActivity.this.finish();
            }

            // Private helper on the anonymous callback, reached through this::resetUnpairButton
            // above.
            private void resetUnpairButton() {
                unpairButton.setEnabled(true);
                updateConnectionState();
            }

            @Override
            public void onFailure(ApiException e) {
                Logger.debug(TAG, "unpair failed");
                // Re-enables the button so the user can try again, and shows a short failure
                // toast.
                runOnUiThread(() -> {
                    unpairButton.setEnabled(true);
                    Toast.makeText(getApplicationContext(), R.string.unpair_fail_toast_message,
                            Toast.LENGTH_SHORT).show();
                });
            }
        });
    }

    private void showUnpairDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.unpair_dialog_title);
        builder.setMessage(R.string.unpair_dialog_message);

        builder.setPositiveButton(R.string.unpair, (d, i) -> onUnpairConfirmed(d, i));
        builder.setNegativeButton(R.string.share_feed_cancel, (d, i) -> onUnpairCancelled(d, i));
        // Covers leaving the dialog with back or a tap outside, which calls neither button
        // handler.
        builder.setOnCancelListener(d -> unpairButton.setEnabled(true));

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The button stays disabled here until one of the unpair callbacks re-enables it.
     */
    private void onUnpairConfirmed(DialogInterface d, int which) {
        unpair();
    }

    private void onUnpairCancelled(DialogInterface d, int which) {
        unpairButton.setEnabled(true);
        d.dismiss();
    }

    private void reportUnpair() {
        HashMap<String, String> reportAttributes = new HashMap<>();
        reportAttributes.put("source", "Android Settings");
        AppComponents.getAnalyticsTracker(getApplicationContext()).trackEvent("user_unpair", reportAttributes);
    }


    /**
     * Only PAIR_COMPLETE counts as paired. Any other stage shows the disconnected text and hides
     * the unpair button entirely.
     */
    private void updateConnectionState() {
        boolean isPaired = AppPreferences.getPairingMode(getApplicationContext()) == PairingService.PairingStage.PAIR_COMPLETE;
        statusText.setText(getString(isPaired ? R.string.connected : R.string.disconnected));
        unpairButton.setVisibility(isPaired ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after the superclass teardown, so the runner is stopped once the activity is
        // being destroyed.
        unpairHelper.shutdown();
    }
}
