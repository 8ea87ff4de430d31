// Stand-in for the feedback service's SDK, which can't be had here: there is no feedback server,
// so the feedback typed in its dialog goes to the log.
package com.umeng.fb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

public final class UMFeedbackService {

    /** No server answers, so no reply ever comes to announce. */
    public static void enableNewReplyNotification(Context context, NotificationType type) {
    }

    /** Opens a dialog to type feedback in; its send button writes the text to the log. */
    public static void openUmengFeedbackSDK(Context context) {
        final EditText text = new EditText(context);
        new AlertDialog.Builder(context).setTitle("意见反馈").setView(text)
                .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i("UMFeedbackService", "feedback: " + text.getText());
                    }
                }).setNegativeButton("取消", null).show();
    }
}
