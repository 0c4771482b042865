/*
 * Holds a prebuilt purchases query, the skus to keep and a callback; after a billing connection it
 * runs the query on GooglePayManager's shared client, keeps purchased items whose product id is in
 * the list, and sends either the JSON text or a single failure message.
 */
package com.zallavel.obf.pay;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.zallavel.googlePlay.GooglePayManager;
import com.zallavel.lib_commons.PayResumeListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Once connected, answers the owned subscriptions among the asked skus as a JSON array of
 * {productId, orderId, purchaseToken}, or a failure when there is none or the query fails.
 */
public class ResumePurchasesListener implements BillingClientStateListener {
    private final QueryPurchasesParams queryPurchasesParams;
    private final List<String> skuList;
    private final PayResumeListener listener;
    private final String skuIds;

    public ResumePurchasesListener(QueryPurchasesParams queryPurchasesParams, String[] skuList, PayResumeListener listener, String skuIds) {
        this.queryPurchasesParams = queryPurchasesParams;
        // Arrays.asList wraps the caller's array as given; skuIds is a separate string used only
        // in the failure text.
        this.skuList = Arrays.asList(skuList);
        this.listener = listener;
        this.skuIds = skuIds;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        BillingClient client = GooglePayManager.billingClient;
        // A null shared client is handled as a setup failure, whose message then shows the setup
        // code even when that code was OK.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || client == null) {
            listener.onFailed("billing setup failed: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
            return;
        }
        client.queryPurchasesAsync(queryPurchasesParams, (result, purchases) -> {
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                listener.onFailed("queryPurchases failed: " + result.getResponseCode() + " " + result.getDebugMessage());
                return;
            }
            JSONArray owned = new JSONArray();
            // A purchase can list several products, and each matching one adds its own entry, so
            // the same order and token may appear more than once.
            for (Purchase purchase : purchases) {
                for (String productId : purchase.getProducts()) {
                    // Pending purchases are skipped even when their id matches.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && skuList.contains(productId)) {
                        // The insertion order fixes each entry's keys as productId, orderId,
                        // purchaseToken.
                        Map<String, String> entry = new LinkedHashMap<>();
                        entry.put("productId", productId);
                        entry.put("orderId", purchase.getOrderId());
                        entry.put("purchaseToken", purchase.getPurchaseToken());
                        owned.put(new JSONObject(entry));
                    }
                }
            }
            // No match is reported as a failure rather than an empty array, so onSucceed gets at
            // least one entry, e.g. [{"productId":"a","orderId":"o","purchaseToken":"t"}].
            if (owned.length() > 0) {
                listener.onSucceed(owned.toString());
            } else {
                listener.onFailed("no owned subscription among " + skuIds);
            }
        });
    }

    @Override
    public void onBillingServiceDisconnected() {
        // A disconnect fails the request; nothing here reconnects.
        listener.onFailed("billing service disconnected");
    }
}
