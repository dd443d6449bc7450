/*
 * Implements LinkOpener by reading each page's URL from a string resource and starting an activity
 * for it; the four public methods differ only in which resource they pass to launchUrl.
 */
package com.taldevo.webphone.settings;

import android.content.Context;

import com.heyphone.android.R;
import com.taldevo.compat.FileIntentFactory;

public class BrowserLinkOpener implements LinkOpener {
    @Override
    public void openOpenSourceLicenses(Context context) {
        launchUrl(context, context.getString(R.string.open_source_licenses_link));
    }

    @Override
    public void openPrivacyPolicy(Context context) {
        launchUrl(context, context.getString(R.string.privacy_policy_link));
    }

    @Override
    public void openAbout(Context context) {
        launchUrl(context, context.getString(R.string.about_link));
    }

    @Override
    public void openTermsOfUse( Context context) {
        launchUrl(context, context.getString(R.string.terms_of_use_link));
    }

    /**
     * Every open method funnels here, so changing how URLs are launched means changing only this
     * method.
     */
    private void launchUrl(Context context, String url) {
        context.startActivity(FileIntentFactory.createUrlIntent(url));
    }
}
