/*
 * Plain mutable static flags, so setting one at run time changes logging for the whole process.
 */
package www.codingwith.us.ime.util;

/**
 * Switches that Logger reads. All are off, as in a release build.
 */
public final class LogConfig {
	public static boolean enabled = false;
	public static boolean timing = false;
	public static boolean fileLogging = false;
	public static boolean errorFileLogging = false;
}
