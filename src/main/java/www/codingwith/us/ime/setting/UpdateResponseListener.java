/*
 * Turns the result of the UmengUpdateAgent check started from SettingActivity into feedback for
 * the user.
 */
package www.codingwith.us.ime.setting;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import www.codingwith.us.ime.R;
import www.codingwith.us.ime.util.ToastUtils;

final class UpdateResponseListener implements UmengUpdateListener {
    final SettingActivity activity;

    UpdateResponseListener(SettingActivity activity) {
        this.activity = activity;
    }

    public final void onUpdateReturned(int status,
            UpdateResponse response) {
        // Status 0 shows the update dialog for the response, and 1, 2 and 3 each show their own
        // toast string. Any other status shows nothing.
        switch (status) {
        case 0:
            UmengUpdateAgent.showUpdateDialog(this.activity,
                    response);
            break;

        case 1:
            ToastUtils.showToast(R.string.update_no_update);
            break;

        case 2:
            ToastUtils.showToast(R.string.update_not_wifi);
            break;

        case 3:
            ToastUtils.showToast(R.string.update_timeout);
            break;

        default:
            break;
        }

    }
}
