package org.cocos2dx.lua;

import android.content.Context;

/**
 * Stand-in for the play services' advertising-id client (no device service here): answers the
 * all-zero id that the service gives when ad tracking is limited.
 */
public class AdvertisingIdClient {
	public static class Info {
		public String getId() {
			return "00000000-0000-0000-0000-000000000000";
		}
	}

	public static Info getAdvertisingIdInfo(Context context) {
		return new Info();
	}
}
