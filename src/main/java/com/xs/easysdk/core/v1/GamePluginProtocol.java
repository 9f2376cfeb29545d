/*
 * Answers whether a named function exists and runs it with JSON parameters, returning text.
 */
package com.xs.easysdk.core.v1;

// 游戏通过 Cpp2Java 调用的各模块管理器的统一接口
public interface GamePluginProtocol {
    boolean isSupportFunction(String funcName);

    String callFunction(String funcName, String paramsJson);
}
