/*
 * Builds request signatures and decrypts keys. makeSign joins the JSON fields in sorted key order
 * as name=value pairs separated by "&", appends the app key and an optional user token, and hashes
 * that text with getMD5String into lowercase hex. getApp_key decodes a Base64 PKCS#8 RSA private
 * key and uses it to decrypt a Base64 ciphertext into UTF-8 text. Both methods log and swallow
 * exceptions.
 */
package com.xs.easysdk.utils;

import android.util.Log;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class NetDataUtils {

	static final String TAG = "NetDataUtils";

	public static String makeSign(JSONObject data, String userToken, String app_key) {
		Log.d(TAG, "makeSign");

		List<String> keyValueList = new ArrayList<String>();
		Iterator<String> iterator = data.keys();
		while (iterator.hasNext()) {
			keyValueList.add(iterator.next().toString());
		}
		String[] keys = keyValueList.toArray(new String[keyValueList.size()]);
		// Sorting makes the signature independent of the JSON object's key iteration order.
		Arrays.sort(keys);

		BasicNameValuePair nvp;
		String md5String = "";
		try {
			String signSource = "";
			for (int i = 0; i < keys.length; i++) {
				nvp = new BasicNameValuePair(keys[i], data.getString(keys[i]));
				// BasicNameValuePair renders as name=value; "&" is added between pairs only, not
				// after the last.
				signSource += nvp.toString();
				if ((keys.length - 1) > i) {
					signSource += "&";
				}
			}

			// Example: data {b:"2", a:"1"}, key K, token T gives "a=1&b=2&K&T"; without a token,
			// "a=1&b=2&K". Empty data gives "&K".
			if ((userToken != null) && (userToken.length() != 0)) {
				signSource += "&" + app_key + "&" + userToken;
			} else {
				signSource += "&" + app_key;
			}

			// If anything fails before this assignment, md5String stays empty and the empty string
			// is returned.
			md5String = getMD5String(signSource);

			Log.d(TAG, "makeSign _md5String computed");

		} catch (Exception e) {
			Log.e(TAG, "NetDataUtils makeSign error");
			e.printStackTrace();
		}

		Log.d(TAG, "makeSign   " + md5String + "," + md5String.length());
		return md5String;
	}

	public static String getMD5String(String md5String) {
		StringBuilder sb = new StringBuilder();
		try {
			byte[] b = md5String.getBytes();
			// 获得MD5摘要算法的 MessageDigest 对象
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			// 使用指定的字节更新摘要
			mdInst.update(b);
			// 获得摘要
			byte[] md = mdInst.digest();
			// 把摘要转换成十六进制的字符串形式
			for (byte b1 : md) {
				int x = b1;
				// Masking maps the signed byte to 0..255, e.g. -1 becomes 255 ("ff"); padding
				// one-digit values with "0" makes a successful MD5 digest 32 characters.
				x = x & 0xFF;
				String s = Integer.toHexString(x);
				if (s.length() == 1) {
					sb.append("0");
				}
				sb.append(s);
			}
		} catch (Exception e) {
			Log.e(TAG, "NetDataUtils getMD5String error");
			e.printStackTrace();
		}

		return sb.toString();
	}

	public static String getApp_key(String base64String, String privateKeyString) {
		byte[] secretBuf = null;
		Cipher cipher = null;
		try {

			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			byte[] keyByte = NewBase64.decode(privateKeyString);
			PrivateKey privateKey = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(keyByte));
			cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, privateKey);
			secretBuf = cipher.doFinal(NewBase64.decode(base64String));
			String result = new String(secretBuf, "UTF-8");

			return result;
		} catch (Exception e) {
			Log.e(TAG, "NetDataUtils getApp_key base64String " + base64String);
			Log.e(TAG, "NetDataUtils getApp_key error");
			e.printStackTrace();
		}
		// Any key-parsing or decryption failure ends here with the literal text "error".
		return "error";
	}
}
