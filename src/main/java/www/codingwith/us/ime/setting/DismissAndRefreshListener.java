/*
 * Dialog button handler that closes the dialog and then has the owning activity redraw its status
 * through refreshStatus.
 */
package www.codingwith.us.ime.setting;

import android.content.DialogInterface;

final class DismissAndRefreshListener implements
        DialogInterface.OnClickListener {
    final LocalAsrSettingActivity activity;

    DismissAndRefreshListener(LocalAsrSettingActivity activity) {
        this.activity = activity;
    }

    final public void onClick(DialogInterface dialog,
            int which) {
        dialog.dismiss();
        activity.refreshStatus();
    }
}
