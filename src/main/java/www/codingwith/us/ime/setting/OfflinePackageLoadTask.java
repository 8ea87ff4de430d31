/*
 * Loads the offline recognition package in the background behind a progress dialog. From the
 * outcome it then sets the engine's init status and the online-recognition preference, and
 * refreshes the activity's status.
 */
package www.codingwith.us.ime.setting;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import www.codingwith.us.ime.util.Logger;
import www.codingwith.us.ime.util.PreferenceStore;

public final class OfflinePackageLoadTask extends
        AsyncTask<Object, Integer, Boolean> {
    private ProgressDialog progressDialog;
    final LocalAsrSettingActivity activity;

    public OfflinePackageLoadTask(LocalAsrSettingActivity localAsrSettingActivity) {
        this.activity = localAsrSettingActivity;
    }

    protected final Boolean doInBackground(Object[] args) {
        return this.activity.speechEngine.loadOfflineData();
    }

    protected final void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // A true result with the engine loaded gives status 2 and turns offline recognition on.
        // True but not loaded gives status 1. False only shows the failure toast and leaves the
        // status as it was.
        if (result) {
            if (activity.speechEngine.isLoaded()) {
                Logger.showToast("离线包: 加载完毕");
                activity.speechEngine
                        .setInitStatus(2);
                PreferenceStore.getInstance().putBoolean(
                        "isOnLineRecognition", false);
            } else {
                Logger.showToast("离线包: 加载失败!");
                activity.speechEngine
                        .setInitStatus(1);
            }
        } else {
            Logger.showToast("离线包: 加载失败!");
        }
        activity.refreshStatus();
        // The dialog is dismissed last, after refreshStatus has redrawn the screen.
        this.progressDialog.dismiss();
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = ProgressDialog.show(activity, "稍侯",
                "加载离线识别");
    }
}
