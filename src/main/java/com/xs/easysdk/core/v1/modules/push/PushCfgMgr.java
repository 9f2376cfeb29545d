/*
 * Keeps the push platform ids split from one configured value in init; getPlatformIds returns null
 * until init runs.
 */
package com.xs.easysdk.core.v1.modules.push;

import android.content.Context;
import android.util.Log;

import com.xs.easysdk.utils.ApkUtils;

public class PushCfgMgr {
	private static final String TAG = "EasySdk-PushCfgMgr";
	private static String [] m_platformIds = null;

	public static void init(Context context) {
		// The pipe is escaped because split takes a regex: "a|b" gives two ids.
		m_platformIds = ApkUtils.getMetaDataValue(context, "EasySdk_Push_PlatformIds").split("\\|");
		Log.d(TAG, "m_platformIds:" + m_platformIds.length);
	}

	public static String[] getPlatformIds() {
		return m_platformIds;
	}
}
