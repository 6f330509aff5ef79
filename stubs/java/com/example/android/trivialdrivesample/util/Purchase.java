// Stand-in for Google Play billing: an owned item.
package com.example.android.trivialdrivesample.util;

public class Purchase {
    private final String mSku;

    /**
     * The real Purchase parses purchase JSON; this one takes a SKU.
     */
    Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }
}
