/*
 * Thin wrapper over Android Base64 decoding with the DEFAULT flag.
 */
package com.xs.easysdk.utils;

import android.util.Base64;

public class NewBase64 {
	// 标准 Base64 解码
	public static byte[] decode(String str) {
		return Base64.decode(str, Base64.DEFAULT);
	}
}
