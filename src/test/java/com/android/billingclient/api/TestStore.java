package com.android.billingclient.api;

// The test side of the store stand-in: only tests switch it to paid, or give the user a purchase.
public class TestStore {
    public static void setPaid(boolean paid) {
        BillingClient.paid = paid;
        BillingClient.owned.clear();
    }

    public static void own(String sku) {
        Purchase purchase = new Purchase(sku);
        BillingClient.owned.put(purchase.e(), purchase);
    }
}
