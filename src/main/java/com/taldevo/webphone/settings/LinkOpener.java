/*
 * Contract for opening the app's legal and info pages, each given a Context to launch from.
 */
package com.taldevo.webphone.settings;

import android.content.Context;

public interface LinkOpener {
    void openTermsOfUse(Context context);

    void openAbout(Context context);

    void openPrivacyPolicy(Context context);

    void openOpenSourceLicenses(Context context);
}
