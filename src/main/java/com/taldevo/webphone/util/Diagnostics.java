/*
 * Configures process-wide logging and error reporting once, taking the log level from a system
 * setting, and can start a thread that keeps forcing garbage collection. It also supplies a hex
 * encoder for byte arrays.
 */
package com.taldevo.webphone.util;

import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;

import com.taldevo.logging.LogcatSink;
import com.taldevo.logging.Logger;

public class Diagnostics {
    private static boolean initialized;
    private static Thread gcThread;
    private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }

        // The setting holds a LogLevel ordinal. When the setting is missing, or holds an ordinal
        // that matches no level, Warn is used.
        int setting = android.provider.Settings.System.getInt(context.getContentResolver(), "taldevo_loglevel", Logger.LogLevel.Warn.ordinal());
        Logger.LogLevel logLevel = Logger.LogLevel.Warn;
        for (Logger.LogLevel value : Logger.LogLevel.values()) {
            if (value.ordinal() == setting) {
                logLevel = value;
            }
        }

        Logger.init(new LogcatSink(), logLevel);
        ErrorReporting.initErrorReporting(context);

        startGcTestIfEnabled(context);

        // The flag is set only after every step has run, so if one of them throws, the next call
        // tries again. synchronized prevents two callers from initializing at the same time.
        initialized = true;
    }

    private static void startGcTestIfEnabled(Context context) {
        // Runs only when enable_gc_test equals 1. The thread then loops forever, requesting a GC
        // every 200 ms.
        if (android.provider.Settings.System.getInt(context.getContentResolver(), "enable_gc_test", -1) != 1) {
            return;
        }

        gcThread = new Thread(() -> {
            while(true) {
                Logger.d("GcTest", "Triggering GC");
                System.gc();
                SystemClock.sleep(200);
            }
        });
        gcThread.start();
    }

    public static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns the signed byte into 0–255, so value >>> 4 and value & 0x0F
            // each index one of 16 digits. For example, byte -1 becomes "FF" and byte 10 becomes
            // "0A". The output is uppercase and twice as long as the input.
            int value = bytes[i] & 0xFF;
            chars[i * 2] = HEX_CHARS[value >>> 4];
            chars[i * 2 + 1] = HEX_CHARS[value & 0x0F];
        }
        return new String(chars);
    }
}
