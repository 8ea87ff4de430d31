/*
 * Dialog button handler that only closes the dialog; onClick does not use the stored activity.
 */
package www.codingwith.us.ime.setting;

import android.content.DialogInterface;

final class DismissOnlyListener implements
        DialogInterface.OnClickListener {
    final LocalAsrSettingActivity activity;

    DismissOnlyListener(LocalAsrSettingActivity activity) {
        this.activity = activity;
    }

    final public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
