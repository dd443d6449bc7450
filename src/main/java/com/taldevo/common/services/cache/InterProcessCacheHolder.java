/*
 * A process-wide singleton that holds one InterProcessCache, set through setCache. The field is
 * volatile, so a cache set on one thread is seen by the others.
 */
package com.taldevo.common.services.cache;

public class InterProcessCacheHolder {
    private static final InterProcessCacheHolder INSTANCE = new InterProcessCacheHolder();

    private volatile InterProcessCache cache;

    public static InterProcessCacheHolder getInstance() {
        return INSTANCE;
    }

    public void setCache(InterProcessCache cache) {
        this.cache = cache;
    }
}
