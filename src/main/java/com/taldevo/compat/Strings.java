/*
 * Helpers that treat a null sequence as empty, plus a joiner that can drop empty parts.
 */
package com.taldevo.compat;

/**
 * Null-tolerant string helpers.
 */
public class Strings {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNullOrEmpty(CharSequence s) {
        return isEmpty(s);
    }

    public static String nullToEmpty(CharSequence s) {
        return s == null ? "" : s.toString();
    }

    /**
     * Joins the parts with the separator; with skipEmpty, null and empty parts are left out.
     */
    public static String join(Iterable<? extends CharSequence> parts, String separator, boolean skipEmpty) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (CharSequence part : parts) {
            if (skipEmpty && isEmpty(part)) {
                continue;
            }
            // The separator goes before each appended part except the first, so skipped leading
            // parts add none: with "," and skipEmpty, ["", "a", "b"] gives "a,b"; without
            // skipEmpty, ["a", "", "b"] gives "a,,b".
            if (!first) {
                sb.append(separator);
            }
            sb.append(part);
            first = false;
        }
        return sb.toString();
    }
}
