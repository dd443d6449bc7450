package com.taldevo.compat;

import android.content.Intent;
import android.net.Uri;

/**
 * Intents for picking, opening and sharing files and for opening links.
 */
public class FileIntentFactory {

    /**
     * A picker for one or more openable files of the MIME type.
     */
    public static Intent create(String mimeType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        return intent;
    }

    /**
     * Opens the file in an app that views the MIME type.
     */
    public static Intent create(String mimeType, Uri file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(file, mimeType);
        return intent;
    }

    /**
     * A chooser that shares the file, with read access for the chosen app.
     */
    public static Intent createIntent(String mimeType, Uri file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, file);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return Intent.createChooser(intent, null);
    }

    public static Intent createUrlIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
