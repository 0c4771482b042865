// Stand-in for Google Play Billing's PendingPurchasesParams: the billing service lives in the Play
// Store app, which the host here lacks (see BillingClient).
package com.android.billingclient.api;

public class PendingPurchasesParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder enableOneTimeProducts() {
            return this;
        }

        public PendingPurchasesParams build() {
            return new PendingPurchasesParams();
        }
    }
}
