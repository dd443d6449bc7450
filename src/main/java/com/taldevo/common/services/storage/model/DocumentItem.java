/*
 * Adds the MIME type to the shared MediaItem fields for a document row.
 */
package com.taldevo.common.services.storage.model;

import android.database.Cursor;
import android.provider.MediaStore;

public class DocumentItem extends MediaItem {
    private final String mimeType;

    public DocumentItem(Cursor cursor) {
        super(cursor);
        // Never null for rows from MediaStore's document query, whose selection excludes rows
        // without a MIME type.
        mimeType = getString(cursor, MediaStore.MediaColumns.MIME_TYPE);
    }

    public String getMimeType() {
        return mimeType;
    }
}
