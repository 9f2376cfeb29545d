/*
 * Resolves the mid of the DeviceContext passed to regist and caches it on that object. getDeviceId
 * tries the cached field, then saved preferences and .tidbf files. Only if all are empty does it
 * generate an id from imei, mac or a random UUID and save it to preferences and the SD card. read
 * and write separately keep an encrypted copy in the data file named by MID_FILE_NAME.
 * getDeviceId, generateDeviceId and write all depend on regist having run and release not yet
 * having cleared the holder.
 */
package com.renvanex.datafun.entry;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.renvanex.datafun.util.ResourceUtil;
import com.renvanex.datafun.util.SecurityUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.UUID;

public class DeviceIdSupport {

	protected static final String TAG = "DeviceInfoManage";
	protected static final String MID_FILE_NAME = "device";
	/**
	 * Shared by all static methods; set by regist and nulled by release.
	 */
	private static DeviceContext deviceInfo;
	
	public static void regist(Context appContext, DeviceContext deviceInfo) {
		DeviceIdSupport.deviceInfo = deviceInfo;
		getDeviceId(appContext);
	}

	public static String getDeviceId(Context context) {
		// Any non-null cached value is returned, even an empty one; only null falls through to the
		// lookup.
		if (deviceInfo.mid != null)
			return deviceInfo.mid;

		deviceInfo.mid = getDeviceIdFromLocal(context);
		// A stored value that is null or empty falls through to generating a new id.
		if (deviceInfo.mid != null && deviceInfo.mid.length() > 0) {
			return deviceInfo.mid;
		}
		deviceInfo.mid = generateDeviceId();
		saveDeviceIdToLocal(context, deviceInfo.mid);
		return deviceInfo.mid;
	}

	/**
	 * Lookup order is preferences, /tmp/.tidbf, then .tidbf under the SD card path; the first
	 * non-empty value ends the search.
	 */
	@Deprecated
	private static String getDeviceIdFromLocal(Context context) {
		// 尝试从缓存文件中获取
		String mid = ResourceUtil.getPreferences(context,
				"pref.deviceid.key.bf");
		// 尝试从内部存储设备上获取
		if (TextUtils.isEmpty(mid)) {
			mid = readTidbfFile("/tmp/.tidbf");
		}
		// 尝试从SD卡相同位置
		if (TextUtils.isEmpty(mid) && ResourceUtil.isSdcardReady()) {
			String sdpath = ResourceUtil.getSdcardPath();
			mid = readTidbfFile(sdpath + ".tidbf");
		}
		if (!TextUtils.isEmpty(mid)) {
			Log.d(TAG, "read device id from local success " + mid);
		} else {
			Log.w(TAG, "read device id from local failure ");
		}
		return mid;
	}

	@Deprecated
	private synchronized static String readTidbfFile(String filePath) {
		String strRet = null;
		try {
			if (ResourceUtil.isFileExist(filePath)) {
				FileInputStream fis = new FileInputStream(filePath);
				byte[] buffer = new byte[128];
				int len;
				try {
					len = fis.read(buffer);
				} finally {
					fis.close();
				}
				// One read of at most 128 bytes, decoded with the platform default charset.
				strRet = new String(buffer, 0, len);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return strRet;
	}

	@Deprecated
	private static void saveDeviceIdToLocal(Context context, String deviceId) {
		// Save device id into preferences
		ResourceUtil.savePreferences(context,
				"pref.deviceid.key.bf", deviceId);

		String sdRootPath;
		// Save device id into .tidbf on the sd card
		if (ResourceUtil.isSdcardReady()) {
			sdRootPath = ResourceUtil.getSdcardPath();
			writeTidbfFile(sdRootPath + ".tidbf", deviceId);
		}
		Log.d(TAG, "save device id to local success " + deviceId);
	}

	@Deprecated
	private synchronized static void writeTidbfFile(String filePath,
			String content) {
		try {
			File file = new File(filePath);
			// The file is rewritten only when it is missing or its byte length differs from the
			// id's character count, so a file of the same length is left as it is.
			if (!file.exists() || file.length() != content.length()) {
				file.getParentFile().mkdirs();
				FileOutputStream fos = new FileOutputStream(file);
				try {
					fos.write(content.getBytes());
				} finally {
					fos.close();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Deprecated
	private static String generateDeviceId() {

		// Candidates are tried as imei, then mac, then a random UUID; imei and mac come from the
		// DeviceContext constructor, so regist needs a fully built context.
		String deviceId = deviceInfo.imei;
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = deviceInfo.mac;
		}
		if (TextUtils.isEmpty(deviceId)) {
			UUID uuid = UUID.randomUUID();
			deviceId = uuid.toString();
		}
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = "T" + System.currentTimeMillis();
		}
		return deviceId;
	}

	public static synchronized String read(Context ctx) {
		String data = ResourceUtil.readStringData(ctx, MID_FILE_NAME);
		if(data == null) return null;
		// Returns null when no stored data exists; otherwise the text is decoded with mixDecrypt,
		// the counterpart of write's mixEncrypt.
		return SecurityUtil.mixDecrypt(data);
	}

	public static synchronized void write(Context ctx) {
		try {
			ResourceUtil
					.writeStringData(ctx, MID_FILE_NAME,
							SecurityUtil.mixEncrypt(deviceInfo.mid));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void release(){
		// After this, getDeviceId throws a NullPointerException and write only logs one until
		// regist runs again.
		deviceInfo = null;
	}
}
