package com.renvanex.datafun;

import android.content.Context;
import android.util.Log;

import com.renvanex.datafun.entry.DatafunEntry;

import java.util.Map;

/**
 * 应用统计 <br>
 */
public class Datafun {
	/**
	 * Only assigned by init(). Other calls check inited so they never use it while null.
	 */
	private static DatafunEntry instance;
	
	
	private static boolean inited = false;

	/**
	 * SDK 初始化
	 * 
	 * @param context
	 *            Application
	 */
	public static void init(Context context) {
		// A second init is logged and ignored, so the first context is kept.
		if (inited) {
			Log.e("Datafun", "sdk inited");
		}else{
			inited = true;
			instance = new DatafunEntry();
			instance.init(context);
		}
	}

	/**
	 * 记录事件
	 * 
	 * @param eid 事件Id
	 */
	public static void onEvent(String eid) {
		onEvent(eid, null, null);
	}
	
	/**
	 * 记录事件
	 * 
	 * @param eid 事件Id
	 * @param ext 说明信息
	 */
	public static void onEvent(String eid, String ext) {
		onEvent(eid, ext, null);
	}

	/**
	 * 记录事件
	 * 
	 * @param eid 事件Id
	 * @param ext 说明信息
	 * @param map 备注信息
	 */
	public static void onEvent(String eid, String ext, Map<String, Object> map) {
		// Events sent before init are dropped with a log, not queued.
		if(inited){
			instance.onEvent(eid, ext, map);
		}else{
			Log.e("Datafun", "sdk not init");
		}
	}

}
