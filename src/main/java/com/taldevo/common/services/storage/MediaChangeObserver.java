/*
 * Bridges media store change notifications to one MediaStoreEvents.Listener. register puts one
 * ContentObserver on each kind's collection Uri from MediaStore.getCollectionUri, and each
 * observer reports its kind's domain name, the changed item's id and the time. The observers list
 * holds what is attached so unregister can detach it. register calls unregister first, so only the
 * latest listener stays attached. Callbacks run on the main looper.
 */
package com.taldevo.common.services.storage;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.taldevo.common.services.media.model.ContentKind;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the media store's collections and tells one listener which of them changed.
 */
public class MediaChangeObserver {
    /**
     * Indexed by ContentKind.ordinal(), so the entries must follow the enum's declaration order
     * and cover every value, or register throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] DOMAINS = {"IMAGE", "VIDEO", "AUDIO", "DOCUMENTS"};

    private final ContentResolver resolver;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Shared by register and unregister, which are both synchronized on this object.
     */
    private final List<ContentObserver> observers = new ArrayList<>();

    public MediaChangeObserver(Context context) {
        resolver = context.getContentResolver();
    }

    public synchronized void register(MediaStoreEvents.Listener listener) {
        // Without this, a second register would leave the first listener's observers attached and
        // deliver every change twice.
        unregister();
        for (ContentKind kind : ContentKind.values()) {
            String domain = DOMAINS[kind.ordinal()];
            ContentObserver observer = new ContentObserver(handler) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    // A change to the collection itself, or one with no Uri, reports "". A change
                    // to an item Uri such as the collection Uri plus "/42" reports "42".
                    String id = uri == null || uri.equals(MediaStore.getCollectionUri(kind))
                            ? "" : uri.getLastPathSegment();
                    // The time is whole seconds, narrowed to int.
                    listener.onMediaStoreChanged(domain, id,
                            (int) (System.currentTimeMillis() / 1000));
                }
            };
            // notifyForDescendants is true, so changes to single items under the collection Uri
            // also reach this observer.
            resolver.registerContentObserver(MediaStore.getCollectionUri(kind), true, observer);
            observers.add(observer);
        }
    }

    public synchronized void unregister() {
        for (ContentObserver observer : observers) {
            resolver.unregisterContentObserver(observer);
        }
        observers.clear();
    }
}
