/*
 * Rejects non-text items whose content URI reports no data; text items always pass.
 */
package com.taldevo.webphone.shareFeed.presenter;

import android.net.Uri;

import com.taldevo.compat.FileUriHelper;
import com.taldevo.webphone.WebPhoneApplication;
import com.taldevo.webphone.shareFeed.model.ShareFeedItem;
import com.taldevo.webphone.shareFeed.errors.ShareFeedErrors.ShareErrorCode;

public class EmptyFileValidator implements ItemValidator {
    @Override
    public ShareErrorCode validate(ShareFeedItem item) {
        if (item.getType() != ShareFeedItem.ItemType.TEXT) {
            return validateFile(Uri.parse(item.getContent()));
        } else {
            return ShareErrorCode.OK;
        }
    }

    private ShareErrorCode validateFile(Uri uri) {
        // Size comes from FileUriHelper.getContentSize using the application instance. A size of
        // 0, or any negative value, gives FILE_EMPTY.
        if (FileUriHelper.getContentSize(WebPhoneApplication.getInstance(), uri) > 0) {
            return ShareErrorCode.OK;
        } else {
            return ShareErrorCode.FILE_EMPTY;
        }
    }
}
