/*
 * Pushes a contact name list to the speech engine on a background thread. In AsyncTask order,
 * onPreExecute disables the sync checkbox and shows SettingActivity dialog 1, doInBackground does
 * the update, and onPostExecute re-enables the checkbox and dismisses the dialog.
 */
package www.codingwith.us.ime.setting;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import www.codingwith.us.ime.SpeechEngine;
import www.codingwith.us.ime.util.ContactsLoader;

public final class ListSyncTask extends
        AsyncTask<Boolean, Integer, Boolean> {
    final SettingActivity activity;

    public ListSyncTask(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    protected final Boolean doInBackground(Boolean[] args) {
        List<String> names = new ArrayList<String>();
        // When the box was unchecked the list stays empty, so updateUserData receives an empty
        // list in place of the contacts.
        if (args[0]) {
            ContactsLoader.getInstance();
            names = ContactsLoader.load(activity.getApplicationContext());
        }
        return SpeechEngine.getInstance().updateUserData(names);
    }

    protected final void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        activity.syncPreference.setEnabled(true);

        if (!activity.isFinishing()) {
            try {
                activity.dismissDialog(1);
            } catch (IllegalArgumentException e) {
                // 对话框可能未显示
            }
        }

    }

    protected final void onPreExecute() {
        super.onPreExecute();
        activity.syncPreference.setEnabled(false);
        activity.showDialog(1, null);
    }
}
