/*
 * Builds the server login request from the current platform's login result and stores the reply's
 * "data" object in data when the request succeeds.
 */
package com.xs.easysdk.core.v1.modules.account.inner;

import android.content.Context;
import android.util.Log;

import com.xs.easysdk.core.CfgMgr;
import com.xs.easysdk.core.v1.action.ActionSupport;
import com.xs.easysdk.core.v1.modules.account.AccountMgr;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号登陆的请求
 * 
 */
public class RequestLoginAction extends ActionSupport {

	public RequestLoginAction(Context context) {
		super(context);
	}

	@Override
	public void putReqData(Object... object) {
		try {
			AccountMgr accountMgr = (AccountMgr) object[0];
			JSONObject cmnObject  = new JSONObject();
			cmnObject.put("app_id", CfgMgr.getAppId());
			cmnObject.put("channel_id", CfgMgr.getChannelId());
			JSONObject moduleObject = new JSONObject();
			moduleObject.put("platform_id", accountMgr.getCurImplId());
			params.add(new BasicNameValuePair("cmn", cmnObject.toString()));
			params.add(new BasicNameValuePair("module", moduleObject.toString()));
			params.add(new BasicNameValuePair("impl", formatType(object[1]).toString()));
			Log.i("ActionSupport", "request content is params :" + params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A String that parses as JSON becomes a JSONObject, so "{\"a\":1}" turns into an object; text
	 * such as "abc", or any non-String, comes back unchanged.
	 */
	private Object formatType(Object value) {
		if(value instanceof String) {
			try {
				return new JSONObject(String.valueOf(value));
			} catch (Exception e) {
				//eat it
			}
		}
		return value;
	}
	
	@Override
	protected String getURL() {
		return formatUrl("login");
	}

	@Override
	protected void onSuccess(JSONObject result) throws JSONException {
		Log.i("ActionSupport", "request login success " + result.toString());
		// getJSONObject throws JSONException when "data" is absent or is not an object.
		data = result.getJSONObject("data");
	}

}
