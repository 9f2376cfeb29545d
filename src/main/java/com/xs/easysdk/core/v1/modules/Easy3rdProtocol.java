/*
 * Contract for each platform implementation of a module. The manager drives its initInGame and
 * main activity lifecycle, stores and reads its init status, and queries it by string name through
 * isSupportFunction, getInfo and callFunction.
 */
package com.xs.easysdk.core.v1.modules;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

// 定义针对游戏模块的 平台(3p)实现 的基本接口
// 建议，实现类，实现为单例
public interface Easy3rdProtocol {

    void initInGame();

    /**
     * none is the state that checkStatusImpls_InitFailed treats as not yet reported.
     */
    enum Status_Init{
        none,   // 还没开始初始化
        success,// 初始化成功
        failed  // 初始化失败
    }

    void setStatusInit(Status_Init status_init);
    Status_Init getStatusInit();

    //region MainActivity 生命周期
    void onMainActivityCreate(Activity mainActivity, Bundle savedInstanceState);
    void onMainActivityDestroy(Activity mainActivity);
    void onMainActivityPause(Activity mainActivity);
    void onMainActivityResume(Activity mainActivity);
    void onMainActivityResult(Activity mainActivity, int requestCode, int resultCode, Intent data);
    //endregion

    //region AA 基本接口
    boolean isSupportFunction(String name);
    String getInfo();
    String callFunction(String name, String ext);
    //endregion

}
