package www.codingwith.us.ime.setting;

import android.content.DialogInterface;

/**
 * Closes the dialog and does nothing more.
 */
final class DismissOnlyListener implements
        DialogInterface.OnClickListener {
    final LocalAsrSettingActivity activity;

    DismissOnlyListener(LocalAsrSettingActivity paramContext) {
        activity = paramContext;
    }

    final public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
    }
}
