/*
 * Chains validators and returns the first error found, so the order of add calls decides which
 * error is reported.
 */
package com.taldevo.webphone.shareFeed.presenter;

import com.taldevo.webphone.shareFeed.model.ShareFeedItem;
import com.taldevo.webphone.shareFeed.errors.ShareFeedErrors.ShareErrorCode;

import java.util.ArrayList;
import java.util.List;

public class CompositeValidator implements ItemValidator {
    private List<ItemValidator> validators = new ArrayList<ItemValidator>();

    public void add(ItemValidator sizeValidator) {
        validators.add(sizeValidator);
    }

    @Override
    public ShareErrorCode validate(ShareFeedItem item) {
        // Validators run in insertion order and stop at the first non-OK code; with none added,
        // every item passes as OK.
        for (ItemValidator validator : validators) {
            ShareErrorCode code = validator.validate(item);
            if (code != ShareErrorCode.OK) {
                return code;
            }
        }
        return ShareErrorCode.OK;
    }
}
