/*
 * Receives an action's parsed Response, or a failure code and message.
 */
package com.renvanex.datafun.action;

import com.renvanex.datafun.protocol.entity.Response;

public interface ActionListener {
	void onSuccess(Response response);

	void onFailure(int code, String message);
}
