/*
 * Routes a game's account calls to a third-party platform implementation and turns that platform's
 * callbacks into numbered results for the game listener. login stores the account info, then
 * either logs in through the only configured platform or starts a selection activity, after which
 * loginImpl marks the chosen platform current. A platform login success is not final: the inner
 * listener sends it to the server through RequestLoginAction, and only the server's reply sets the
 * flag, uid and session that isLogined and getAccountId read.
 */
package com.xs.easysdk.core.v1.modules.account;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.xs.easysdk.core.v1.GamePluginProtocol;
import com.xs.easysdk.core.v1.action.ActionObserver;
import com.xs.easysdk.core.v1.modules.Easy3rdListenerImplBase;
import com.xs.easysdk.core.v1.modules.EasyMgrBase;
import com.xs.easysdk.core.v1.modules.account.inner.RequestLoginAction;
import com.xs.easysdk.core.v1.modules.account.model.AccountInfo;
import com.xs.easysdk.core.v1.modules.payment.PaymentConst;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class AccountMgr extends EasyMgrBase<Account3rdProtocol> implements
		GamePluginProtocol, AccountGameProtocol {
	private static final  String TAG = "AccountMgr";
	private AccountInfo account_info;
	private boolean m_logined = false;
	private String m_easy_uid = null;
	private String m_easy_session = null;

	/**
	 * Created lazily by getInstance; each later call returns the same object, so login state is
	 * shared by every caller.
	 */
	public static AccountMgr m_instance = null;

	public static AccountMgr getInstance() {
		if (m_instance == null) {
			m_instance = new AccountMgr();
		}
		return m_instance;
	}

	@Override
	public String getModuleName() {
		return AccountConst.Const_ModuleName;
	}

	@Override
	public String getModuleVersion() {
		return AccountConst.Const_ModuleVersion;
	}

	@Override
	protected String[] getPlatformIds() {
		return AccountCfgMgr.getPlatformIds();
	}

	/**
	 * Each platform gets its own listener tagged with its id, so its callbacks stay tied to that
	 * platform.
	 */
	protected void set3rdListener(String platformId) {
		Account3rdListenerImpl listener = new Account3rdListenerImpl(this,
				platformId);
		get3rdImplByPlatformId(platformId).setAccount3rdListener(listener);
	}

	@Override
	public void initCfgMgr(Context context) {
		AccountCfgMgr.init(context);
	}
	
	public void loginImpl(String platformId) {
		// Must run before the login call: RequestLoginAction reads getCurImplId as the platform_id
		// it sends, and logout and isSupportFunction route to this implementation.
		this.setCurImplId(platformId); // 设置当前imp...
		get3rdImplByPlatformId(getCurImplId()).login(this.account_info);
	}

	// 4 账户模块方法：
	@Override
	public void login(AccountInfo account_info) {
		// Kept so loginImpl can pass it on once a platform has been picked in the selection
		// activity.
		this.account_info = account_info;
		String[] platformList = AccountCfgMgr.getPlatformIds();
		Log.d(TAG, "login :" +account_info.toString()+ platformList.toString());
		// With one configured id the login goes straight to it; with more, the activity named
		// below is started and no platform login happens here.
		if (platformList.length <= 1) {
			loginImpl(platformList[0]);
		}else{
			ComponentName componentName=new ComponentName(AccountMgr.this.activityMain, "com.xs.easysdk_core_lib.LoginImplSelectActivity");
			Intent intent=new Intent();
			intent.setComponent(componentName);
			AccountMgr.this.activityMain.startActivity(intent);
		}
	}
	@Override
	public String getAccountId() {
		return m_easy_uid;
	}

	@Override
	public void logout() {
		Log.i(TAG, "logout");
		// State is cleared before the logout is dispatched, so isLogined is false and getAccountId
		// returns an empty string even if the platform later reports failure; before any login
		// getAccountId returns null instead.
		this.m_logined = false;
		this.m_easy_uid = "";
		this.m_easy_session = "";
		// With no platform chosen there is nothing to log out of, so 10102 is reported at once
		// without calling any implementation.
		if (this.getCurImplId() == null) {
			//当前没有登陆，直接返回登出失败
			this.getEasyGameListener().onCallBack(10102, "need login");
		}else{
			//当前可能已经登陆，调用具体实现
			get3rdImpl().logout();
		}
	}

	@Override
	public boolean isLogined() {
		Log.i(TAG, "isLogined:" + m_logined);
		return m_logined;
	}

	@Override
	public boolean isSupportFunction(String funcName) {
		// The four names below are handled at manager level and always count as supported; any
		// other name is supported only if a platform is current and its implementation reports it.
		Set<String> mgrFuncs = new HashSet<String>();
		mgrFuncs.add("login");
		mgrFuncs.add("isLogined");
		mgrFuncs.add("logout");
		mgrFuncs.add("initInGame");

		boolean isSupported = false;

		if (mgrFuncs.contains(funcName)) {// manager层调用
			isSupported = true;
		} else {
			if (this.getCurImplId() == null) {// 当前未选定渠道
				isSupported = false;
			} else {
				if (get3rdImpl().isSupportFunction(funcName)) {
					isSupported = true;
				} else {
					isSupported = false;
				}
			}
		}
		return isSupported;
	}

	@Override
	public String callFunction(String funcName, String jsonParams) {
		String ret = "true"; // 通用为true
		Set<String> mgrFuncs = new HashSet<String>();
		mgrFuncs.add("login");
		mgrFuncs.add("isLogined");
		mgrFuncs.add("logout");
		mgrFuncs.add("initInGame");

		// Only isLogined returns a computed value ("true" or "false"); logout and initInGame run
		// and return "true", while "login" or an unknown name returns "true" with no action, and
		// jsonParams is not read.
		if (mgrFuncs.contains(funcName)) {
			if ("isLogined".equals(funcName)) {
				ret = this.isLogined() ? "true" : "false";
			} else if ("logout".equals(funcName)) {
				this.logout();
			} else if ("initInGame".equals(funcName)) {
				this.initInGame();
			}
		}
		return ret;
	}

	public class Account3rdListenerImpl extends Easy3rdListenerImplBase
			implements Account3rdListener {

		Account3rdListenerImpl(EasyMgrBase mgr, String platformId) {
			super(mgr, platformId);
		}

		@Override
		public void onInitSuccess() {
			super.onInitSuccess();
		}

		@Override
		public void onInitFailed(int errCode, String desc) {
			super.onInitFailed(errCode, desc);
		}

		@Override
		public void onLoginSuccess(JSONObject result_info) {
			Log.i(TAG, "onLoginSuccess:" + result_info.toString());
			// The platform result is sent to the server with the current platform id; on success
			// the reply's easy_uid and easy_session, empty strings when absent since optString is
			// used, become the account state and 10001 carries the reply JSON, otherwise 10002
			// carries "errCode | desc".
			RequestLoginAction action = new RequestLoginAction(activityMain);
			action.putReqData(AccountMgr.this, result_info);
			action.addObserver(new ActionObserver(action) {
				@Override
				public void onSuccess(Object obj) {
					m_logined = true; // 登录成功
					JSONObject jsonObj = (JSONObject) obj;
					m_easy_uid = jsonObj.optString(PaymentConst.ARG_EASY_UID);
					m_easy_session = jsonObj.optString(PaymentConst.ARG_EASY_SESSION);
					getEasyGameListener().onCallBack(10001, jsonObj.toString());
				}
				@Override
				public void onFailure(int errCode, String desc) {
					getEasyGameListener().onCallBack(10002, errCode + " | " + desc);
				}
			});
			action.actionStart();
		}

		@Override
		public void onLoginFailed(int errCode, String desc) {
			// A platform-side failure leaves m_logined unchanged and sends "errCode|desc", so 3
			// and "timeout" give "3|timeout".
			getEasyGameListener().onCallBack(10002, errCode + "|" + desc);
		}

		@Override
		public void onLoginCancel(int errCode, String desc) {
			getEasyGameListener().onCallBack(10006, errCode + "|" + desc);
		}
		@Override
		public void onLoginException(int errCode, String desc) {
			getEasyGameListener().onCallBack(Const_Module_Exception, errCode + "|" + desc);
		}
		@Override
		public void onLogoutSuccess() {
			getEasyGameListener().onCallBack(10101, "");
		}

		@Override
		public void onLogoutFailed(int errCode, String desc) {
			getEasyGameListener().onCallBack(10102, errCode + "|" + desc);
		}

	}
}
