package www.codingwith.us.ime.setting;

import android.content.DialogInterface;

final class DismissAndStartDeleteListener implements
        DialogInterface.OnClickListener {
    final LocalAsrSettingActivity activity;

    DismissAndStartDeleteListener(LocalAsrSettingActivity paramContext) {
        activity = paramContext;
    }

    @SuppressWarnings("unchecked")
    final public void onClick(DialogInterface paramDialogInterface,
            int paramInt) {
        paramDialogInterface.dismiss();
        // The deletion runs in OfflineDataDeleteTask. Its doInBackground ignores arguments, so an
        // empty array is enough.
        new OfflineDataDeleteTask(activity).execute(new String[0]);
    }
}
