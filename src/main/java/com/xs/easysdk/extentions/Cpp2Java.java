/*
 * Native code uses these static methods to reach the Java modules. A module named "EasySdk" in any
 * letter case goes to the EasySdk singleton. Any other name is turned into a class name from the
 * version and module name, and that class's static getInstance is invoked by reflection and cast
 * to GamePluginProtocol. callFunctionIfSupported first asks isSupportFunction and only then calls
 * callFunction. getModuleVersion reads the configured version for three modules.
 */
package com.xs.easysdk.extentions;

import android.text.TextUtils;
import android.util.Log;

import com.xs.easysdk.core.CfgMgr;
import com.xs.easysdk.core.EasySdk;
import com.xs.easysdk.core.v1.GamePluginProtocol;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class Cpp2Java {
    private static final String TAG = "EasySdk-Cpp2Java";

    /**
     * Returns null when the function is not supported, and otherwise the string from callFunction,
     * which can be an error string.
     */
    public static Object callFunctionIfSupported(String moduleName, String moduleVersion, String funcionName, String paramsJsonStr) {
        Object result = null;
        if(isSupportFunction(moduleName, moduleVersion, funcionName)) {
            result = callFunction(moduleName, moduleVersion, funcionName, paramsJsonStr);
        } else {
            Log.w(TAG, "callFunction not Supported :" + moduleName + "|" + moduleVersion + "|" + funcionName);
        }

        return result;
    }


    /**
     * Only "Account", "Payment" and "Statistic" are known, and matching is case-sensitive; any
     * other name is logged and gets "0".
     */
    public static String getModuleVersion(String moduleName) {
        String version = "0";
        if("Account".equals(moduleName)) {
           version =  CfgMgr.getModuleAccountVersion();
        }  else if("Payment".equals(moduleName)) {
           version =  CfgMgr.getModulePaymentVersion();
        } else if("Statistic".equals(moduleName)) {
            version =  CfgMgr.getModuleStatisticVersion();
        } else {
            Log.w(TAG, "getModuleVersion failed:" + moduleName);
        }

        return version;
    }

    /*
     * 支持api
     * */
    @SuppressWarnings("rawtypes")
    public static boolean isSupportFunction(String moduleName, String moduleVersion, String funcionName) {

        boolean result = false;
        if(moduleName.equalsIgnoreCase("EasySdk")) {
            result = EasySdk.getInstance().isSupportFunction(funcionName);
        } else {
            // For example, "Statistic" with version "1" gives
            // com.xs.easysdk.core.v1.modules.statistic.StatisticMgr; the package part is
            // lower-cased, but the class part keeps the caller's casing.
            String clsMgrNameStr = "com.xs.easysdk.core.v" + moduleVersion + ".modules." + moduleName.toLowerCase() + "." + moduleName + "Mgr";
            try {
                Class aclass = Class.forName(clsMgrNameStr);
                Method method = aclass.getMethod("getInstance");
                GamePluginProtocol curInstance = (GamePluginProtocol) method.invoke(null);
                result = curInstance.isSupportFunction(funcionName);
            } catch(Exception e) {
                Log.e(TAG, e.toString(), e);
                Log.w(TAG, "isSupportFunction:" + moduleName + "|" + funcionName);
                result = false;
            }

        }

        return result;
    }

    @SuppressWarnings("rawtypes")
    public static String callFunction(String moduleName, String moduleVersion, String funcionName, String paramsJsonStr) {
        // The EasySdk branch skips the JSON check below and returns whatever EasySdk returns.
        String result = "callFunction_err";
        if(moduleName.equalsIgnoreCase("EasySdk")) {
            result = EasySdk.getInstance().callFunction(funcionName, paramsJsonStr);
        } else {
            Log.d(TAG, "callFunction:" + moduleName + "|" + moduleVersion + "|" + funcionName + "|" + paramsJsonStr);
            try {
                // only validates the parameter string; the original string is passed on
                new JSONObject(TextUtils.isEmpty(paramsJsonStr) ? "{}" : paramsJsonStr);
            } catch (JSONException e) {
                Log.e(TAG, "callFunction parse json err0:" + funcionName);
                Log.e(TAG, " callFunction parse json err1:" + paramsJsonStr);
                e.printStackTrace();
                // Invalid JSON stops the call before any module lookup and returns
                // "callFunction_err:" followed by the raw parameter string.
                return "callFunction_err:" + paramsJsonStr;
            }

            String clsMgrNameStr = "com.xs.easysdk.core.v" + moduleVersion + ".modules." + moduleName.toLowerCase() + "." + moduleName + "Mgr";
            try {
                Class aclass = Class.forName(clsMgrNameStr);
                Method method = aclass.getMethod("getInstance");
                GamePluginProtocol curInstance = (GamePluginProtocol) method.invoke(null);
                result = curInstance.callFunction(funcionName, paramsJsonStr);
            } catch (Exception e) {
                Log.e(TAG, e.toString(), e);
                Log.w(TAG, "callFunction:" + moduleName + "|" + moduleVersion + "|" + funcionName);
                // Lookup or call failures give the bare "callFunction_err", which is different
                // from the JSON-error form above.
                result = "callFunction_err";
            }
        }

         return result;
    }
}
