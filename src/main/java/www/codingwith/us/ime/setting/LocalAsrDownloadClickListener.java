/*
 * Opens an update prompt only while the update indicator is visible. Confirming starts a download
 * through UpdateConfirmListener, and cancelling only closes the prompt.
 */
package www.codingwith.us.ime.setting;

import android.app.AlertDialog;
import android.view.View;

import www.codingwith.us.ime.R;

final class LocalAsrDownloadClickListener implements View.OnClickListener {
    final LocalAsrSettingActivity activity;

    LocalAsrDownloadClickListener(LocalAsrSettingActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (activity.updateIndicator.getVisibility() == View.VISIBLE) {
            // The indicator is hidden first, so a second click does nothing until LocalAsrReceiver
            // makes it visible again.
            activity.updateIndicator.setVisibility(View.INVISIBLE);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            dialogBuilder.setTitle(activity.getString(R.string.offline_data_update_tip));
            String strMessage = String.format("离线数据有新版本%s(%s)。\n%s", activity.updateInfo.c,
                    activity.updateInfo.d, activity.updateInfo.e);
            dialogBuilder.setMessage(strMessage);
            // The confirm handler sits in the negative slot and the cancel handler in the positive
            // one, so each matches the label it is given.
            dialogBuilder.setNegativeButton(R.string.sure, new UpdateConfirmListener(this));
            dialogBuilder.setPositiveButton(R.string.cancel, new UpdateCancelListener(this));
            AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.show();
        }
    }
}
