/*
 * Turns Play Billing purchase updates into calls on one SfPayCallListener; revenue comes from
 * GooglePayManager.price and the currency from the value LaunchPurchaseListener stored on this
 * handler.
 */
package com.zallavel.obf.pay;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.zallavel.googlePlay.GooglePayManager;
import com.zallavel.lib_commons.DataCache;
import com.zallavel.lib_commons.SfPayCallListener;
import com.zallavel.sdk_manager.PlatformManager;

import java.util.List;

/**
 * The current purchase attempt's updates. A paid purchase is cached as the pending order (so
 * checkPayData can hand it back until the game reports it), consumed when it is an in-app product
 * (paytismp 1), and reported with the cached goods id.
 */
public class PurchaseUpdateHandler implements PurchasesUpdatedListener {
    private final int paytismp;
    private final SfPayCallListener listener;
    /** The store currency of the product on the pay sheet, set by LaunchPurchaseListener. */
    public String currencyCode;

    public PurchaseUpdateHandler(int paytismp, SfPayCallListener listener) {
        this.paytismp = paytismp;
        this.listener = listener;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int code = billingResult.getResponseCode();
        // An OK code with a null list is not a success: it falls to the last branch and reports
        // "purchase failed".
        if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // Each purchase is handled on its own, so one update can produce several reports,
                // e.g. one success and one failure.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    paid(purchase);
                } else {
                    // An unpaid purchase, such as a pending one, is neither cached nor consumed.
                    listener.onFailed("purchase not paid yet: " + purchase.getOrderId());
                }
            }
        } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            listener.onFailed("BeQuit");
        } else {
            listener.onFailed("purchase failed: " + code + " " + billingResult.getDebugMessage());
        }
    }

    private void paid(Purchase purchase) {
        // Only the first product id is cached and reported.
        String productId = purchase.getProducts().get(0);
        Double price = GooglePayManager.price;
        // A null price gives zero revenue: the cache then holds "0.0" and the listener gets 0f.
        double revenue = price == null ? 0 : price;
        PlatformManager.SaveKey key = PlatformManager.saveKey;
        DataCache cache = DataCache.getInstance();
        // Every cache write happens before the consume and the success report, so the order is
        // stored by the time the game hears of it.
        cache.setString(key.RepayDataProductId, productId);
        cache.setString(key.RepayDataPrice, String.valueOf(revenue));
        cache.setString(key.RepayDataOrderId, purchase.getOrderId());
        cache.setString(key.RepayDataCurrencyCode, currencyCode);
        cache.setString(key.RepayDataPurchaseToken, purchase.getPurchaseToken());
        cache.setString(key.RepayStep, "0");
        cache.setString(key.PayProfile, productId);
        PlatformManager.DeBugLog("paystep", "paid " + productId + " orderId=" + purchase.getOrderId());
        // Any paytismp other than 1 leaves the purchase unconsumed here.
        if (paytismp == 1) {
            GooglePayManager.consumePurchase(purchase);
        }
        // Revenue is narrowed to float; the goods value is the cached PayGoodsId, or "0" when none
        // was stored.
        listener.onSucceed(purchase.getOrderId(), purchase.getPurchaseToken(), (float) revenue, currencyCode, productId,
                purchase.getSignature(), cache.getString(key.PayGoodsId, "0"));
    }
}
