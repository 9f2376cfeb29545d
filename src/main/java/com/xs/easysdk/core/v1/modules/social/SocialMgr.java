/*
 * Singleton manager for the social/community module. The game's generic entry points check names
 * against a fixed set built by getFunctionSet. showCommunity and exitCommunity broadcast to the
 * plugin of every configured social platform, not only the current one. showCommunity parses its
 * JSON parameters once and passes the same account, nickname and gender to each plugin.
 * set3rdListener gives each plugin its own listener tagged with its platform id.
 */
package com.xs.easysdk.core.v1.modules.social;

import android.content.Context;

import com.xs.easysdk.core.Util;
import com.xs.easysdk.core.v1.GamePluginProtocol;
import com.xs.easysdk.core.v1.modules.Easy3rdListenerImplBase;
import com.xs.easysdk.core.v1.modules.EasyMgrBase;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialMgr extends EasyMgrBase<Social3rdProtocol> implements GamePluginProtocol, SocialGameProtocol {
    private static final String TAG = "SocialMgr";
    public static SocialMgr m_instance = null;

    public static SocialMgr getInstance() {
        if (null == m_instance) {
            m_instance = new SocialMgr();
        }

        return m_instance;
    }

    @Override
    public String getModuleName() { return "Social"; }
    // 返回当前Module的版本
    public String getModuleVersion() { return "1"; }
    // 由子类返回支持的第三方ID列表
    protected String[] getPlatformIds() {
        return SocialCfgMgr.getPlatformIds();
    }
    // 给3rdplugin需要传入相应的Implement
    protected void set3rdListener(String platId) {
        // A new listener per platform, so init results reach the base class tagged with the right
        // id.
        Social3rdListenerImpl lsn = new Social3rdListenerImpl(this, platId);
        get3rdImplByPlatformId(platId).setSocial3rdListener(lsn);
    }
    // 初始化Module Cfg数据
    protected void initCfgMgr(Context context) {
        SocialCfgMgr.init(context);
    }

    @Override
    public boolean isSupportFunction(String funcName) {
        // Names in the fixed set are always supported, even before any plugin is current. Other
        // names need a current id and are then checked with that plugin.
        if (getFunctionSet().contains(funcName)) {
            return true;
        }

        if (getCurImplId() == null) return false;

        return get3rdImpl().isSupportFunction(funcName);
    }

    @Override
    public String callFunction(String funcName, String paramsJson) {
        // Answers "true" for every name, including names outside the set, which are not forwarded.
        String ret = "true";
        if (getFunctionSet().contains(funcName)) {
            if ("showCommunity".equals(funcName)) {
                showCommunity(paramsJson);
            } else if ("exitCommunity".equals(funcName)) {
                exitCommunity();
            }
        }
        return ret;
    }

    @Override
    public void showCommunity(String paramsJson) {
        // Expects "gameAccountId", "nickname" and "gender", where gender is a numeric string, so
        // "1" gives 1. If a key is missing, reading stops there and the rest keep their defaults
        // of "" and 0. A non-numeric gender is caught as well and leaves gender at 0.
        JSONObject jsonParam = Util.getInstance().convertStrToJsonObj(paramsJson);
        // Values are parsed once, and every configured plugin is called with them even when
        // parsing stopped early.
        String[] platIds = getPlatformIds();
        String gameAccountId = "";
        int gender = 0;
        String nickName = "";

        try {
            gameAccountId = jsonParam.getString("gameAccountId");
            nickName = jsonParam.getString("nickname");
            gender = Integer.parseInt(jsonParam.getString("gender"));
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < platIds.length; i++) {
            get3rdImplByPlatformId(platIds[i]).showCommunity(gameAccountId, nickName, gender);
        }
    }

    @Override
    public void exitCommunity() {
        // Every configured plugin is told to exit, in config order; an empty id list does nothing.
        String[] platIds = getPlatformIds();
        for (int i = 0; i < platIds.length; i++) {
            get3rdImplByPlatformId(platIds[i]).exitCommunity();
        }
    }

    /**
     * Builds a new set on each call, so isSupportFunction and callFunction always see the same
     * three names.
     */
    private Set<String> getFunctionSet() {
        Set<String> funcSet = new HashSet<String>();

        funcSet.add("showCommunity");
        funcSet.add("exitCommunity");
        funcSet.add("loginByGameAccount");

        return funcSet;
    }


    /**
     * Passes both init callbacks to the base listener unchanged.
     */
    public class Social3rdListenerImpl extends Easy3rdListenerImplBase implements Social3rdListener {
        Social3rdListenerImpl(EasyMgrBase mgr, String platformId) {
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
