/*
 * Runs on the IntentService worker thread: it sends the installed data version as a query
 * parameter, reads the whole response body as one string and always ends with a broadcast, whether
 * or not an answer came.
 */
package www.codingwith.us.ime.service;

import android.app.IntentService;
import android.content.Intent;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import www.codingwith.us.ime.R;
import www.codingwith.us.ime.SpeechEngine;
import www.codingwith.us.ime.util.Logger;

/**
 * Asks the update server whether newer offline data than the installed version exists, and
 * broadcasts ACTION_CHECK_UPDATE with the answer's JSON in "data" (null when no answer came).
 */
public class CheckUpdateService extends IntentService {
    public static final String ACTION_CHECK_UPDATE = "www.codingwith.us.ime.action.CHECK_UPDATE";

    public CheckUpdateService() {
        super("CheckUpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String answer = null;
        try {
            String version = SpeechEngine.getInstance().getOfflineDataInfo().version;
            // With no data installed the version is empty, so the request ends in "version=" and
            // the server decides what that means.
            InputStream in = new URL(getString(R.string.update_server) + "/check?version="
                    + URLEncoder.encode(version, "UTF-8")).openStream();
            try {
                // The \A delimiter makes next() return the whole stream as one token; an empty
                // body leaves answer null.
                Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
                answer = scanner.hasNext() ? scanner.next() : null;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Logger.logWarning("update check failed: " + e);
        }
        // Sent after a failure as well, with a null extra, so listeners always hear back once per
        // check.
        sendBroadcast(new Intent(ACTION_CHECK_UPDATE).putExtra("data", answer));
    }
}
