/*
 * Measures the milliseconds between record and elapsedSince for a key, and each measurement can be
 * read once. Reading removes the entry, so a second read returns -1, as does a key that was never
 * recorded. For example, a key recorded at time 1000 and read at 1250 gives 250.
 */
package com.taldevo.webphone.util;

import java.util.HashMap;
import java.util.Map;

public class TimestampTracker {
    private Map<Object, Long> timestamps = new HashMap<>();

    public void record(Object obj) {
        timestamps.put(obj, System.currentTimeMillis());
    }

    public long elapsedSince(Object obj) {
        long timestamp = System.currentTimeMillis();
        Long value = timestamps.get(obj);
        if (value != null) {
            timestamps.remove(obj);
        }

        return (value != null) ? timestamp - value : -1;
    }
}
