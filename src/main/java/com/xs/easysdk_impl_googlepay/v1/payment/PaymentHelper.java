/*
 * Forwards activity results to an IabHelper and disposes of it, using this class's own static copy
 * of the helper.
 */
package com.xs.easysdk_impl_googlepay.v1.payment;

import android.content.Intent;
import android.util.Log;

import com.google.billing.util.IabHelper;

public class PaymentHelper {
    private static final String Tag = "SgscqGoogleplay";
    /**
     * Copied from Payment3rdImpl.mHelper when this class is initialized. Later reassignments there
     * do not reach this field, and onDistoryHelper clears only this copy.
     */
    static IabHelper mHelper = Payment3rdImpl.mHelper;

    public void onActitvityResultHelper(int requestCode, int resultCode, Intent data) {
        Log.d(Tag, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Does nothing when the copy is null.
        if (mHelper != null && mHelper.handleActivityResult(requestCode, resultCode, data)) {
            Log.d(Tag, "onActivityResult handled by IABUtil.");
        }
    }

    public static void onDistoryHelper() {
        if (mHelper != null) {
            mHelper.dispose();
        }
        mHelper = null;
    }
}
