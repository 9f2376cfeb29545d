/*
 * Keeps the main activity name read in init; getMainActivityName returns null until init runs.
 */
package com.xs.easysdk.core.v1.modules.logo;

import android.content.Context;

import com.xs.easysdk.utils.ApkUtils;

public class LogoCfgMgr {
	private static String m_mainActivityName = null;

	public static void init(Context context) {
		m_mainActivityName = ApkUtils.getMetaDataValue(context, "EasySdk_Logo_MainActivity");
	}

	public static String getMainActivityName() {
		return m_mainActivityName;
	}
}
