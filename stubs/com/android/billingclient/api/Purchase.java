// Stand-in for Google Play Billing's Purchase: the billing service lives in the Play Store app,
// which the host here lacks (see BillingClient).
// It is unsigned: the stand-in holds no store key, so the signature is empty.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String orderId;
    private final String productId;
    private final String purchaseToken;

    public @interface PurchaseState {
        int PURCHASED = 1;
    }

    Purchase(String orderId, String productId, String purchaseToken) {
        this.orderId = orderId;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /** The stand-in only hands out paid purchases. */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getSignature() {
        return "";
    }
}
