// Stand-in for Google Play Billing's ProductDetailsResponseListener: the billing service lives in
// the Play Store app, which the host here lacks (see BillingClient).
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult productDetailsResult);
}
