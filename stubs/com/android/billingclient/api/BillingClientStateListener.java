// Stand-in for Google Play Billing's BillingClientStateListener: the billing service lives in the
// Play Store app, which the host here lacks (see BillingClient).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
