// Stand-in for Play Billing: a product of the store: b() price in micros, c() currency, d() sku.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String currency;
    private final long priceMicros;

    SkuDetails(String sku, String currency, long priceMicros) {
        this.sku = sku;
        this.currency = currency;
        this.priceMicros = priceMicros;
    }

    public long b() {
        return priceMicros;
    }

    public String c() {
        return currency;
    }

    public String d() {
        return sku;
    }
}
