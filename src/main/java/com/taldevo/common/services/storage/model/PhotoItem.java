/*
 * Adds the image orientation column to the shared MediaItem fields.
 */
package com.taldevo.common.services.storage.model;

import android.database.Cursor;
import android.provider.MediaStore;

public class PhotoItem extends MediaItem {
    private final int orientation;

    public PhotoItem(Cursor cursor) {
        super(cursor);
        // Reads 0 when the cursor has no orientation column.
        orientation = getInt(cursor, MediaStore.Images.ImageColumns.ORIENTATION);
    }

    /**
     * Rotation in degrees.
     */
    public int orientation() {
        return orientation;
    }
}
