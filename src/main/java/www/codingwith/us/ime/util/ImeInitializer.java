/*
 * Fills ScreenMetrics from the current display; init must run before those fields are read, since
 * they are 0 until then.
 */
package www.codingwith.us.ime.util;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ImeInitializer {
	private static ImeInitializer instance = null;

	public static ImeInitializer getInstance() {
		if (instance == null) {
			instance = new ImeInitializer();
		}
		return instance;
	}

	/**
	 * Reads the display's size. The keyboard takes two fifths of the screen's height until the
	 * user sets its height.
	 */
	public static void init(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		ScreenMetrics.screenHeight = metrics.heightPixels;
		// Integer math: a 1920-pixel-high screen gives 1920 * 2 / 5 = 768.
		ScreenMetrics.defaultKeyboardHeight = metrics.heightPixels * 2 / 5;
	}
}
