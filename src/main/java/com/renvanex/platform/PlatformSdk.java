/*
 * Lazily creates one PlatformExecutor; init stores the activity statically and passes it to the
 * user and payment singletons, and the lifecycle hooks do nothing unless overridden.
 */
package com.renvanex.platform;

import android.app.Activity;
import android.content.Intent;

import com.renvanex.platform.executor.PlatformExecutor;

/**
 * The channel SDK's entry: keeps the game's activity and starts the user and payment interfaces.
 */
public abstract class PlatformSdk {
	private static PlatformSdk instance;
	protected static Activity activity;

	public static PlatformSdk getInstance() {
		if (instance == null) {
			instance = new PlatformExecutor();
		}
		return instance;
	}

	public void init(Activity activity) {
		// Stored before the other two inits, and needed by runOnUiThread.
		PlatformSdk.activity = activity;
		UserInterface.getInstance().init(activity);
		PaymentInterface.getInstance().init(activity);
	}

	public static void runOnUiThread(Runnable runnable) {
		// Uses the activity from init; before init it is null and this call throws.
		activity.runOnUiThread(runnable);
	}

	public abstract String getPlatformId();

	public abstract String getPlatformName();

	public abstract String getPlatformVersion();

	public void onPause() {
	}

	public void onResume() {
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void release() {
	}

	public void onNewIntent(Intent newIntent) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
