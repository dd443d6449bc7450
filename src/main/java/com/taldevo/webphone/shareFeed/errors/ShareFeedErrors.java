/*
 * Maps each share error code to the string resource that explains it, for use in alert messages.
 * The table is filled once when the class is initialised and is only read afterwards.
 */
package com.taldevo.webphone.shareFeed.errors;

import android.support.annotation.StringRes;

import com.heyphone.android.R;

import java.util.HashMap;
import java.util.Map;

public class ShareFeedErrors {
    /**
     * Has no entry for OK, so OK resolves to the fallback message.
     */
    private static final Map<ShareErrorCode, Integer> errorStringIds = new HashMap<>();

    static {
        errorStringIds.put(ShareErrorCode.FILE_EMPTY, R.string.share_feed_error_file_empty);
        errorStringIds.put(ShareErrorCode.FILE_TOO_BIG, R.string.share_feed_error_file_too_big);
        errorStringIds.put(ShareErrorCode.FILE_TOO_BIG_RELAY, R.string.share_feed_error_file_too_big_relay);
        errorStringIds.put(ShareErrorCode.FAIL_TO_SHARE, R.string.share_feed_error_attach_fail);
        errorStringIds.put(ShareErrorCode.TEXT_TO_LONG, R.string.share_feed_error_text_to_long);
        errorStringIds.put(ShareErrorCode.TRANSFER_FAIL_RETRY, R.string.share_feed_error_retry);
        errorStringIds.put(ShareErrorCode.TRANSFER_FAIL_RETRY_FROM_ORIGINAL_DEVICE, R.string.share_feed_error_retry_from_original_side);
        errorStringIds.put(ShareErrorCode.FILE_DOES_NOT_EXIST, R.string.share_feed_error_file_not_found);
    }

    public enum ShareErrorCode {
        OK,
        FILE_EMPTY,
        FILE_TOO_BIG,
        FILE_TOO_BIG_RELAY,
        FAIL_TO_SHARE,
        TEXT_TO_LONG,
        TRANSFER_FAIL_RETRY,
        TRANSFER_FAIL_RETRY_FROM_ORIGINAL_DEVICE,
        FILE_DOES_NOT_EXIST
    }

    @StringRes
    public static int getErrorStringRes(ShareErrorCode code) {
        // A lookup that misses, such as OK or a null code, falls back to
        // share_feed_error_attach_fail, the same text FAIL_TO_SHARE maps to, so a string id is
        // always returned; for example, FILE_EMPTY gives share_feed_error_file_empty.
        Integer code2ResStringRes = errorStringIds.get(code);
        return code2ResStringRes == null ? R.string.share_feed_error_attach_fail : code2ResStringRes;
    }
}
