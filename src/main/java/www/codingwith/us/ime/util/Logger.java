/*
 * Static logging front end gated by LogConfig flags. logDebug and logDebugAll send text to logcat
 * and, when file logging is on, append it to a text file under external storage through FileUtils;
 * writeErrorLog uses a separate error file. startTimer and stopTimer return wall-clock timestamps
 * that logPerformance turns into a duration message. logWarning, logInfo and showToast ignore the
 * flags.
 */
package www.codingwith.us.ime.util;

import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

import www.codingwith.us.ime.App;
import www.codingwith.us.ime.R;

public final class Logger {

	public static final String logDir = Environment.getExternalStorageDirectory().getPath()
			+ "/www.codingwith.us.ime/log/";

	public static final String logFile = logDir + "www.codingwith.us.ime" + "_log.txt";
	public static final String errorFile = logDir + "www.codingwith.us.ime" + "_err.txt";

	public static void showDebugToast() {
		if (LogConfig.enabled) {
			Toast.makeText(App.getContext(), R.string.toast_test_setting_text, Toast.LENGTH_SHORT).show();
		}
	}

	public static void logElapsed(long startTime, long endTime) {
		if (LogConfig.timing) {
			// An empty tag is passed, so the message starts with "performance " followed by the
			// diff fields.
			logPerformance("", startTime, endTime);
		}
	}

	public static void logError(String msg) {
		if (LogConfig.enabled) {
			Log.e("www.codingwith.us.ime", msg);
		}
	}

	public static void logPerformance(String tag, long startTime, long endTime) {
		if (!LogConfig.enabled || !LogConfig.timing) {
			return;
		}
		Long diff = endTime - startTime;
		// Splits the millisecond difference: 125000 ms gives second 125 % 60 = 5 and minutes 2,
		// while diff keeps the full millisecond count.
		Long second = diff / 1000 % 60;
		Long minutes = diff / 60000 % 60;
		Logger.logDebugAll("performance " + tag, " diff:", "millseconds", diff, "second:", second, "minutes:", minutes);
	}

	public static void logDebug(String tag, String str) {
		if (LogConfig.enabled) {
			Log.d(tag, str);
			writeLog(tag + " " + str);
		}
	}

	public static void logDebugAll(Object... objs) {
		if (LogConfig.enabled) {
			StringBuilder sb = new StringBuilder();
			for (Object obj : objs) {
				if (obj != null) {
					// Null arguments are skipped, and every other value is followed by a space,
					// which leaves a trailing space.
					sb.append(obj.toString()).append(" ");
				}
			}
			Log.d("www.codingwith.us.ime", sb.toString());
			writeLog("www.codingwith.us.ime" + " " + sb.toString());
		}
	}

	public static long startTimer() {
		// When logging is off, both timer methods return -1 and log nothing; logPerformance also
		// returns early in that state.
		long startTime = -1;
		if (!LogConfig.enabled) {
			return startTime;
		}
		startTime = System.currentTimeMillis();
		if (LogConfig.timing) {
			logDebug("performance", "start:" + startTime);
		}
		return startTime;
	}

	public static void logWarning(String msg) {
		Log.w("www.codingwith.us.ime", msg);
	}

	public static long stopTimer() {
		long endTime = -1;
		if (!LogConfig.enabled) {
			return endTime;
		}
		endTime = System.currentTimeMillis();
		if (LogConfig.timing) {
			logDebug("performance", "  end:" + endTime);
		}
		return endTime;
	}

	public static void logVerbose(String msg) {
		if (LogConfig.enabled) {
			Log.v("www.codingwith.us.ime", msg);
		}
	}

	public static void logInfo(String msg) {
		Log.i("www.codingwith.us.ime", msg);
	}

	public static void showToast(String msg) {
		Toast.makeText(App.getContext(), msg, Toast.LENGTH_SHORT).show();
	}

	public static void writeErrorLog(String log) {
		if (!LogConfig.enabled || !LogConfig.errorFileLogging) {
			return;
		}
		// ensureFile creates the file and its directories on first use, but appendToFile still
		// skips the write unless external storage is mounted writable.
		File f = FileUtils.ensureFile(errorFile);
		if (f != null) {
			FileUtils.appendToFile(f, log + "\n");
		}
	}

	private static void writeLog(String log) {
		if (!LogConfig.enabled || !LogConfig.fileLogging) {
			return;
		}
		File f = FileUtils.ensureFile(logFile);
		if (f != null) {
			FileUtils.appendToFile(f, log + "\n");
		}
	}

}
