/*
 * Singleton manager for the speech module, which gives plugins no listener during setup:
 * set3rdListener only records the platform id as curImplId. The game later calls
 * "registerListener", which creates one shared listener and registers it with the current plugin.
 * Plugin events then come back through that listener and go to the game listener as a
 * SpeechGameProtocol callback code plus a small JSON string. Other function names are delegated to
 * the current plugin.
 */
package com.xs.easysdk.core.v1.modules.speech;

import android.content.Context;
import android.os.Bundle;

import com.xs.easysdk.core.v1.GamePluginProtocol;
import com.xs.easysdk.core.v1.modules.Easy3rdListenerImplBase;
import com.xs.easysdk.core.v1.modules.EasyMgrBase;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class SpeechMgr extends EasyMgrBase<Speech3rdProtocol> implements GamePluginProtocol {
    private static final String TAG = "SpeechMgr";
    public static SpeechMgr m_instance = null;


    public static SpeechMgr getInstance() {
        if (null == m_instance) {
            m_instance = new SpeechMgr();
        }

        return m_instance;
    }

    /**
     * Static and created once, so every later registerListener reuses the listener built for the
     * platform id that was current at the first call.
     */
    public static Speech3rdListenerImpl m_listener = null;

    /**
     * Needs curImplId set by set3rdListener beforehand, since that id is stored in the new
     * listener.
     */
    public void registerListenerLua() {
        if (m_listener == null) {
            m_listener = new Speech3rdListenerImpl(m_instance, curImplId);
        }
        get3rdImpl().registerListener(m_listener);
    }

    /**
     * Only tells the current plugin to drop its listener; m_listener is kept for the next
     * registerListener.
     */
    public void deregisterListenerLua() {
        get3rdImpl().deregisterListener();
    }

    @Override
    public boolean isSupportFunction(String funcName) {
        boolean ret = true;
        Set<String> set = new HashSet<String>();
        set.add("registerListener");
        set.add("deregisterListener");

        // Both listener names are supported here; anything else is answered by the current plugin.
        if (set.contains(funcName)) {
            if ("registerListener".equals(funcName) ||
                "deregisterListener".equals(funcName)) {
                ret = true;
            } else {
                ret = false;
            }
        } else {
            ret = get3rdImpl().isSupportFunction(funcName);
        }

        return ret;
    }

    @Override
    public String callFunction(String funcName, String paramsJson) {
        // Starts as "false", but both handled names set "true", and other names return whatever
        // the plugin answers.
        String ret = "false";
        Set<String> set = new HashSet<String>();
        set.add("registerListener");
        set.add("deregisterListener");

        if (set.contains(funcName)) {
            if ("registerListener".equals(funcName)) {
                registerListenerLua();
                ret = "true";
            } else if ("deregisterListener".equals(funcName)) {
                deregisterListenerLua();
                ret = "true";
            }
        } else {
            ret = get3rdImpl().callFunction(funcName, paramsJson);
        }

        return ret;
    }

    @Override
    public String getModuleName() { return "Speech"; }
    // 返回当前Module的版本
    public String getModuleVersion() { return "1"; }
    // 由子类返回支持的第三方ID列表
    protected String[] getPlatformIds() {
        return SpeechCfgMgr.getPlatformIds();
    }
    // 记录当前使用的第三方ID
    protected void set3rdListener(String platId) {
        // Only records the id; no listener reaches the plugin until registerListener. If this runs
        // for several ids, the last one stays current.
        curImplId = platId;
    }
    // 初始化Module Cfg数据
    protected void initCfgMgr(Context context) {
        SpeechCfgMgr.init(context);
    }

    public class Speech3rdListenerImpl extends Easy3rdListenerImplBase implements Speech3rdListener {
        Speech3rdListenerImpl(EasyMgrBase mgr, String platformId) {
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

        public void onVolumeChanged(int volume, byte[] data) {
            // Only the volume goes to the game, so 42 gives {"volume":42 }; the data bytes are not
            // sent.
            SpeechMgr.this.getEasyGameListener().onCallBack(SpeechGameProtocol.Const_Call_VolumeChanged, String.format("{\"volume\":%d }", volume));
        }

        public void onBeginOfSpeech() {
            SpeechMgr.this.getEasyGameListener().onCallBack(SpeechGameProtocol.Const_Call_BeginOfSpeech, "{}");
        }

        public void onEndOfSpeech(long timeInMs) {
            // timeInMs is sent as a whole number under "time", so 1500 gives {"time":1500 }.
            SpeechMgr.this.getEasyGameListener().onCallBack(SpeechGameProtocol.Const_Call_EndOfSpeech, String.format("{\"time\":%d }", timeInMs));
        }

        public void onResult(String result, boolean isLast) {
            // "hi" with isLast true gives {"text":"hi", "isLast":true}. result is quoted as a JSON
            // string.
            SpeechMgr.this.getEasyGameListener().onCallBack(SpeechGameProtocol.Const_Call_Result, String.format("{\"text\":%s, \"isLast\":%b}", JSONObject.quote(result), isLast));
        }

        public void onError(int errorCode, String errMsg) {
            // errMsg is quoted as a JSON string under "error".
            SpeechMgr.this.getEasyGameListener().onCallBack(SpeechGameProtocol.Const_Call_Error, String.format("{\"code\":%d, \"error\":%s}", errorCode, JSONObject.quote(errMsg)));
        }

        public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
            // The three ints are sent under the generic names var1, var2 and var3 in argument
            // order; the Bundle is not forwarded.
            SpeechMgr.this.getEasyGameListener().onCallBack(SpeechGameProtocol.Const_Call_Event, String.format("{\"var1\":%d, \"var2\":%d, \"var3\":%d}", eventType, arg1, arg2));
        }

        public void onDownload(int code, String content) {
            // content goes out quoted under "name", so code 0 with a.amr gives {"code":0,
            // "name":"a.amr" }.
            SpeechMgr.this.getEasyGameListener().onCallBack(SpeechGameProtocol.Const_Call_Download, String.format("{\"code\":%d, \"name\":%s }", code, JSONObject.quote(content)));
        }

        public void onUpload(int code, String content) {
            // Same JSON shape as onDownload, sent with the upload callback code.
            SpeechMgr.this.getEasyGameListener().onCallBack(SpeechGameProtocol.Const_Call_Upload, String.format("{\"code\":%d, \"name\":%s }", code, JSONObject.quote(content)));
        }
    }
}
