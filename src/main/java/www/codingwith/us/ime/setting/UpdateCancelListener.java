/*
 * Cancel handler for the offline data update prompt. It only closes the dialog and does not use
 * the stored owner.
 */
package www.codingwith.us.ime.setting;

import android.content.DialogInterface;

final class UpdateCancelListener implements
        DialogInterface.OnClickListener {
    final LocalAsrDownloadClickListener owner;

    UpdateCancelListener(LocalAsrDownloadClickListener owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog,
            int which) {
        dialog.dismiss();
    }
}
