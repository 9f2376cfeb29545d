/*
 * Hands a result to the game as a code and message.
 */
package com.xs.easysdk.core.v1.modules;

// 模块回调给游戏的监听
public interface EasyGameListener {
    void onCallBack(int code, String msg);
}
