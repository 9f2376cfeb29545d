package com.renvanex.datafun.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Keeps a stored value from reading as plain text: reversed, then Base64. It is no cipher.
 */
public class SecurityUtil {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static String mixEncrypt(String data) {
		String reversed = new StringBuilder(data).reverse().toString();
		return Base64.encodeToString(reversed.getBytes(UTF8), Base64.NO_WRAP);
	}

	public static String mixDecrypt(String data) {
		String reversed = new String(Base64.decode(data, Base64.NO_WRAP), UTF8);
		return new StringBuilder(reversed).reverse().toString();
	}
}
