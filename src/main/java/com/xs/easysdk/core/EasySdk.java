/*
 * Entry point of the SDK. init records whether a marker file on external storage switches on debug
 * mode, then loads the manifest settings into CfgMgr. Static helpers report build and
 * configuration text. Debug mode is the OR of that file check and a flag set from code, and it
 * steers which server HttpHelper picks. callFunction offers the same helpers by name, for callers
 * that can only pass strings.
 */
package com.xs.easysdk.core;

import android.content.Context;
import android.util.Log;

import com.xs.easysdk.core.v1.modules.account.AccountCfgMgr;
import com.xs.easysdk.core.v1.modules.payment.PaymentCfgMgr;
import com.xs.easysdk.core.v1.modules.statistic.StatisticCfgMgr;
import com.xs.easysdk.utils.ResourceUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class EasySdk {
	public static final String CfgDescFormatString = "%s-%s-%s-%s\n%s\n%s\n%s\n%s\n";
	public static String TAG = "EasySdk";
    private static EasySdk m_instance = null;
    private static boolean m_debug_mode_bycode = false; 
    private static boolean m_debug_mode_bysdcard = false; 
    
	public static EasySdk getInstance() {
		if (m_instance == null)
			m_instance = new EasySdk();
		
		return m_instance;
	}
	
    /**
     * Dispatches by exact, case-sensitive name, and names outside the four known ones return
     * "callFunctionErr". For setDebugModeByCode, para "true" in any letter case enables debug mode
     * and any other text disables it; the call returns "true" either way.
     */
    public String callFunction( String functionName, String para ) {
		Set<String> setFunArray = new HashSet<String>();
		setFunArray.add("getBuildDesc");
		setFunArray.add("getCfgDesc");
		setFunArray.add("isDebugMode");
		setFunArray.add("setDebugModeByCode");
		if (setFunArray.contains(functionName))
		{
			if (functionName.equals("getBuildDesc"))
			{
				return EasySdk.getBuildDesc();
			}
			else if (functionName.equals("getCfgDesc"))
			{
				return EasySdk.getCfgDesc();
			}
			else if (functionName.equals("isDebugMode"))
			{
				return EasySdk.isDebugMode()? "true" : "false";
			}
			else if (functionName.equals("setDebugModeByCode"))
			{
				EasySdk.setDebugModeByCode(para.equalsIgnoreCase("true"));
				return "true";
			}

			return "true";
		}
		
		return "callFunctionErr";
    }    
    
    /**
     * This set must list the same names that callFunction accepts. Otherwise callers would be told
     * a function exists that callFunction then rejects.
     */
    public boolean isSupportFunction( String functionName ){
		Set<String> setFunArray = new HashSet<String>();
		setFunArray.add("getBuildDesc");
		setFunArray.add("getCfgDesc");
		setFunArray.add("isDebugMode");
		setFunArray.add("setDebugModeByCode");
		return setFunArray.contains(functionName);
    }
    
	public static String getBuildDesc()
	{
		return "EasySdk v1.0";
	}
	
	public static String getCfgDesc()
	{
		// Example: release mode, area CN, app id 1001, name Demo and channel ch1 give a first line
		// of "r-CN-1001-Demo", then "ch1". Each module then gets one line: its platform id array,
		// then ":", then its protocol version.
		return String.format(CfgDescFormatString, 
				(isDebugMode()) ? "d" : "r", CfgMgr.getArea(), CfgMgr.getAppId(), CfgMgr.getAppName(), CfgMgr.getChannelId(), 
				Arrays.toString(AccountCfgMgr.getPlatformIds())+":"+ CfgMgr.getModuleAccountVersion(), 
				Arrays.toString(PaymentCfgMgr.getPlatformIds())+":"+ CfgMgr.getModulePaymentVersion(), 
				Arrays.toString(StatisticCfgMgr.getPlatformIds())+":"+ CfgMgr.getModuleStatisticVersion());
	}

	public void init(Context context)
	{
		// 判断是否使用调试模式
		m_debug_mode_bysdcard = isDebugModeEnableBySdcard();

		// 初始化配置管理器
		CfgMgr.init(context);
	}

	public static boolean isDebugMode()
	{
		return m_debug_mode_bycode || m_debug_mode_bysdcard;
	}
	
	public static boolean isDebugModeEnableBySdcard()
	{
		boolean bRet = false;
		// 根据是否存在ANDROID SDCARD目录文件来判断是否使用调试模式
		if (ResourceUtil.isSdcardReady()) 
		{
			// The file name is appended straight onto the returned path with no separator added.
			File file = new File(ResourceUtil.getSdcardPath() + "debug-platform-sdk");
			if (file.exists())
			{
				bRet = true;
				Log.d(TAG, "using debug mode by sdcard");
			}
		}
		
		return bRet;
	}
	
	public static void setDebugModeByCode(boolean bValue)
	{
		m_debug_mode_bycode = bValue;
		if (m_debug_mode_bycode)
			Log.d(TAG, "enable debug mode by code");
		else
			Log.d(TAG, "disable debug mode by code");
	}
}
