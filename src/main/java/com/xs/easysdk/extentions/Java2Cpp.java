/*
 * Delivers module notifications to native code by posting them to a Handler, so the native call
 * runs on that handler's thread and not on the caller's. init supplies the handler; otherwise the
 * first notification creates one. The eight strings are passed to the native method unchanged.
 */
package com.xs.easysdk.extentions;

import android.os.Handler;
import android.util.Log;

/**
 * 当调用jni涉及同步调用时，自己管理线程和消息队列, 不直接调用具体实现，统一转发给game层
 */
public class Java2Cpp {
    private static final String TAG = "EasySdk-Java2Cpp";

    private static Handler s_handler = null;

    public static void init(Handler handler) {
        s_handler = handler;
    }

    public static void onEasySdkNotify(final String moduleName, final String moduleVersion, final String extra2, final String extra3, final String extra4,
                                       final String extra5, final String extra6, final String extra7) {
        // new Handler() binds to the Looper of the thread making this first call, so init has to
        // run earlier if native callbacks must run on one particular thread.
        if(s_handler == null) {
            s_handler = new Handler();
        }

        s_handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "onEasySdkNotify:" + moduleName + "|" + moduleVersion + "|" +extra2+ "|" +extra3+ "|" +extra4+ "|" +extra5+ "|" +extra6+ "|" +extra7);
                // An exception from the native call is logged here and does not escape the posted
                // Runnable.
                try {
                    onEasySdkNotifyNative(moduleName, moduleVersion, extra2,extra3,extra4,extra5,extra6,extra7);
                } catch (Exception e) {
                    Log.e(TAG, "onEasySdkNotify_native error");
                    e.printStackTrace();
                }
            }
        });
    }

    // 各状态响应
    public static native void onEasySdkNotifyNative(String moduleName, String moduleVersion, String extra2, String extra3, String extra4,
                                            String extra5, String extra6, String extra7);
}
