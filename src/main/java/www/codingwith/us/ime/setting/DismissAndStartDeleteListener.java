/*
 * Dialog button handler that closes the dialog and starts an OfflineDataDeleteTask, which clears
 * the engine's data off the UI thread and then resets the screen.
 */
package www.codingwith.us.ime.setting;

import android.content.DialogInterface;

final class DismissAndStartDeleteListener implements
        DialogInterface.OnClickListener {
    final LocalAsrSettingActivity activity;

    DismissAndStartDeleteListener(LocalAsrSettingActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    final public void onClick(DialogInterface dialog,
            int which) {
        dialog.dismiss();
        new OfflineDataDeleteTask(activity).execute(new String[0]);
    }
}
