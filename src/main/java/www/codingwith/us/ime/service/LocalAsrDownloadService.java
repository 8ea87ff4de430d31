/*
 * Runs one download at a time on the IntentService worker thread. It streams the URL into a zip in
 * the cache, counting bytes for a progress notification and broadcast, unpacks into a sibling
 * folder named offlineDataDir plus ".new", and only then deletes the installed folder and renames
 * the new one onto its path. percentage is shared with the settings screen, which reads it on each
 * ACTION_PROGRESS. Every run ends with a done or failed notification, the zip and temporary folder
 * removed, and a last ACTION_PROGRESS with percentage back at -1.
 */
package www.codingwith.us.ime.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import www.codingwith.us.ime.R;
import www.codingwith.us.ime.SpeechEngine;
import www.codingwith.us.ime.util.FileUtils;
import www.codingwith.us.ime.util.Logger;
import www.codingwith.us.ime.util.NotificationHelper;

/**
 * Downloads an offline data package, a zip of data files with info.properties among them, and
 * installs it in SpeechEngine.offlineDataDir. The installed data is replaced only once the whole
 * package is unpacked.
 */
public class LocalAsrDownloadService extends IntentService {
    public static final String ACTION_PROGRESS = "local_asr_download_service_action";
    public static final String ACTION_DATA_CHANGED = "broadcast_action_offline_data_changed";

    /** The running download's percentage, -1 while none runs. */
    public static volatile int percentage = -1;

    public LocalAsrDownloadService() {
        super("LocalAsrDownloadService");
    }

    /**
     * The URL travels in the "url" extra, which onHandleIntent reads back.
     */
    public static void startDownload(Context context, String url) {
        context.startService(new Intent(context, LocalAsrDownloadService.class).putExtra("url",
                url));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Fixed names, so requests queued one after another reuse the same zip and temporary
        // folder.
        File zip = new File(getCacheDir(), "offline_data.zip");
        File unpacked = new File(SpeechEngine.offlineDataDir + ".new");
        boolean ok = false;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    intent.getStringExtra("url")).openConnection();
            // getContentLength gives -1 when the server sends no length; progress then stays at 0
            // for the whole download.
            final int size = connection.getContentLength();
            // Reports 0% before any byte arrives, since percentage starts at -1 and setProgress
            // only reports changes.
            setProgress(0);
            InputStream in = new FilterInputStream(connection.getInputStream()) {
                private long done = 0;

                @Override
                public int read(byte[] buffer, int offset, int count) throws IOException {
                    int read = super.read(buffer, offset, count);
                    // Example: size 200000 and done 50000 give 50000 * 100 / 200000 = 25; done is
                    // a long, so done * 100 doesn't overflow int.
                    if (read > 0 && size > 0) {
                        done += read;
                        setProgress((int) (done * 100 / size));
                    }
                    return read;
                }
            };
            // unpack runs only when the copy succeeded; either returning false leaves ok false and
            // the installed data untouched.
            ok = FileUtils.copyStreamToFile(in, zip) && unpack(zip, unpacked);
        } catch (IOException e) {
            Logger.logWarning("offline data download failed: " + e);
        }
        // Reset before the last broadcast so the screen shows its idle text again.
        percentage = -1;
        if (ok) {
            File installed = new File(SpeechEngine.offlineDataDir);
            // The old data is removed only now, after unpack found a complete package, and it must
            // be gone before renameTo can move the new folder onto its path.
            deleteFolder(installed);
            ok = unpacked.renameTo(installed);
        }
        // Cleanup runs on success and failure alike; after a successful rename the temporary
        // folder no longer exists and deleteFolder finds nothing.
        zip.delete();
        deleteFolder(unpacked);
        if (ok) {
            NotificationHelper.getInstance().showStatusNotification(this,
                    R.string.offline_data_download_done);
            // Only a successful install broadcasts ACTION_DATA_CHANGED.
            sendBroadcast(new Intent(ACTION_DATA_CHANGED));
        } else {
            NotificationHelper.getInstance().showTextResNotification(this,
                    R.string.offline_data_download_failed);
        }
        sendBroadcast(new Intent(ACTION_PROGRESS));
    }

    private void setProgress(int newPercentage) {
        // Repeated values are skipped, so a download sends at most one notification and broadcast
        // per percentage, however many reads it takes.
        if (newPercentage != percentage) {
            percentage = newPercentage;
            NotificationHelper.getInstance().showProgressNotification(this,
                    R.string.offline_data_downloading, newPercentage);
            sendBroadcast(new Intent(ACTION_PROGRESS));
        }
    }

    /**
     * Unpacks the package's files side by side into folder. False when it holds no
     * info.properties, as a broken download does.
     */
    private static boolean unpack(File zip, File folder) throws IOException {
        // Clears what an earlier failed run left, so old files can't mix into this package.
        deleteFolder(folder);
        folder.mkdirs();
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        try {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
                if (!entry.isDirectory()) {
                    // Reading through the ZipInputStream yields only the current entry, which ends
                    // at that entry's end; the wrapper's empty close keeps the zip open for the
                    // next one.
                    InputStream entryStream = new FilterInputStream(in) {
                        @Override
                        public void close() {
                            // copyStreamToFile closes its stream; the zip goes on.
                        }
                    };
                    // Only the last path segment is kept, so "data/model.bin" lands as
                    // folder/model.bin and entries with the same name overwrite each other.
                    File file = new File(folder, new File(entry.getName()).getName());
                    if (!FileUtils.copyStreamToFile(entryStream, file)) {
                        return false;
                    }
                }
            }
        } finally {
            in.close();
        }
        // Checked after unpacking because entries may come in any order; without info.properties
        // the data would read as not installed.
        return new File(folder, "info.properties").exists();
    }

    /**
     * Deletes one level only, which is enough because unpack writes only plain files.
     */
    private static void deleteFolder(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        folder.delete();
    }
}
