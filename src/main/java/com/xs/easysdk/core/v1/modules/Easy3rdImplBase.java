/*
 * Abstract base for one platform implementation of a module. It stores the init status that the
 * manager writes and reads, starting at none, and gives empty defaults for destroy, pause, resume
 * and result. Subclasses still supply create, initInGame and the function calls.
 */
package com.xs.easysdk.core.v1.modules;

import android.app.Activity;
import android.content.Intent;

// 定义模块的具体sdk的实现的基类
public abstract class Easy3rdImplBase implements Easy3rdProtocol {

    Easy3rdProtocol.Status_Init status_init = Easy3rdProtocol.Status_Init.none;

    @Override
    public void setStatusInit(Easy3rdProtocol.Status_Init status_init) {
        this.status_init = status_init;
    }

    @Override
    public Easy3rdProtocol.Status_Init getStatusInit() {
        return status_init;
    }

    //region MainActivity 生命周期
    @Override
    public void onMainActivityDestroy(Activity mainActivity) {
    }

    @Override
    public void onMainActivityPause(Activity mainActivity) {
    }

    @Override
    public void onMainActivityResume(Activity mainActivity) {
    }

    @Override
    public void onMainActivityResult(Activity mainActivity, int requestCode, int resultCode, Intent data) {
    }
    //endregion
}
