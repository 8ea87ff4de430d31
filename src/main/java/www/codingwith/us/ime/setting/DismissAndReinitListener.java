package www.codingwith.us.ime.setting;

import android.content.DialogInterface;

/**
 * Closes the dialog, then has the activity redraw its status.
 */
final class DismissAndReinitListener implements
        DialogInterface.OnClickListener {
    final LocalAsrSettingActivity activity;

    DismissAndReinitListener(LocalAsrSettingActivity paramContext) {
        activity = paramContext;
    }

    final public void onClick(DialogInterface paramDialogInterface,
            int paramInt) {
        paramDialogInterface.dismiss();
        activity.refreshStatus();
    }
}
