/*
 * Calls made on a payment platform: set up with a product list and public key, query local prices,
 * pay, report receipts, and register the listener.
 */
package com.xs.easysdk.core.v1.modules.payment;

import com.xs.easysdk.core.v1.modules.Easy3rdProtocol;
import com.xs.easysdk.core.v1.modules.payment.model.PaymentInfo;

public interface Payment3rdProtocol extends Easy3rdProtocol {
	void InitPaySDK(String productList, String publicKey);

	void QueryLocalPrice();

	void pay(PaymentInfo payment_info);

	void CheckReceiptCallBack(int receiptCount, String strReceiptList);

	void setPayment3rdListener(Payment3rdListener listener);
}
