/*
 * Removes the installed offline recognition data. onPreExecute hides the delete button and shows a
 * progress dialog, and doInBackground clears the engine's data off the UI thread. onPostExecute
 * switches the views to the download state, deletes the files, resets the engine to init status 1
 * with online recognition on, and refreshes the screen.
 */
package www.codingwith.us.ime.setting;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

import www.codingwith.us.ime.SpeechEngine;
import www.codingwith.us.ime.util.PreferenceStore;

import java.io.File;

public final class OfflineDataDeleteTask extends
        AsyncTask<String, Integer, Boolean> {
    private ProgressDialog progressDialog;
    final LocalAsrSettingActivity activity;

    public OfflineDataDeleteTask(LocalAsrSettingActivity localAsrSettingActivity) {
        this.activity = localAsrSettingActivity;
    }

    protected final Boolean doInBackground(String[] args) {
        this.activity.speechEngine.clearOfflineData();
        return true;
    }

    protected final void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        this.activity.installedView.setVisibility(View.INVISIBLE);
        this.activity.downloadView.setVisibility(View.VISIBLE);
        this.activity.deleteView.setVisibility(View.INVISIBLE);
        String dirPath = SpeechEngine.offlineDataDir;
        File dir = new File(dirPath);
        if (dir.exists()) {
            if (dir.isDirectory()) {
                // Only entries directly inside the directory are deleted, and a path that is a
                // plain file is deleted itself.
                for (String name : dir.list()) {
                    new File(dirPath + "/" + name).delete();
                }
            } else {
                dir.delete();
            }
        }
        this.activity.speechEngine
                .reset();
        this.activity.speechEngine
                .setInitStatus(1);
        PreferenceStore.getInstance().putBoolean("isOnLineRecognition",
                true);
        this.activity.refreshStatus();
        this.activity.updateInfo = null;
        this.activity.refreshOfflineData();
        // The dialog is created in onPreExecute, which AsyncTask runs before doInBackground, so it
        // is set by the time this line runs.
        this.progressDialog.dismiss();
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        this.activity.deleteView.setVisibility(View.INVISIBLE);
        this.progressDialog = ProgressDialog.show(activity, "稍候",
                "删除离线识别...");
    }
}
