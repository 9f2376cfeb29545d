/*
 * Lazily creates one PaymentExecutor as the shared payment interface; PlatformSdk.init hands it
 * the activity.
 */
package com.renvanex.platform;

import android.app.Activity;

import com.renvanex.platform.executor.PaymentExecutor;

import java.util.Map;

/**
 * The channel SDK's payment interface.
 */
public abstract class PaymentInterface {
	private static PaymentInterface instance;
	/**
	 * Static, so one listener serves every instance.
	 */
	protected static PlatformSdkListener listener;
	protected Activity activity;

	public static PaymentInterface getInstance() {
		// Only the first call creates the object; later calls return the same one.
		if (instance == null) {
			instance = new PaymentExecutor();
		}
		return instance;
	}

	public static void setListener(PlatformSdkListener listener) {
		PaymentInterface.listener = listener;
	}

	public static PlatformSdkListener getListener() {
		return listener;
	}

	protected void init(Activity activity) {
		this.activity = activity;
	}

	public abstract void thirdPay(Map<String, String> payOrders, PlatformSdkListener listener);

	public abstract String getOrderId();

	public abstract Object getExt();
}
