/*
 * Formats a millisecond duration as a clock-style string and holds matching byte-unit tables.
 */
package com.mivorio.dev288282.app286309;

public final class DurationFormat {

    public static String formatDuration(int duration) {
        // Leftover milliseconds are dropped, so 3,725,000 ms gives 3725 s, printed as 1:02:05. Any
        // duration under one second, or negative, gives 0:00.
        int totalSeconds = duration / 1000;
        if (totalSeconds >= 3600) {
            return String.format("%d:%02d:%02d", totalSeconds / 3600,
                    (totalSeconds % 3600) / 60, totalSeconds % 60);
        } else if (totalSeconds > 0) {
            return String.format("%d:%02d", totalSeconds / 60, totalSeconds % 60);
        } else {
            return "0:00";
        }
    }

    /**
     * These are powers of 1024 in falling order, matched by index with UNIT_NAMES.
     */
    static final long[] UNIT_VALUES = { 1L << 40, 1L << 30, 1L << 20, 1L << 10, 1L };

    static final String[] UNIT_NAMES = { "TB", "GB", "MB", "KB", "bytes" };
}
