/*
 * Checked exception carrying a ShareErrorCode. It sets no detail message, so getMessage returns
 * null and callers read getErrorCode instead.
 */
package com.taldevo.webphone.shareFeed.errors;

import com.taldevo.webphone.shareFeed.errors.ShareFeedErrors.ShareErrorCode;

public class ShareFeedException extends Exception {
    private ShareErrorCode errorCode;


    public ShareFeedException(ShareErrorCode code) {
        errorCode = code;
    }

    public ShareErrorCode getErrorCode() {
        return errorCode;
    }
}
