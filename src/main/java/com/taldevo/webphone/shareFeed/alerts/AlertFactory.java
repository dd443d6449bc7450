/*
 * Builds Alert instances from either an AlertType or a ShareErrorCode. Three of the types map to
 * fixed alert classes. Failed transfers and every error code become an ErrorAlert with the same
 * title, icon and background, differing only in the message looked up through ShareFeedErrors.
 */
package com.taldevo.webphone.shareFeed.alerts;

import com.heyphone.android.R;
import com.taldevo.webphone.shareFeed.errors.ShareFeedErrors;

public class AlertFactory {
    public enum AlertType {
        NETWORK_ALERT,
        NO_TEXT_INPUT_ALERT,
        FAIL_TRANSFER_ALERT,
        NO_PAIRING
    }

    public static Alert createAlert(AlertType type) {
        switch (type) {
            case NETWORK_ALERT:
                return new NetworkAlert();
            case NO_TEXT_INPUT_ALERT:
                return new NoTextInputAlert();
            case NO_PAIRING:
                return new NoPairingAlert();
            case FAIL_TRANSFER_ALERT:
                return new ErrorAlert(
                        R.string.share_feed_error_fail_to_share,
                        ShareFeedErrors.getErrorStringRes(ShareFeedErrors.ShareErrorCode.FAIL_TO_SHARE),
                        R.drawable.ic_report_problem,
                        R.drawable.alert_bg,
                        true);
            // Each current AlertType constant has a case above, so this is reached only by a
            // constant added later without a case, and callers then get null.
            default:
                return null;
        }
    }

    /**
     * The result is always dismissible, and the code only selects the message; for example,
     * FILE_TOO_BIG gives share_feed_error_file_too_big.
     */
    public static Alert createAlert(ShareFeedErrors.ShareErrorCode code) {
        return new ErrorAlert(
                R.string.share_feed_error_fail_to_share,
                ShareFeedErrors.getErrorStringRes(code),
                R.drawable.ic_report_problem,
                R.drawable.alert_bg,
                true
        );
    }
}
