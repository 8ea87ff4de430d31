/*
 * Reacts to the load-model checkbox: checking it runs LoadModelTask in the background, while
 * unchecking calls Jni.a().c() directly on the UI thread.
 */
package www.codingwith.us.ime.setting;

import android.preference.Preference;

import com.cursive.input.ime.Jni;

final class LoadModelChangeListener implements
        Preference.OnPreferenceChangeListener {
    final SettingActivity activity;

    LoadModelChangeListener(SettingActivity activity) {
        this.activity = activity;
    }

    public final boolean onPreferenceChange(Preference preference,
            Object newValue) {
        if ((Boolean) newValue) {
            new LoadModelTask(activity).execute(new Boolean[0]);
        } else {
            Jni.a().c();
        }
        // Returning true stores the new checkbox state at once, before any loading finishes.
        return true;
    }
}
