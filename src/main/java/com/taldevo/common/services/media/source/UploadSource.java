package com.taldevo.common.services.media.source;

import android.net.Uri;

import com.taldevo.common.services.media.model.ContentKind;

/**
 * Makes a received file public on the phone.
 */
public interface UploadSource {
    /**
     * @return the Uri of the published copy, or null when it could not be published
     */
    Uri publish(Uri file, ContentKind kind);
}
