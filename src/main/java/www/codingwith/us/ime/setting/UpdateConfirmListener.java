/*
 * Confirm handler for the offline data update prompt: it closes the prompt and starts
 * LocalAsrDownloadService with the activity and updateInfo.h.
 */
package www.codingwith.us.ime.setting;

import android.content.DialogInterface;

import www.codingwith.us.ime.service.LocalAsrDownloadService;

final class UpdateConfirmListener implements
        DialogInterface.OnClickListener {
    final LocalAsrDownloadClickListener owner;

    UpdateConfirmListener(LocalAsrDownloadClickListener owner) {
        this.owner = owner;
    }

    final public void onClick(DialogInterface dialog,
            int which) {
        dialog.dismiss();
        // updateInfo is read at click time rather than when the prompt was built, so it must still
        // be set then.
        LocalAsrDownloadService.startDownload(owner.activity,
                owner.activity.updateInfo.h);
    }
}
