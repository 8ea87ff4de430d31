/*
 * Routes broadcasts to the local speech-recognition settings screen. An update-check result is
 * parsed from its JSON "data" extra into activity.updateInfo and may toggle the update indicator.
 * Download progress, offline-data changes and the start or end of initialization each call the
 * matching refresh method on the activity.
 */
package www.codingwith.us.ime.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import www.codingwith.us.ime.model.update.UpdateInfo;
import www.codingwith.us.ime.service.CheckUpdateService;

final class LocalAsrReceiver extends BroadcastReceiver {
    final LocalAsrSettingActivity activity;

    LocalAsrReceiver(LocalAsrSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent i) {
        // equalsIgnoreCase returns false for a null action, so an intent without an action matches
        // no branch and is ignored.
        if (CheckUpdateService.ACTION_CHECK_UPDATE.equalsIgnoreCase(i.getAction())) {
            String strUpdateInfo = i.getStringExtra("data");
            try {
                activity.updateInfo = new com.google.gson.GsonBuilder().create()
                        .fromJson(strUpdateInfo, UpdateInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
                activity.updateInfo = null;
            }
            if (activity.updateInfo != null && activity.updateInfo.b) {
                // The indicator stays hidden when the installed offline data version equals "1",
                // ignoring case, and is shown for any other version.
                if (activity.speechEngine.getOfflineDataInfo().version.equalsIgnoreCase("1"))
                    activity.updateIndicator.setVisibility(View.INVISIBLE);
                else
                    activity.updateIndicator.setVisibility(View.VISIBLE);
                activity.refreshOfflineData();
            }
        } else if ("local_asr_download_service_action"
                .equalsIgnoreCase(i.getAction())) {
            activity.refreshDownloadState();
        } else if ("broadcast_action_offline_data_changed".equalsIgnoreCase(i
                .getAction())) {
            activity.refreshOfflineData();
        } else if ("CWU_IME_BRODCAST_action_init_end"
                .equalsIgnoreCase(i.getAction())) {
            activity.refreshStatus();
        } else if ("CWU_IME_BRODCAST_action_init_start"
                .equalsIgnoreCase(i.getAction())) {
            activity.refreshStatus();
        }
    }

};
