// Stand-in for Play Billing: a store on this device. Its product list is filled by the caller through addProduct;
// it answers unpaid: a launched flow ends USER_CANCELED. Only test code switches it to paid, then a flow ends
// OK with a new PURCHASED purchase that stays owned until it is consumed. Answers come on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import billing.BillingStateListener;
import billing.ConsumeListener;
import billing.ConsumeRequest;
import billing.PurchaseUpdateListener;
import billing.PurchasesQueryListener;
import billing.SkuDetailsListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * No call checks whether startConnection has finished, so queries, flows and consumes answer OK
 * even on a client that never connected, where Play Billing answers SERVICE_DISCONNECTED.
 */
public class BillingClient {
    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    private static final Map<String, SkuDetails> products = new LinkedHashMap<>();
    static final Map<String, Purchase> owned = new LinkedHashMap<>(); // by purchase token
    static boolean paid = false;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchaseUpdateListener listener;
    private boolean ready = false;

    private BillingClient(PurchaseUpdateListener listener) {
        this.listener = listener;
    }

    public static void addProduct(String sku, String currency, long priceMicros) {
        products.put(sku, new SkuDetails(sku, currency, priceMicros));
    }

    /**
     * The context is ignored; the builder keeps only the listener.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean b() {
        return ready;
    }

    public void startConnection(BillingStateListener stateListener) {
        handler.post(() -> {
            ready = true;
            stateListener.onSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsListener detailsListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.skus) {
            if (products.containsKey(sku)) {
                found.add(products.get(sku));
            }
        }
        handler.post(() -> detailsListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        handler.post(() -> {
            if (!paid) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "Not paid"), null);
                return;
            }
            Purchase purchase = new Purchase(params.skuDetails.d());
            owned.put(purchase.e(), purchase);
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeRequest request, ConsumeListener consumeListener) {
        String token = request.getPurchaseToken();
        BillingResult result = owned.remove(token) != null ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
        handler.post(() -> consumeListener.onConsumeResponse(result, token));
    }

    /**
     * skuType is ignored: every owned purchase is listed whatever its type, unlike Play Billing,
     * which lists only purchases of the asked type.
     */
    public void queryPurchasesAsync(String skuType, PurchasesQueryListener queryListener) {
        List<Purchase> list = new ArrayList<>(owned.values());
        handler.post(() -> queryListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), list));
    }

    public static class Builder {
        private PurchaseUpdateListener listener;

        public Builder setListener(PurchaseUpdateListener listener) {
            this.listener = listener;
            return this;
        }

        // enable pending purchases
        public Builder b() {
            return this;
        }

        public BillingClient a() {
            return new BillingClient(listener);
        }
    }
}
