/*
 * Forwards the load-model-end broadcast to SettingActivity.updateLocalAsrSummary so the local
 * recognition summary is updated. Other actions are ignored.
 */
package www.codingwith.us.ime.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SettingReceiver extends BroadcastReceiver {
    final SettingActivity activity;

    SettingReceiver(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    final public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("CWU_IME_BRODCAST_action_load_model_end"
                .equalsIgnoreCase(action)) {
            activity.updateLocalAsrSummary();
        }
    }
}
