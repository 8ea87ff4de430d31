/*
 * Queries the contacts provider for display names only and returns them in the order the cursor
 * gives.
 */
package www.codingwith.us.ime.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

public final class ContactsLoader {
	private static ContactsLoader instance = null;

	public static ContactsLoader getInstance() {
		if (instance == null) {
			instance = new ContactsLoader();
		}
		return instance;
	}

	/**
	 * The names of the phone's contacts; empty when they can't be read.
	 */
	public static List<String> load(Context context) {
		List<String> names = new ArrayList<String>();
		Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts.DISPLAY_NAME }, null, null, null);
		// A null cursor yields an empty list, never null.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Contacts without a display name are skipped; duplicate names are kept.
				if (!cursor.isNull(0)) {
					names.add(cursor.getString(0));
				}
			}
			cursor.close();
		}
		return names;
	}
}
