package com.taldevo.common.services.analytics;

import java.util.HashMap;

/** Receives named usage events with their properties. */
public interface AnalyticsReporter {
    void report(String event, HashMap<String, String> properties);
}
