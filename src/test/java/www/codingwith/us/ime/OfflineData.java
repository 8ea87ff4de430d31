/*
 * Writes the same two files, info.properties and model.bin, either straight into the installed
 * folder or as a zip like a downloaded package. The version goes into both files, so a test can
 * tell which data ended up installed.
 */
package www.codingwith.us.ime;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Tiny offline data for tests: installed in SpeechEngine.offlineDataDir, or packed as a zip. */
public final class OfflineData {
    /**
     * name and version are the keys SpeechEngine reads; notes isn't read by it.
     */
    private static final String INFO = "name=test data\nversion=%s\nnotes=new words\n";

    public static void install(String version) throws IOException {
        File folder = new File(SpeechEngine.offlineDataDir);
        // mkdirs first, since tests start with the folder missing or emptied.
        folder.mkdirs();
        write(new File(folder, "info.properties"), String.format(INFO, version));
        write(new File(folder, "model.bin"), "model " + version);
    }

    public static void pack(File zip, String version) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("info.properties"));
        out.write(String.format(INFO, version).getBytes("UTF-8"));
        out.putNextEntry(new ZipEntry("model.bin"));
        out.write(("model " + version).getBytes("UTF-8"));
        // close finishes the last entry and writes the zip's central directory.
        out.close();
    }

    private static void write(File file, String text) throws IOException {
        OutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }
}
