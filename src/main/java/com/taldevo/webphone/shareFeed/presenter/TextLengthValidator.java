/*
 * Rejects text items whose encoded size exceeds MAX_TEXT_BYTES; file items always pass.
 */
package com.taldevo.webphone.shareFeed.presenter;

import com.taldevo.webphone.shareFeed.model.ShareFeedItem;
import com.taldevo.webphone.shareFeed.errors.ShareFeedErrors.ShareErrorCode;

public class TextLengthValidator implements ItemValidator {

    public static final int MAX_TEXT_BYTES = 3800;

    @Override
    public ShareErrorCode validate(ShareFeedItem item) {
        // getBytes uses the platform default charset, so one non-ASCII character can count as
        // several bytes. 3801 bytes fails; exactly 3800 passes.
        if (item.getType() == ShareFeedItem.ItemType.TEXT &&
                !item.getContent().isEmpty() &&
                item.getContent().getBytes().length > MAX_TEXT_BYTES) {
            return ShareErrorCode.TEXT_TO_LONG;
        }
        return ShareErrorCode.OK;
    }
}
