/*
 * Gives out a single shared ContentUriSource and builds thumbnail UriProviders. The provider asks
 * the media store for a photo's or video's mini thumbnail and writes it as a PNG into the app
 * cache. It falls back to the item's plain content Uri when no bitmap is available.
 */
package com.taldevo.common.services.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.taldevo.common.services.media.model.ContentKind;
import com.taldevo.common.services.media.provider.UriProvider;
import com.taldevo.common.services.media.source.ContentUriSource;
import com.taldevo.common.services.storage.errors.StorageError;
import com.taldevo.common.services.storage.errors.UriNotFoundException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Entry point to the media sources.
 */
public class MediaServices {
    /**
     * One stateless instance shared by every caller and by the thumbnail fallback.
     */
    private static final ContentUriSource CONTENT_URI_SOURCE = new ContentUriSource();

    public static ContentUriSource getContentUriSource() {
        return CONTENT_URI_SOURCE;
    }

    /**
     * Thumbnails from the media store's own thumbnail tables, for phones before API 29. Photos and
     * videos have them; other kinds get their content Uri.
     */
    public static UriProvider getThumbnailUriProvider(Context context) {
        // The lambda captures context, and each call fetches and writes the thumbnail again.
        return (kind, id) -> {
            Bitmap bitmap = null;
            if (kind == ContentKind.PHOTO) {
                bitmap = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), id,
                        MediaStore.Images.Thumbnails.MINI_KIND, null);
            } else if (kind == ContentKind.VIDEO) {
                bitmap = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), id,
                        MediaStore.Video.Thumbnails.MINI_KIND, null);
            }
            // AUDIO and DOCUMENT never get a bitmap, and PHOTO or VIDEO may lack one; all of these
            // fall back to the content Uri.
            if (bitmap == null) {
                return CONTENT_URI_SOURCE.getContentUri(kind, id);
            }
            File directory = new File(context.getCacheDir(), "thumbnails");
            directory.mkdirs();
            // Example: PHOTO id 42 gives "photo_42.png", so the same item always reuses and
            // overwrites one file.
            File file = new File(directory, kind.name().toLowerCase() + "_" + id + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                // Covers a failed write and also a missing directory, since FileOutputStream then
                // throws FileNotFoundException; the caller gets an unchecked UriNotFoundException
                // instead.
                throw new UriNotFoundException(StorageError.CantGenerateThumbnail, e.toString());
            }
            return Uri.fromFile(file);
        };
    }
}
