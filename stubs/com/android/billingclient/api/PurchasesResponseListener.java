// Stand-in for Google Play Billing's PurchasesResponseListener: the billing service lives in the
// Play Store app, which the host here lacks (see BillingClient).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
