/*
 * Reads the payment platform ids from the EasySdk_Payment_PlatformIds meta-data; init must run
 * first, or getPlatformIds returns null.
 */
package com.xs.easysdk.core.v1.modules.payment;

import android.content.Context;
import android.util.Log;

import com.xs.easysdk.utils.ApkUtils;

public class PaymentCfgMgr {
	private static final String TAG = "EasySdk-PaymentCfgMgr";
	private static String [] m_platformIds = null;
	private static Context _context;
	public static void init(Context context) {
		// The bar is escaped because split takes a regex: "a|b" gives ["a", "b"].
		m_platformIds = ApkUtils.getMetaDataValue(context, "EasySdk_Payment_PlatformIds").split("\\|");
		_context = context;
		Log.d(TAG, "m_platformIds:" + m_platformIds.length);
	}

	public static String[] getPlatformIds() {
		return m_platformIds;
	}

	/**
	 * Re-reads the raw unsplit value, such as "a|b", through the context kept by init.
	 */
	public static String getPlatformOriginalId(){
		return ApkUtils.getMetaDataValue(_context, "EasySdk_Payment_PlatformIds");
	}
}
