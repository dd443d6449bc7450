package com.taldevo.common.services.storage;

import android.content.Context;

/**
 * Gives the storage services their media store.
 */
public class ServicesFactory {

    public static MediaStore getMediaStore(Context context) {
        return new MediaStore(context);
    }
}
