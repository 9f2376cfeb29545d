/*
 * Receives a platform's init outcome and writes it into the manager's per-platform status. Once
 * the platforms have all reported, it passes the module's overall result to the game or stores it.
 */
package com.xs.easysdk.core.v1.modules;

// 针对3p初始化的回调的监听
public class Easy3rdListenerImplBase implements  Easy3rdListener{

    protected EasyMgrBase moduleMgr;
    protected String platformId;

    public Easy3rdListenerImplBase(){}

    public Easy3rdListenerImplBase(EasyMgrBase _moduleMgr,String _platformId){
        moduleMgr = _moduleMgr;
        platformId = _platformId;
    }

    @Override
    public void onInitSuccess() {
        moduleMgr.updateStatusImpls_InitSuccess(platformId);
        if(moduleMgr.checkStatusImpls_InitSuccess()){
            deliverInitResult(EasyGameProtocol.Const_Module_Init_Success);
        }else if(moduleMgr.checkStatusImpls_InitFailed()){
            // This was the last platform to report, and an earlier one failed.
            deliverInitResult(EasyGameProtocol.Const_Module_Init_Fail);
        }
    }

    @Override
    public void onInitFailed(int err_code, String strMsg) {
        moduleMgr.updateStatusImpls_InitFailed(platformId);
        if (moduleMgr.checkStatusImpls_InitFailed()){
            deliverInitResult(EasyGameProtocol.Const_Module_Init_Fail);
        }
    }

    /**
     * If initInGame has already run, the code goes to the game listener now. Otherwise it is kept
     * in intInitResult, and initInGame sends it when it runs.
     */
    private void deliverInitResult(int code) {
        if(moduleMgr.bInitInGame){
            moduleMgr.getEasyGameListener().onCallBack(code,"");
        }else{
            moduleMgr.intInitResult = code;
        }
    }
}
