// Stand-in for Play Billing: a purchase of one product: a() order id, c() state, d() original JSON,
// e() token, f() signature, g() skus. Its order id and token are made fresh.
package com.android.billingclient.api;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Purchase {
    public interface PurchaseState {
        int PURCHASED = 1;
    }

    private final String sku;
    private final String orderId = "GPA." + UUID.randomUUID();
    private final String token = UUID.randomUUID().toString();

    Purchase(String sku) {
        this.sku = sku;
    }

    public String a() {
        return orderId;
    }

    public int c() {
        return PurchaseState.PURCHASED;
    }

    public String d() {
        return "{\"orderId\":\"" + orderId + "\",\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + token + "\"}";
    }

    public String e() {
        return token;
    }

    public String f() {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(d().getBytes());
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public List<String> g() {
        return Collections.singletonList(sku);
    }
}
