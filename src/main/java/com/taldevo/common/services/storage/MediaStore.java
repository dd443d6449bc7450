/*
 * Pages through the media store by kind. Each public call goes through query, which checks the
 * storage permission and the storage state before it asks the content resolver. getPage walks the
 * sorted cursor from the offset and builds one item per row with toItem. getCount runs the same
 * query, including the document selection, so counts match what paging returns. Every cursor is
 * closed by its caller through try-with-resources.
 */
package com.taldevo.common.services.storage;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Files.FileColumns;
import android.provider.MediaStore.MediaColumns;
import android.support.v4.content.ContextCompat;

import com.taldevo.common.services.media.model.ContentKind;
import com.taldevo.common.services.storage.errors.StorageError;
import com.taldevo.common.services.storage.errors.UriNotFoundException;
import com.taldevo.common.services.storage.model.AudioItem;
import com.taldevo.common.services.storage.model.DocumentItem;
import com.taldevo.common.services.storage.model.MediaItem;
import com.taldevo.common.services.storage.model.PhotoItem;
import com.taldevo.common.services.storage.model.VideoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the phone's media store, newest first. Documents are the files that are neither
 * photo, video nor audio. Every call throws UriNotFoundException when the storage permission is
 * missing or the storage can't be read.
 */
public class MediaStore {
    /**
     * Applies to every kind, so an offset counts rows from the most recently modified one.
     */
    private static final String SORT_ORDER = MediaColumns.DATE_MODIFIED + " DESC";
    /**
     * The two placeholders are filled from DOCUMENT_SELECTION_ARGS. Rows without a MIME type are
     * left out, so a DocumentItem from here always has one.
     */
    private static final String DOCUMENT_SELECTION = FileColumns.MEDIA_TYPE + " IN (?, ?) AND "
            + MediaColumns.MIME_TYPE + " IS NOT NULL";
    // MEDIA_TYPE_NONE, and MEDIA_TYPE_DOCUMENT from API 30 on.
    private static final String[] DOCUMENT_SELECTION_ARGS = {"0", "6"};

    /**
     * Holds the application context, which lives as long as the process.
     */
    private final Context context;

    public MediaStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public MediaItem[] getPhotos(int offset, int pageSize) {
        return getPage(ContentKind.PHOTO, offset, pageSize);
    }

    public MediaItem[] getVideos(int offset, int pageSize) {
        return getPage(ContentKind.VIDEO, offset, pageSize);
    }

    public MediaItem[] getAudio(int offset, int pageSize) {
        return getPage(ContentKind.AUDIO, offset, pageSize);
    }

    public MediaItem[] getDocuments(int offset, int pageSize) {
        return getPage(ContentKind.DOCUMENT, offset, pageSize);
    }

    public int getCount(ContentKind kind) {
        // Projects only the id column, since only the row count is used.
        try (Cursor cursor = query(kind, new String[]{MediaColumns._ID})) {
            return cursor.getCount();
        }
    }

    /**
     * The collection a kind's items are listed in; an item's own Uri is this with its id appended.
     */
    public static Uri getCollectionUri(ContentKind kind) {
        switch (kind) {
            case PHOTO:
                return android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            case VIDEO:
                return android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            case AUDIO:
                return android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            case DOCUMENT:
                return android.provider.MediaStore.Files.getContentUri("external");
        }
        // Reached only for a ContentKind value that has no case above.
        throw new UriNotFoundException(StorageError.IllegalArgument, "unknown kind " + kind);
    }

    private MediaItem[] getPage(ContentKind kind, int offset, int pageSize) {
        List<MediaItem> items = new ArrayList<>();
        // A null projection returns all columns, so each item type can read every field it knows.
        try (Cursor cursor = query(kind, null)) {
            // moveToPosition returns false for a negative offset or one past the last row, which
            // yields an empty array. Example: with 25 rows, offset 20 and pageSize 10, rows 20 to
            // 24 are read, giving 5 items.
            for (boolean more = cursor.moveToPosition(offset); more && items.size() < pageSize;
                 more = cursor.moveToNext()) {
                items.add(toItem(kind, cursor));
            }
        }
        return items.toArray(new MediaItem[0]);
    }

    private static MediaItem toItem(ContentKind kind, Cursor cursor) {
        switch (kind) {
            case PHOTO:
                return new PhotoItem(cursor);
            case VIDEO:
                return new VideoItem(cursor);
            case AUDIO:
                return new AudioItem(cursor);
            // Covers DOCUMENT and any kind not listed above.
            default:
                return new DocumentItem(cursor);
        }
    }

    /**
     * The caller owns the returned cursor and must close it; it is never null.
     */
    private Cursor query(ContentKind kind, String[] projection) {
        // The permission is checked first, so a missing permission is reported as such even when
        // storage is also unmounted.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            throw new UriNotFoundException(StorageError.MissingStoragePermission, "no storage permission");
        }
        String state = Environment.getExternalStorageState();
        // Read-only storage still counts as available, since the store is only read.
        if (!Environment.MEDIA_MOUNTED.equals(state) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            throw new UriNotFoundException(StorageError.StorageNotAvailable, "storage " + state);
        }
        boolean documents = kind == ContentKind.DOCUMENT;
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(getCollectionUri(kind), projection,
                    documents ? DOCUMENT_SELECTION : null,
                    documents ? DOCUMENT_SELECTION_ARGS : null, SORT_ORDER);
        } catch (SecurityException e) {
            // The provider can refuse the query even after the permission check passes; that is
            // reported the same way.
            throw new UriNotFoundException(StorageError.MissingStoragePermission, e.toString());
        }
        // The resolver returns null when no provider answers for the Uri.
        if (cursor == null) {
            throw new UriNotFoundException(StorageError.StorageNotAvailable, "no media store");
        }
        return cursor;
    }
}
