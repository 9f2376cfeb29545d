/*
 * Forwards game analytics events to the AppsFlyer SDK. onMainActivityCreate must run first: it
 * keeps the activity, reads the AppsFlyer app id from a string resource and starts tracking. The
 * payment, level-up and info methods all go through that stored activity. Only event_pay and
 * event_levelup send anything, as af_purchase and af_level_achieved events with their values in a
 * map; the other event hooks send nothing.
 */
package com.xs.easysdk_impl_appsflyer.v1.statistic;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.xs.easysdk.core.v1.modules.Easy3rdImplBase;
import com.xs.easysdk.core.v1.modules.statistic.Statistic3rdProtocol;
import com.xs.easysdk.utils.ApkUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class Statistic3rdImpl extends Easy3rdImplBase implements Statistic3rdProtocol {
    /**
     * Null until onMainActivityCreate runs; every method that sends or reads data dereferences it.
     */
    private Activity activity;
    final String Tag = "AppsFlyerTracker";

    public Statistic3rdImpl() {
        this.activity = null;
    }

    private void onAppsFlyerTrackerInit(String appsflyerId) {
        AppsFlyerLib.getInstance().startTracking(this.activity.getApplication(), appsflyerId);
    }

    private void onAppsFlyerCreateRole(String roleId) {
    }

    /**
     * Builds the af_purchase value map with the caller's strings passed through unchanged, e.g.
     * event_pay("sku1", "gem", "4.99", "USD") sends af_revenue "4.99" and af_currency "USD".
     */
    private void onAppsFlyerPay(String id, String type, String price, String currency) {
        Log.e("AF:", "onAppsFlyerPay:" + id + "," + type + "," + price + "," + currency);
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_content_id", id);
        eventValue.put("af_revenue", price);
        eventValue.put("af_content_type", type);
        eventValue.put("af_currency", currency);
        AppsFlyerLib.getInstance().trackEvent(this.activity.getApplicationContext(), "af_purchase", eventValue);
    }

    @Override
    public boolean isSupportFunction(String fName) {
        // The set is created empty, so this returns false for every name, null included.
        Set<String> m = new HashSet<>();
        return m.contains(fName);
    }

    @Override
    public String callFunction(String fName, String jStr) {
        // With an empty set, every call returns "callFunctionErr".
        Set<String> set = new HashSet<>();
        return set.contains(fName) ? "true" : "callFunctionErr";
    }

    @Override
    public void event(String eventCategory, String eventAction, Map<String, Object> extraInfo) {
    }

    @Override
    public void event_register(String username) {
    }

    @Override
    public void event_login(String username) {
    }

    @Override
    public void event_deepLink(String deeplinkUrl) {
    }

    @Override
    public void event_pay(String id, String type, String price, String currency) {
        onAppsFlyerPay(id, type, price, currency);
    }

    @Override
    public void event_levelup(String userlevel) {
        Log.e("AF:", "event_levelup " + userlevel);
        HashMap<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_level", userlevel);
        // Passes the activity itself as context, while the purchase path passes the application
        // context.
        AppsFlyerLib.getInstance().trackEvent(this.activity, "af_level_achieved", eventValue);
    }

    @Override
    public void event_createRole(String roleid, String rolename) {
        onAppsFlyerCreateRole(roleid);
    }

    @Override
    public String getInfo() {
        JSONObject jb = new JSONObject();
        // If the lookup throws, including on a null activity before onMainActivityCreate, the
        // error is swallowed and "{}" is returned.
        try {
            String sid = ApkUtils.getMetaDataValue(this.activity.getApplicationContext(), "com.xs.easysdk_impl_appsflyer.ApplicationId");
            jb.put("S_ID", sid);
        } catch (Exception e) {
        }
        return jb.toString();
    }

    @Override
    public void onMainActivityCreate(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        String packageName = this.activity.getApplicationContext().getPackageName();
        // The id is resolved by name in the host app's package at runtime; if no appsflyer_app_id
        // string exists, getIdentifier returns 0 and getString throws, so tracking never starts.
        int resId = this.activity.getApplicationContext().getResources().getIdentifier("appsflyer_app_id", "string", packageName);
        String string_appsflyer_app_id = this.activity.getString(resId);
        Log.e("AF:", "APPID=" + string_appsflyer_app_id);
        onAppsFlyerTrackerInit(string_appsflyer_app_id);
    }

    @Override
    public void initInGame() {
    }
}
