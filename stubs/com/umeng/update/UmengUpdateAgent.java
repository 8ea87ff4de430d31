// Stand-in for the app-update service's SDK, which can't be had here. With no update server it
// answers as the service does without one: 3 (timed out) with no network, 2 when not on Wi-Fi,
// else 1 (no update).
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import www.codingwith.us.ime.util.NetworkUtils;

public final class UmengUpdateAgent {
    private static UmengUpdateListener listener;

    /** Answers the listener that is set when the answer comes, later on the main thread. */
    public static void update(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                int status = NetworkUtils.isNetworkDisconnected() ? 3
                        : NetworkUtils.isWifiConnected() ? 1 : 2;
                if (listener != null) {
                    listener.onUpdateReturned(status, null);
                }
            }
        });
    }

    /** Only an answer that finds an update pops up a dialog, and none does here. */
    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        new AlertDialog.Builder(context).setTitle("新版本 " + response.version)
                .setMessage(response.updateLog).setPositiveButton("确定", null).show();
    }
}
