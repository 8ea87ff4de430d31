/*
 * Name of the shared preferences file that PreferenceStore opens.
 */
package www.codingwith.us.ime.util;

public final class PreferenceNames {
	/**
	 * The file that the settings screen writes its entries to, so that all settings are in one.
	 */
	public static final String PREFS_NAME = "www.codingwith.us.ime_preferences";
}
