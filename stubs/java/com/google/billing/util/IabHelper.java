package com.google.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import java.util.List;

import org.json.JSONObject;

/**
 * Stand-in for the Google Play in-app billing helper (a billing service, not rebuilt). It answers
 * unpaid: setup succeeds, the inventory owns nothing, no sku has a price and every purchase flow
 * ends in failure.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    private static final String TAG = "IabHelper";
    private boolean setupDone = false;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface QueryPricesFinishedListener {
        void onQueryPriceFinished(IabResult result, JSONObject localPrice);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context context, String base64PublicKey, Handler handler) {
    }

    public void enableDebugLogging(boolean enable) {
    }

    /**
     * The real helper finishes setup asynchronously, after binding the billing service; this stub
     * succeeds synchronously, inside this call.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        setupDone = true;
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public boolean getSetUpDone() {
        return setupDone;
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), new Inventory());
    }

    public void QuerySkusPrice(List<String> skus, QueryPricesFinishedListener listener) {
        listener.onQueryPriceFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Price query done."), new JSONObject());
    }

    /**
     * Unlike the real helper, which opens the Play purchase screen and reports later, this stub
     * reports failure at once with the user-cancelled code and a null purchase.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        Log.d(TAG, "purchase " + sku + " refused: no billing service");
        listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "No billing service."), null);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getOrderId()));
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        setupDone = false;
    }
}
