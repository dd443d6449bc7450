package com.taldevo.common.services.media.provider;

import android.net.Uri;

import com.taldevo.common.services.media.model.ContentKind;

/**
 * Gives a Uri for a media item of a kind, such as the Uri of its thumbnail.
 */
public interface UriProvider {
    Uri getUri(ContentKind category, int id);
}
