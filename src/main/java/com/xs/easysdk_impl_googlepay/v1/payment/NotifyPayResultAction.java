/*
 * Sends a payment-result notification to a server through the ActionSupport base. putReqData fills
 * the inherited params with three form fields: the app id, the current payment module id and the
 * caller's data. getURL picks the endpoint, and onSuccess ignores the reply.
 */
package com.xs.easysdk_impl_googlepay.v1.payment;

import android.content.Context;
import android.util.Log;

import com.xs.easysdk.core.CfgMgr;
import com.xs.easysdk.core.EasySdk;
import com.xs.easysdk.core.v1.action.ActionSupport;
import com.xs.easysdk.core.v1.modules.payment.PaymentMgr;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class NotifyPayResultAction extends ActionSupport {
    /**
     * Null means no override, so getURL falls back to the debug or release endpoint.
     */
    private String notifyUrl = null;

    public NotifyPayResultAction(Context context) {
        super(context);
    }

    public void setNotifyUrl(String uri) {
        this.notifyUrl = uri;
    }

    @Override
    public void putReqData(Object... value) {
        // Each call appends to the inherited params without clearing them. Any exception is only
        // printed, so params can keep whatever entries were added before it.
        try {
            JSONObject data = new JSONObject();
            JSONObject cmn = new JSONObject();
            cmn.put("app_id", CfgMgr.getAppId());
            JSONObject l_module = new JSONObject();
            l_module.put("platform_id", PaymentMgr.getInstance().getCurImplId());
            this.params.add(new BasicNameValuePair("cmn", cmn.toString()));
            this.params.add(new BasicNameValuePair("module", l_module.toString()));
            // Only the first argument is sent. A string holding a JSON object is nested as an
            // object inside data rather than as quoted text.
            this.params.add(new BasicNameValuePair("data", formatType(value[0]).toString()));
            Log.i("ActionSupport", "request content is params :" + this.params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Strings holding JSON are parsed into a JSONObject; anything else is returned unchanged.
    private Object formatType(Object value) {
        try {
            // A string that is not JSON, such as "abc", makes the constructor throw, and the catch
            // returns it unchanged.
            if (value instanceof String) {
                return new JSONObject(String.valueOf(value));
            }
            return value;
        } catch (Exception e) {
            return value;
        }
    }

    @Override
    protected String getURL() {
        // A URL given by setNotifyUrl wins. Otherwise the debug flag picks the endpoint on every
        // call, not once at construction.
        if (notifyUrl != null) return notifyUrl;
        return EasySdk.isDebugMode() ? getDebugURL() : getReleaseURL();
    }

    public String getDebugURL() {
        return "http://203.0.113.10:8082/v1/notify/1001/googlepay";
    }

    public String getReleaseURL() {
        return "http://notify.example/v1/notify/1001/googlepay";
    }

    /**
     * The server reply is not read.
     */
    @Override
    protected void onSuccess(JSONObject result) {
    }
}
