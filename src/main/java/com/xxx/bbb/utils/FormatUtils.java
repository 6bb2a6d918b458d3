/*
 * Scales a byte count by 1024 into the largest unit up to GB and trims the number for display;
 * negative counts count as 0, and sizes past GB stay in GB.
 */
package com.xxx.bbb.utils;

import java.util.Locale;

/** Sizes for display: {number, unit} with units B, KB, MB, GB; an empty size is "0". */
public class FormatUtils {

    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    public static String[] getFormatSizeSource(long bytes) {
        double value = bytes < 0 ? 0 : bytes;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // One decimal below 100, none from 100 up: 1536 gives "1.5" KB and 150 MiB gives "150" MB.
        // Locale.US keeps the point as '.', so the ".0" trim works: 2048 gives "2" KB and 0 gives
        // "0" B.
        String number = String.format(Locale.US, value < 100 ? "%.1f" : "%.0f", value);
        if (number.endsWith(".0")) {
            number = number.substring(0, number.length() - 2);
        }
        return new String[]{number, UNITS[unit]};
    }

    public static String formatTrashSize(long bytes) {
        String[] source = getFormatSizeSource(bytes);
        return source[0] + source[1];
    }
}
