package com.taldevo.webphone.helpers;

import io.sentry.Sentry;

import com.taldevo.webphone.util.ErrorReporting;

/**
 * Provides logging to Sentry.
 *
 * All the logic regarding deciding whether the message should be sent to the server
 * is done by this class. The callers don't need to concern themselves with that.
 */
public class SentryLogger {

    private static SentryLogger instance = null;
    private static final Object LOCK = new Object();

    private SentryLogger() {
        // Exists only to defeat instantiation.
    }

    public static SentryLogger getInstance() {
        // The lock is taken on every call, not just while the instance is created.
        synchronized (LOCK) {
            if (instance == null) {
                instance = new SentryLogger();
            }
        }
        return instance;
    }


    public void logMessage(String message) {
        // Checked per call, so a change in the reporting setting applies from the next message.
        // Disabled messages are dropped, not queued.
        if (ErrorReporting.isErrorReportingEnabled()) {
            Sentry.capture(message);
        }
    }


    public void logException(Exception e) {
        if (ErrorReporting.isErrorReportingEnabled()) {
            Sentry.capture(e);
        }
    }
}
