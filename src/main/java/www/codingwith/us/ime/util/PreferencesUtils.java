/*
 * Reads and writes int values in the app's private shared preferences file, which is opened once
 * when the class loads. putInt uses commit, so the write finishes before the method returns.
 */
package www.codingwith.us.ime.util;

import android.content.SharedPreferences;

import www.codingwith.us.ime.App;

public final class PreferencesUtils {

	private static SharedPreferences preferences = App.getContext().getSharedPreferences(PreferenceNames.PREFS_NAME, 0);

	public static int getInt(String key, int defaultValue) {
		return preferences.getInt(key, defaultValue);
	}

	public static void putInt(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

}
