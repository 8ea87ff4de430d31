/*
 * Both fields stay 0 until ImeInitializer.init runs.
 */
package www.codingwith.us.ime.util;

/**
 * Screen and keyboard sizes in pixels, filled by ImeInitializer.init.
 */
public final class ScreenMetrics {
	public static int screenHeight;
	public static int defaultKeyboardHeight;
}
