/*
 * Payment entry point the game calls, plus the numeric result and message codes that come back;
 * every field here is implicitly public static final.
 */
package com.xs.easysdk.core.v1.modules.payment;

import com.xs.easysdk.core.v1.modules.payment.model.PaymentInfo;

public interface PaymentGameProtocol {
	void pay(PaymentInfo payment_info);
	/**
	 * These span 20000 to 20006; the Google pay messages below reuse 20001 to 20007 and the
	 * activity messages 10001 to 10003, so a receiver cannot tell the sets apart by value alone.
	 */
	int Const_PayResult_Finish = 20001;
	int Const_PayResult_Fail = 20002;
	int Const_PayResult_Fail_NetworkErr = 20003;
	int Const_PayResult_Cancel = 20004; // 取消支付
	int Const_PayResult_Now_Paying = 20005;
	int Const_PayResult_Fail_ProductInfoErr = 20006;
	static final int Const_PayResult_Exception = 20000;

	/*===================== 以下是谷歌支付部分=================================*/
	/* 下面是通知账户管理的消息（那边启动SDK回调的消息） */
	// 初始化失败
	static final int PAY_MSG_INIT_FAIL = 20001;
	// 查询本地订单为空
	static final int PAY_MSG_QUERY_NULL = 20002;
	// 支付失败
	static final int PAY_MSG_PAY_FAIL = 20003;
	// 支付成功
	static final int PAY_MSG_PAY_SUCC = 20004;
	// 查询本地订单失败
	static final int PAY_MSG_QUERY_FAIL = 20005;
	// 未完成订单回调
	static final int PAY_MSG_CHECK_ORDERS = 20006;
	// 没有安装gg play
	static final int PAY_MSG_INSTALL_GGP = 20007;
	
	/* 下面是activity间自定义消息 */
	// 调用查询本地价格 
	static final int PAY_ACT_QUERY_PRICES = 10002;
	// 本地查询产品失败
	static final int PAY_ACT_QUERY_PRICES_FAIL = 10003;
	// 核查订单
	static final int PAY_ACT_CHECK_RECEIPT = 10001;
	/*===================== 以上是谷歌支付部分=================================*/

}
