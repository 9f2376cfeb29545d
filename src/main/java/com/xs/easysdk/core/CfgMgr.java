/*
 * Holds the app's SDK settings in static fields. init reads them once from the application's
 * manifest meta-data, and static getters hand them out afterwards. Until init is called, the
 * getters return the initial values: empty strings for the identity fields and "0" for the module
 * protocol versions.
 */
package com.xs.easysdk.core;

import android.content.Context;

import com.xs.easysdk.utils.ApkUtils;

public class CfgMgr {
    /**
     * These identity settings all start empty, and init overwrites each of them.
     */
    private static String 	appId = "", 	 	// 游戏ID（对应受理者提供的游戏ID）
                            appName = "",		// 移动游戏名称，避免中文可以用英文名称
                            channelId = "", 	// 运营商和推广渠道
                            area = "",			// 地区：CN 中国，TW 台湾
                            serverUrl = "";		// 可选：服务端地址(host/path)，设置后替代固定地址

    // 各模块的协议版本
    private static String 	moduleAccountVersion	= "0",
    						modulePaymentVersion	= "0",
                            moduleStatisticVersion	= "0";

	private static Context m_context = null;
	
	public static void init(Context context)
	{
		m_context = context;

		appId = ApkUtils.getMetaDataValue( m_context, "EasySdk_AppId");
		channelId = ApkUtils.getMetaDataValue( m_context, "EasySdk_ChannelId");
		appName = ApkUtils.getMetaDataValue( m_context, "EasySdk_AppName");
		area = ApkUtils.getMetaDataValue( m_context, "EasySdk_Area");
		// Only this key passes an explicit default, so an absent server address yields an empty
		// string. HttpHelper.getEasyServerUrl tests that length and then falls back to its
		// built-in hosts.
		serverUrl = ApkUtils.getMetaDataValue( m_context, "EasySdk_ServerUrl", "");
		moduleAccountVersion = ApkUtils.getMetaDataValue(m_context, "EasySdk_Version_Account");
		modulePaymentVersion = ApkUtils.getMetaDataValue(m_context, "EasySdk_Version_Payment");
		moduleStatisticVersion = ApkUtils.getMetaDataValue(m_context, "EasySdk_Version_Statistic");
	}

	public static String getModuleAccountVersion() {
		return moduleAccountVersion;
	}

	public static String getModulePaymentVersion() {
		return modulePaymentVersion;
	}

	public static String getModuleStatisticVersion() {
		return moduleStatisticVersion;
	}

	public static String getArea() {
		return area;
	}

	public static String getAppId() {
		return appId;
	}

	public static String getAppName() {
		return appName;
	}

	public static String getServerUrl() {
		return serverUrl;
	}

	public static String getChannelId() {
		return channelId;
	}
}
