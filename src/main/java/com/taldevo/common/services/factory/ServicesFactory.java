package com.taldevo.common.services.factory;

import android.content.Context;

import com.taldevo.common.services.storage.MediaChangeObserver;

/**
 * Creates the media parts a session hands to its storage service.
 */
public class ServicesFactory {

    /**
     * The observer of the media store that tells the storage service of changes.
     */
    public static MediaChangeObserver createMediaChangeObserver(Context context) {
        return new MediaChangeObserver(context);
    }
}
