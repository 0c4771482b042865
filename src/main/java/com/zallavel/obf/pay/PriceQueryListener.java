/*
 * Connect listener for one price request: on a good connection it passes its product ids,
 * GetPriceListener and activity to GooglePayManager.queryPricesInBatches starting at offset 0,
 * while a failed setup or a disconnect sends the whole list to notifyPriceFailed with a reason.
 */
package com.zallavel.obf.pay;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.zallavel.googlePlay.GooglePayManager;
import com.zallavel.lib_commons.GetPriceListener;

import java.util.List;

/**
 * Once connected, queries the prices in batches; without a connection every id fails.
 */
public class PriceQueryListener implements BillingClientStateListener {
    private final List<String> productIds;
    private final GetPriceListener listener;
    private final Activity activity;

    public PriceQueryListener(List<String> productIds, GetPriceListener listener, Activity activity) {
        this.productIds = productIds;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            GooglePayManager.queryPricesInBatches(activity, productIds, 0, listener);
        } else {
            // This failure text carries the response code and debug message; the disconnect text
            // below carries neither.
            GooglePayManager.notifyPriceFailed(productIds, listener, "billing setup failed: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        GooglePayManager.notifyPriceFailed(productIds, listener, "billing service disconnected");
    }
}
