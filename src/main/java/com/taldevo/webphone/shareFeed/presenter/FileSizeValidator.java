/*
 * Rejects non-text items whose file is larger than a limit that depends on whether a connection is
 * up; text always passes.
 */
package com.taldevo.webphone.shareFeed.presenter;

import android.net.Uri;

import com.taldevo.compat.FileUriHelper;
import com.taldevo.webphone.WebPhoneApplication;
import com.taldevo.webphone.shareFeed.model.ShareFeedItem;
import com.taldevo.webphone.shareFeed.errors.ShareFeedErrors.ShareErrorCode;

public class FileSizeValidator implements ItemValidator {
    /**
     * Both limits are compared directly with the value from FileUriHelper.getFileSize, so they
     * share its unit.
     */
    private static final int MAX_FILE_SIZE = 2000;
    private static final int MAX_RELAY_FILE_SIZE = 50;
    private ConnectionProvider connectionProvider;

    public FileSizeValidator(ConnectionProvider connectionProvider) {
        this.connectionProvider = connectionProvider;
    }

    @Override
    public ShareErrorCode validate(ShareFeedItem item) {
        if (item.getType() != ShareFeedItem.ItemType.TEXT) {
            return checkSize(Uri.parse(item.getContent()));
        } else {
            return ShareErrorCode.OK;
        }
    }

    /**
     * For example, a size of 60 against the connected limit of 50 returns FILE_TOO_BIG_RELAY.
     * Without a connection the same file is checked against 2000 and passes. A size equal to the
     * limit also passes.
     */
    private ShareErrorCode checkSize(Uri path) {
        ShareErrorCode code = ShareErrorCode.FILE_TOO_BIG;
        long maxLimit = MAX_FILE_SIZE;
        long length = FileUriHelper.getFileSize(WebPhoneApplication.getInstance(), path);

        // Relayed transfers have a lower limit.
        if (connectionProvider.isConnected()) {
            maxLimit = MAX_RELAY_FILE_SIZE;
            code = ShareErrorCode.FILE_TOO_BIG_RELAY;
        }

        if (length > maxLimit) {
            return code;
        } else {
            return ShareErrorCode.OK;

        }
    }
}
