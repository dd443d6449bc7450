package com.taldevo.common.services.storage;

/**
 * Change notifications of the media store, as MediaChangeObserver delivers them.
 */
public interface MediaStoreEvents {

    interface Listener {
        /**
         * @param domain "IMAGE", "VIDEO", "AUDIO" or "DOCUMENTS"
         * @param reason the id of the changed item, or empty when the whole collection changed
         * @param flags  the time of the change in seconds
         */
        void onMediaStoreChanged(String domain, String reason, int flags);
    }
}
