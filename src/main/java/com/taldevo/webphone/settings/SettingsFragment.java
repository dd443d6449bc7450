/*
 * Builds the preference screen from the settings XML resource, then fills in summaries (app,
 * protocol and Android versions, 5 GHz support) and wires custom-layout rows to open links through
 * BrowserLinkOpener or to compose a support email. The error reporting switch is shown only when
 * analytics is enabled; its changes are saved and pushed to error reporting and the analytics
 * tracker. onResume checks the session state each time to either arm the disconnect button or
 * remove it. connectionManager and linkOpener are created in onCreate and used by later click
 * handlers and onResume, so onCreate must run first.
 */
package com.taldevo.webphone.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.view.View;

import com.heyphone.android.R;
import com.taldevo.common.services.analytics.AnalyticsTracker;
import com.taldevo.logging.Logger;
import com.taldevo.proto.rpc.services.session.ProtocolMajor;
import com.taldevo.proto.rpc.services.session.ProtocolMinor;
import com.taldevo.webphone.AppComponents;
import com.taldevo.webphone.AppPreferences;
import com.taldevo.webphone.connection.SessionController;
import com.taldevo.webphone.util.ErrorReporting;
import com.taldevo.webphone.webrtc.WebRtcSession;

import java.util.HashMap;

public class SettingsFragment extends PreferenceFragment {
    private static final String TAG = "MyPreferenceFragment";
    /**
     * Created with the fragment instance and reused for the reporting switch; it delegates to
     * onReportingChanged.
     */
    private Preference.OnPreferenceChangeListener reportingChangeListener = (preference, o) -> onReportingChanged(preference, o);
    SessionController connectionManager;
    private LinkOpener linkOpener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);

        connectionManager = new SessionController();
        linkOpener = new BrowserLinkOpener();

        // These casts need the XML entries to be CustomLayoutPreference. Click handlers are
        // attached through the view-created callback because the row view exists only once getView
        // runs.
        CustomLayoutPreference termsOfUse = (CustomLayoutPreference) findPreference("terms_of_use");
        termsOfUse.setOnCreatedListener(this::bindTermsClick);

        CustomLayoutPreference privacy = (CustomLayoutPreference) findPreference("privacy_policy");
        privacy.setOnCreatedListener(this::bindPrivacyClick);

        CustomLayoutPreference licenses = (CustomLayoutPreference) findPreference("licenses");
        licenses.setOnCreatedListener(this::bindLicensesClick);

        Preference version = findPreference("version");
        // On NameNotFoundException the stack trace is printed and the version summary keeps
        // whatever the XML gave it.
        try {
            Context c = getActivity().getApplicationContext();
            PackageInfo pInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            version.setSummary(pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Preference protocolVersion = findPreference("protocol_version");
        // Joins the two protocol numbers with a dot and appends the flavor string, so major 2,
        // minor 5 and flavor "x" give "2.5x".
        protocolVersion.setSummary(String.format("%d.%d%s", ProtocolMajor.Major.getNumber(),ProtocolMinor.Minor.getNumber(), getResources().getString(R.string.flavor_identifier)));
        // After its summary is set, the protocol version row is taken out of version_category and
        // so is not displayed.
        removePreferenceFromCategory(protocolVersion, "version_category");

        Preference androidVersion = findPreference("android_version");
        androidVersion.setSummary(Build.VERSION.RELEASE);


        PreferenceCategory versionCategory = (PreferenceCategory) findPreference("version_category");
        PreferenceScreen parentScreen = (PreferenceScreen) findPreference("first_preferencescreen");
		// With analytics off, the whole version category is removed, reporting switch included.
		// Otherwise the switch shows the stored value, defaulting to on when nothing is stored
		// yet.
		if (!AnalyticsTracker.isEnabled()) {
            parentScreen.removePreference(versionCategory);
        } else {
			SharedPreferences sp = AppPreferences.getPreferences(getActivity());
            SwitchPreference reporting = (SwitchPreference)findPreference("reporting_enabled");
            reporting.setChecked(sp.getBoolean("reporting_enabled", true));

            reporting.setOnPreferenceChangeListener(reportingChangeListener);

        }

        Preference status = findPreference("status");
        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // status_5ghz is used as a format string whose placeholder receives the localized yes or
        // no.
        boolean is5GhzSupported = wifiManager.is5GHzBandSupported();
        String yesNoString = getResources().getString(is5GhzSupported ? R.string.yes : R.string.no);
        status.setSummary(String.format(getResources().getString(R.string.status_5ghz), yesNoString));

        // The support email row gets its click handler the same way as the link rows.
        CustomLayoutPreference customButtonPreference = (CustomLayoutPreference) findPreference("support_email");
        customButtonPreference.setOnCreatedListener(this::bindSupportEmailClick);
    }

    private void bindTermsClick(View v) {
        v.setOnClickListener(this::showTerms);
    }

    private void showTerms(View v) {
        Logger.debug(TAG, "showTerms");
        Context c = getActivity().getApplicationContext();
        linkOpener.openTermsOfUse(c);
    }

    private void bindPrivacyClick(View v) {
        v.setOnClickListener(this::showPrivacyPolicy);
    }

    private void showPrivacyPolicy(View v) {
        Logger.debug(TAG, "show privacy policy");
        Context c = getActivity().getApplicationContext();
        linkOpener.openPrivacyPolicy(c);
    }

    private void bindLicensesClick(View v) {
        v.setOnClickListener(this::showOpenSourceLicenses);
    }

    private void showOpenSourceLicenses(View v) {
        Logger.debug(TAG, "show open sources");
        Context c = getActivity().getApplicationContext();
        linkOpener.openOpenSourceLicenses(c);
    }

    private void bindSupportEmailClick(View v) {
        v.setOnClickListener(this::mailToSupport);
    }

    private void mailToSupport(View v) {
        try {
            Logger.debug(TAG, "mail to support");
            // Opens a mailto: compose screen addressed to the support_email resource. If no app
            // handles ACTION_SENDTO, the exception is swallowed and the click does nothing.
            startActivity(new Intent(Intent.ACTION_SENDTO)
                    .setData(Uri.parse("mailto:" + getString(R.string.support_email))));
        } catch (ActivityNotFoundException e) {
            // cannot send message
        }
    }


    /**
     * Writes to the same "reporting_enabled" key that onCreate reads, then updates error reporting
     * and the analytics tracker. It returns true so the switch accepts the new state. The cast
     * relies on the switch delivering a Boolean.
     */
    private boolean onReportingChanged(Preference preference, Object val) {

        Logger.debug(TAG, "onPreferenceChange, preference: " + preference + "val: " +val);

        boolean newVal = (boolean) val;
        AppPreferences.getPreferences(getActivity()).edit().putBoolean("reporting_enabled", newVal).apply();

        ErrorReporting.setErrorReportingEnabled(getActivity(), newVal);
        AppComponents.getAnalyticsTracker(getActivity()).setReportingEnabled(newVal);

        return true;
    }


    @Override
    public void onResume() {

        Logger.debug(TAG, "onResume");

        super.onResume();
        // The check is repeated on every resume, so the disconnect row reflects the current
        // session. When connected, the listener is set now or held until the row binds. Otherwise
        // the row is removed from status_category, and the null check covers resumes where it is
        // no longer found.
        boolean connected = connectionManager.getSessionState() == WebRtcSession.ConnectionState.CONNECTED;
        CustomButtonLayoutPreference disconnectPref = (CustomButtonLayoutPreference) findPreference("disconnect_btn");
        if (disconnectPref == null)
            return;

        if (connected) {
            disconnectPref.setDisconnectClickListener(view -> onDisconnectClicked(disconnectPref, view));
        } else {
            removePreferenceFromCategory(disconnectPref, "status_category");
        }
    }


    /**
     * Logs a user_disconnected event tagged with its source, asks the session controller to
     * disconnect, then disables the row so it cannot be pressed again.
     */
    private void onDisconnectClicked(CustomButtonLayoutPreference disconnectPref, View view) {
        HashMap<String, String> data = new HashMap() {
            {
                put("source", "Android Settings");
            }
        };
        AppComponents.getAnalyticsTracker(getActivity()).trackEvent("user_disconnected", data);

        connectionManager.disconnect();
        disconnectPref.setEnabled(false);
    }

    /**
     * Does nothing when either the category or the preference is missing, so callers need no null
     * checks of their own.
     */
    private void removePreferenceFromCategory(Preference preference, String the_root) {
        PreferenceCategory category = (PreferenceCategory) findPreference(the_root);
        if (category == null || preference == null)
            return;

        category.removePreference(preference);

    }
}
