/*
 * Forwards a game's payment calls to a third-party payment implementation and turns its callbacks
 * into numbered results for the game listener. InitPaySDK, QueryLocalPrice, pay and
 * CheckReceiptCallBack each look up the platform by id and forward only when a single id is
 * configured; with two or more nothing is forwarded and no callback is made. They do not set the
 * current implementation, which in this class only payImpl does and which isSupportFunction needs
 * before it delegates.
 */
package com.xs.easysdk.core.v1.modules.payment;

import android.content.Context;
import android.util.Log;

import com.xs.easysdk.core.v1.GamePluginProtocol;
import com.xs.easysdk.core.v1.modules.Easy3rdListenerImplBase;
import com.xs.easysdk.core.v1.modules.EasyMgrBase;
import com.xs.easysdk.core.v1.modules.payment.model.PaymentInfo;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentMgr extends EasyMgrBase<Payment3rdProtocol> implements	GamePluginProtocol, PaymentGameProtocol {
	private static String Tag = "GooglePay";
	/**
	 * Created lazily by getInstance; later calls get the same object.
	 */
	private static PaymentMgr m_instance = null;
	
	public static PaymentMgr getInstance() {
		if (m_instance == null) {
			m_instance = new PaymentMgr();
		}
		return m_instance;
	}


	@Override
	protected String[] getPlatformIds() {
		return PaymentCfgMgr.getPlatformIds();
	}

	@Override
	protected void set3rdListener(String platformId) {
		Payment3rdListenerImpl listener = new Payment3rdListenerImpl(this,platformId);
		get3rdImplByPlatformId(platformId).setPayment3rdListener(listener);

	}

	@Override
	protected void initCfgMgr(Context context) {
		PaymentCfgMgr.init(context);
	}

	public void payImpl(String platformId) {
		// Only records the chosen platform; no payment is started.
		this.setCurImplId(platformId); // 设置当前imp
	}

	public void InitPaySDK(String app_x_user_id, String str) {
		Log.e(Tag, "InitPaySDK" + app_x_user_id+ "  "+str);
		String[] platformList = this.getPlatformIds();
		if (platformList.length <= 1) {
			String implId = platformList[0];
			Log.e(Tag, "get3rdImplByPlatformId " + implId);
			get3rdImplByPlatformId(implId).InitPaySDK(app_x_user_id, str);
		}
	}
	public void QueryLocalPrice() {
		String[] platformList = this.getPlatformIds();
		if (platformList.length <= 1) {
			String implId = platformList[0];
			Log.e(Tag, "get3rdImplByPlatformId " + implId);
			get3rdImplByPlatformId(implId).QueryLocalPrice();
		}
	}

	@Override
	public void pay(PaymentInfo payment_info) {
		Log.e(Tag, "pay:" + payment_info);
		String[] platformList = this.getPlatformIds();
		if (platformList.length <= 1) {
			String implId = platformList[0];
			get3rdImplByPlatformId(implId).pay(payment_info);
		}
	}

	public void CheckReceiptCallBack(int receiptCount, String strReceiptList) {
		Log.e(Tag, "CheckReceiptCallBack:" + receiptCount);
		String[] platformList = this.getPlatformIds();
		if (platformList.length <= 1) {
			String implId = platformList[0];
			get3rdImplByPlatformId(implId).CheckReceiptCallBack(receiptCount, strReceiptList);
		}
	}

	@Override
	public String getModuleName() {
		return PaymentConst.Const_ModuleName;
	}

	@Override
	public String getModuleVersion() {
		return PaymentConst.Const_ModuleVersion;
	}

	// 外挂实现类
	private class Payment3rdListenerImpl extends Easy3rdListenerImplBase
			implements Payment3rdListener {
		Payment3rdListenerImpl(EasyMgrBase mgr, String platformId) {
			super(mgr, platformId);
		}

		@Override
		public void onPayFinish(JSONObject order_info) {
			// The finished order goes out as JSON text under 20001; the payment may still not have
			// succeeded.
			getEasyGameListener().onCallBack(Const_PayResult_Finish,
					order_info.toString());
		}

		@Override
		public void onPayFailed(int errCode, String desc) {
			// Failure and cancel send "errCode|desc", so 7 and "closed" give "7|closed".
			getEasyGameListener().onCallBack(Const_PayResult_Fail,
					errCode + "|" + desc);
		}

		@Override
		public void onPayCancel(int errCode, String desc) {
			getEasyGameListener().onCallBack(Const_PayResult_Cancel,
					errCode + "|" + desc);// 取消支付
		}

		@Override
		public void onPayException(int errCode, String desc) {
			getEasyGameListener().onCallBack(
					Const_Module_Exception,
					errCode + "|" + desc);
		}

		@Override
		public void onPayStateChange(int callbackCode, String desc) {
			// 2xxxx 的回调码只回传包含 code 的 JSON
			if (callbackCode/10000==2) {
				// Integer division picks 20000 to 29999: 20004/10000 is 2, so the game gets
				// {"code":20004}; 10002/10000 is 1, so desc passes through unchanged.
				JSONObject jsondata = new JSONObject();
				try {
					// With a non-null key and an int value put cannot fail here; the catch only
					// meets the checked JSONException.
					jsondata.put("code", callbackCode);
				} catch (JSONException e) {
					e.printStackTrace();
				}				
				getEasyGameListener().onCallBack(callbackCode, jsondata.toString());

			}else{
				getEasyGameListener().onCallBack(callbackCode, desc);
			}
			
		}

	}

	@Override
	public boolean isSupportFunction(String funcName) {
		// pay, initInGame and getPlatformIds always count as supported; any other name needs a
		// current platform whose implementation reports it.
		Set<String> mgrFuncs = new HashSet<String>();
		mgrFuncs.add("pay");
		mgrFuncs.add("initInGame");
		mgrFuncs.add("getPlatformIds");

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
		Log.d(Tag, "callFunction");
		String ret = "true"; // 通用为true
		Set<String> mgrFuncs = new HashSet<String>();
		mgrFuncs.add("pay");
		mgrFuncs.add("initInGame");
		mgrFuncs.add("getPlatformIds");


		if (mgrFuncs.contains(funcName)) {
			if ("pay".equals(funcName)) {
				// pay 只返回 "true"
			} else if ("initInGame".equals(funcName)) {
				this.initInGame();
			}else if ("getPlatformIds".equals(funcName)) {
				// Returns the raw configured string, such as "a|b", not a split array; every other
				// handled name returns "true", and jsonParams is not read.
				ret = PaymentCfgMgr.getPlatformOriginalId();

			}
		}
		return ret;
	}

}
