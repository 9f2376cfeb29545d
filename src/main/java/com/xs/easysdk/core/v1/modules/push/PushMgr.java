/*
 * Singleton manager for the push module. It names the module, reads the configured push platform
 * ids from PushCfgMgr, and gives each platform plugin a listener bound to that platform id.
 * Android permission results are fanned out to every configured plugin. The game's generic entry
 * points handle "initInGame" here, and isSupportFunction falls back to the current plugin for any
 * other name.
 */
package com.xs.easysdk.core.v1.modules.push;

import android.content.Context;

import com.xs.easysdk.core.v1.GamePluginProtocol;
import com.xs.easysdk.core.v1.modules.Easy3rdListenerImplBase;
import com.xs.easysdk.core.v1.modules.EasyMgrBase;

import java.util.HashSet;
import java.util.Set;

public class PushMgr extends EasyMgrBase<Push3rdProtocol> implements GamePluginProtocol, PushGameProtocol {
    private static final String TAG = "EasySdk-StatisticMgr";

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static PushMgr m_instance = null;

    public static PushMgr getInstance() {
        if (null == m_instance) {
            m_instance = new PushMgr();
        }

        return m_instance;
    }

    /**
     * Forwards the same arguments to the plugin of each configured platform id, in config order;
     * an empty id list means nothing is forwarded.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        String[] platIds = getPlatformIds();
        for(int i = 0; i < platIds.length; i++) {
            get3rdImplByPlatformId(platIds[i]).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // 返回当前被初始化的Mgr的Module名称
    public String getModuleName() { return "Push"; }
    // 返回当前Module的版本
    public String getModuleVersion() { return "1"; }
    // 由子类返回支持的第三方ID列表
    protected String[] getPlatformIds() {
        return PushCfgMgr.getPlatformIds();
    }
    // 给3rdplugin需要传入相应的Implement
    protected void set3rdListener(String platId) {
        // Each platform gets its own listener carrying its id, so init callbacks reach
        // Easy3rdListenerImplBase tagged with the right platform.
        Push3rdListenerImpl lsn = new Push3rdListenerImpl(this, platId);
        get3rdImplByPlatformId(platId).setPush3rdListener(lsn);
    }
    // 初始化Module Cfg数据
    protected void initCfgMgr(Context context) {
        PushCfgMgr.init(context);
    }

    @Override
    public boolean isSupportFunction(String funcName) {
        Set<String> set = new HashSet<String>();
        set.add("initInGame");

        // initInGame is answered here without asking a plugin; any other name is delegated to the
        // current plugin through get3rdImpl.
        if (set.contains(funcName)) return true;

        return get3rdImpl().isSupportFunction(funcName);
    }

    @Override
    public String callFunction(String funcName, String paramsJson) {
        Set<String> set = new HashSet<String>();
        set.add("initInGame");

        if (set.contains(funcName)) {
            if ("initInGame".equals(funcName)) {
                initInGame();
            }
        }
        // Returns "true" for any function name; only initInGame triggers work.
        return "true";
    }

    /**
     * Adds no behavior: both init callbacks go straight to the base listener with the platform id
     * given at construction.
     */
    public class Push3rdListenerImpl extends Easy3rdListenerImplBase implements Push3rdListener {
        Push3rdListenerImpl(EasyMgrBase mgr, String platformId) {
            super(mgr, platformId);
        }

        @Override
        public void onInitSuccess() {
            super.onInitSuccess();
        }

        @Override
        public void onInitFailed(int errCode, String errMsg) {
            super.onInitFailed(errCode, errMsg);
        }
    }
}
