package com.taldevo.common.services.contacts;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

/**
 * Gives phone numbers one comparable form: E.164 (e.g. "+15551234567"), read against the default
 * locale's country when the number has no country code. Text that isn't a phone number (an e-mail
 * address, a short code libphonenumber rejects) comes back unchanged.
 */
public final class NumberFormatter {

    private NumberFormatter() {
    }

    public static String format(String number) {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            return util.format(util.parse(number, Locale.getDefault().getCountry()),
                    PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (NumberParseException e) {
            return number;
        }
    }
}
