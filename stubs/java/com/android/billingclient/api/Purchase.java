// Stand-in for Google Play Billing: Purchase; not the real library.
// No instance can be made: this stand-in never owns anything.
package com.android.billingclient.api;

import java.util.List;

public final class Purchase {
    private final List<String> products;
    private final String orderId;
    private final String purchaseToken;
    private final boolean acknowledged;

    private Purchase(List<String> products, String orderId, String purchaseToken, boolean acknowledged) {
        this.products = products;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.acknowledged = acknowledged;
    }

    public List<String> getProducts() {
        return products;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
