/*
 * Forwards SDK notifications from Java to native code, with one entry for the plain native handler
 * and one for the Lua-facing handler. Each call packs its eight strings into a Runnable posted to
 * a shared Handler. The native side therefore runs on that handler's thread rather than the
 * caller's, and init should supply the handler before any notification arrives.
 */
package com.xs.easysdk.core;

import android.os.Handler;
import android.util.Log;

public class Java2Cpp {
	private static final String TAG = "EasySdk-JsbMgr";
	private static Handler s_handler = null;
	
	public static void init(Handler handler)
	{
		s_handler = handler;
	}
	
	public native static void onEasySdkNotify_native(String moduleName, String notifyName, String value1, String value2, String value3, String value4, String value5, String value6);
	public static void onEasySdkNotify(final String moduleName, final String notifyName, final String value1, final String value2, final String value3, final String value4, final String value5, final String value6)
	{
		// Without init, a Handler is created on the calling thread's Looper. That ties later
		// notifications to that thread, and it throws if the thread has no Looper.
		if (s_handler == null) s_handler = new Handler();
		
		s_handler.post(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "onEasySdkNotify:"+moduleName+"|"+notifyName+"|"+value1+"|"+value2+"|"+value3+"|"+value4+"|"+value5+"|"+value6);
				// Any Exception from the native call is logged and swallowed, so one failed
				// notification does not escape the handler's run loop.
				try {
					Java2Cpp.onEasySdkNotify_native(moduleName, notifyName, value1, value2, value3, value4, value5, value6);
				} catch (Exception e) {
					Log.e(TAG, "onEasySdkNotify_native error");
					e.printStackTrace();
				}
			}
		});
	}
	
	public native static void onEasySdkNotifyLua_native(String moduleName, String notifyName, String value1, String value2, String value3, String value4, String value5, String value6);
	public static void onEasySdkNotifyLua(final String moduleName, final String notifyName, final String value1, final String value2, final String value3, final String value4, final String value5, final String value6)
	{
		if (s_handler == null) s_handler = new Handler();

		s_handler.post(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "onEasySdkNotifyLua:"+moduleName+"|"+notifyName+"|"+value1+"|"+value2+"|"+value3+"|"+value4+"|"+value5+"|"+value6);
				try {
					Java2Cpp.onEasySdkNotifyLua_native(moduleName, notifyName, value1, value2, value3, value4, value5, value6);
				} catch (Exception e) {
					Log.e(TAG, "onEasySdkNotifyLua_native error");
					e.printStackTrace();
				}
			}
		});
	}
}
