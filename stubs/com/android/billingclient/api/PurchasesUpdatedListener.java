// Stand-in for Google Play Billing's PurchasesUpdatedListener: the billing service lives in the
// Play Store app, which the host here lacks (see BillingClient).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
