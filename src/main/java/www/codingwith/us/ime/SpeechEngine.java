/*
 * Holds the offline recognizer's state in one process-wide instance: the data files read into
 * memory by file name, whether they are loaded, and an init status that callers set.
 * loadOfflineData reads every file in offlineDataDir only when info.properties names a version,
 * swaps the map in under a lock and broadcasts its progress; clearOfflineData and reset undo it.
 * offlineDataDir is computed from App.getContext() when the class is initialised, so the class
 * must not be touched before App.onCreate has run.
 */
package www.codingwith.us.ime;

import android.content.Intent;
import android.os.Build;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Offline speech recognition: the data package installed in offlineDataDir, its loading, and the
 * user's own words.
 */
public final class SpeechEngine {

    /**
     * Holds the unpacked data files side by side. info.properties among them gives the data's name
     * and version.
     */
    public static final String offlineDataDir = App.getContext().getFilesDir() + "/offline_data";

    private static SpeechEngine instance = null;

    /**
     * File contents keyed by file name, e.g. "model.bin" to its bytes; its monitor also guards the
     * writes to loaded.
     */
    private final Map<String, byte[]> offlineData = new HashMap<String, byte[]>();
    /**
     * Volatile so that isLoaded, which reads without the lock, sees the last value written under
     * it.
     */
    private volatile boolean loaded = false;
    private int initStatus = 0;

    /**
     * Synchronized so that two threads calling at once cannot create two instances.
     */
    public static synchronized SpeechEngine getInstance() {
        if (instance == null) {
            instance = new SpeechEngine();
        }
        return instance;
    }

    /** The name and version of the installed data, both empty when none is installed. */
    public static final class OfflineDataInfo {
        public String name = "";
        public String version = "";
    }

    /** The offline recognizer's native code is built for ARM processors only. */
    public static boolean isSupported() {
        // Any ABI starting with arm counts, so armeabi-v7a and arm64-v8a both pass, while an
        // x86-only device gets false.
        for (String abi : Build.SUPPORTED_ABIS) {
            if (abi.startsWith("arm")) {
                return true;
            }
        }
        return false;
    }

    public OfflineDataInfo getOfflineDataInfo() {
        OfflineDataInfo info = new OfflineDataInfo();
        Properties properties = new Properties();
        try {
            // Opened fresh on every call, so the result follows the files on disk even when the
            // loaded data differs.
            InputStream in = new FileInputStream(new File(offlineDataDir, "info.properties"));
            try {
                properties.load(in);
            } finally {
                in.close();
            }
            // A file without a version key reads as an empty version, which callers treat as no
            // data installed.
            info.name = properties.getProperty("name", "");
            info.version = properties.getProperty("version", "");
        } catch (IOException e) {
            // 没有离线数据
        }
        return info;
    }

    /**
     * Reads the installed data files. Sends init start and init end around it, then load model
     * end. Returns false, and stays unloaded, when no data is installed or a file can't be read.
     */
    public boolean loadOfflineData() {
        send("CWU_IME_BRODCAST_action_init_start");
        Map<String, byte[]> data = new HashMap<String, byte[]>();
        // listFiles gives null when the folder doesn't exist, which the next line turns into
        // failure.
        File[] files = new File(offlineDataDir).listFiles();
        // Both checks come first: with ok false the loop never runs and the map below is only
        // cleared.
        boolean ok = getOfflineDataInfo().version.length() > 0 && files != null;
        try {
            for (int i = 0; ok && i < files.length; i++) {
                // Sized from the file's length so that readFully fills it exactly; an IOException
                // from any one file fails the whole load.
                byte[] bytes = new byte[(int) files[i].length()];
                DataInputStream in = new DataInputStream(new FileInputStream(files[i]));
                try {
                    in.readFully(bytes);
                } finally {
                    in.close();
                }
                data.put(files[i].getName(), bytes);
            }
        } catch (IOException e) {
            ok = false;
        }
        // Clearing and filling under one lock means a reader holding the lock sees either the old
        // map or the complete new one; a failed load drops the old data as well.
        synchronized (offlineData) {
            offlineData.clear();
            if (ok) {
                offlineData.putAll(data);
            }
            loaded = ok;
        }
        // Both end broadcasts are sent on failure too, so listeners must check isLoaded rather
        // than rely on the broadcast alone.
        send("CWU_IME_BRODCAST_action_init_end");
        send("CWU_IME_BRODCAST_action_load_model_end");
        return ok;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Unloads the data; the files stay. */
    public void clearOfflineData() {
        synchronized (offlineData) {
            offlineData.clear();
            loaded = false;
        }
    }

    /** Back to the state at start: unloaded and not initialised. */
    public void reset() {
        // clearOfflineData leaves the files, so getOfflineDataInfo still reports the installed
        // version after a reset.
        clearOfflineData();
        initStatus = 0;
    }

    /** 0 not initialised, 1 online recognition, 2 offline recognition. */
    public void setInitStatus(int status) {
        initStatus = status;
    }

    public int getInitStatus() {
        return initStatus;
    }

    /**
     * Keeps the user's words (contact names) for recognition, one a line in the app's files.
     * Returns whether they were stored.
     */
    public boolean updateUserData(List<String> words) {
        try {
            // FileOutputStream without append replaces the file, so each call stores exactly the
            // given list; an empty list leaves an empty file.
            Writer writer = new OutputStreamWriter(new FileOutputStream(new File(App.getContext()
                    .getFilesDir(), "user_words.txt")), "UTF-8");
            try {
                for (String word : words) {
                    writer.write(word + "\n");
                }
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * The intents carry only the action; receivers learn the outcome from isLoaded.
     */
    private static void send(String action) {
        App.getContext().sendBroadcast(new Intent(action));
    }
}
