// Stand-in for Google Play Billing's BillingClient: the billing service lives in the Play Store
// app, which the host here lacks. It answers unpaid: it knows no product and cancels every
// purchase, unless a test's own call adds store products or sets the outcome of the next purchase.
// Callbacks come asynchronously on the main looper; each call is logged (tag "BillingClient").
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    private static final String TAG = "BillingClient";

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ERROR = 6;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /** The store's products, keyed by product id. Only a test adds them. */
    private static final Map<String, ProductDetails> storeProducts = new LinkedHashMap<>();
    /** The outcome of the next purchase; null cancels it. */
    private static BillingResult nextPurchaseResult;
    private static String nextOrderId;
    private static String nextPurchaseToken;

    /** Test-only knob: the store sells this product from now on. */
    public static void addStoreProduct(String productId, String productType, double price, String currencyCode) {
        storeProducts.put(productId, new ProductDetails(productId, productType, price, currencyCode));
    }

    /**
     * Test-only knob: the next purchase ends with this response code; OK makes it purchased with
     * the given order id and token.
     */
    public static void setNextPurchaseResult(int responseCode, String orderId, String purchaseToken) {
        nextPurchaseResult = BillingResult.newBuilder().setResponseCode(responseCode).build();
        nextOrderId = orderId;
        nextPurchaseToken = purchaseToken;
    }

    /** Test-only knob: no store products and no set purchase outcome. */
    public static void resetStore() {
        storeProducts.clear();
        nextPurchaseResult = null;
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready;
    /** Purchases this client's user owns, with their product type; a consumed one is removed. */
    private final Map<Purchase, String> owned = new LinkedHashMap<>();

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        Log.i(TAG, "startConnection");
        post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
        });
    }

    public void endConnection() {
        Log.i(TAG, "endConnection");
        ready = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<String> ids = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            ids.add(product.productId);
        }
        Log.i(TAG, "queryProductDetailsAsync " + ids.size() + " " + ids);
        post(() -> {
            List<ProductDetails> found = new ArrayList<>();
            if (ready) {
                for (QueryProductDetailsParams.Product product : params.productList) {
                    ProductDetails details = storeProducts.get(product.productId);
                    if (details != null && details.getProductType().equals(product.productType)) {
                        found.add(details);
                    }
                }
            }
            responseListener.onProductDetailsResponse(
                    result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED),
                    new QueryProductDetailsResult(found));
        });
    }

    /**
     * Opens the pay sheet for the first product; the purchase outcome reaches the
     * PurchasesUpdatedListener afterwards.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        ProductDetails details = params.productDetailsParamsList.get(0).productDetails;
        Log.i(TAG, "launchBillingFlow " + details.getProductId());
        BillingResult outcome = nextPurchaseResult;
        String orderId = nextOrderId;
        String purchaseToken = nextPurchaseToken;
        nextPurchaseResult = null;
        post(() -> {
            if (outcome == null) {
                listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
            } else if (outcome.getResponseCode() == BillingResponseCode.OK) {
                Purchase purchase = new Purchase(orderId, details.getProductId(), purchaseToken);
                owned.put(purchase, details.getProductType());
                listener.onPurchasesUpdated(outcome, Collections.singletonList(purchase));
            } else {
                listener.onPurchasesUpdated(outcome, null);
            }
        });
        return result(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        Log.i(TAG, "consumeAsync " + params.purchaseToken);
        post(() -> {
            int code = !ready ? BillingResponseCode.SERVICE_DISCONNECTED
                    : owned.keySet().removeIf(p -> p.getPurchaseToken().equals(params.purchaseToken))
                    ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
            responseListener.onConsumeResponse(result(code), params.purchaseToken);
        });
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        Log.i(TAG, "queryPurchasesAsync " + params.productType);
        post(() -> {
            List<Purchase> purchases = new ArrayList<>();
            for (Map.Entry<Purchase, String> entry : owned.entrySet()) {
                if (ready && entry.getValue().equals(params.productType)) {
                    purchases.add(entry.getKey());
                }
            }
            responseListener.onQueryPurchasesResponse(
                    result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED), purchases);
        });
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public Builder enableAutoServiceReconnection() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
