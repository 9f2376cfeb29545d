/*
 * Small singleton helpers for parsing JSON text and reading a string from the app's manifest
 * meta-data.
 */
package com.xs.easysdk.core;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import org.json.JSONObject;

public class Util {
	private static Util _instance = null;
	public static Util getInstance()
	{
		if (_instance == null)
			_instance = new Util();
		
		return _instance;
	}
	
	/**
	 * Returns null when the text cannot be parsed, after printing the stack trace.
	 */
	public JSONObject convertStrToJsonObj(String sObj)
	{
		JSONObject obj = null;
		try 
		{
			obj = new JSONObject(sObj);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return obj;
	}
	
	// 从AndroidManifest.xml中提取配置值
	public String getCfgDataValueWithKey(String key, Activity activity)
	{
		String strRst = "";
		
		try
		{
			ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(
					activity.getPackageName(),
					PackageManager.GET_META_DATA);
			// Bundle.getString yields null for a missing key, so callers can get null as well as
			// "". An absent meta-data bundle or an unknown package gives "".
			strRst = appInfo.metaData.getString(key);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			strRst = "";
		}
		catch (NullPointerException e)
		{
			strRst = "";
		}
		
		return strRst;
	}
}
