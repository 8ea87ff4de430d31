package www.codingwith.us.ime.setting;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

import www.codingwith.us.ime.SpeechEngine;
import www.codingwith.us.ime.util.PreferenceStore;

import java.io.File;

/**
 * Clears offline data in the background. Files, views and engine state are then reset on the UI
 * thread.
 */
public final class OfflineDataDeleteTask extends
        AsyncTask<String, Integer, Boolean> {
    private ProgressDialog progressDialog;
    final LocalAsrSettingActivity activity;

    public OfflineDataDeleteTask(LocalAsrSettingActivity localAsrSettingActivity) {
        this.activity = localAsrSettingActivity;
    }

    protected final Boolean doInBackground(String[] args) {
        this.activity.speechEngine.clearOfflineData();
        return Boolean.valueOf(true);
    }

    protected final void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        this.activity.installedView.setVisibility(View.INVISIBLE);
        this.activity.downloadView.setVisibility(View.VISIBLE);
        this.activity.deleteView.setVisibility(View.INVISIBLE);
        String d = SpeechEngine.offlineDataDir;
        File mFile = new File(d);
        // Only the direct children of the directory are deleted, and the directory itself stays.
        // File.delete returns false for a non-empty subdirectory, and that is ignored.
        if (mFile.exists()) {
            if (mFile.isDirectory()) {
                String[] mTempList = mFile.list();
                int trg = mTempList.length;
                int i = 0;
                while (true) {
                    if (i >= trg) {
                        break;
                    }
                    String str = mTempList[i];
                    new File(new StringBuilder(String.valueOf(d))
                            .append("/").append(str).toString()).delete();
                    i += 1;
                }
            } else {
                mFile.delete();
            }
        }
        // After the reset the engine is marked with init status 1, and online recognition is
        // turned back on.
        this.activity.speechEngine
                .reset();
        this.activity.speechEngine
                .setInitStatus(1);
        PreferenceStore.getInstance().putBoolean("isOnLineRecognition",
                true);
        this.activity.refreshStatus();
        // updateInfo is cleared before refreshOfflineData runs.
        this.activity.updateInfo = null;
        this.activity.refreshOfflineData();
        this.progressDialog.dismiss();
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        // The delete view is hidden at once, so it cannot be pressed again while the task runs.
        this.activity.deleteView.setVisibility(View.INVISIBLE);
        this.progressDialog = ProgressDialog.show(activity, "稍候",
                "删除离线识别...");
    }
}
