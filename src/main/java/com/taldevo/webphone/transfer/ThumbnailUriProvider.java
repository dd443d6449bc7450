/*
 * Produces small PNG thumbnails for media items. It resolves the item's content uri, asks the
 * ContentResolver for a 100 by 100 bitmap, caches it as id.png in a thumbnails folder under the
 * app cache, and returns a file Uri for that file. If loading or saving throws an IOException, the
 * full content uri is returned instead.
 */
package com.taldevo.webphone.transfer;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Size;

import com.taldevo.common.services.media.source.ContentUriSource;
import com.taldevo.common.services.media.model.ContentKind;
import com.taldevo.common.services.media.provider.UriProvider;
import com.taldevo.compat.FileUriHelper;
import com.taldevo.logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * provides thumbnails compressed PNG files created from local media repository
 */
public class ThumbnailUriProvider implements UriProvider {
    private static final String TAG = ThumbnailUriProvider.class.getSimpleName();

    private static final Size THUMBNAIL_SIZE = new Size(100, 100);
    private static final String THUMBNAIL_DIR_NAME = "thumbnails";
    private Context context;
    private ContentUriSource contentUriSource;

    public ThumbnailUriProvider(ContentUriSource contentUriSource, Context context) {
        this.contentUriSource = contentUriSource;
        this.context = context;
    }

    @Override
    public Uri getUri(ContentKind category, int id) {
        Uri source = contentUriSource.getContentUri(category, id);
        try {
            // loadThumbnail runs on every call, even when the cached file already exists and is
            // not rewritten.
            Bitmap bitmap = context.getContentResolver().loadThumbnail(source, THUMBNAIL_SIZE, null);
            File thumbnailFile = new File(getThumbnailDir(), id + ".png");
            // An existing file is kept as it is, so the thumbnail first cached for an id keeps
            // being served.
            if (!thumbnailFile.exists()) {
                saveBitmap(bitmap, thumbnailFile);
            }
            return FileUriHelper.fromPath(thumbnailFile.getAbsolutePath());
        } catch (IOException e) {
            Logger.e(TAG, "can't load thumbnail from bitmap, fallback to full image: " + e.getMessage());
            return source;
        }
    }

    private File getThumbnailDir() {
        File thumbnailFolder = new File(context.getCacheDir(), THUMBNAIL_DIR_NAME);
        if (!thumbnailFolder.exists()) {
            thumbnailFolder.mkdirs();
        }
        return thumbnailFolder;
    }

    private void saveBitmap(Bitmap bitmap, File thumbnailFile) throws IOException {
        try (OutputStream outStream = new FileOutputStream(thumbnailFile);) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
        }
    }
}
