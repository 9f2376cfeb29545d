/*
 * Supplies fixed platform identity values and, on init, immediately signals the user listener with
 * code 100 and the payment listener with code 205. Each lifecycle override runs the parent
 * behaviour first, then passes the callback's name to UserExecutor.calledFunction.
 */
package com.renvanex.platform.executor;

import android.app.Activity;
import android.content.Intent;

import com.renvanex.platform.PaymentInterface;
import com.renvanex.platform.PlatformSdk;
import com.renvanex.platform.UserInterface;

public class PlatformExecutor extends PlatformSdk {

	@Override
	public void init(Activity activity) {
		super.init(activity);
		// Both codes are sent synchronously right after the parent init returns.
		UserInterface.getListener().onCallBack(100, null);
		PaymentInterface.getListener().onCallBack(205, null);
	}

	/**
	 * These fixed values are what notifyPayResult sends as platform_id and platform_name when
	 * PlatformSdk.getInstance() returns this executor.
	 */
	@Override
	public String getPlatformId() {
		return "10000";
	}

	@Override
	public String getPlatformName() {
		return "template";
	}

	@Override
	public String getPlatformVersion() {
		return "1.3.0";
	}

	@Override
	public void onPause() {
		super.onPause();
		UserExecutor.calledFunction("onPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		UserExecutor.calledFunction("onResume");
	}

	@Override
	public void onStart() {
		super.onStart();
		UserExecutor.calledFunction("onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		UserExecutor.calledFunction("onStop");
	}

	@Override
	public void release() {
		super.release();
		UserExecutor.calledFunction("release");
	}

	@Override
	public void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		UserExecutor.calledFunction("onNewIntent");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UserExecutor.calledFunction("onActivityResult");
	}

}
