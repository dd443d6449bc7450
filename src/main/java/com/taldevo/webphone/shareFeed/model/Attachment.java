package com.taldevo.webphone.shareFeed.model;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.taldevo.compat.FileUriHelper;
import com.taldevo.webphone.WebPhoneApplication;

public class Attachment {
    private String path;
    private String mimeType;

    public String getPath() {
        return path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mime) {
        this.mimeType = mime;
    }

    /**
     * Fills path and MIME type from a URI string. A null or empty string leaves both fields
     * unchanged. The content resolver may set mimeType to null.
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
        this.mimeType = context.getContentResolver().getType(tmpUri);
    }
}
