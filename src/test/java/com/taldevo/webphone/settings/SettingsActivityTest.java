package com.taldevo.webphone.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.webkit.WebView;

import com.heyphone.android.R;
import com.taldevo.webphone.EulaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Test
    public void showsTheVersion() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("1.0.1141", fragment.findPreference("version").getSummary());
    }

    @Test
    public void theEulaScreenLoadsItsPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EulaActivity.class);
        EulaActivity eula = Robolectric.buildActivity(EulaActivity.class, intent).setup().get();
        String url = shadowOf((WebView) eula.findViewById(R.id.webView1)).getLastLoadedUrl();
        assertEquals("file:///android_asset/eula.html", url);
        try (InputStream page = eula.getAssets().open(url.substring("file:///android_asset/".length()))) {
            String html = new Scanner(page, "UTF-8").useDelimiter("\\A").next();
            assertTrue(html.contains(eula.getString(R.string.terms_of_use_link)));
        }
    }

    @Test
    public void cancellingTheUnpairDialogEnablesTheButtonAgain() {
        SettingsInfoActivity settings = Robolectric.buildActivity(SettingsInfoActivity.class).setup().get();
        settings.findViewById(R.id.settings_unpairBtn).performClick();
        ShadowAlertDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.findViewById(R.id.settings_unpairBtn).isEnabled());
    }
}
