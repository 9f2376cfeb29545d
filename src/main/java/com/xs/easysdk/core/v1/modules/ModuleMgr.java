/*
 * Base manager that loads and caches platform implementations by reflection the same way, but
 * reports load failures to onImplException. It tracks init in a flag map per platform rather than
 * on the implementations. initImpls must run first: it builds an empty flag map for each platform
 * id and starts that platform through initImpl. The update methods set the flags, and the check
 * methods read them across all platforms.
 */
package com.xs.easysdk.core.v1.modules;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

// 模块的封装基类
public abstract class ModuleMgr<E> implements EasyGameProtocol {
    private static final String TAG = "EasySdk-ModuleMgr";

    EasyGameListener easy_game_listener;
    public EasyGameListener getEasyGameListener() {
        return easy_game_listener;
    }
    public void setEasyGameListener(EasyGameListener easy_game_listener) {
        this.easy_game_listener = easy_game_listener;
    }


    // 用于保存当前impl的平台Id
    protected String curImplId = null;
    /**
     * A failed load is not cached, so each later lookup retries it and calls onImplException
     * again.
     */
    private Map<String, Object> s_map_3rd_impl = new HashMap<String, Object>();

    // 子类必须override
    public abstract String getModuleName();

    // 子类必须override
    public abstract String getModuleVersion();

    // 子类必须override
    protected abstract String[] getPlatformIds();

    // 子类必须override
    protected abstract void onImplException(String strError);

    public E get3rdImpl() {
        return get3rdImplByPlatformId(getCurImplId());
    }

    // 根据 平台Id 动态加载实现类
    public E get3rdImplByPlatformId(String platformId) {
        if (!s_map_3rd_impl.containsKey(platformId)) {
            Log.d(TAG, " init impl :" + platformId);

            // Same naming rule as EasyMgrBase: the id, the version, the lower-case module name,
            // then the module name followed by 3rdImpl.
            String implClassName = String.format("com.xs.easysdk_impl_%s.v%s.%s.%s3rdImpl", platformId,
                    getModuleVersion(), getModuleName().toLowerCase(), getModuleName());
            Log.d("strNameImplClass", implClassName);
            try {
                final Object impl = Class.forName(implClassName).newInstance();
                s_map_3rd_impl.put(platformId, impl);
            } catch (Exception e) {
                Log.e(TAG, "can't find:" + implClassName);
                e.printStackTrace();
                onImplException("can't find:" + implClassName);
            }
        }

        return (E) s_map_3rd_impl.get(platformId);
    }

    // region 平台相关
    public String getCurImplId() {
        return curImplId;
    }

    public void setCurImplId(String key) {
        this.curImplId = key;
    }
    //endregion

    // region init
    protected Map<String, Map<String, Boolean>> status_impls;

    //每个 impl需要有一个接口，为了用来统计初始化好了没
    protected void initImpls() {
        status_impls = new HashMap<String, Map<String, Boolean>>();
        String[] platformIds = getPlatformIds();
        for (int i = 0; i < platformIds.length; i++) {
            Map<String, Boolean> kv = new HashMap<String, Boolean>();
            // The entry is put before initImpl, so a result the platform reports during initImpl
            // finds its map.
            status_impls.put(platformIds[i], kv);
            initImpl(platformIds[i]);
        }
    }

    protected abstract void initImpl(String platformId);

    /**
     * True when every platform map holds key as true; an empty outer map gives true.
     */
    public static boolean isAllBe(Map<String, Map<String, Boolean>> map, String key) {
        boolean result = true;
        for (Map.Entry<String, Map<String, Boolean>> impl : map.entrySet()) {
            Map<String, Boolean> kv = impl.getValue();
            if (!kv.containsKey(key) || !kv.get(key)) {
                result = false;
                break;
            }
        }

        return result;
    }

    /**
     * True when any platform map holds key as true; an empty outer map gives false.
     */
    public static boolean isOneBeAtLeast(Map<String, Map<String, Boolean>> map, String key) {
        boolean result = false;
        for (Map.Entry<String, Map<String, Boolean>> impl : map.entrySet()) {
            Map<String, Boolean> kv = impl.getValue();
            if (kv.containsKey(key) && kv.get(key)) {
                result = true;
                break;
            }
        }

        return result;
    }

    public void updateStatusImpls_InitSuccess(String platformId) {
        // platformId must be one of the ids initImpls registered, or the lookup yields null.
        status_impls.get(platformId).put("init_finish", true);
        status_impls.get(platformId).put("init_success", true);
    }

    public void updateStatusImpls_InitFailed(String platformId) {
        status_impls.get(platformId).put("init_finish", true);
        status_impls.get(platformId).put("init_failed", true);
    }

    public boolean checkStatusImpls_InitSuccess() {
        return isAllBe(status_impls, "init_finish") && isAllBe(status_impls, "init_success");
    }

    /**
     * Waits for init_finish on all platforms, so with one failed and one pending it stays false
     * until the pending one reports.
     */
    public boolean checkStatusImpls_InitFailed() {
        return isAllBe(status_impls, "init_finish") && isOneBeAtLeast(status_impls, "init_failed");
    }

    // endregion
}
