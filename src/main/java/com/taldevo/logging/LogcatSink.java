/*
 * Sends log lines to logcat, with a throwable's stack trace on a new line below the message.
 */
package com.taldevo.logging;

import android.util.Log;

/** Writes log lines to Android's logcat. */
public class LogcatSink implements Logger.Sink {
    /**
     * Indexed by LogLevel ordinal, so the order must follow the enum: Warn (ordinal 3) maps to
     * Log.WARN.
     */
    private static final int[] PRIORITIES = {Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR};

    @Override
    public void log(Logger.LogLevel level, String tag, String message, Throwable throwable) {
        String text = throwable == null ? message : message + '\n' + Log.getStackTraceString(throwable);
        Log.println(PRIORITIES[level.ordinal()], tag, text);
    }
}
