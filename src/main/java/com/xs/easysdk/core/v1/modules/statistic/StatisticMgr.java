/*
 * Turns name-plus-JSON requests into statistic events and sends each one to every platform id that
 * StatisticCfgMgr lists. Eight built-in names are handled here: "initInGame" runs locally, and
 * each of the other seven reads its fields from the JSON and is broadcast to every platform
 * implementation in array order. Any other name is asked of each platform in turn, and the first
 * one that supports it becomes the current implementation id. callFunction then relies on that id
 * for names that are not built in, so isSupportFunction must run first, as
 * Cpp2Java.callFunctionIfSupported does.
 */
package com.xs.easysdk.core.v1.modules.statistic;

import android.content.Context;
import android.util.Log;

import com.xs.easysdk.core.Util;
import com.xs.easysdk.core.v1.GamePluginProtocol;
import com.xs.easysdk.core.v1.modules.EasyMgrBase;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONObject;

public class StatisticMgr extends EasyMgrBase<Statistic3rdProtocol> implements GamePluginProtocol, StatisticGameProtocol {
    private static final String TAG = "EasySdk-StatisticMgr";

    @Override
    protected String[] getPlatformIds() {
        // Every broadcast loop and the support probe walk this array in its given order, so this
        // order is the order in which platforms see each event.
        return StatisticCfgMgr.getPlatformIds();
    }

    /**
     * No listener is attached for this module, but isSupportFunction and callFunction still call
     * this before they use an implementation.
     */
    @Override
    protected void set3rdListener(String platformId) {

    }

    @Override
    protected void initCfgMgr(Context activity) {
        StatisticCfgMgr.init(activity);
    }

    //GamePluginProtocol

    /*
    * 当前版本号
    * */
    @Override
    public String getModuleVersion() {
        return "1";
    }

    /*
    * 支持api
    * */
    @Override
    public boolean isSupportFunction(String funcionName) {
        // The set is rebuilt on every call and lists the names answered locally without asking any
        // platform; it has to hold the same names that callFunction builds and branches on.
        Set<String> set = new HashSet<String>();
        set.add("initInGame");
        set.add("event");
        set.add("event_createRole");
        set.add("event_pay");
        set.add("event_register");
        set.add("event_login");
        set.add("event_deepLink");
        set.add("event_levelup");
        if(set.contains(funcionName)) {
            return true;
        }
        String[] platformIds = getPlatformIds();
        // The current id is cleared before probing, so a name that no platform supports leaves no
        // implementation selected; with ids {"a","b"} where only "b" supports "share", "a" answers
        // false, "b" answers true, and the current id becomes "b".
        setCurImplId(null);
        for(int idx=0; idx<platformIds.length; ++idx) {
            String platformId = platformIds[idx];
            set3rdListener(platformId);
            // The first supporting platform wins, and later platforms are not asked.
            if(get3rdImplByPlatformId(platformId).isSupportFunction(funcionName)) {
                setCurImplId(platformId);
                return true;
            }
        }
        return false;
    }


    @Override
    public String callFunction(String funcionName, String paramsJsonStr) {
        Set<String> set = new HashSet<String>();
        set.add("initInGame");
        set.add("event");
        set.add("event_createRole");
        set.add("event_pay");
        set.add("event_register");
        set.add("event_login");
        set.add("event_deepLink");
        set.add("event_levelup");
        if(set.contains(funcionName)) {
            if("initInGame".equals(funcionName)) {
                initInGame();
                return "true";
            } else {
                // All seven event branches read their fields from this object with optString, so a
                // missing key reaches the platforms as an empty string, not as null.
                JSONObject params = Util.getInstance().convertStrToJsonObj(paramsJsonStr);
                if ("event".equals(funcionName)) {
                    //event: name label parameters
                    String name = params.optString("name");
                    String label = params.optString("label");
                    Map<String, Object> parameters = new HashMap<String, Object>();
                    // "parameter" holds a nested JSON object as text, for example
                    // {"name":"x","parameter":"{\"k\":1}"}, which Jackson turns into a map; if
                    // parsing throws, the trace is printed and the empty map from the line above
                    // is passed on, so the event is still sent.
                    String parameterJson = params.optString("parameter");
                    try {
                         parameters = new ObjectMapper().readValue(parameterJson, new TypeReference<Map<String, Object>>(){});
                    } catch (JsonGenerationException e) {
                        e.printStackTrace();
                    } catch (JsonMappingException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    event(name, label, parameters);
                } else {
                    if(funcionName.equals("event_createRole")) {
                        String accountId = params.optString("account_id");
                        String roleId = params.optString("role_id");
                        event_createRole(accountId, roleId);
                    } else  if(funcionName.equals("event_pay")) {
                        String orderId = params.optString("order_id");
                        String sku = params.optString("sku");
                        // The price stays a string here and is handed to the platforms without any
                        // numeric conversion.
                        String priceStr = params.optString("price");
                        String currency = params.optString("currency");
                        event_pay(orderId, sku, priceStr, currency);
                    } else  if(funcionName.equals("event_register")) {
                        String accountId = params.optString("account_id");
                        event_register(accountId);
                    } else  if(funcionName.equals("event_login")) {
                        String accountId = params.optString("account_id");
                        event_login(accountId);
                    } else  if(funcionName.equals("event_deepLink")) {
                        String link = params.optString("link");
                        event_deepLink(link);
                    }else  if(funcionName.equals("event_levelup")) {
                        String userlevel = params.optString("userlevel");
                        Log.e("AF:","callFunction3");
                        event_levelup(userlevel);
                    }
                }

                // "true" is returned as soon as the event has been dispatched; nothing the
                // platforms do changes it.
                return "true";
            }
        } else {
            // A name outside the built-in set goes to the implementation chosen by the last
            // isSupportFunction call, after a listener is set for it.
            set3rdListener(getCurImplId());
            return get3rdImplByPlatformId(getCurImplId()).callFunction(funcionName, paramsJsonStr);
        }
    }

    /*
    * 模块名称
    * */
    @Override
    public String getModuleName() {
        return "Statistic";
    }


    //SatisticGameProtocol

    @Override
    public void event(String name, String label, Map<String, Object> parameters) {
        // Every platform gets the same parameters map instance.
        Log.i(TAG, "event:" + name + "|" + label);
        String[] platformIds = getPlatformIds();
        for(int idx=0; idx<platformIds.length; ++idx) {
            String platformId = platformIds[idx];
            get3rdImplByPlatformId(platformId).event(name, label, parameters);
        }
    }

    @Override
    public void event_createRole(String accountId, String roleId) {
        Log.i(TAG, "event_createRole:" + accountId + "|" + roleId);
        String[] platformIds = getPlatformIds();
        for(int idx=0; idx<platformIds.length; ++idx) {
            String platformId = platformIds[idx];
            get3rdImplByPlatformId(platformId).event_createRole(accountId, roleId);
        }
    }

    /**
     * The instance is created lazily on the first call; Cpp2Java reaches it by reflection through
     * this static method name.
     */
    public static StatisticMgr getInstance() {
        if (m_instance == null) {
            m_instance = new StatisticMgr();
        }
        return m_instance;
    }

    private static StatisticMgr m_instance = null;

    @Override
    public void event_pay(String orderId, String sku, String price, String currency) {
        // The log line puts sku before price and orderId, which is not the parameter order.
        Log.i(TAG, "event_pay:" + sku + "|" + price+ "|" + orderId+ "|" + currency);
        String[] platformIds = getPlatformIds();
        for(int idx=0; idx<platformIds.length; ++idx) {
            String platformId = platformIds[idx];
            get3rdImplByPlatformId(platformId).event_pay(orderId, sku, price, currency);
        }
    }

    @Override
    public void event_register(String accountId) {
        // Unlike event, event_createRole and event_pay, this method and the two after it write no
        // log line before broadcasting.
        String[] platformIds = getPlatformIds();
        for(int idx=0; idx<platformIds.length; ++idx) {
            String platformId = platformIds[idx];
            get3rdImplByPlatformId(platformId).event_register(accountId);
        }
    }

    @Override
    public void event_login(String accountId) {
        String[] platformIds = getPlatformIds();
        for(int idx=0; idx<platformIds.length; ++idx) {
            String platformId = platformIds[idx];
            get3rdImplByPlatformId(platformId).event_login(accountId);
        }
    }

    @Override
    public void event_deepLink(String link) {
        String[] platformIds = getPlatformIds();
        for(int idx=0; idx<platformIds.length; ++idx) {
            String platformId = platformIds[idx];
            get3rdImplByPlatformId(platformId).event_deepLink(link);
        }
    }

    @Override
    public void event_levelup(String userlevel) {
        Log.e("AF:","event_levelup:"+userlevel);
        String[] platformIds = getPlatformIds();
        for(int idx=0; idx<platformIds.length; ++idx) {
            String platformId = platformIds[idx];
            get3rdImplByPlatformId(platformId).event_levelup(userlevel);
        }
    }
}
