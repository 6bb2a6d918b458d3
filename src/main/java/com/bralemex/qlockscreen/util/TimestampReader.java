/*
 * Reads a long from the first line of "<filename>.timestamp", taken from the app's private files
 * or from assets. It returns 0 when the file cannot be opened, the first line is empty, or the
 * text is not a number. parseTimestamp closes the stream it is given.
 */
package com.bralemex.qlockscreen.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.InputStream;

public class TimestampReader {
	public static long readTimestampFromFile(Context c, String filename) {
		InputStream is = null;
		try {
			is = c.openFileInput(filename + ".timestamp");
		} catch (Exception e) {
		}
		if (is != null) {
			return parseTimestamp(is);
		}
		return 0;
	}

	public static long readTimestampFromAssets(Context c, String filename) {
		InputStream is = null;
		try {
			is = c.getAssets().open(filename + ".timestamp");
		} catch (Exception e) {
		}
		if (is != null) {
			return parseTimestamp(is);
		}
		return 0;
	}

	private static long parseTimestamp(InputStream is) {
		String timestamp = "";
		DataInputStream dataInputStream = null;
		try {
			dataInputStream = new DataInputStream(is);
			// Reads bytes up to the first line end, so a file holding "12345\n" yields 12345.
			timestamp = dataInputStream.readLine();
			if (!TextUtils.isEmpty(timestamp)) {
				// Returning inside try still runs the finally block, so the streams are closed on
				// every path.
				return Long.parseLong(timestamp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (dataInputStream != null) {
					// Closing the wrapper also closes the stream it wraps; the second close below
					// is on that same stream.
					dataInputStream.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
			}
		}
		return 0;
	}
}
