/*
 * Receives a platform result as an integer code and message text.
 */
package com.renvanex.platform;

public interface PlatformSdkListener {
	void onCallBack(int code, String msg);
}
