// Stand-in for Google Play Billing's ConsumeResponseListener: the billing service lives in the Play
// Store app, which the host here lacks (see BillingClient).
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
