/*
 * Singleton manager for the share module. It takes the game's "share" call with a JSON string,
 * converts it with Util, and hands it to the single configured share platform's plugin after
 * making that platform current. Other function names are passed to the current plugin through
 * get3rdImpl. set3rdListener is empty, so no listener is given to share plugins here.
 */
package com.xs.easysdk.core.v1.modules.share;

import android.content.Context;
import android.util.Log;

import com.xs.easysdk.core.Util;
import com.xs.easysdk.core.v1.GamePluginProtocol;
import com.xs.easysdk.core.v1.modules.EasyMgrBase;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class ShareMgr extends EasyMgrBase<Share3rdProtocol> implements GamePluginProtocol {
    private static final String TAG = "ShareMgr";
    public static ShareMgr m_instance = null;

    public static ShareMgr getInstance() {
        if (null == m_instance) {
            m_instance = new ShareMgr();
        }

        return m_instance;
    }

    @Override
    public boolean isSupportFunction(String funcName) {
        Set<String> set = new HashSet<String>();
        set.add("share");

        if (set.contains(funcName)) return true;

        // shareImpl is one place that sets the current id. Without a current id, names other than
        // "share" are reported unsupported instead of asking a plugin.
        if (getCurImplId() == null) return false;

        return get3rdImpl().isSupportFunction(funcName);
    }


    @Override
    public String callFunction(String funcName, String paramsJson) {
        // Starts as "false". "share" answers "true" once share returns, whatever the platform
        // count.
        String ret = "false";
        Set<String> set = new HashSet<String>();
        set.add("share");

        if (set.contains(funcName)) {
            if ("share".equals(funcName)) {
                share(paramsJson);
                ret = "true";
            }
        } else {
            // Other names go to the plugin of the current id, and its answer is returned
            // unchanged.
            ret = get3rdImpl().callFunction(funcName, paramsJson);
        }
        return ret;
    }

    /**
     * Sets the current id first, so the lookup on the next line and later get3rdImpl calls use
     * this platform.
     */
    public void shareImpl(String platformId, JSONObject param) {
        setCurImplId(platformId);

        get3rdImplByPlatformId(getCurImplId()).share(param);
    }

    public void share(String params) {

            // Ids are read fresh on each call, and the parameters are converted once for the
            // chosen plugin.
            String[] platformIds = ShareCfgMgr.getPlatformIds();
            Log.d(TAG, "share :" + Arrays.toString(platformIds));
            JSONObject jsonParam = Util.getInstance().convertStrToJsonObj(params);
            // 仅在只有一个平台时直接分享
            if (platformIds.length == 1) {
                // With none, or two or more platforms configured, nothing is shared.
                shareImpl(platformIds[0], jsonParam);
            }

    }

    @Override
    public String getModuleName() {
        return "Share";
    }

    // 返回当前Module的版本
    public String getModuleVersion() { return "1"; }
    // 由子类返回支持的第三方ID列表
    protected String[] getPlatformIds() {
        return ShareCfgMgr.getPlatformIds();
    }
    // 给3rdplugin需要传入相应的Implement
    protected void set3rdListener(String platId) {
    }
    // 初始化Module Cfg数据
    protected void initCfgMgr(Context context) {
        ShareCfgMgr.init(context);
    }
}
