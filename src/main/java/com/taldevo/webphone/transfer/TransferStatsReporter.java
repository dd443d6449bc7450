/*
 * Turns transfer timings into analytics events. Each callback builds a string map of seconds,
 * kilobytes, rate and connection state, logs it, and reports it as file_received or
 * file_received_error. Progress reports pass the transferred count as the size too, so only error
 * reports can show a size different from the amount transferred.
 */
package com.taldevo.webphone.transfer;

import com.taldevo.common.services.analytics.AnalyticsReporter;
import com.taldevo.logging.Logger;
import com.taldevo.webphone.shareFeed.presenter.ConnectionProvider;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * gather and reports transfer statistics
 */
public class TransferStatsReporter implements TransferStatsListener {
    private static final String TAG = "f";

    private static final String EVENT_FILE_RECEIVED = "file_received";
    private static final String EVENT_FILE_RECEIVED_ERROR = "file_received_error";
    private static final String KEY_SEND_TIME = "send_time";
    private static final String KEY_SIZE = "size";
    private static final String KEY_TRANSFERRED = "transferred";
    private static final String KEY_RATE = "rate";
    private static final String KEY_RELAY = "relay";
    /**
     * The "0.000" pattern prints every value with at least one integer digit and exactly three
     * decimals.
     */
    private DecimalFormat decimalFormat;
    private ConnectionProvider settings;
    private AnalyticsReporter analytics;

    public TransferStatsReporter(AnalyticsReporter analytics, ConnectionProvider settings) {
        this.analytics = analytics;
        this.settings = settings;
        decimalFormat = new DecimalFormat("0.000");
    }

    @Override
    public void onTransferProgress(long elapsedMs, long transferred) {
        HashMap<String, String> stats = buildStats(elapsedMs, transferred, transferred);
        Logger.d(TAG, stats.toString());
        analytics.report(EVENT_FILE_RECEIVED, stats);
    }

    @Override
    public void onTransferError(long elapsedMs, long transferred, long totalSize) {
        HashMap<String, String> stats = buildStats(elapsedMs, transferred, totalSize);
        Logger.d(TAG, stats.toString());
        analytics.report(EVENT_FILE_RECEIVED_ERROR, stats);

    }

    private HashMap<String, String> buildStats(long elapsedMs, long transferred, long totalSize) {
        // Example: 2500 ms and 5120 bytes give send_time 2.500, transferred 5.000 and rate 2.000.
        double elapsedSeconds = (double) elapsedMs / 1000;
        double transerredKb = (double) transferred / 1024;
        HashMap<String, String> stats = new HashMap<>();
        stats.put(KEY_SEND_TIME, formatDecimal(elapsedSeconds));
        stats.put(KEY_SIZE, formatDecimal(totalSize / 1024d));
        stats.put(KEY_TRANSFERRED, formatDecimal(transerredKb));
        stats.put(KEY_RATE, formatDecimal(transerredKb / elapsedSeconds));
        // The relay value is whatever ConnectionProvider.isConnected returns when the report is
        // built.
        stats.put(KEY_RELAY, Boolean.toString(settings.isConnected()));
        return stats;
    }

    private String formatDecimal(double value) {
        return decimalFormat.format(value);
    }
}
