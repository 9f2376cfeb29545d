/*
 * Lazily creates one UserExecutor as the shared user interface, with a class-wide listener and a
 * per-instance login flag. By default no named function is supported and callFunction does
 * nothing.
 */
package com.renvanex.platform;

import android.app.Activity;

import com.renvanex.platform.executor.UserExecutor;

/**
 * The channel SDK's user interface: login and the platform functions the game calls by name.
 */
public abstract class UserInterface {
	private static UserInterface instance;
	protected static PlatformSdkListener listener;
	protected Activity activity;
	protected boolean logined = false;

	public static UserInterface getInstance() {
		if (instance == null) {
			instance = new UserExecutor();
		}
		return instance;
	}

	public static void setListener(PlatformSdkListener listener) {
		UserInterface.listener = listener;
	}

	public static PlatformSdkListener getListener() {
		return listener;
	}

	public void init(Activity activity) {
		this.activity = activity;
	}

	public abstract void thirdLogin(PlatformSdkListener listener);

	/**
	 * Returns false for every name unless a subclass overrides it.
	 */
	public boolean isSupportFunction(String functionName) {
		return false;
	}

	public void callFunction(String functionName) {
	}

	public void callFunction(String functionName, String[] params) {
	}

	public abstract Object getExt();

	public abstract String getUserId();

	public String getPid() {
		// Delegates to getUserId, so overriding that method changes this one too.
		return getUserId();
	}

	public void release() {
	}
}
