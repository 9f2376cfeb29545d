/*
 * Connects the Getui push SDK to the host's main-activity lifecycle. On create it checks the
 * storage and phone-state permissions. If they are missing it requests them and defers PushManager
 * initialization to onRequestPermissionsResult; otherwise it initializes at once. It then reads
 * PUSH_* metadata, registers IntentService to receive pushes, and turns push on. The other
 * lifecycle hooks delegate to the base class, and the string function-call interface recognizes
 * only "logout".
 */
package com.xs.easysdk_impl_geTui.v1.push;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.xs.easysdk.core.v1.modules.Easy3rdImplBase;
import com.xs.easysdk.core.v1.modules.Easy3rdProtocol;
import com.xs.easysdk.core.v1.modules.push.Push3rdListener;
import com.xs.easysdk.core.v1.modules.push.Push3rdProtocol;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class Push3rdImpl extends Easy3rdImplBase implements Push3rdProtocol {
	public Push3rdImpl() {

	}

	/**
	 * Set only in onMainActivityCreate. parseManifests, requestPermission and
	 * onRequestPermissionsResult dereference it, so that call must come first.
	 */
	private Activity mActivity;
	@Override
	public void initInGame() {

	}

	private static final String TAG = "Push3rdImpl_getTui";

	/**
	 * Service class passed to PushManager.initialize on every initialization path.
	 */
	private Class userPushService = PushService.class;

	private static final String MASTERSECRET = "YOUR_MASTER_SECRET";
	private String appkey = "";
	private String appsecret = "";
	private String appid = "";

	/**
	 * Request code sent with requestPermissions; onRequestPermissionsResult ignores results
	 * carrying any other code.
	 */
	private static final int REQUEST_PERMISSION = 0;


	@Override
	public void onMainActivityCreate(Activity activity, Bundle savedInstanceState) {
		this.mActivity = activity;
		PackageManager pkgManager = mActivity.getPackageManager();

		// 读写 sd card 权限
		boolean sdCardWritePermission =
				pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, mActivity.getPackageName()) == PackageManager.PERMISSION_GRANTED;

		// read phone state 权限
		boolean phoneSatePermission =
				pkgManager.checkPermission(Manifest.permission.READ_PHONE_STATE, mActivity.getPackageName()) == PackageManager.PERMISSION_GRANTED;

		// && binds tighter than ||, so permissions are requested when on API 23+ without storage
		// permission, or on any API level without phone-state permission.
		if (Build.VERSION.SDK_INT >= 23 && !sdCardWritePermission || !phoneSatePermission) {
			requestPermission();
		} else {
			PushManager.getInstance().initialize(mActivity.getApplicationContext(), userPushService);
		}

		// 注册接收推送数据的 IntentService
		parseManifests();
		// On the request branch this registration and turnOnPush run before initialize, which
		// waits for the permission result.
		PushManager.getInstance().registerPushIntentService(mActivity.getApplicationContext(), IntentService.class);
		PushManager.getInstance().turnOnPush(mActivity);
	}

	/**
	 * Reads PUSH_APPID, PUSH_APPSECRET and PUSH_APPKEY from the application's manifest meta-data
	 * into the instance fields.
	 */
	private void parseManifests() {

		String PackageName = mActivity.getApplicationContext().getPackageName();

		try {
			PackageManager packageManager = mActivity.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(PackageName, PackageManager.GET_META_DATA);

			Bundle metaData = applicationInfo.metaData;
			// With no meta-data the fields keep their empty defaults. A missing key makes
			// getString store null. Any exception is printed and leaves earlier values in place.
			if (metaData != null) {
				appid = applicationInfo.metaData.getString("PUSH_APPID");
				appsecret = applicationInfo.metaData.getString("PUSH_APPSECRET");
				appkey = applicationInfo.metaData.getString("PUSH_APPKEY");


			}
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * 请求权限
	 */
	private void requestPermission() {
		// The array order fixes the grantResults order checked later: index 0 is storage, index 1
		// is phone state.
		ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSION);
	}


	@Override
	public void onMainActivityPause(Activity activity) {
		super.onMainActivityPause(activity);
	}

	@Override
	public void onMainActivityDestroy(Activity activity) {
		super.onMainActivityDestroy(activity);
	}

	@Override
	public void onMainActivityResume(Activity activity) {
		super.onMainActivityResume(activity);
	}

	@Override
	public void onMainActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		super.onMainActivityResult(activity, requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
				if (requestCode == REQUEST_PERMISSION) {
					// Counts as granted only when exactly two results arrive and both are granted.
					if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
						// 在用户已经同意该权限
						PushManager.getInstance().initialize(mActivity.getApplicationContext(), userPushService);
					} else {
						// 用户拒绝申请权限
						Log.e(TAG, "We highly recommend that you need to grant the special permissions " +
								"before initializing the SDK, otherwise some "
								+ "functions will not work");

						// Initialization still runs after a denial, so the SDK is initialized
						// whichever way the user answers.
						PushManager.getInstance().initialize(mActivity.getApplicationContext(), userPushService);

					}
				}
	}




	@Override
	public void setStatusInit(Easy3rdProtocol.Status_Init status_init) {
		super.setStatusInit(status_init);
	}

	@Override
	public Easy3rdProtocol.Status_Init getStatusInit() {
		return super.getStatusInit();
	}

	//////////////////////////////////////////////////////////////////////[implement protocol]///////////////////////////////////////////////////////

	protected Push3rdListener m_push_listener = null;
	@Override
	public void setPush3rdListener(Push3rdListener listener) {
		// Replaces any earlier listener; null is accepted.
		m_push_listener = listener;
	}



	//////////////////////////////////////////////////////////////////////[support function]///////////////////////////////////////////////////////
	private static final int SUCCESS = 0;
	private static final int FAIL = 1;
	private static final int CANCEL = 2;

	public static class DemoHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:

				break;

			case FAIL:

				break;
			case CANCEL:

				break;

			default:
				break;
			}

		}
	};

	public static void sendMessage(Message msg) {

	}


	//////////////////////////////////////////////////////////////////////[Extern]///////////////////////////////////////////////////////

	/////////////////////////////////////////[call function]////////////////////////////////////////
	@Override
	public boolean isSupportFunction(String functionName) {
		// A new set is built on each call. Only "logout" is reported as supported, and the match
		// is case-sensitive.
		Set<String> json_callings = new HashSet<>();
		json_callings.add("logout");




		return json_callings.contains(functionName);
	}

	@Override
	public String callFunction(String functionName, String params) {


		// Returns "true" for every name and params, without consulting isSupportFunction.
		return "true";
	}

	public String callFunction(String functionName, JSONObject jsonParams){
		Set<String> json_callings = new HashSet<>();
		json_callings.add("logout");

		// Gives "true" for "logout" and "err_call_function_not_found" for any other name,
		// including null, because the set holds no null element.
		if (json_callings.contains(functionName)) {

			if ("logout".equals(functionName)) {



			}

			return "true";
		}

		return "err_call_function_not_found";

	}
	/////////////////////////////////////////[info]////////////////////////////////////////

	@Override
	public String getInfo() {
		// Always returns an empty string.
		String ret = "";



		return ret;
	}



}
