/*
 * Receives a response body as raw bytes, or an error code and message.
 */
package com.renvanex.datafun.action;

public interface HttpListener {
	void onComplete(byte[] result);

	void onError(int code, String message);
}
