/*
 * Writes single boolean settings into the shared preferences file named PREFS_NAME through the
 * application context, so App.onCreate must have run first.
 */
package www.codingwith.us.ime.util;

import android.content.SharedPreferences;

import www.codingwith.us.ime.App;

public final class PreferenceStore {
	private static PreferenceStore instance = null;

	public static PreferenceStore getInstance() {
		if (instance == null) {
			instance = new PreferenceStore();
		}
		return instance;
	}

	public final void putBoolean(String key, boolean value) {
		SharedPreferences preferences = App.getContext().getSharedPreferences(
				PreferenceNames.PREFS_NAME, 0);
		// commit writes to disk before returning, so a read right after sees the value.
		preferences.edit().putBoolean(key, value).commit();
	}
}
