/*
 * Filters by level and dispatches to a sink: each public call, whatever its alias, goes through
 * the private log method, which compares level ordinals and forwards to the sink set by init.
 */
package com.taldevo.logging;

/**
 * The app's logger: static calls that reach the sink given to {@link #init} when their level is at
 * or above the configured one. Before init, nothing is written.
 */
public final class Logger {

    public enum LogLevel {
        /**
         * Declaration order is severity order: filtering compares ordinals, and LogcatSink indexes
         * its priority table by them.
         */
        Verbose, Debug, Info, Warn, Error
    }

    /** Where log lines go. */
    public interface Sink {
        void log(LogLevel level, String tag, String message, Throwable throwable);
    }

    /**
     * Volatile, so a sink set by init on one thread is seen by loggers on other threads.
     */
    private static volatile Sink sink;
    /**
     * Warn until init sets another level, though nothing is written before a sink exists.
     */
    private static volatile LogLevel minLevel = LogLevel.Warn;

    private Logger() {
    }

    public static void init(Sink logSink, LogLevel level) {
        sink = logSink;
        minLevel = level;
    }

    private static void log(LogLevel level, String tag, String message, Throwable throwable) {
        // Read once into a local so a concurrent init cannot swap the sink between the null check
        // and the call.
        Sink current = sink;
        // Example: with minLevel Info (ordinal 2), a debug call (1) is dropped and a warn call (3)
        // goes through.
        if (current != null && level.ordinal() >= minLevel.ordinal()) {
            current.log(level, tag, message, throwable);
        }
    }

    public static void verbose(String tag, String message) {
        log(LogLevel.Verbose, tag, message, null);
    }

    public static void d(String tag, String message) {
        log(LogLevel.Debug, tag, message, null);
    }

    public static void d(String tag, String message, Throwable throwable) {
        log(LogLevel.Debug, tag, message, throwable);
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    public static void debug(String tag, String message, Throwable throwable) {
        d(tag, message, throwable);
    }

    public static void info(String tag, String message) {
        log(LogLevel.Info, tag, message, null);
    }

    public static void w(String tag, String message) {
        log(LogLevel.Warn, tag, message, null);
    }

    public static void w(String tag, String message, Throwable throwable) {
        log(LogLevel.Warn, tag, message, throwable);
    }

    public static void warn(String tag, String message) {
        w(tag, message);
    }

    public static void warn(String tag, String message, Throwable throwable) {
        w(tag, message, throwable);
    }

    public static void warning(String tag, String message) {
        w(tag, message);
    }

    public static void e(String tag, String message) {
        log(LogLevel.Error, tag, message, null);
    }

    public static void e(String tag, String message, Throwable throwable) {
        log(LogLevel.Error, tag, message, throwable);
    }

    public static void error(String tag, String message) {
        e(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        e(tag, message, throwable);
    }
}
