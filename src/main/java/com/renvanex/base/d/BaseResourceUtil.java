/*
 * Static helpers that check external storage state and file existence, and keep string settings in
 * a private SharedPreferences file named resource_cfg. The path fields are relative strings with a
 * trailing slash and no leading one.
 */
package com.renvanex.base.d;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Environment;

import java.io.File;

public class BaseResourceUtil {
	public static String bfImgsPath = "renvanex/sdk/imgs/";
	public static String imgsPath="sdk/imgs/";
	public static String bfDataPath="renvanex/sdk/data/";
	public static String dataPath="sdk/data/";
	public static String bfPluginPath="renvanex/sdk/plgs/";
	public static String pluginPath="sdk/plgs/";
	
	public static boolean isSdcardReady(){		
		return  Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * getSdcardRoot already ends with a separator, so pass filePath without a leading slash;
	 * "sdk/data/x" becomes the root followed by sdk/data/x.
	 */
	public static boolean isSdcardFileExist(String filePath){		
		return new File(BaseResourceUtil.getSdcardRoot()+filePath).exists();
	}
	public static boolean isFileExist(String filePath) {
		return new File(filePath).exists();
	}
	
	/**
	 * Returns the result of commit(), which writes synchronously; any exception is printed and
	 * yields false.
	 */
	public static boolean saveResourceConfig(Context context,String key,String value){
		boolean result = false;
		try{
			SharedPreferences sharedPreferences = context.getSharedPreferences("resource_cfg", Context.MODE_PRIVATE);
			Editor edit = sharedPreferences.edit();
			result = edit.putString(key, value).commit();
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;

	}
	
	public static String getResourceConfig(Context context,String key){
		SharedPreferences sharedPreferences = context.getSharedPreferences("resource_cfg", Context.MODE_PRIVATE);
		// Returns null when the key was never saved.
		return sharedPreferences.getString(key, null);
	}

	public static String getSdcardRoot() {
		return Environment.getExternalStorageDirectory().toString()+File.separator;
	}

}
