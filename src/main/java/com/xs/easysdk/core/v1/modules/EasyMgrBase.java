/*
 * Base manager for one module that loads a platform implementation per id by reflection, caches
 * it, and forwards the main activity lifecycle to every loaded platform. onMainActivityCreate
 * attaches each platform's listener and starts it. The listener writes the platform's status back
 * through the update methods and asks the check methods whether init is finished. A result that
 * arrives before initInGame waits in intInitResult, so the game hears it either way.
 */
package com.xs.easysdk.core.v1.modules;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class EasyMgrBase<E> implements EasyGameProtocol {
    private static final String TAG = "EasySdk-ModuleMgr";

    EasyGameListener easy_game_listener;
    /**
     * Cache keyed by platform id. A class that fails to load is never stored, so every later
     * lookup retries the load and reports the exception again.
     */
    private Map<String, Object> s_map_3rd_impl = new HashMap<String, Object>();
    protected Activity activityMain;
    protected boolean bInitOnCreate = false;
    protected boolean bInitInGame = false;
    /**
     * -1 means there is no overall init result yet; the listener stores 101 or 102 here while the
     * game has not called initInGame.
     */
    protected int intInitResult = -1;

    public EasyGameListener getEasyGameListener() {
        return easy_game_listener;
    }

    public void setEasyGameListener(EasyGameListener easy_game_listener) {
        this.easy_game_listener = easy_game_listener;
    }


    protected String curImplId;

    public E get3rdImpl() {
        return get3rdImplByPlatformId(getCurImplId());
    }

    // 根据 平台Id 动态加载实现类
    public E get3rdImplByPlatformId(String platformId) {
        // Example: platform id abc, version 1 and module name Pay give
        // com.xs.easysdk_impl_abc.v1.pay.Pay3rdImpl, created through its no-argument constructor.
        if (!s_map_3rd_impl.containsKey(platformId)) {
            String implClassName = String.format("com.xs.easysdk_impl_%s.v%s.%s.%s3rdImpl", platformId,
                    getModuleVersion(), getModuleName().toLowerCase(), getModuleName());
            Log.d(TAG, "strNameImplClass:" + implClassName);
            try {
                final Object impl = Class.forName(implClassName).newInstance();
                s_map_3rd_impl.put(platformId, impl);
            } catch (Exception e) {
                Log.e(TAG, "can't find:" + implClassName, e);
                // On failure the game listener gets Const_Module_Exception with the exception
                // text, and the method returns null.
                getEasyGameListener().onCallBack(EasyGameProtocol.Const_Module_Exception,e.toString());
            }
        }

        return (E) s_map_3rd_impl.get(platformId);
    }

    public String getCurImplId() {
        return curImplId;
    }

    public void setCurImplId(String key) {
        this.curImplId = key;
    }

    // region init
    //每个 impl需要有一个接口，为了用来统计初始化好了没
    protected abstract void initCfgMgr(Context context);

    protected abstract String[] getPlatformIds();

    /**
     * Called once per loaded platform from onMainActivityCreate, before that platform's own
     * onMainActivityCreate.
     */
    protected abstract void set3rdListener(String platformId);

    public void updateStatusImpls_InitSuccess(String platformId) {
        E impl = get3rdImplByPlatformId(platformId);
        ((Easy3rdProtocol) impl).setStatusInit(Easy3rdProtocol.Status_Init.success);
    }

    public void updateStatusImpls_InitFailed(String platformId) {
        E impl = get3rdImplByPlatformId(platformId);
        ((Easy3rdProtocol) impl).setStatusInit(Easy3rdProtocol.Status_Init.failed);
    }

    /**
     * True only if every platform is success. A none or null status, or a platform that failed to
     * load, gives false, and an empty platform list gives true.
     */
    public boolean checkStatusImpls_InitSuccess() {
        for (String platformId :getPlatformIds()){
            E impl = get3rdImplByPlatformId(platformId);
            if(impl == null || ((Easy3rdProtocol) impl).getStatusInit()!=Easy3rdProtocol.Status_Init.success)
                return false;
        }

        return true;
    }

    /**
     * The first pass returns false while any platform is still none (or null), so failure waits
     * for every platform to report. A platform that failed to load counts as failed.
     */
    public boolean checkStatusImpls_InitFailed() {
        for (String platformId :getPlatformIds()){
            E impl = get3rdImplByPlatformId(platformId);
            if(impl != null && (((Easy3rdProtocol) impl).getStatusInit()==Easy3rdProtocol.Status_Init.none
                    || ((Easy3rdProtocol) impl).getStatusInit()==null))
                return false;
        }

        // Every platform has now reported. With two platforms, success and failed gives true,
        // while success and success gives false.
        for (String platformId :getPlatformIds()){
            E impl = get3rdImplByPlatformId(platformId);
            if(impl == null || ((Easy3rdProtocol) impl).getStatusInit()==Easy3rdProtocol.Status_Init.failed)
                return true;
        }

        return false;
    }

    public void initInGame(){
        // Set before the platforms' initInGame, so a result reported during those calls goes
        // straight to the game instead of into intInitResult.
        bInitInGame = true;
        for (String platformId :getPlatformIds()){
            E impl = get3rdImplByPlatformId(platformId);
            if (impl != null) ((Easy3rdProtocol) impl).initInGame();
        }

        // Delivers a result that arrived before initInGame. bInitInGame is always true here, so
        // the real test is that onMainActivityCreate ran and a result was stored.
        if(bInitOnCreate && bInitInGame && intInitResult != -1 ){
            getEasyGameListener().onCallBack(intInitResult,"");
        }

    }

    public void onMainActivityCreate(Activity mainActivity, Bundle savedInstanceState) {
        bInitOnCreate = true;
        activityMain =mainActivity;
        // Configuration is set up before any platform gets its listener or its create call.
        initCfgMgr(mainActivity);
        for (String platformId : getPlatformIds()) {
            // A platform that failed to load (reported as Const_Module_Exception) gets no listener
            // and no lifecycle calls.
            if (get3rdImplByPlatformId(platformId) == null) continue;
            // The listener is attached before the platform's create, so it is in place if the
            // platform reports init during create.
            set3rdListener(platformId);
            E impl = get3rdImplByPlatformId(platformId);
            ((Easy3rdProtocol) impl).onMainActivityCreate(mainActivity,savedInstanceState);
        }


    }

    // endregion

    // region MainActivity 生命周期
    @Override
    public void onMainActivityDestroy(Activity mainActivity) {
        // Each lifecycle call goes to the loaded platforms in getPlatformIds order. A platform
        // that failed to load is skipped, though looking it up retries the load.
        for (String platformId : getPlatformIds()) {
            E impl = get3rdImplByPlatformId(platformId);
            if (impl != null) ((Easy3rdProtocol) impl).onMainActivityDestroy(mainActivity);
        }
    }

    @Override
    public void onMainActivityPause(Activity mainActivity) {
        for (String platformId : getPlatformIds()) {
            E impl = get3rdImplByPlatformId(platformId);
            if (impl != null) ((Easy3rdProtocol) impl).onMainActivityPause(mainActivity);
        }
    }

    @Override
    public void onMainActivityResume(Activity mainActivity) {
        for (String platformId : getPlatformIds()) {
            E impl = get3rdImplByPlatformId(platformId);
            if (impl != null) ((Easy3rdProtocol) impl).onMainActivityResume(mainActivity);
        }
    }

    @Override
    public void onMainActivityResult(Activity mainActivity, int requestCode, int resultCode, Intent data) {
        for (String platformId : getPlatformIds()) {
            E impl = get3rdImplByPlatformId(platformId);
            if (impl != null) ((Easy3rdProtocol) impl).onMainActivityResult(mainActivity, requestCode, resultCode, data);
        }
    }

    // endregion

    // 子类必须override
    public abstract String getModuleName();

    // 子类必须override
    public abstract String getModuleVersion();

    /**
     * Returns a JSON object mapping each platform id to its non-empty info string, e.g.
     * {"abc":"info"}. Any exception, such as from a platform that failed to load, stops the loop,
     * and the object built so far is returned.
     */
    public String getPlatformInfo(){
        JSONObject json = new JSONObject();

        try {
            String[] platformIds = getPlatformIds();
            for (int i = 0; i < platformIds.length; i++) {
                String strInfo = ((Easy3rdProtocol) get3rdImplByPlatformId(platformIds[i])).getInfo();
                if(strInfo.length()>0){
                    json.put(platformIds[i], strInfo);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "Some thing wrong happen!");
            e.printStackTrace();
        }

        return json.toString();
    }
}
