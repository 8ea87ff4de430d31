package www.codingwith.us.ime.setting;

import android.preference.Preference;

final class ListSyncChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingActivity activity;

    ListSyncChangeListener(SettingActivity paramContext) {
        activity = paramContext;
    }

    public final boolean onPreferenceChange(Preference paramPreference,
            Object paramObject) {

        // paramObject is the new checkbox state. Returning true saves it at once, before the sync
        // task finishes.
        new ListSyncTask(activity).execute(new Boolean[] { (Boolean) paramObject });

        return true;
    }
}
