// Stand-in for Google Play billing, which can't be reached here. It answers unpaid: a purchase
// fails at once and the inventory owns nothing. No key or setting makes it paid.
package com.example.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

public class IabHelper {
    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    boolean mDebugLog = false;
    boolean mSetupDone = false;
    boolean mDisposed = false;
    int mRequestCode = -1;

    public IabHelper(Context ctx, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /**
     * Succeeds at once; the real helper first binds to the billing service.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        mSetupDone = true;
        listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener) {
        mRequestCode = requestCode;
        if (mDebugLog) Log.d("IabHelper", "launchPurchaseFlow " + sku);
        listener.onIabPurchaseFinished(new IabResult(1, "Not paid: " + sku), null);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A match only returns true; the real helper also parses the result Intent and calls the
        // purchase listener.
        return requestCode == mRequestCode;
    }

    public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
        if (!mSetupDone || mDisposed) {
            throw new IabException("IabHelper is not set up.");
        }
        return new Inventory();
    }

    public void dispose() {
        mDisposed = true;
    }
}
