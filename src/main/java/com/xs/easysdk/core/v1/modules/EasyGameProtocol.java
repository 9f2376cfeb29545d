package com.xs.easysdk.core.v1.modules;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/*
EasyGame 面向游戏使用层面的API
1. 模块相关的常量
2. 模块相关的读写
3. 模块相关的生命周期
*/
public interface EasyGameProtocol {

    //region 设置回调的接口
    EasyGameListener getEasyGameListener();
    /**
     * Set this before platforms load or report init, because the load-failure and init paths call
     * the listener without a null check.
     */
    void setEasyGameListener(EasyGameListener easy_game_listener);
    //endregion

    //region 模块相关的生命周期
    void initInGame();
    /**
     * In EasyMgrBase the init result reaches the game only after this and initInGame have both
     * run, in either order.
     */
    void onMainActivityCreate(Activity mainActivity, Bundle savedInstanceState);
    void onMainActivityDestroy(Activity mainActivity);
    void onMainActivityPause(Activity mainActivity);
    void onMainActivityResume(Activity mainActivity);
    void onMainActivityResult(Activity mainActivity, int requestCode, int resultCode, Intent data);
    //endregion

    //region 游戏相关的回调
    // module 初始化成功。
    public static final int Const_Module_Init_Success   = 101;
    // module 初始化失败。
    public static final int Const_Module_Init_Fail      = 102;
    // module 运行异常
    public static final int Const_Module_Exception      = 500;
    // module 去校验游戏订单
    public static final int Const_Module_CHECKRECIPT    = 600;
    //endregion
}
