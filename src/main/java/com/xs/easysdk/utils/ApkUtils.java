/*
 * Reads a string from the running package's manifest meta-data. Both public lookups call the
 * private reader, which gives null when the meta-data block or key is absent, and each supplies
 * its own fallback.
 */
package com.xs.easysdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * 类名:ApkUtils<br/>
 * 功能:apk操作相关的工具类<br/>
 */
public class ApkUtils {
	/**
	 * LOG标识
	 */
	public static final String TAG = "EasySdk-ApkUtils";
	/**
	 * 描述:获取精确的MetaData的数据
	 * @param mContext 上下文参数
	 * @param metaKey 需要查询的key
	 */
	public static String getMetaDataValue(Context mContext, String metaKey) {
		String value=_getMetaDataValue(mContext, metaKey);
		// A missing key gets a built value, e.g. key "channel" yields "Default_ValueOf" followed
		// by "channel", so this overload never returns null.
		if(value==null){
			value="Default_ValueOf"+metaKey;
		}
		Log.d(TAG, metaKey+":"+value);
		return value;
	}

	public static String getMetaDataValue(Context mContext,String metaKey, String defaultValue) {
		String value=_getMetaDataValue(mContext, metaKey);
		if(value==null){
			value=defaultValue;
		}
		return value;
	}
	private static String _getMetaDataValue(Context mContext,String metaKey){
		Object value = null;
		PackageManager packageManager = mContext.getPackageManager();
		ApplicationInfo applicationInfo;
		try {
			applicationInfo = packageManager.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			if (applicationInfo != null && applicationInfo.metaData != null) {
				value = applicationInfo.metaData.get(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// An unreadable own package is rethrown unchecked instead of yielding null.
			throw new RuntimeException("Could not read the name in the manifest file.", e);
		}
		// Non-string meta-data, such as an integer, is returned as its toString text.
		return value == null ? null : value.toString();		
	}
}
