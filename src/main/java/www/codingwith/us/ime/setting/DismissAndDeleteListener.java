/*
 * Dialog button handler that closes the dialog and then asks the owning LocalAsrSettingActivity to
 * delete its offline data through deleteOfflineData.
 */
package www.codingwith.us.ime.setting;

import android.content.DialogInterface;

final class DismissAndDeleteListener implements
        DialogInterface.OnClickListener {
    final LocalAsrSettingActivity activity;

    DismissAndDeleteListener(LocalAsrSettingActivity activity) {
        this.activity = activity;
    }

    final public void onClick(DialogInterface dialog,
            int which) {
        dialog.dismiss();
        activity.deleteOfflineData();
    }
}
