/*
 * Holds the upload host and a debug flag. init sets the flag to true only if external storage is
 * mounted and a debug marker file exists there.
 */
package com.renvanex.datafun.entry;

import android.content.Context;

import com.renvanex.datafun.util.ResourceUtil;

public class DatafunConfig {

	public static String URL_HOST = "http://collector.example/msgpack";
	
	private static boolean debug;
	
	public static boolean isDebug(){
		return debug;
	}
	
	public static void init(Context context) {
		if (ResourceUtil.isSdcardReady()) {
			debug = ResourceUtil.isSdcardFileExist(".bftj/sdk/debug");
		}
	}
}
