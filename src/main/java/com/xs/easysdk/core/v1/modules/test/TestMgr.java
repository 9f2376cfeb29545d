/*
 * Holds a module manager built on the same GamePluginProtocol shape as the other modules, but it
 * answers requests through one current implementation from get3rdImpl instead of broadcasting. The
 * local name set in isSupportFunction and callFunction is empty, so requests go on to that
 * implementation. Platform ids come from TestCfgMgr. Each platform gets a listener whose init
 * callbacks pass straight to the shared base class.
 */
package com.xs.easysdk.core.v1.modules.test;

import android.content.Context;

import com.xs.easysdk.core.v1.GamePluginProtocol;
import com.xs.easysdk.core.v1.modules.Easy3rdListenerImplBase;
import com.xs.easysdk.core.v1.modules.EasyMgrBase;

import java.util.HashSet;
import java.util.Set;

public class TestMgr extends EasyMgrBase<Test3rdProtocol> implements GamePluginProtocol, TestGameProtocol {
    private static final String TAG = "TestMgr";

    /**
     * 单例，初始化成员变量，便于调用
     * */
    public static TestMgr m_instance = null;
    /**
     * The instance is created lazily; Cpp2Java finds this method by reflection when the module
     * name is "Test".
     */
    public static TestMgr getInstance() {
        if (m_instance == null) {
            m_instance = new TestMgr();
        }
        return m_instance;
    }

    //GamePluginProtocol

    /**
     * 返回sdk module版本
     * */
    @Override
    public String getModuleVersion() {
        return "1";
    }

    /**
     * 获取插件名称
     * */
    @Override
    public String getModuleName() {
        return "Test";
    }

    /*
    * 支持api
    * */
    @Override
    public boolean isSupportFunction(String funcionName) {
        Set<String> set = new HashSet<String>();

        if(set.contains(funcionName)) {
            return true;
        }

        // When no current implementation id is set, the answer is false and no implementation is
        // asked.
        if(getCurImplId() == null) {
            return false;
        } else {
            return get3rdImpl().isSupportFunction(funcionName);
        }
    }

    @Override
    public String callFunction(String funcionName, String paramsJsonStr) {
        Set<String> set = new HashSet<String>();

        if(set.contains(funcionName)) {
            return "true";
        } else {
            // The call goes to get3rdImpl() without checking getCurImplId first.
            return get3rdImpl().callFunction(funcionName, paramsJsonStr);
        }
    }

    /**
     * Each instance is tied to one manager and one platform id, and both callbacks do nothing
     * beyond the base class behaviour.
     */
    public class Test3rdListenerImpl extends Easy3rdListenerImplBase implements Test3rdListener {
        Test3rdListenerImpl(EasyMgrBase mgr, String platform){
            super(mgr, platform);
        }

        @Override
        public void onInitSuccess() {
            super.onInitSuccess();
        }
        @Override
        public void onInitFailed(int code, String errMsg) {
            super.onInitFailed(code, errMsg);
        }
    }

    @Override
    protected String[] getPlatformIds() {
        return TestCfgMgr.getPlatformIds();
    }

    @Override
    protected void set3rdListener(String platformId) {
        // A new listener is built every time this runs and is set on that platform's
        // implementation.
        Test3rdListener listener = new Test3rdListenerImpl(this, platformId);
        get3rdImplByPlatformId(platformId).setTest3rdListener(listener);
    }

    @Override
    protected void initCfgMgr(Context activity) {
        TestCfgMgr.init(activity);
    }
}
