// Host stand-in for the phone's media store (authority "media"), which Robolectric lacks: rows kept
// in memory, each collection (images, video, audio, file) listed last inserted first, a row's file
// opened from its _data path (made from RELATIVE_PATH and DISPLAY_NAME under the external storage
// when a row is inserted without one). Insert notifies observers of the new row's uri, update and
// delete of the uri they change. install() registers it through Robolectric. Tests put media in
// through the ContentResolver, as an app would.
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Selection strings and sort orders are ignored, and only _id, media_type and _data are filled in,
 * where the real media store honors selections and sorts and fills in file metadata.
 */
public class HostMediaProvider extends ContentProvider {
    private final List<ContentValues> rows = new ArrayList<>();
    private long lastId;

    public static HostMediaProvider install() {
        return Robolectric.setupContentProvider(HostMediaProvider.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Media type of a collection Uri (external/images/media...), or -1 for the files collection. */
    private static int mediaType(Uri uri) {
        switch (uri.getPathSegments().get(1)) {
            case "images":
                return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
            case "audio":
                return MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
            case "video":
                return MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
            default:
                return -1;
        }
    }

    private List<ContentValues> find(Uri uri, String[] selectionArgs) {
        int type = mediaType(uri);
        boolean single = uri.getPathSegments().size() > 3 || (type == -1 && uri.getPathSegments().size() > 2);
        List<ContentValues> found = new ArrayList<>();
        for (ContentValues row : rows) {
            int rowType = row.getAsInteger(MediaStore.Files.FileColumns.MEDIA_TYPE);
            boolean match = type == -1
                    ? selectionArgs == null || Arrays.asList(selectionArgs).contains(String.valueOf(rowType))
                    : rowType == type;
            if (match && (!single || row.getAsLong(MediaStore.MediaColumns._ID) == ContentUris.parseId(uri))) {
                found.add(0, row);
            }
        }
        return found;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
                                     String[] selectionArgs, String sortOrder) {
        List<ContentValues> found = find(uri, selectionArgs);
        if (projection == null) {
            Set<String> columns = new LinkedHashSet<>();
            for (ContentValues row : found) {
                columns.addAll(row.keySet());
            }
            projection = columns.toArray(new String[0]);
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : found) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put(MediaStore.MediaColumns._ID, ++lastId);
        // Rows inserted through the files collection get media type 0 whatever their MIME type,
        // while the real media store derives the type from the MIME type.
        row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, Math.max(mediaType(uri), 0));
        if (row.getAsString(MediaStore.MediaColumns.DATA) == null) {
            File folder = new File(Environment.getExternalStorageDirectory(),
                    row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
            File file = new File(folder, row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            folder.mkdirs();
            row.put(MediaStore.MediaColumns.DATA, file.getPath());
        }
        rows.add(row);
        Uri inserted = ContentUris.withAppendedId(uri, lastId);
        getContext().getContentResolver().notifyChange(inserted, null);
        return inserted;
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<ContentValues> found = find(uri, null);
        if (found.isEmpty()) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(new File(found.get(0).getAsString(MediaStore.MediaColumns.DATA)),
                ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public synchronized String getType(Uri uri) {
        List<ContentValues> found = find(uri, null);
        return found.isEmpty() ? null : found.get(0).getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<ContentValues> found = find(uri, selectionArgs);
        for (ContentValues row : found) {
            row.putAll(values);
        }
        return changed(uri, found.size());
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        List<ContentValues> found = find(uri, selectionArgs);
        rows.removeAll(found);
        return changed(uri, found.size());
    }

    private int changed(Uri uri, int count) {
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }
}
