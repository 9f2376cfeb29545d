/*
 * Collects a snapshot of device hardware, OS, locale, storage, memory, CPU and telephony details
 * into the inherited DeviceInfo fields at construction. It uses static helpers that read system
 * services, StatFs, /proc and /sys files and a hidden system property. Most helpers catch failures
 * and return a fallback such as 0, 1, an empty string, null or "unknown". Telephony values are
 * read only when READ_PHONE_STATE is granted. A flag in the "datafun" preferences records whether
 * these details have been reported.
 */
package com.renvanex.datafun.entry;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.renvanex.datafun.protocol.entity.DeviceInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceContext extends DeviceInfo {
	public boolean isReported(Context ctx) {
		// Reads the flag written by setReported; it stays false until one device report has
		// succeeded.
		return ctx.getSharedPreferences("datafun", Context.MODE_PRIVATE).getBoolean("device_reported", false);
	}

	public void setReported(Context ctx) {
		// apply writes asynchronously, so the flag is visible in memory at once but may reach disk
		// later.
		ctx.getSharedPreferences("datafun", Context.MODE_PRIVATE).edit().putBoolean("device_reported", true).apply();
	}

	public DeviceContext(Context ctx){
		model = Build.MODEL;
		osName = "android";
		osVer = Build.VERSION.RELEASE;
		country = Locale.getDefault().getCountry();
		language = Locale.getDefault().getLanguage();
		// raw offset in whole hours
		timezone = TimeZone.getDefault().getRawOffset() / 1000 / 60 /60 ;
		WifiManager wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
		mac = wm.getConnectionInfo().getMacAddress();
		// Without READ_PHONE_STATE, imei, imsi and isEmulator are not assigned here and keep
		// whatever DeviceInfo gives them.
		if(hasPhonePromission(ctx)){
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
			imsi = tm.getSubscriberId();
			isEmulator = isEmulator(tm);
		}
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		densityDpi = dm.densityDpi;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		romInfo = Build.DISPLAY;
		baseBand = getBaseBand();
		memoryTotal = getTotalMemory(ctx);
		// Only index 0, the total, of each storage pair is kept; both values are in KiB.
		mobileTotalSize = getMobileStorage()[0];
		sdCardTotalSize = getSDCardMemory(ctx)[0];
		cpuABI  = Build.CPU_ABI;
		cpuMaxFreq = getMaxCpuFreq();
		cpuCoresNum = getNumCores();
		String[] cpuinfo = getCpuInfo();
		// Index 0 holds the Processor line value and index 1 the hex digits after 0x on the CPU
		// variant line.
		cpuDescription = cpuinfo[0];
		cpuImplementor = cpuinfo[1];
		gpuVendor = "vendor";
		gpuRenderer = "renderder";
	}
	public boolean hasPhonePromission(Context context) {
		return hasPermission(context, Manifest.permission.READ_PHONE_STATE);
	}

	public static boolean hasPermission(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static int[] getSDCardMemory(Context context) {
		// Both entries stay 0 when external storage is not mounted; index 0 is the total and index
		// 1 the available space.
		int[] sdCardInfo = new int[2];
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			// Block size is scaled to 512-byte units, then multiplied by the count and halved,
			// giving KiB. For example, 4096-byte blocks give 8, and 1,000 blocks yield 8 * 1000 /
			// 2 = 4000 KiB.
			int bSize = sf.getBlockSize() / 512;
			int bCount = sf.getBlockCount();
			int availBlocks = sf.getAvailableBlocks();

			sdCardInfo[0] = bSize * bCount / 2;
			sdCardInfo[1] = bSize * availBlocks / 2;
		}
		return sdCardInfo;
	}

	public static int[] getMobileStorage() {
		int[] mobileStorage;
		mobileStorage = new int[2];
		File pathFile = Environment.getDataDirectory();
		StatFs sf = new StatFs(pathFile.getAbsolutePath());
		// Same KiB arithmetic as getSDCardMemory, applied to the data partition; evaluation runs
		// left to right, so blockSize / 512 is computed first.
		mobileStorage[0] = sf.getBlockSize() / 512 * sf.getBlockCount() / 2;
		int availBlocks = sf.getAvailableBlocks();
		mobileStorage[1] = sf.getBlockSize() / 512 * availBlocks / 2;
		return mobileStorage;
	}

	public static int getTotalMemory(Context context) {
		int initial_memory = 0;
		try {
			FileReader fr = new FileReader("/proc/meminfo");
			BufferedReader reader = new BufferedReader(fr, 8192);
			String line = reader.readLine();
			// Takes the second whitespace-separated token of the first line. For example,
			// "MemTotal:  3882500 kB" splits into three tokens and yields 3882500, the kB figure.
			initial_memory = Integer.valueOf(line.split("\\s+")[1]).intValue();
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return initial_memory;
	}

	public static int getAvailMemory(Context context) {
		try {
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(memoryInfo);
			// availMem is in bytes, so dividing by 1024 gives KiB before the result is truncated
			// to int.
			return (int) (memoryInfo.availMem / 1024f);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static boolean isEmulator(TelephonyManager tm) {
		try {
			String imei = tm.getDeviceId();
			// Reports an emulator when the device id equals the literal compared here or the model
			// is one of the two SDK names. If getDeviceId throws, for example without permission,
			// the result is false.
			if ((imei != null && imei.equals("000000000000000"))
					|| Build.MODEL.equals("sdk")
					|| Build.MODEL.equals("google_sdk")) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static float getMaxCpuFreq() {
		String result = "";
		try {
			String[] args = {
					"/system/bin/cat",
					"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" };
			ProcessBuilder cmd = new ProcessBuilder(args);
			// Reads the sysfs file through a cat child process and collects its output in 24-byte
			// chunks. The text is trimmed and parsed as a float; empty output or any exception
			// gives 0.
			Process process = cmd.start();
			InputStream in = process.getInputStream();
			byte[] re = new byte[24];

			while (in.read(re) != -1) {
				result = result + new String(re);
			}
			in.close();

			result = result.trim();
			if (TextUtils.isEmpty(result))
				return 0.f;
			else
				return Float.parseFloat(result.trim());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	public static String getCpuName() {
		try {
			FileReader fr = new FileReader("/proc/cpuinfo");
			BufferedReader br = new BufferedReader(fr);
			String text = br.readLine();
			br.close();
			// Splits only at the first colon followed by whitespace, so "Processor : ARMv7 rev 4"
			// gives "ARMv7 rev 4". A missing separator or an empty file is caught and returns
			// null.
			String[] array = text.split(":\\s+", 2);
			return array[1];
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public static String[] getCpuInfo() {
		BufferedReader reader = null;
		List<String> list = new ArrayList<String>();
		String[] cpuinfo = new String[4];
		try {
			// Every line is buffered first because each pattern below rescans the whole list.
			reader = new BufferedReader(new FileReader("/proc/cpuinfo"), 1024);
			while (true) {
				String line = reader.readLine();
				if (line == null) {
					break;
				}
				list.add(line);
			}
			// Each pattern fills the slot with its index, taking the first matching line; for
			// example, "CPU variant : 0x3" stores "3". Slot 3 is never filled, and a pattern with
			// no match leaves its slot null.
			String[] strlinecpu = { "Processor\\s*:\\s*(.*)",
					"CPU\\s*variant\\s*:\\s*0x(.*)", "Hardware\\s*:\\s*(.*)" };
			int listLength = list.size();
			for (int i = 0; i < strlinecpu.length; i++) {
				Pattern pt = Pattern.compile(strlinecpu[i]);
				for (int j = 0; j < listLength; j++) {
					Matcher matcher = pt.matcher(list.get(j));
					if (matcher.find()) {
						cpuinfo[i] = matcher.toMatchResult().group(1);
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return cpuinfo;
	}

	public static int getNumCores() {
		int cpuNum = 1;
		try {
			class CpuFilter implements FileFilter {
				@Override
				public boolean accept(File pathname) {
					// Pattern.matches needs the whole name to match, so cpu0 through cpu9 count
					// while cpufreq and cpuidle do not.
					if (Pattern.matches("cpu[0-9]", pathname.getName())) {
						return true;
					}
					return false;
				}
			}

			File dir = new File("/sys/devices/system/cpu/");
			File[] files = dir.listFiles(new CpuFilter());
			// If listFiles returns null, the resulting exception is caught and the default of 1 is
			// returned.
			cpuNum = files.length;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cpuNum;
	}

	public static String getCarrier(Context context) {
		try {
			// getCarrier, getSimOperator and getNetworkOperator share this shape: an empty string
			// without READ_PHONE_STATE or on any exception.
			if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
				TelephonyManager telManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				return telManager.getNetworkOperatorName();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getSimOperator(Context context) {
		try {
			if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
				TelephonyManager telManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				return telManager.getSimOperator();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getNetworkOperator(Context context) {
		try {
			if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
				TelephonyManager telManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				return telManager.getNetworkOperator();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getWifiAPMacAddress(Context context) {
		try {
			if (!hasPermission(context,
					Manifest.permission.ACCESS_WIFI_STATE)) {
				return "";
			}
			// Builds "BSSID/rssi;;" for the connected access point, then "BSSID/level;" for each
			// other scan result, e.g. "A/-50;;B/-70;C/-81;". Scan entries with a null BSSID, or
			// the connected one, are skipped.
			StringBuilder sb = new StringBuilder();
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			// With Wi-Fi off, nothing is read and an empty string is returned.
			if (!wifiManager.isWifiEnabled())
				return "";
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			String wifiApMac = null;
			if (wifiInfo != null && wifiInfo.getBSSID() != null) {
				wifiApMac = wifiInfo.getBSSID();
				sb.append(wifiApMac).append('/').append(wifiInfo.getRssi())
						.append(";;");
			}

			List<ScanResult> wifiScanList = wifiManager.getScanResults();
			// A null scan list still returns the connected entry if one was appended.
			if (wifiScanList == null)
				return sb.toString();
			Iterator<ScanResult> iter = wifiScanList.iterator();
			while (iter.hasNext()) {
				ScanResult scanResult = iter.next();
				if (scanResult.BSSID == null
						|| scanResult.BSSID.equals(wifiApMac)) {
					continue;
				}

				sb.append(scanResult.BSSID).append('/')
						.append(scanResult.level).append(';');
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public String getBaseBand() {
		String gsmVersionBaseband = "";
		try {
			// SystemProperties is not public API, so it is reached by reflection. get(String) is
			// static, hence the null receiver, and any failure yields "unknown".
			Class SystemProperties = Class
					.forName("android.os.SystemProperties");
			Method get = SystemProperties.getDeclaredMethod("get",
					new Class[] { String.class });
			gsmVersionBaseband = (String) get
					.invoke(null, new Object[] { "gsm.version.baseband" });
		} catch (Exception e) {
			gsmVersionBaseband = "unknown";
			e.printStackTrace();
		}

		return gsmVersionBaseband;
	}
}
