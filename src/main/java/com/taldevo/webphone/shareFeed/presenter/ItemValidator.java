/*
 * Checks one share item, returning OK or the error code that rejects it.
 */
package com.taldevo.webphone.shareFeed.presenter;

import com.taldevo.webphone.shareFeed.model.ShareFeedItem;

public interface ItemValidator {
    com.taldevo.webphone.shareFeed.errors.ShareFeedErrors.ShareErrorCode validate(ShareFeedItem item);
}
