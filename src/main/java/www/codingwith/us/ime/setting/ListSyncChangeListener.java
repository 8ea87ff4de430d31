package www.codingwith.us.ime.setting;

import android.preference.Preference;

final class ListSyncChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingActivity activity;

    ListSyncChangeListener(SettingActivity activity) {
        this.activity = activity;
    }

    public final boolean onPreferenceChange(Preference preference,
            Object newValue) {

        // newValue is the new checkbox state. Returning true saves it at once, before the sync
        // task finishes.
        new ListSyncTask(activity).execute(new Boolean[] { (Boolean) newValue });

        return true;
    }
}
