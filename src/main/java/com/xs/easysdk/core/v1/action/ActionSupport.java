/*
 * A subclass fills params through putReqData and names the URL; actionStart sends them as UTF-8
 * form data, and the listener callbacks parse the JSON answer, record any error in errorCode and
 * errorMsg, then notify.
 */
package com.xs.easysdk.core.v1.action;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一次向 EasySdk 服务端的表单请求，结果以 HttpHelper.RES_CODE_* 通知观察者
 */
public abstract class ActionSupport extends Observable implements HttpListener {
	protected Context context;
	protected List<NameValuePair> params = new ArrayList<NameValuePair>();
	public Object data;
	public int errorCode;
	public String errorMsg;

	public ActionSupport(Context context) {
		this.context = context;
	}

	public abstract void putReqData(Object... object);

	protected abstract String getURL();

	protected abstract void onSuccess(JSONObject result) throws JSONException;

	protected String formatUrl(String action) {
		return "http://" + HttpHelper.getEasyServerUrl() + "/" + action;
	}

	public void actionStart() {
		HttpHelper helper = new HttpHelper(context);
		helper.setMethod(HttpHelper.HTTP_METHOD_POST);
		String url = getURL();
		HttpPost request = (HttpPost) helper.createHttpRequest(url);
		try {
			// If encoding fails, the error is printed and the request is still handed to the
			// helper without an entity.
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		helper.request(url, request, this);
	}

	@Override
	public void onComplete(String response) {
		Log.d("ActionSupport", "response:" + response);
		int resCode;
		try {
			JSONObject result = new JSONObject(response);
			// Only result "success" counts, and onSuccess runs first, so a JSONException from it
			// turns the outcome into RES_CODE_ERROR.
			if ("success".equals(result.optString("result"))) {
				onSuccess(result);
				resCode = HttpHelper.RES_CODE_SUCCESS;
			} else {
				// optInt and optString give 0 and "" when code or msg is missing.
				errorCode = result.optInt("code");
				errorMsg = result.optString("msg");
				resCode = HttpHelper.RES_CODE_FAIL;
			}
		} catch (Exception e) {
			errorCode = HttpHelper.ERROR_CODE_UNKNOW;
			errorMsg = "response error " + response;
			resCode = HttpHelper.RES_CODE_ERROR;
		}
		// Observable.notifyObservers does nothing unless the changed flag is set.
		setChanged();
		notifyObservers(resCode);
	}

	@Override
	public void onError(int code, String message) {
		errorCode = code;
		errorMsg = message;
		setChanged();
		notifyObservers(HttpHelper.RES_CODE_ERROR);
	}
}
