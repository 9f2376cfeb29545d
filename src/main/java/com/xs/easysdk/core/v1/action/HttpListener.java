/*
 * Receives a response body as text, or an error code and message.
 */
package com.xs.easysdk.core.v1.action;

public interface HttpListener {
	void onComplete(String response);

	void onError(int code, String message);
}
