package www.codingwith.us.ime.setting;

import android.content.DialogInterface;

/**
 * Closes the dialog, then asks the activity to delete the offline data.
 */
final class DismissAndDeleteListener implements
        DialogInterface.OnClickListener {
    final LocalAsrSettingActivity activity;

    DismissAndDeleteListener(LocalAsrSettingActivity paramContext) {
        activity = paramContext;
    }

    final public void onClick(DialogInterface paramDialogInterface,
            int paramInt) {
        paramDialogInterface.dismiss();
        activity.deleteOfflineData();
    }
}
