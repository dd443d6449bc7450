/*
 * Adds video width, height and duration to the shared MediaItem fields for one row.
 */
package com.taldevo.common.services.storage.model;

import android.database.Cursor;
import android.provider.MediaStore;

public class VideoItem extends MediaItem {
    private final int width;
    private final int height;
    private final int durationMs;

    /**
     * Each value is read as a long and narrowed to int. A missing column reads as 0.
     */
    public VideoItem(Cursor cursor) {
        super(cursor);
        width = getInt(cursor, MediaStore.MediaColumns.WIDTH);
        height = getInt(cursor, MediaStore.MediaColumns.HEIGHT);
        durationMs = getInt(cursor, MediaStore.Video.VideoColumns.DURATION);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDurationMs() {
        return durationMs;
    }
}
