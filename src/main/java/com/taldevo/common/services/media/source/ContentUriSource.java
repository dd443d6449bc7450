package com.taldevo.common.services.media.source;

import android.content.ContentUris;
import android.net.Uri;

import com.taldevo.common.services.media.model.ContentKind;
import com.taldevo.common.services.storage.MediaStore;

/**
 * The media store Uri of an item, from its kind and id.
 */
public class ContentUriSource {

    public Uri getContentUri(ContentKind kind, int id) {
        return ContentUris.withAppendedId(MediaStore.getCollectionUri(kind), id);
    }
}
