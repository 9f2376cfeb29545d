/*
 * Fills the inherited AppInfo fields from the package manager: package name, version name and
 * code, plus the app and channel ids read from the application's manifest meta-data.
 */
package com.renvanex.datafun.entry;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;

import com.renvanex.datafun.protocol.entity.AppInfo;

public class AppContext extends AppInfo {
	
	private final static String KEY_CHANNEL_ID = "TD_CHANNEL_ID";
	
	private final static String KEY_APP_ID = "TD_SDK_APP_ID";
	
	private final static String VER_SDK = "1.0.0";
	
	public AppContext(Context context) {
		try {
			pkgName = context.getPackageName();
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, 0);
			verName = packageInfo.versionName;
			verCode = String.valueOf(packageInfo.versionCode);
			ApplicationInfo appInfo = packageManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
			Bundle metaData = appInfo.metaData;
			appId = getMetaDataValue(metaData, KEY_APP_ID);
			channelId = getMetaDataValue(metaData, KEY_CHANNEL_ID);
			sdkVer = VER_SDK;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	private String getMetaDataValue(Bundle metaData, String key) {
		String value = null;
		if (metaData != null && metaData.containsKey(key)) {
			// String.valueOf turns non-string meta-data, such as a number, into text. A missing
			// key or an absent bundle gives null.
			value = String.valueOf(metaData.get(key));
		}
		return value;
	}

}
