/*
 * Serves as the connect listener for one purchase attempt. After a good connection it queries that
 * single product, picks the offer to buy, copies its currency onto the shared
 * GooglePayManager.payFlow handler and launches the pay sheet. Every stage reports to the same
 * SfPayCallListener, and nothing here reconnects or retries.
 */
package com.zallavel.obf.pay;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.zallavel.googlePlay.GooglePayManager;
import com.zallavel.lib_commons.SfPayCallListener;
import com.zallavel.sdk_manager.PlatformManager;

import java.util.Collections;
import java.util.List;

/**
 * Once connected, finds the product and opens the pay sheet for it. Reports "openView" when the
 * sheet opens and a failure otherwise; the purchase itself reaches GooglePayManager.payFlow.
 */
public class LaunchPurchaseListener implements BillingClientStateListener {
    private final Activity activity;
    private final String productType;
    /**
     * One product id, sent as the only product of the details query.
     */
    private final String productIds;
    /**
     * Used here only in the debug log; it is not sent to the store.
     */
    private final String orderId;
    private final SfPayCallListener listener;

    public LaunchPurchaseListener(Activity activity, String productType, String productIds, String orderId, SfPayCallListener listener) {
        this.activity = activity;
        this.productType = productType;
        this.productIds = productIds;
        this.orderId = orderId;
        this.listener = listener;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Any code other than OK ends the attempt before querying, with the code and debug message
        // in the failure text.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            listener.onFailed("billing setup failed: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
            return;
        }
        PlatformManager.DeBugLog("paystep", "query " + productType + " " + productIds + " orderId=" + orderId);
        List<QueryProductDetailsParams.Product> products = Collections.singletonList(
                QueryProductDetailsParams.Product.newBuilder().setProductId(productIds).setProductType(productType).build());
        BillingClient client = GooglePayManager.getBillingClient(activity);
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), (result, queryResult) -> {
            List<ProductDetails> found = queryResult.getProductDetailsList();
            // A non-OK code and an empty list both fail, so found.get(0) below is reached only
            // with at least one result.
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || found.isEmpty()) {
                listener.onFailed("product not found: " + productIds + " " + result.getResponseCode() + " " + result.getDebugMessage());
                return;
            }
            // The first result is used; the query asked for one id.
            launch(client, found.get(0));
        });
    }

    @Override
    public void onBillingServiceDisconnected() {
        listener.onFailed("billing service disconnected");
    }

    private void launch(BillingClient client, ProductDetails details) {
        BillingFlowParams.ProductDetailsParams.Builder params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details);
        String currencyCode;
        // A product with a one-time offer takes that offer's currency; any other product is
        // handled as a subscription, which needs an offer token on the flow params.
        if (details.getOneTimePurchaseOfferDetails() != null) {
            currencyCode = details.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
        } else {
            // A subscription is bought through an offer: its first one.
            ProductDetails.SubscriptionOfferDetails offer = details.getSubscriptionOfferDetails().get(0);
            params.setOfferToken(offer.getOfferToken());
            // The currency is read from the first pricing phase of that first offer.
            currencyCode = offer.getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode();
        }
        // Read once into a local so the null check and the write see the same handler; with no
        // handler the currency is not recorded.
        PurchaseUpdateHandler payFlow = GooglePayManager.payFlow;
        if (payFlow != null) {
            // Set before the launch because PurchaseUpdateHandler caches and reports currencyCode
            // when the purchase arrives.
            payFlow.currencyCode = currencyCode;
        }
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(params.build()))
                .build();
        BillingResult launched = client.launchBillingFlow(activity, flowParams);
        if (launched.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // Opening the sheet is reported as a failure with this marker text; the purchase
            // result itself comes later through another listener.
            listener.onFailed("openView");
        } else {
            listener.onFailed("launchBillingFlow failed: " + launched.getResponseCode() + " " + launched.getDebugMessage());
        }
    }
}
