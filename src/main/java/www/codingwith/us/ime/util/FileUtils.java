/*
 * File helpers behind the logging code. ensureFile returns an existing or newly created file,
 * appendToFile adds text only when external storage is mounted writable, and copyStreamToFile
 * overwrites a file with a stream's contents. Caught I/O failures are printed and turned into a
 * null, false or silent result.
 */
package www.codingwith.us.ime.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

	private static final String tag = FileUtils.class.getSimpleName();

	/**
	 * Returns null for a null or empty path, or when the file still does not exist after creation;
	 * parent directories are made first so createNewFile can succeed in a new directory.
	 */
	public static File ensureFile(String dataFile) {
		File aFile = null;
		if (!TextUtils.isEmpty(dataFile)) {
			File file = new File(dataFile);
			if (file.exists()) {
				aFile = file;
			} else {
				file.getParentFile().mkdirs();
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					Log.w(tag, dataFile + "   " + e.toString());
				}
				if (file.exists()) {
					aFile = file;
				}
			}
		}
		return aFile;
	}

	public static void appendToFile(File file, String line) {
		boolean sdCardExist = false;
		boolean writeAble = false;
		// Checks the external storage state, not where the given file lives, so writes to any path
		// are skipped unless the state is MEDIA_MOUNTED; read-only mounts are skipped too.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			sdCardExist = true;
			writeAble = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			sdCardExist = true;
			writeAble = false;
		} else {
			sdCardExist = false;
			writeAble = false;
		}
		boolean flag = (sdCardExist && writeAble);
		if (flag && (file != null)) {
			// Opens in append mode, and try-with-resources closes the writer even when write
			// throws.
			try (BufferedWriter writer = new BufferedWriter(new FileWriter(
					file, true), 8192)) {
				writer.write(line);
				writer.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean copyStreamToFile(InputStream io, File file) {
		if (io == null) {
			return false;
		}
		FileOutputStream fos = null;
		boolean res = false;
		try {
			fos = new FileOutputStream(file, false);
			int len = 0;
			byte[] b = new byte[8192];
			// Copies in 8 KB chunks until read reports end of stream; the file was opened with
			// append false, so old content is truncated first.
			while ((len = io.read(b)) > 0) {
				fos.write(b, 0, len);
			}
			fos.flush();
			res = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Both streams are closed here, including the caller's input stream, and a close
			// failure turns an otherwise successful copy into false.
			try {
				if (fos != null) {
					fos.flush();
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				res = false;
			}
			try {
				if (io != null) {
					io.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				res = false;
			}
		}
		return res;
	}

}
