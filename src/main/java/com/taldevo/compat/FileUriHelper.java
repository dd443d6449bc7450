package com.taldevo.compat;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * File and content Uri helpers.
 */
public class FileUriHelper {

    /**
     * The file path behind a file Uri, or the media store's data column of a content Uri; null
     * when there is none.
     */
    public static String getPathFromUri(Uri uri, Context context) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // no data column for this provider
        }
        return null;
    }

    /**
     * Size in bytes, or -1 when the content cannot be opened or has no known length.
     */
    public static long getContentSize(Context context, Uri uri) {
        try (AssetFileDescriptor fd = context.getContentResolver().openAssetFileDescriptor(uri, "r")) {
            return fd == null ? -1 : fd.getLength();
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Size in whole megabytes.
     */
    public static long getFileSize(Context context, Uri uri) {
        return getContentSize(context, uri) / (1024 * 1024);
    }

    public static boolean fileExists(Context context, Uri uri) {
        try (AssetFileDescriptor fd = context.getContentResolver().openAssetFileDescriptor(uri, "r")) {
            return fd != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static Uri fromPath(String path) {
        return Uri.fromFile(new File(path));
    }

    /**
     * The name with path separators, reserved and control characters replaced by '_', so it stays
     * a single entry of the directory it is created in.
     */
    public static String getSafeFileName(String name) {
        String safe = name == null ? "" : name.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_");
        if (safe.isEmpty() || safe.equals(".") || safe.equals("..")) {
            return "_" + safe;
        }
        return safe;
    }
}
