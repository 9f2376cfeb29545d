package com.xs.easysdk.core.v1.modules.logo;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class LogoActivity extends Activity implements Handler.Callback{
	public static String TAG = "LogoActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogoCfgMgr.init(this);

		// getIdentifier returns 0 when the layout is absent. The splash then shows nothing, but
		// the redirect still runs.
		int resourceID = getResources().getIdentifier("third_logo_layout", "layout", getPackageName());
		if (resourceID != 0){
			setContentView(resourceID);
		} else {
			Log.e(TAG, "get logo layout failed!!");
		}

		// The main activity is opened after 1500 ms, using what = 0 as the only message.
		new Handler(this).sendEmptyMessageDelayed(0, 1500);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// isFinishing() stops the main activity from launching if the logo screen was already
		// closed during the delay; isDestroyed() does so for an instance replaced by a recreated
		// one (rotation), which queues its own message.
		if (0 == msg.what && !isFinishing() && !isDestroyed()) {
			Log.e(TAG, "handleMessage");
			Log.e(TAG, "getMainActivityName : " + LogoCfgMgr.getMainActivityName());
			ComponentName componentName = new ComponentName(LogoActivity.this, LogoCfgMgr.getMainActivityName());
			Intent intent = new Intent();
			intent.setComponent(componentName);
			startActivity(intent);
			finish();
		}
		return false;
	}
}
