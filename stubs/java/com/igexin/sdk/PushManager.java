package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the GeTui push SDK (a push service, not rebuilt). Once initialized it hands a
 * client id of its own to the registered intent service, as the service does; feedback is logged.
 */
public class PushManager {
    private static final String TAG = "PushManager";
    private static PushManager instance = null;
    private Context context = null;
    private Class<? extends GTIntentService> intentService = null;
    private String clientId = null;

    public static PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void initialize(Context context, Class userPushService) {
        Log.d(TAG, "initialize with " + userPushService.getName());
        this.context = context;
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        handClientId();
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentService = service;
        handClientId();
    }

    private void handClientId() {
        if (context == null || intentService == null) {
            return;
        }
        try {
            // Unlike the real SDK, which delivers the client id later through its running service,
            // this builds the service class directly, outside Android's lifecycle, and calls it at
            // once.
            intentService.newInstance().onReceiveClientId(context, clientId);
        } catch (Exception e) {
            Log.e(TAG, "can't start " + intentService.getName(), e);
        }
    }

    public void turnOnPush(Context context) {
        Log.d(TAG, "turnOnPush");
    }

    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        Log.d(TAG, "sendFeedbackMessage " + taskid + "|" + messageid + "|" + actionid);
        return true;
    }
}
