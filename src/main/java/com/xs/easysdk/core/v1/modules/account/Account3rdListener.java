/*
 * Adds login outcomes to the init callbacks: success with a JSON result, or failure, cancel or
 * exception with a code and description, plus logout success or failure.
 */
package com.xs.easysdk.core.v1.modules.account;

import com.xs.easysdk.core.v1.modules.Easy3rdListener;

import org.json.JSONObject;

public interface Account3rdListener extends Easy3rdListener {
	void onLoginSuccess(JSONObject result_info);

	void onLoginFailed(int errCode, String desc);

	void onLoginCancel(int errCode, String desc);

	void onLoginException(int errCode, String desc);

	void onLogoutSuccess();

	void onLogoutFailed(int errCode, String desc);
}
