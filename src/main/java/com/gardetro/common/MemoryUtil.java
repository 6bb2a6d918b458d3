/*
 * Reads /proc/meminfo line by line and derives the share of RAM in use from its total and
 * available figures.
 */
package com.gardetro.common;

import java.io.BufferedReader;
import java.io.FileReader;

/** Memory use from /proc/meminfo. */
public class MemoryUtil {
    /** Percent of RAM in use (total less available), or -1 when it can't be read. */
    public static int usagePercent() {
        // The -1 starting values let the check below tell a missing line from a read one.
        long total = -1, available = -1;
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    total = kilobytes(line);
                } else if (line.startsWith("MemAvailable:")) {
                    available = kilobytes(line);
                }
            }
        } catch (Exception e) {
            return -1;
        }
        if (total <= 0 || available < 0) {
            return -1;
        }
        // Multiplying before dividing keeps integer division from truncating to 0. For example,
        // total 4000000 and available 1000000 give 3000000 * 100 / 4000000 = 75.
        return (int) ((total - available) * 100 / total);
    }

    private static long kilobytes(String line) {
        // Strips every non-digit, so "MemTotal:   3891234 kB" gives 3891234.
        return Long.parseLong(line.replaceAll("[^0-9]", ""));
    }
}
