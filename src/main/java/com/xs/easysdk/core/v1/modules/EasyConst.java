/*
 * Maps a module callback code to a Chinese debug label; any other code, such as
 * Const_Module_CHECKRECIPT (600), gives "unknow".
 */
package com.xs.easysdk.core.v1.modules;

public class EasyConst {

    public static String createCodeDebugString(int code){
        String result = "unknow";
        switch (code){
            case EasyGameProtocol.Const_Module_Init_Success:
                result = "模块初始化成功";
                break;
            case EasyGameProtocol.Const_Module_Init_Fail:
                result = "模块初始化失败";
                break;
            case EasyGameProtocol.Const_Module_Exception:
                result = "模块运行异常";
                break;
        }

        return result;
    }
}
