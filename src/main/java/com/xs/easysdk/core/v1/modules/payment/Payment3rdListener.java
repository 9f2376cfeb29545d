/*
 * Adds payment outcomes to the init callbacks: a finished order as JSON, failure, cancel or
 * exception with code and text, and state changes.
 */
package com.xs.easysdk.core.v1.modules.payment;

import com.xs.easysdk.core.v1.modules.Easy3rdListener;

import org.json.JSONObject;

public interface Payment3rdListener extends Easy3rdListener {
	void onPayFinish(JSONObject order_info);

	void onPayFailed(int errCode, String desc);

	void onPayCancel(int errCode, String desc);

	void onPayException(int errCode, String desc);

	void onPayStateChange(int callbackCode, String desc);
}
