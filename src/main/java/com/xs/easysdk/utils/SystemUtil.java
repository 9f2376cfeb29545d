/*
 * Queries the host app and device: the application label, an activity's screen orientation, and
 * the carrier proxy for mobile data. The methods share no state; getAppName returns null on
 * failure and getProxy returns null when no proxy applies.
 */
package com.xs.easysdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.util.DisplayMetrics;

import org.apache.http.HttpHost;

public class SystemUtil {

	/**
	 * 获取应用程序名称
	 */
	public static String getAppName(Context mContext) {
		String appName = null;
		try {
			PackageManager packageManager = mContext.getPackageManager();
			// 得到应用信息
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(mContext.getPackageName(), 0);
			// Any failure, such as an unknown package, leaves appName null.
			appName = packageManager.getApplicationLabel(applicationInfo).toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return appName;
	}
	
	public static int getScreenOrient(Activity gamingActivity){
		int requestedOrientation=gamingActivity.getRequestedOrientation();
        // Explicit portrait or landscape requests are returned unchanged; any other request, such
        // as unspecified or sensor, falls back to the current display size.
        if(requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            return requestedOrientation;
        }else{
        	DisplayMetrics dm = gamingActivity.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels; 
            int screenHeight = dm.heightPixels;
            int orientation;
            // A square display counts as landscape: 1080x1080 gives landscape, 1080x1920 gives
            // portrait.
            if (screenWidth >= screenHeight)
            {
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
            else
            {
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
            return orientation;
        }
	}
	
	public static HttpHost getProxy(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connManager.getActiveNetworkInfo();
        // Only an available mobile connection is considered; Wi-Fi or no active network returns
        // null.
        if(netInfo != null && netInfo.isAvailable() && netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            String proxyHost = Proxy.getDefaultHost();
            int proxyPort = Proxy.getDefaultPort();
            // A proxy is built only when a host is set and the port is not -1, which marks an
            // unset port.
            if(proxyHost != null && proxyPort != -1) {
                return new HttpHost(proxyHost, proxyPort);
            }
        }

        return null;
    }
}
