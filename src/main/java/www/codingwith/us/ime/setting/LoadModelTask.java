/*
 * Runs Jni.a().b() on a background thread while SettingActivity dialog 0 is shown and the
 * load-model checkbox is disabled. The task's result is always true.
 */
package www.codingwith.us.ime.setting;

import android.os.AsyncTask;

import com.cursive.input.ime.Jni;

final class LoadModelTask extends AsyncTask<Object, Integer, Boolean> {
    final SettingActivity activity;

    LoadModelTask(SettingActivity activity) {
        this.activity = activity;
    }

    protected final Boolean doInBackground(Object[] args) {
        Jni.a().b();
        return true;
    }

    protected final void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        activity.loadModelPreference.setEnabled(true);

        if (!activity.isFinishing()) {
            try {
                // dismissDialog throws IllegalArgumentException for a dialog that was never shown,
                // so that case is caught, and the call is skipped while the activity is finishing.
                activity.dismissDialog(0);
            } catch (IllegalArgumentException e) {
                // 对话框可能未显示
            }
        }

    }

    protected final void onPreExecute() {
        super.onPreExecute();
        activity.loadModelPreference.setEnabled(false);
        activity.showDialog(0, null);
    }
}
