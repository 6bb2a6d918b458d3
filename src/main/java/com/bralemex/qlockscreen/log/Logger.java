/*
 * Static logging facade used across the app. Each level method writes to Android logcat while
 * sDebug is set. While sLogToFile is set, it also builds a line with LoggerImpl.createLog and
 * passes it to LogUtil.log. Call init first: until then sDebug stays true and sLogToFile stays
 * false, so nothing goes to file. The varargs d adds the thread name, time and caller position in
 * fixed-width columns. logLong splits large messages into numbered logcat entries.
 */
package com.bralemex.qlockscreen.log;

import android.text.TextUtils;
import android.util.Log;

import com.bralemex.qlockscreen.util.DebugConfig;
import com.bralemex.qlockscreen.log.impl.LogUtil;
import com.bralemex.qlockscreen.log.impl.LoggerImpl;

import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logger {
	public static String sLogDir;
	private static boolean sDebug = true;
	private static boolean sLogToFile;
	/**
	 * Gives wall-clock time as HH:mm:ss for the thread column built by threadName.
	 */
	private static SimpleDateFormat sFormatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

	/**
	 * Three columns: padded thread name with time, padded caller location, then the caller's
	 * format string, which is filled in afterwards.
	 */
	private static final String LOG_FORMATTER = "❖ %s %s ❖   %s";

	/**
	 * Column widths for fixStringLength; longer text is cut, shorter text is padded with spaces.
	 */
	private static final int STACK_STR_LENGTH = 40;
	private static final int THREAD_STR_LENGTH = 20;
	private static final String TAG_STRUCTURE = "v_structure";

	public static void init(String logFileDir, boolean debug, boolean logToFile) {
		sLogDir = logFileDir;
		sDebug = debug;
		sLogToFile = logToFile;
		// Copies the debug flag into DebugConfig so code reading that flag follows the same
		// setting as logcat output.
		DebugConfig.DEBUG = debug;
	}

	public static boolean bDebug() {
		return sDebug;
	}

	public static void handleException(Throwable e) {
		if (sDebug) {
			e.printStackTrace();
		}
	}

	public static void logLong(String tag, String title, String msg) {
		if (sDebug) {
			// The chunked logcat output depends only on sDebug; the file copy below receives the
			// whole message in one piece.
			printLongLog(tag, title, msg);
		}
		if (sLogToFile) {
			String formatedMsg = LoggerImpl.createLog(tag, msg);
			LogUtil.log(tag, formatedMsg);
		}
	}

	public static void e(String tag, String msg) {
		if (sDebug) {
			Log.e(tag, msg);
		}
		if (sLogToFile) {
			String logMsg = LoggerImpl.createLog(tag, msg);
			LogUtil.log(tag, logMsg);
		}
	}

	public static void e(String tag, String msg, Throwable e) {
		if (sDebug) {
			Log.e(tag, msg, e);
		}
		if (sLogToFile) {
			// The exception message is appended directly with no separator, and only logcat
			// receives the full stack trace.
			String logMsg = LoggerImpl.createLog(tag, msg + e.getMessage());
			LogUtil.log(tag, logMsg);
		}
	}

	public static void d(String msg) {
		// Index 0 is getClassTag itself, 1 is this method, and 2 is its caller, so the tag is the
		// caller's source file name, such as "MainActivity.java".
		String tag = getClassTag(2);
		// A null or empty file name falls back to the tag "Logger".
		d(TextUtils.isEmpty(tag) ? "Logger" : tag, msg);
	}

	/**
	 * d msg
	 * @param tag
	 * @param msg
	 * @param logToFile 如果为真，强制写到文件中，而不用原来记得日志配置结果
	 */
	public static void d(String tag, String msg, boolean logToFile) {
		if (sDebug) {
			Log.d(tag, msg);
		}
		// This flag replaces sLogToFile for this call: true writes to file even when file logging
		// is off, and false skips the file even when it is on.
		if (logToFile) {
			String logMsg = LoggerImpl.createLog(tag, msg);
			LogUtil.log(tag, logMsg);
		}
	}

	public static void d(String tag, String msg) {
		if (sDebug) {
			Log.d(tag, msg);
		}
		if (sLogToFile) {
			String logMsg = LoggerImpl.createLog(tag, msg);
			LogUtil.log(tag, logMsg);
		}
	}

	public static void d(String tag, String format, Object... args) {
		String baseMsg = format;
		// In the stack trace built here, index 1 is the caller of this method. The result still
		// holds the caller's format specifiers, which the next line fills from args.
		baseMsg = String.format(LOG_FORMATTER, threadName(), stackInfo(new Throwable().getStackTrace()), baseMsg);
		String msg = String.format(baseMsg, args);
		d(tag, msg);
	}

	public static void w(String tag, String msg) {
		if (sDebug) {
			Log.w(tag, msg);
		}
		if (sLogToFile) {
			String logMsg = LoggerImpl.createLog(tag, msg);
			LogUtil.log(tag, logMsg);
		}
	}

	public static void v(String tag, String msg) {
		if (sDebug) {
			Log.v(tag, msg);
		}
		if (sLogToFile) {
			String logMsg = LoggerImpl.createLog(tag, msg);
			LogUtil.log(tag, logMsg);
		}
	}

	public static void i(String tag, String msg) {
		if (sDebug) {
			Log.i(tag, msg);
		}
		if (sLogToFile) {
			String logMsg = LoggerImpl.createLog(tag, msg);
			LogUtil.log(tag, logMsg);
		}
	}

	public static void logToFile(String tag, String msg) {
		if (sLogToFile) {
			String logMsg = LoggerImpl.createLog(tag, msg);
			LogUtil.log(tag, logMsg);
		}
	}

	private static void printLongLog(String tag, String title, String msg) {
		StringReader reader = new StringReader(msg);
		// A 5000-char message becomes three logcat entries numbered (0), (1) and (2), holding
		// 2400, 2400 and 200 chars.
		char[] buffer = new char[2400];
		try {
			int n = 0;
			int number = 0;
			try {
				while ((n = reader.read(buffer)) != -1) {
					String outLog = new String(buffer, 0, n);
					if (sDebug) {
						Log.d(tag, title + "(" + number + ")" + "======\r\n" + outLog);
						number = number + 1;
					}
				}
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} finally {
			reader.close();
		}
	}


	public static String getClassTag(int stackTraceIndex) {
		String tag = null;
		try {
			Throwable tr = new Throwable();
			StackTraceElement[] stackTrace = tr.getStackTrace();
			if (stackTrace != null) {
				if (stackTrace.length >= stackTraceIndex) {
					// Any exception here, such as an index out of range, is swallowed and leaves
					// tag null.
					StackTraceElement caller = stackTrace[stackTraceIndex];
					tag = caller.getFileName();
				}
			}
		} catch (Throwable t) {
			// ignored
		}
		return tag;
	}

	private static String stackInfo(StackTraceElement[] stackTrace) {
		String stackInfo = "";
		if (stackTrace.length > 1 && stackTrace[1] != null) {
			stackInfo = stackTrace[1].getFileName();
			int suffixFix = stackInfo.lastIndexOf(".");
			// With no dot, or a dot only at index 0, the whole file name is kept.
			suffixFix = suffixFix > 0 ? suffixFix : stackInfo.length();
			String stackFormat = "%s.%d.%s()";
			stackInfo = String.format(stackFormat, stackInfo.substring(0, suffixFix),
					stackTrace[1].getLineNumber(), stackTrace[1].getMethodName());
		}
		stackInfo = fixStringLength(stackInfo, STACK_STR_LENGTH);
		return stackInfo;
	}

	private static String threadName() {
		String name = Thread.currentThread().getName() + " " + time();
		name = fixStringLength(name, THREAD_STR_LENGTH);
		return name;
	}

	/**
	 * Returns exactly len chars; for example, "main 12:00:00" (13 chars) gets 7 spaces to reach
	 * 20. A null str or non-positive len gives "".
	 */
	private static String fixStringLength(String str, int len) {
		if (str == null || len <= 0) {
			return "";
		}

		int length = str.length();
		if (length > len) {
			return str.substring(0, len);
		}

		StringBuilder sb = new StringBuilder(str);
		while (length < len) {
			sb.append(" ");
			++length;
		}
		return sb.toString();
	}

	private static String time() {
		return sFormatter.format(new Date());
	}
}
