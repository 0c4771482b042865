package com.zallavel.obf.pay;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.zallavel.googlePlay.GooglePayManager;
import com.zallavel.lib_commons.GetPriceListener;

import java.util.List;

/**
 * The one retry of a price batch after a disconnect. Once reconnected the batch is queried again
 * without a further retry; otherwise it fails. Either way nextStep runs once, so the next batch
 * follows.
 */
public class PriceRetryListener implements BillingClientStateListener {
    private final List<String> productIds;
    private final GetPriceListener listener;
    private final Runnable nextStep;
    private final Activity activity;

    public PriceRetryListener(List<String> productIds, GetPriceListener listener, Runnable nextStep, Activity activity) {
        this.productIds = productIds;
        this.listener = listener;
        this.nextStep = nextStep;
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            GooglePayManager.queryProductDetails(activity, productIds, listener, false, nextStep);
        } else {
            fail("billing setup failed: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        fail("billing service disconnected");
    }

    private void fail(String reason) {
        GooglePayManager.notifyPriceFailed(productIds, listener, reason);
        nextStep.run();
    }
}
