/*
 * Reports network connectivity to a registered Lua function as a string: "0" for none, "1" for
 * Wi-Fi only, "2" whenever mobile data is connected. Both the broadcast receiver and registration
 * go through `pushNetState`. The static callback id is shared state, with -1 meaning nothing is
 * registered, and each Lua call is posted to the GL thread.
 */
package org.cocos2dx.lua;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class NetListener extends BroadcastReceiver {
	
	public static int lua_callback = -1;
	public static void pushNetState(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo gprs = manager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = manager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		boolean isConnect = false;
		// Wi-Fi state
		if (wifi != null && wifi.isConnected()) {
			isConnect = true;
		}

		int state = isConnect ? 1 : 0;
		// Mobile data state takes precedence over Wi-Fi
		isConnect = false;
		if (gprs != null && gprs.isConnected()) {
			isConnect = true;
		}
		// Example: Wi-Fi and mobile both connected gives state 1 first, then 2 here.
		state = isConnect ? 2 : state;

		// Captured as a final local so the posted `Runnable` can read it after this method
		// returns.
		final String netState = String.valueOf(state);
		
		if(lua_callback != -1) {
			AppActivity.mContext.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(lua_callback, netState);
				}
			});	
		}
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		pushNetState(context);
	}

	/**
	 * Registering pushes the current state right away, so Lua does not wait for the next
	 * connectivity broadcast.
	 */
	public static void setFuncId(int callback)
	{
		lua_callback = callback;
		pushNetState(AppActivity.mContext);
		
	}
	public static void release()
	{
		
		// Frees the Lua-side function before clearing the id, so later broadcasts stop calling
		// into Lua.
		Cocos2dxLuaJavaBridge.releaseLuaFunction(lua_callback);
		lua_callback = -1;
	}

}
