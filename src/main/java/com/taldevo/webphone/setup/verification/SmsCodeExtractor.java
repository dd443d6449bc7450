package com.taldevo.webphone.setup.verification;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SMS code extractor.
 */
public class SmsCodeExtractor {
    /**
     * Extract the only allowed token from the given message input
     * valid format is "A 6 digits number on the message"
     *
     * @param message raw SMS message
     * @return the extracted token from the message, empty string is none found
     */
    public static String extractCode(String message) {
        // A null message is treated like a message with no code.
        if (message == null) {
            return "";
        }

        // Returns the first six consecutive digits, with no word boundaries. For "12345678" this
        // gives "123456".
        Pattern pattern = Pattern.compile("(\\d{6})");
        Matcher matcher = pattern.matcher(message);
        if (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }
}
