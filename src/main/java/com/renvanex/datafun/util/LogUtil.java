/*
 * Logs under the "Datafun" tag: plain debug text, and errors built with String.format.
 */
package com.renvanex.datafun.util;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "Datafun";

	public static void d(String message) {
		Log.d(TAG, message);
	}

	public static void eFormat(String format, Object... args) {
		Log.e(TAG, String.format(format, args));
	}
}
