/*
 * Dialog button handler that closes the dialog and then passes the name given at construction to
 * the activity's loadOfflinePackage.
 */
package www.codingwith.us.ime.setting;

import android.content.DialogInterface;

final class DismissAndLoadListener implements
        DialogInterface.OnClickListener {
    final LocalAsrSettingActivity activity;

    /**
     * Final and set once, so a given listener always asks for the same package.
     */
    private final String name;

    DismissAndLoadListener(LocalAsrSettingActivity activity,
            String name) {
        this.name = name;
        this.activity = activity;
    }

    final public void onClick(DialogInterface dialog,
            int which) {
        dialog.dismiss();
        activity.loadOfflinePackage(name);
    }
}
