/*
 * Reports that a platform's init succeeded, or its error code and message.
 */
package com.xs.easysdk.core.v1.modules;

// 平台(3p)回调给模块的监听的基本接口
public interface Easy3rdListener {
    void onInitSuccess();

    void onInitFailed(int errCode, String errMsg);
}
