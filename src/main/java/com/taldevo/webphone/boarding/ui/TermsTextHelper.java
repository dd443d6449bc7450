/*
 * Builds the clickable legal line on the welcome screen from four string resources, and shows or
 * hides it. The constructor loads the strings, joins them with single spaces, and places two click
 * spans whose handlers call the presenter's privacy and terms methods. LinkMovementMethod makes
 * the spans respond to taps.
 */
package com.taldevo.webphone.boarding.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.heyphone.android.R;
import com.taldevo.webphone.boarding.flow.BoardingContract;

public class TermsTextHelper {
    private final TextView textView;
    private BoardingContract.Presenter presenter;
    private String termsPrefix;
    private String privacyPolicy;
    private String termsMiddle;
    private String eula;

    public TermsTextHelper(Context context,
                           TextView view,
                           BoardingContract.Presenter presenter) {

        this.textView = view;
        this.presenter = presenter;
        // The argument order here is prefix, middle, privacy, eula, which differs from the
        // parameter names' order in setTexts only by position. Each value still lands in its
        // matching field.
        setTexts(context.getString(R.string.terms_prefix), context.getString(R.string.terms_middle)
                , context.getString(R.string.privacy_policy), context.getString(R.string.eula));
        buildLinks(context);
    }

    private void setTexts(String terms_prefix, String terms_middle, String privacy_policy, String eula) {
        this.termsPrefix = terms_prefix;
        this.privacyPolicy = privacy_policy;
        this.termsMiddle = terms_middle;
        this.eula = eula;
    }

    public void show() {
        textView.setVisibility(View.VISIBLE);
    }

    private void buildLinks(Context context) {
        // If any piece is empty, no spans are built and the view keeps whatever text it already
        // had.
        if (termsPrefix.isEmpty() || termsMiddle.isEmpty() || privacyPolicy.isEmpty() || eula.isEmpty()) {
            return;
        }
        // The span offsets below depend on exactly this join, with one space between each piece.
        String terms = termsPrefix + " " + privacyPolicy + " " + termsMiddle + " " + eula;


        SpannableString textToLink = new SpannableString(terms);

        ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                presenter.onPrivacyClicked();
            }
        };

        ClickableSpan termsOfUse = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                presenter.onTermsClicked();
            }
        };


        // Covers the privacy text after the prefix and its space. For example, a prefix of length
        // 5 and privacy text of length 7 give the range [6, 13).
        textToLink.setSpan(privacy, termsPrefix.length() + 1, termsPrefix.length()
                + privacyPolicy.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Starts after the prefix, the privacy text, the middle text and three spaces. With
        // lengths 5, 7, 3 and 4 the range is [18, 22), which ends at the end of the string.
        textToLink.setSpan(termsOfUse, termsPrefix.length() + 1 + privacyPolicy.length() + 1 +
                        termsMiddle.length() + 1
                , termsPrefix.length() + 1 + privacyPolicy.length() + 1 + termsMiddle.length() + 1
                        + eula.length()
                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        showText(textToLink);
    }

    private void showText(SpannableString textToLink) {
        textView.setText(textToLink, TextView.BufferType.SPANNABLE);
        // Without this movement method the spans would still display but would ignore taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void hide() {
        textView.setVisibility(View.GONE);
    }
}
