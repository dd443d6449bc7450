package com.taldevo.cache;

import android.content.Intent;

/**
 * A process-wide store of intents by key, such as the screen-capture consent that is reused on
 * later requests.
 */
public interface IntentCache {

    boolean contains(String key);

    /**
     * The intent stored under key, or null.
     */
    Object get(String key);

    void put(String key, Intent intent);
}
