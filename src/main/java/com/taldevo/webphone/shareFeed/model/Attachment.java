/*
 * Describes a file attached to a feed item, resolving its local path, display name and MIME type
 * from a Uri string.
 */
package com.taldevo.webphone.shareFeed.model;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.taldevo.compat.FileUriHelper;
import com.taldevo.webphone.WebPhoneApplication;

import java.io.File;

public class Attachment {
    private String path;
    private String mimeType;
    private String name;

    public String getPath() {
        return path;
    }

    /**
     * The file name, from the path or else the Uri's last segment; null before setUri.
     */
    public String getName() {
        return name;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mime) {
        this.mimeType = mime;
    }

    /**
     * An empty or null string leaves all fields unchanged. Otherwise the MIME type from the
     * ContentResolver replaces any value set earlier through setMimeType, even when that type is
     * null, so setMimeType must run after setUri to override it.
     */
    public void setUri(String uri) {
        Context context = WebPhoneApplication.getInstance().getApplicationContext();
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        Uri tmpUri = Uri.parse(uri);
        if (tmpUri == null) {
            return;
        }
        path = FileUriHelper.getPathFromUri(tmpUri, context);
        name = path != null ? new File(path).getName() : tmpUri.getLastPathSegment();
        this.mimeType = context.getContentResolver().getType(tmpUri);
    }
}
