/*
 * Passes preference and storage-root lookups to the inherited helpers under datafun's names, and
 * reads or writes one UTF-8 text file by name in the app's private files directory.
 */
package com.renvanex.datafun.util;

import android.content.Context;

import com.renvanex.base.d.BaseResourceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * datafun's names for the shared resource helpers, and a small text file in the app's private
 * files.
 */
public class ResourceUtil extends BaseResourceUtil {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static String getPreferences(Context context, String key) {
		return getResourceConfig(context, key);
	}

	public static boolean savePreferences(Context context, String key, String value) {
		return saveResourceConfig(context, key, value);
	}

	public static String getSdcardPath() {
		return getSdcardRoot();
	}

	/**
	 * Returns null when the file does not exist or can't be read.
	 */
	public static String readStringData(Context context, String name) {
		File file = new File(context.getFilesDir(), name);
		if (!file.exists()) return null;
		try {
			FileInputStream in = new FileInputStream(file);
			// Sized from file.length(), so the whole file is read into memory at once.
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			try {
				while (read < data.length) {
					read += in.read(data, read, data.length - read);
				}
			} finally {
				// The stream closes even when a read fails; the IOException then reaches the outer
				// catch, which returns null.
				in.close();
			}
			return new String(data, UTF8);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void writeStringData(Context context, String name, String data) throws IOException {
		// Opening truncates any existing file of that name, so the text replaces it rather than
		// being appended.
		FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name));
		try {
			out.write(data.getBytes(UTF8));
		} finally {
			out.close();
		}
	}
}
