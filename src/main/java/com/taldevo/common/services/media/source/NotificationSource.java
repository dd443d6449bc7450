/*
 * Copies a received file into the shared media store and returns the new item's Uri, or null on
 * failure. The target folder is the kind's public directory plus the channel's name. On Android 10
 * and later the folder goes into RELATIVE_PATH, and documents go into the Downloads collection. On
 * earlier versions the directory is created on external storage and the absolute path is stored in
 * DATA. The row is inserted first and the bytes are streamed into it after.
 */
package com.taldevo.common.services.media.source;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore.MediaColumns;

import com.google.common.io.ByteStreams;
import com.taldevo.common.services.media.config.NotificationChannel2;
import com.taldevo.common.services.media.model.ContentKind;
import com.taldevo.common.services.storage.MediaStore;
import com.taldevo.common.services.storage.util.ContentUriUtils;
import com.taldevo.logging.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Publishes received files in the media store, so the gallery and other apps see them: photos
 * under Pictures, videos under Movies, audio under Music and documents under Download, each in
 * the channel's folder.
 */
public class NotificationSource implements UploadSource {
    private static final String TAG = "NotificationSource";
    /**
     * Indexed by ContentKind.ordinal(), so the order must stay PHOTO, VIDEO, AUDIO, DOCUMENT; a
     * kind added without an entry here makes publish throw ArrayIndexOutOfBoundsException.
     */
    private static final String[] DIRECTORIES = {Environment.DIRECTORY_PICTURES,
            Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_MUSIC, Environment.DIRECTORY_DOWNLOADS};

    private final Context context;
    private final NotificationChannel2 channel;

    public NotificationSource(Context context, NotificationChannel2 channel) {
        this.context = context;
        this.channel = channel;
    }

    @Override
    public Uri publish(Uri file, ContentKind kind) {
        ContentResolver resolver = context.getContentResolver();
        String name = ContentUriUtils.getFileName(context, file);
        // Example: channel "Received" with kind PHOTO gives "Pictures/Received".
        String folder = DIRECTORIES[kind.ordinal()] + File.separator + channel.getName();
        ContentValues values = new ContentValues();
        values.put(MediaColumns.DISPLAY_NAME, name);
        values.put(MediaColumns.MIME_TYPE, ContentUriUtils.getMimeType(context, file));
        Uri collection = MediaStore.getCollectionUri(kind);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaColumns.RELATIVE_PATH, folder);
            // On Android 10 and later, documents are inserted into the Downloads collection in
            // place of the kind's usual collection.
            if (kind == ContentKind.DOCUMENT) {
                collection = android.provider.MediaStore.Downloads.EXTERNAL_CONTENT_URI;
            }
        } else {
            // Before Android 10 the file path must exist on disk, so the directory is created
            // before the path is stored in DATA.
            File directory = new File(Environment.getExternalStorageDirectory(), folder);
            directory.mkdirs();
            values.put(MediaColumns.DATA, new File(directory, name).getAbsolutePath());
        }
        Uri published = null;
        try {
            published = resolver.insert(collection, values);
            if (published == null) {
                // A null insert returns null directly; there is no row to remove.
                return null;
            }
            // Both streams are closed before the Uri is returned. A null input stream makes
            // ByteStreams.copy throw NullPointerException, which the RuntimeException catch
            // handles.
            try (InputStream in = resolver.openInputStream(file);
                 OutputStream out = resolver.openOutputStream(published)) {
                ByteStreams.copy(in, out);
            }
            return published;
        } catch (IOException | RuntimeException e) {
            Logger.e(TAG, "can't publish " + file, e);
            // Deleting the inserted row keeps a failed copy from leaving an empty or partial item
            // visible in the media store.
            if (published != null) {
                resolver.delete(published, null, null);
            }
            return null;
        }
    }
}
