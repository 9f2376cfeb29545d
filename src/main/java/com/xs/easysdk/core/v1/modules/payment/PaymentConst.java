/*
 * Shared payment constants: the module name and version, the key names used in payment and login
 * JSON, and a mapper from pay-result codes to Chinese debug labels. AccountMgr reads the easy_uid
 * and easy_session keys from the server's login reply.
 */
package com.xs.easysdk.core.v1.modules.payment;

public class PaymentConst {	
	public static final String Const_ModuleName = "Payment";
	public static final String Const_ModuleVersion = "1";

	public static final String ARG_APP_UID = "app_uid";
	public static final String ARG_CP_ORDER_ID = "app_order_id";
	public static final String ARG_CLIENT_CALLBACK = "client_callback";
	public static final String ARG_ROLE_BALANCE = "role_balance";
	public static final String ARG_ROLE_ID = "app_role_id";
	public static final String ARG_EXT1 = "app_ext1";
	public static final String ARG_EXT2 = "app_ext2";
	
	public static final String ARG_PRODUCT_COUNT = "product_count";
	public static final String ARG_PRODUCT_NAME = "product_name";
	public static final String ARG_PRODUCT_ID = "product_id";
	public static final String ARG_PRODUCT_PRICE = "product_price";
	
	public static final String ARG_EASY_SESSION = "easy_session";
	public static final String ARG_EASY_UID = "easy_uid";
	public static final String ARG_SERVER_ID = "server_id";
	public static final String ARG_ROLE_NAME = "role_name";
	public static final String ARG_ROLE_LEVEL = "role_level";
	
	public static final String ARG_PLATFORM_UID = "platform_uid";
	public static final String ARG_PLATFORM_SESSION = "platform_session";
	/**
	 * Key strings differ from some constant names, so match keys by value: ARG_TRADE_CODE is
	 * "easy_order_id" and ARG_CP_ORDER_ID is "app_order_id".
	 */
	public static final String ARG_TRADE_CODE= "easy_order_id";
	public static final String ARG_ENCRYPBASE64STRING= "easy_appkey_base64";
	public static final String ARG_EASY_SIGN= "sign";
	public static final String ARG_PRIVATEKEY= "privateKey";
	public static final String ARG_NOTIFY_URL= "notify_url";
	public static final String ARG_THIRDPARTY_CALLBACK = "platform_callback";
	

	/**
	 * Only five pay-result codes are mapped; Const_PayResult_Fail_ProductInfoErr,
	 * Const_PayResult_Exception and any other code give "unknow". Because the Google pay message
	 * codes reuse the same numbers, 20004 yields the cancel label whichever constant it came from.
	 */
	public static String createCodeDebugString(int retCode) {
		String desc = "unknow";
		switch (retCode) {
		case PaymentGameProtocol.Const_PayResult_Finish:
			desc = "支付完毕(不一定成功)";
			break;
		case PaymentGameProtocol.Const_PayResult_Fail:
			desc = "支付失败";
			break;
		case PaymentGameProtocol.Const_PayResult_Fail_NetworkErr:
			desc = "支付网络错误";
			break;
		case PaymentGameProtocol.Const_PayResult_Cancel:
			desc = "支付中取消";
			break;
		case PaymentGameProtocol.Const_PayResult_Now_Paying:
			desc = "支付失败，正在支付中";
			break;
		}
		return desc;
	}
}
