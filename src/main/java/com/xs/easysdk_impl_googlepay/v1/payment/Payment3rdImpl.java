/*
 * Wraps Google Play in-app billing through IabHelper for the EasySdk payment module and reports
 * each step to a Payment3rdListener as a code plus a string. The host must call
 * onMainActivityCreate and setPayment3rdListener before InitPaySDK. InitPaySDK stores the SKU
 * list, sets up the helper and, once setup succeeds, queries owned purchases and local prices. pay
 * launches a purchase with the game order id as developer payload, and its result comes back
 * through onMainActivityResult. Each completed or still-owned purchase is kept by its Google order
 * id and sent to the listener for receipt checking; CheckReceiptCallBack then consumes it and
 * drops it from the map.
 */
package com.xs.easysdk_impl_googlepay.v1.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.billing.util.IabHelper;
import com.google.billing.util.IabResult;
import com.google.billing.util.Inventory;
import com.google.billing.util.Purchase;
import com.xs.easysdk.core.v1.modules.Easy3rdImplBase;
import com.xs.easysdk.core.v1.modules.payment.Payment3rdListener;
import com.xs.easysdk.core.v1.modules.payment.Payment3rdProtocol;
import com.xs.easysdk.core.v1.modules.payment.PaymentGameProtocol;
import com.xs.easysdk.core.v1.modules.payment.model.PaymentInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Payment3rdImpl extends Easy3rdImplBase implements Payment3rdProtocol {
    private String Tag = "GooglePay";
    /**
     * Static, so one helper is shared by all instances and read by PaymentHelper. The callbacks
     * check it for null so they do nothing after releaseIabHelper clears it.
     */
    public static IabHelper mHelper = null;
    /**
     * Most callbacks call this without a null check, so it must be set before billing starts.
     */
    protected Payment3rdListener mPayMentListener;
    private Activity activity = null;
    /**
     * Holds purchases waiting for a receipt check, keyed by Google order id. A repeated order id
     * replaces the entry, and a successful consume removes it.
     */
    HashMap<String, Purchase> purchaseHashMap = new HashMap<>();
    /**
     * Created on the thread that constructs this object and bound to that thread's Looper; it is
     * passed to IabHelper.
     */
    Handler handler = new Handler();
    /**
     * Product ids in the order of the productList array. pay indexes into this list, so its order
     * must match the game's product numbering.
     */
    ArrayList<String> skulist = new ArrayList<>();
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.e(Payment3rdImpl.this.Tag, "onQueryInventoryFinished:" + result + ", inventory: " + inventory);
            if (Payment3rdImpl.mHelper != null) {
                if (result.isFailure()) {
                    // A failed query reports PAY_MSG_QUERY_FAIL and skips both the price query and
                    // the redelivery.
                    Payment3rdImpl.this.mPayMentListener.onPayStateChange(PaymentGameProtocol.PAY_MSG_QUERY_FAIL, "");
                    Log.e(Payment3rdImpl.this.Tag, "Failed to query inventory: " + result);
                    return;
                }
                // Prices are requested before owned purchases are redelivered; both happen only
                // after a successful inventory query.
                Payment3rdImpl.this.QueryLocalPrice();
                Log.e(Payment3rdImpl.this.Tag, "Query inventory was successful. and size is : " + inventory.getAllOwnedSkus().size());
                // Re-deliver purchases that are still owned (not yet consumed).
                for (int i = 0; i < inventory.getAllOwnedSkus().size(); i++) {
                    Purchase purchase = inventory.getPurchase(inventory.getAllOwnedSkus().get(i));
                    String gporderId = purchase.getOrderId();
                    // The developer payload is the game order id that pay() passed to
                    // launchPurchaseFlow.
                    String gmorderId = purchase.getDeveloperPayload();
                    // Stored so CheckReceiptCallBack can find the purchase by the Google order id
                    // sent in the receipt message.
                    Payment3rdImpl.this.purchaseHashMap.put(gporderId, purchase);
                    String receipt = purchase.getOriginalJson();
                    String signature = purchase.getSignature();
                    Payment3rdImpl.this.requestSendProduct(gmorderId, gporderId, receipt, signature);
                }
            }
        }
    };
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.e(Payment3rdImpl.this.Tag, "OnIabPurchaseFinishedListener:" + result + ", purchase: " + purchase);
            if (Payment3rdImpl.mHelper != null) {
                if (result.isFailure()) {
                    Log.e(Payment3rdImpl.this.Tag, "支付失败");
                    // On failure only PAY_MSG_PAY_FAIL is reported and nothing is stored.
                    Payment3rdImpl.this.mPayMentListener.onPayStateChange(PaymentGameProtocol.PAY_MSG_PAY_FAIL, "");
                    return;
                }
                try {
                    Log.e(Payment3rdImpl.this.Tag, "支付成功");
                    JSONObject object = new JSONObject();
                    object.put("orderId", purchase.getOrderId());
                    // The game is told of success first and then receives the receipt to verify.
                    // The purchase stays unconsumed until CheckReceiptCallBack runs.
                    Payment3rdImpl.this.mPayMentListener.onPayStateChange(PaymentGameProtocol.PAY_MSG_PAY_SUCC, "");
                    String gporderId = purchase.getOrderId();
                    Payment3rdImpl.this.purchaseHashMap.put(gporderId, purchase);
                    String receipt = purchase.getOriginalJson();
                    String gmorderId = purchase.getDeveloperPayload();
                    String signature = purchase.getSignature();
                    Payment3rdImpl.this.requestSendProduct(gmorderId, gporderId, receipt, signature);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void InitPaySDK(String productList, String publicKey) {
        Log.e(this.Tag, "impl-InitPaySDK");
        Log.e(this.Tag, productList);
        Log.e(this.Tag, publicKey);
        try {
            // productList must be a JSON array of strings; for example, ["sku_a","sku_b"] adds two
            // entries. A parse error is printed and setup continues with whatever was already
            // added. Each call appends, so a second call repeats the list.
            JSONArray jo = new JSONArray(productList);
            for (int i = 0; i < jo.length(); i++) {
                Log.e(this.Tag, jo.getString(i));
                this.skulist.add(jo.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(this.Tag, "mHelper");
        // Uses the activity stored by onMainActivityCreate.
        mHelper = new IabHelper(this.activity, publicKey, this.handler);
        mHelper.enableDebugLogging(true);
        Log.e(this.Tag, "startSetup");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (Payment3rdImpl.mHelper != null) {
                    Log.e(Payment3rdImpl.this.Tag, "startSetup-finish");
                    if (!result.isSuccess()) {
                        Log.e(Payment3rdImpl.this.Tag, "Problem setting up in-app billing: " + result);
                        // A setup failure is reported as PAY_MSG_INSTALL_GGP, the same code pay
                        // sends when setup is not done.
                        Payment3rdImpl.this.mPayMentListener.onPayStateChange(PaymentGameProtocol.PAY_MSG_INSTALL_GGP, "");
                        return;
                    }
                    Log.e(Payment3rdImpl.this.Tag, "Setup successful start query");
                    // Inventory is queried only after setup succeeds; its listener then starts the
                    // price query and the redelivery.
                    Payment3rdImpl.mHelper.queryInventoryAsync(Payment3rdImpl.this.mGotInventoryListener);
                }
            }
        });
    }

    @Override
    public void QueryLocalPrice() {
        // Does nothing until InitPaySDK has created the helper.
        if (mHelper != null) {
            IabHelper.QueryPricesFinishedListener pricesFinishedListener = new IabHelper.QueryPricesFinishedListener() {
                @Override
                public void onQueryPriceFinished(IabResult result, JSONObject localPrice) {
                    Log.e(Payment3rdImpl.this.Tag, "onQueryPriceFinished: " + localPrice.toString());
                    try {
                        // A non-empty result is sent with an added "code" field equal to
                        // PAY_ACT_QUERY_PRICES. An empty object is reported as PAY_MSG_QUERY_NULL,
                        // which the log ties to wrong product ids.
                        if (localPrice.length() > 0) {
                            localPrice.put("code", PaymentGameProtocol.PAY_ACT_QUERY_PRICES);
                            Payment3rdImpl.this.mPayMentListener.onPayStateChange(PaymentGameProtocol.PAY_ACT_QUERY_PRICES, localPrice.toString());
                            Log.e(Payment3rdImpl.this.Tag, "onQueryPriceFinished: " + localPrice.toString());
                        } else {
                            Payment3rdImpl.this.mPayMentListener.onPayStateChange(PaymentGameProtocol.PAY_MSG_QUERY_NULL, localPrice.toString());
                            Log.e(Payment3rdImpl.this.Tag, "CathchBug:not find prices.please check the producid is error");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            Log.e(this.Tag, "QuerySkusPrice");
            mHelper.QuerySkusPrice(this.skulist, pricesFinishedListener);
        }
    }

    @Override
    public void pay(PaymentInfo pay) {
        Log.e(this.Tag, "pay" + pay);
        // Until setup has finished, the listener gets PAY_MSG_INSTALL_GGP and no purchase starts.
        if (!mHelper.getSetUpDone()) {
            ShowInstallMsg();
            return;
        }
        String gmorderId = pay.getGameOrderId();
        // Map the game's product id onto an index into skulist.
        int productId = Integer.parseInt(pay.getGameProductId());
        if (productId > 2) {
            productId--;
        }
        String sku = this.skulist.get(productId - 1);
        Log.e(this.Tag, "productId,gmorderId:" + sku + " " + gmorderId);
        // Request code 10001 tags this purchase. The game order id travels as developer payload
        // and comes back in the purchase listeners as gmorderId.
        mHelper.launchPurchaseFlow(this.activity, sku, 10001, this.mPurchaseFinishedListener, gmorderId);
    }

    @Override
    public void CheckReceiptCallBack(int code, String orderId) {
        Log.e(this.Tag, "CheckReceiptCallBack:" + code + " " + orderId);
        // orderId is the Google order id (gporderId) from the receipt message and is looked up in
        // purchaseHashMap; code is only logged.
        Purchase p = this.purchaseHashMap.get(orderId);
        Log.e(this.Tag, "pp:" + p.toString());
        // Consuming lets the same product be bought again. On success the entry leaves
        // purchaseHashMap; on failure it stays, the purchase remains owned and the error is only
        // logged.
        mHelper.consumeAsync(p, new IabHelper.OnConsumeFinishedListener() {
            @Override
            public void onConsumeFinished(Purchase purchase, IabResult result) {
                Log.e(Payment3rdImpl.this.Tag, "Consumption finished. Purchase: ");
                Log.e(Payment3rdImpl.this.Tag, "Consumption finished. Purchase: " + purchase.toString() + ", result: " + result.toString());
                if (Payment3rdImpl.mHelper != null) {
                    if (result.isSuccess()) {
                        Log.e(Payment3rdImpl.this.Tag, "Consumption successful. Provisioning.");
                        Payment3rdImpl.this.purchaseHashMap.remove(purchase.getOrderId());
                        return;
                    }
                    Log.e(Payment3rdImpl.this.Tag, "Error while consuming: " + result);
                }
            }
        });
    }

    private void requestSendProduct(final String gmorderId, final String gporderId, final String receipt, final String signature) {
        // Both the inventory listener and the purchase listener end here. The listener is called
        // on the UI thread with a JSON message holding both order ids, the original purchase JSON,
        // its signature, and the code PAY_ACT_CHECK_RECEIPT.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject object = new JSONObject();
                    object.put("gmorderId", gmorderId);
                    object.put("gporderId", gporderId);
                    object.put("receipt", receipt);
                    object.put("signature", signature);
                    object.put("code", PaymentGameProtocol.PAY_ACT_CHECK_RECEIPT);
                    Log.e(Payment3rdImpl.this.Tag, "requestSendProduct " + object.toString());
                    Payment3rdImpl.this.mPayMentListener.onPayStateChange(PaymentGameProtocol.PAY_ACT_CHECK_RECEIPT, object.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void setPayment3rdListener(Payment3rdListener callback) {
        this.mPayMentListener = callback;
    }

    private Payment3rdListener getPayment3rdListener() {
        return this.mPayMentListener;
    }

    @Override
    public boolean isSupportFunction(String functionName) {
        return false;
    }

    @Override
    public String callFunction(String functionName, String jsonParams) {
        return null;
    }

    @Override
    public void onMainActivityCreate(Activity activity, Bundle bundle) {
        // Kept for the IabHelper constructor, launchPurchaseFlow and runOnUiThread, so it must be
        // set before InitPaySDK or pay.
        this.activity = activity;
    }

    @Override
    public void initInGame() {
    }

    @Override
    public void onMainActivityResume(Activity activity) {
    }

    @Override
    public void onMainActivityPause(Activity activity) {
    }

    @Override
    public void onMainActivityDestroy(Activity activity) {
    }

    @Override
    public void onMainActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mHelper == null) {
            Log.d(this.Tag, "Payment3rdImpl onMainActivityResult error.");
        } else if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            Log.d(this.Tag, "onActivityResult handled by IABUtil.");
        } else {
            Log.d(this.Tag, "onActivityResult handled by IABUtil.");
        }
    }

    /**
     * Disposes and clears the shared helper, after which every listener above ignores late
     * callbacks. InitPaySDK must run again before pay.
     */
    protected static void releaseIabHelper() {
        if (mHelper != null) {
            mHelper.dispose();
        }
        mHelper = null;
    }

    @Override
    public String getInfo() {
        return "";
    }

    private void ShowInstallMsg() {
        // Unlike the billing callbacks, this checks for a missing listener first.
        if (this.mPayMentListener != null) {
            this.mPayMentListener.onPayStateChange(PaymentGameProtocol.PAY_MSG_INSTALL_GGP, "");
        }
    }
}
