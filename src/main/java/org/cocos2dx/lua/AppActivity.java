/*
 * On create it registers a connectivity receiver, initializes EasySdk and Java2Cpp, then gives
 * each of four module managers a listener that forwards a callback's code and message to
 * Java2Cpp.onEasySdkNotify, tagged with that manager's name and version. Pause, resume, destroy
 * and activity results then go to the same managers in the same order. Permission results go only
 * to PushMgr. The receiver registered in onCreate is unregistered in onDestroy.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;

import com.xs.easysdk.core.EasySdk;
import com.xs.easysdk.core.v1.modules.EasyGameListener;
import com.xs.easysdk.core.v1.modules.EasyMgrBase;
import com.xs.easysdk.core.v1.modules.account.AccountMgr;
import com.xs.easysdk.core.v1.modules.payment.PaymentMgr;
import com.xs.easysdk.core.v1.modules.push.PushMgr;
import com.xs.easysdk.core.v1.modules.statistic.StatisticMgr;
import com.xs.easysdk.extentions.Java2Cpp;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's main activity: starts EasySdk and hands every module callback on to the engine.
 */
public class AppActivity extends Cocos2dxActivity {
	/**
	 * Set to the running activity in onCreate so static code can reach it.
	 */
	public static AppActivity mContext = null;
	public static String vid = null;
	/**
	 * One instance, so onDestroy unregisters the same object onCreate registered.
	 */
	private final NetListener netListener = new NetListener();

	/**
	 * Every lifecycle method calls this, so the manager list and its order, account, payment,
	 * push, statistic, are defined in one place.
	 */
	private static EasyMgrBase[] getModuleMgrs() {
		return new EasyMgrBase[] { AccountMgr.getInstance(), PaymentMgr.getInstance(),
				PushMgr.getInstance(), StatisticMgr.getInstance() };
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		registerReceiver(netListener, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		// EasySdk is initialized before any manager gets its create step below.
		EasySdk.getInstance().init(this);
		// Built on the thread running onCreate, the main thread, so the Handler is bound to the
		// main looper.
		Java2Cpp.init(new Handler());
		// Final so the anonymous listener can capture it; each listener reports its own manager's
		// name and version.
		for (final EasyMgrBase mgr : getModuleMgrs()) {
			mgr.setEasyGameListener(new EasyGameListener() {
				@Override
				public void onCallBack(int code, String msg) {
					// The code is sent as a string, and the four trailing fields are always empty
					// here.
					Java2Cpp.onEasySdkNotify(mgr.getModuleName(), mgr.getModuleVersion(),
							String.valueOf(code), msg, "", "", "", "");
				}
			});
			// A manager gets its listener before its create step, so callbacks it raises during
			// create already reach the engine.
			mgr.onMainActivityCreate(this, savedInstanceState);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		for (EasyMgrBase mgr : getModuleMgrs()) mgr.onMainActivityPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		for (EasyMgrBase mgr : getModuleMgrs()) mgr.onMainActivityResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(netListener);
		for (EasyMgrBase mgr : getModuleMgrs()) mgr.onMainActivityDestroy(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		for (EasyMgrBase mgr : getModuleMgrs()) mgr.onMainActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// No other manager receives permission results.
		PushMgr.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public static void SetVid(String id) {
		vid = id;
	}
}
