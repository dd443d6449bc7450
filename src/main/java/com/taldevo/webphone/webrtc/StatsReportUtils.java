/*
 * Two filters over WebRTC stats: one keeps the reports whose type equals the given string, and the
 * other collects the values in one report whose names match a regular expression. Both return a
 * new list, which is empty when nothing matches.
 */
package com.taldevo.webphone.webrtc;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.StatsReport;

public class StatsReportUtils {
    public static List<StatsReport> getReportsByType(@NonNull StatsReport[] reports, @NonNull String type) {
        List<StatsReport> filteredReports = new ArrayList<>();
        for (StatsReport report : reports) {
            if (type.equals(report.type)) {
                filteredReports.add(report);
            }
        }
        return filteredReports;
    }

    public static List<String> getValuesByName(@NonNull StatsReport report, @NonNull String name) {
        List<String> filteredValues = new ArrayList<>();
        StatsReport.Value[] values = report.values;
        for (StatsReport.Value reportValue : values) {
            // The name is a regular expression, and matches() needs the whole name to fit it, so
            // "bytes.*" finds "bytesSent" but "bytes" alone does not.
            if (reportValue.name.matches(name)) {
                filteredValues.add(reportValue.value);
            }
        }
        return filteredValues;
    }
}
