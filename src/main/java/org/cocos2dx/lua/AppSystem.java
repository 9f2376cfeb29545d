/*
 * Reads device and platform details for the app and clears WebView cookies, all through one lazily
 * created shared instance. Every method reads `AppActivity.mContext`, so that context must be set
 * before any call. The advertising id is fetched on a background thread and handed to
 * `AppActivity.SetVid` rather than returned.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public class AppSystem {
	private static AppSystem mInstance = null;   
    
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AppSystem getInstance()   {   
        if (mInstance==null)   
            mInstance=new AppSystem();   
        return mInstance;   
    }
    public String GetUdid() {
    	String uuidtag = Settings.System.getString(AppActivity.mContext
                .getContentResolver(), Settings.System.ANDROID_ID);
        return uuidtag;
    }
	private static String getLocalMac() {
        WifiManager wifi = (WifiManager) AppActivity.mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }
	public String GetDeviceId() {
		String deviceId = "null";
		TelephonyManager tm = (TelephonyManager) AppActivity.mContext.getSystemService(Context.TELEPHONY_SERVICE);
		// From API 26 the IMEI is tried first, then the MEID. If both are null, or the app may not
		// read them (Android 10 and later), the literal "null" is returned, so this branch never
		// yields null.
		try {
			if (android.os.Build.VERSION.SDK_INT >= 26) {
				deviceId = tm.getImei();
				if (deviceId == null) {
					deviceId = tm.getMeid();
					if (deviceId == null) {
						deviceId = "null";
					}
				}
			} else {
				// Below API 26 the legacy `getDeviceId` result is returned unchanged, so on this
				// branch the value can be null.
				deviceId = tm.getDeviceId();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
			deviceId = "null";
		}
		return deviceId;
	}
    public String getNetworkOperatorName() {
    	 TelephonyManager telephonyManager = (TelephonyManager) AppActivity.mContext.getSystemService(Context.TELEPHONY_SERVICE);
         String name = telephonyManager.getNetworkOperatorName();
         return name;
    }
    /**
     * `startsWith` is case-sensitive and the parts are joined with no separator. For example,
     * manufacturer "Google" and model "Pixel 5" give "GooglePixel 5", while a model already
     * starting with the manufacturer string is returned alone.
     */
    public String GetDeviceName() {
    	String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + model;
        }
    }
    public String GetDeviceOsVersion() {
    	// Returns the API level, not the release name; for example, SDK 33 gives "33".
    	return Integer.toString(Build.VERSION.SDK_INT);
    }
    public void InitGoogleAdId() {
        // Runs the lookup on a new thread and returns at once. If the lookup throws, the exception
        // is printed and `SetVid` is not called for this attempt.
        new Thread(new Runnable() {
            @Override
            public void run() {
				try {
                    String gvid = AdvertisingIdClient.getAdvertisingIdInfo(AppActivity.mContext).getId();
                    AppActivity.SetVid(gvid);
                    Log.e("GoogleAdid:", gvid);
				} catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
	public void ClearWebViewCookie()
	{
		// The removals are bracketed by `startSync`/`stopSync`, and the final `sync` flushes the
		// emptied cookie store.
		CookieSyncManager cookieSyncMgr = CookieSyncManager.createInstance(AppActivity.mContext);  
        cookieSyncMgr.startSync();  
        CookieManager cookieManager = CookieManager.getInstance();  
        cookieManager.removeAllCookie();  
        cookieManager.removeSessionCookie();  
        cookieSyncMgr.stopSync();  
        cookieSyncMgr.sync();
	}
}
