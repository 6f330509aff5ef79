/*
 * Lets a test choose when billing answers: launchPurchaseFlow only stores the SKU and listener,
 * and queryInventory returns the one Inventory that own() fills.
 */
package com.example.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;

import java.util.List;

// Test code alone: a billing helper whose account has paid. It owns the items given to own(), and a
// launched purchase waits until pay() answers it as paid.
public class PaidIabHelper extends IabHelper {
    private final Inventory owned = new Inventory();
    private String sku;
    private OnIabPurchaseFinishedListener listener;

    public PaidIabHelper(Context ctx) {
        super(ctx, "");
    }

    public void own(String... skus) {
        // Inventory keys purchases by SKU, so a repeated SKU is kept once.
        for (String ownedSku : skus) owned.addPurchase(new Purchase(ownedSku));
    }

    public void pay() {
        // Answers only the latest launch, with response 0 so isFailure() is false;
        // launchPurchaseFlow must run first.
        listener.onIabPurchaseFinished(new IabResult(0, "Paid."), new Purchase(sku));
    }

    @Override
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        this.sku = sku;
        this.listener = listener;
    }

    @Override
    public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) {
        return owned;
    }
}
