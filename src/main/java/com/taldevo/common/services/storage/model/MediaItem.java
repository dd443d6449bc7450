/*
 * Base of the item types. The constructor reads the shared columns of the current row, and
 * subclasses call it first and then read their own columns through the same protected helpers.
 */
package com.taldevo.common.services.storage.model;

import android.database.Cursor;
import android.provider.MediaStore;

/**
 * One row of the media store: the fields every kind shares. Read from the cursor's current row;
 * a column the cursor lacks reads as null or 0.
 */
public class MediaItem {
    private final int id;
    private final String name;
    private final String path;
    private final String bucketName;
    /**
     * Kept as a long, since file sizes can exceed the int range.
     */
    private final long size;
    /**
     * Both dates are the stored seconds values, narrowed to int.
     */
    private final int createDate;
    private final int modifiedDate;

    public MediaItem(Cursor cursor) {
        id = getInt(cursor, MediaStore.MediaColumns._ID);
        name = getString(cursor, MediaStore.MediaColumns.DISPLAY_NAME);
        path = getString(cursor, MediaStore.MediaColumns.DATA);
        // The column is named through the image columns but is looked up by name in any
        // collection; where it is absent it reads as null.
        bucketName = getString(cursor, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
        size = getLong(cursor, MediaStore.MediaColumns.SIZE);
        createDate = getInt(cursor, MediaStore.MediaColumns.DATE_ADDED);
        modifiedDate = getInt(cursor, MediaStore.MediaColumns.DATE_MODIFIED);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getBucketName() {
        return bucketName;
    }

    public long getSize() {
        return size;
    }

    public int getCreateDate() {
        return createDate;
    }

    public int getModifiedDate() {
        return modifiedDate;
    }

    protected static String getString(Cursor cursor, String column) {
        // getColumnIndex returns -1 for a column the cursor lacks, which this turns into null
        // instead of a cursor error.
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    protected static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getLong(index);
    }

    /**
     * Narrows by cast, so a stored value beyond the int range wraps instead of failing.
     */
    protected static int getInt(Cursor cursor, String column) {
        return (int) getLong(cursor, column);
    }
}
