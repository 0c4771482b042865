/*
 * Coordinates Google Play Billing purchases, price lookups and revenue reporting through static
 * state that is shared by every caller. One BillingClient is built lazily and reused, and
 * connectBillingClient queues listeners while a single connection attempt runs, so launch,
 * price-query and resume listeners continue their work once the client is connected. A purchase
 * starts in CheckNoPayOrder, which first looks for an unfinished order persisted in DataCache and
 * reports that order instead of buying. Otherwise initBillingClient resets the per-purchase state
 * and installs the handler that the shared purchase listener forwards to, and contectGoogle then
 * connects and launches. sendPurchaseEvent2 reports revenue at most once per purchase and clears
 * the persisted order keys.
 */
package com.zallavel.googlePlay;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zallavel.lib_commons.DataCache;
import com.zallavel.lib_commons.GetPriceListener;
import com.zallavel.lib_commons.PayResumeListener;
import com.zallavel.lib_commons.SfIsPayOrderListener;
import com.zallavel.lib_commons.SfPayCallListener;
import com.zallavel.obf.pay.BillingSetupListener;
import com.zallavel.obf.pay.PurchaseUpdateHandler;
import com.zallavel.obf.pay.LaunchPurchaseListener;
import com.zallavel.obf.pay.ConsumeResponseListener;
import com.zallavel.obf.pay.ResumePurchasesListener;
import com.zallavel.obf.pay.PriceQueryListener;
import com.zallavel.obf.pay.PriceRetryListener;
import com.zallavel.sdk_manager.PlatformManager;

import paybridge.PlayPurchaseVerifyListener;
import paybridge.SfPayCallAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GooglePayManager {
    
    /**
     * Guards creation of billingClient, the pending-listener queue, the connecting flag and the
     * payFlow resets done in Destroy and Release.
     */
    public static final Object lock = new Object();
    /**
     * Listeners waiting on the connection attempt already in progress; connectBillingClient adds
     * to this list and Release empties it without calling them.
     */
    public static final ArrayList<BillingClientStateListener> pendingConnectListeners = new ArrayList<>();
    /**
     * True once connectBillingClient has started a connection, so that later callers only queue
     * instead of starting another; Release sets it back to false.
     */
    public static boolean connecting = false;
    /**
     * Volatile so getBillingClient and connectBillingClient can read it without taking the lock on
     * their fast path.
     */
    public static volatile BillingClient billingClient;
    /**
     * Handler for the current purchase; each initBillingClient replaces it, and Destroy and
     * Release set it to null.
     */
    public static volatile PurchaseUpdateHandler payFlow;
    public static List<String> productIds;


    public static FirebaseAnalytics analytics;



    /**
     * Registered once, when the BillingClient is built. Because the client outlives any single
     * purchase, this listener reads payFlow on every callback instead of capturing it, so updates
     * reach the handler from the latest initBillingClient and are dropped while none is set.
     */
    public static final PurchasesUpdatedListener purchaseListener = (billingResult, purchases) -> {
        // A local copy keeps the null check and the call on the same reference, even if another
        // thread clears the field in between.
        PurchaseUpdateHandler payFlow = GooglePayManager.payFlow;
        if (payFlow != null) {
            payFlow.onPurchasesUpdated(billingResult, purchases);
        }
    };


    public static boolean resumeChecked = false;

    public static String cachedOrderId = null;

    public static String lastOrderId = null;
    /**
     * Shared by sendPurchaseEvent and sendPurchaseEvent2 so that only one report is made per
     * purchase; initBillingClient sets it back to false.
     */
    public static Boolean purchaseReported = false;
    /**
     * Price passed to the most recent initBillingClient.
     */
    public static Double price = null;

    /**
     * The "IapTroasCache" preferences that hold one running revenue total per threshold; they are
     * set by initBillingClient or by the first sendPurchaseEvent2, and Destroy clears the
     * references.
     */
    public static SharedPreferences iapCachePrefs = null;
    public static SharedPreferences.Editor iapCacheEditor = null;

    /**
     * Reads the SfParamJson.json asset as UTF-8 and joins its lines with no separator; a missing
     * asset throws IOException to the caller.
     */
    public static String readSfParamJson(Activity activity) throws IOException {
        StringBuilder sb = new StringBuilder();
        try (InputStream is = activity.getAssets().open("SfParamJson.json");
             BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        }
        return sb.toString();
    }
    /**
     * Same as the full overload with no buyParam, so the cached GoodsId becomes "0".
     */
    public static void CheckNoPayOrder(Activity activity, int paytismp, Double price, String productIds, String orderId, SfIsPayOrderListener listener) {
        CheckNoPayOrder(activity, paytismp, price, productIds, orderId, null, listener);
    }


    
    /**
     * Entry point for a purchase. If a persisted unfinished order exists (RepayDataProductId is
     * not "0"), it is reported and no purchase starts: RepayStep "1" goes to
     * BePayAndRewardWithGoods, any other value goes to BePayNotRewardWithGoods. paytismp 1 buys an
     * in-app product and 2 buys a subscription.
     */
    public static void CheckNoPayOrder(Activity activity, int paytismp, Double price, String productIds, String orderId, String buyParam, SfIsPayOrderListener listener) {
        // Every stored key defaults to "0", which this code treats as "no value"; the initial
        // values here are overwritten below.
        String repeatOrderId = null,repeatPurchaseToken= null,repeatOder= "0",repeatProductId= "0",repeatPrice= "0",repeatCurrencyCode= "0",PayProfile =null,PayGoodsId=null;

        //查询到历史订单ProductId
        repeatProductId = DataCache.getInstance().getString(PlatformManager.saveKey.RepayDataProductId, "0");
        //查询到历史订单Price
        repeatPrice = DataCache.getInstance().getString(PlatformManager.saveKey.RepayDataPrice, "0");
        //查询到历史订单OrderId
        repeatOrderId = DataCache.getInstance().getString(PlatformManager.saveKey.RepayDataOrderId, "0");
        //查询到历史订单CurrencyCode
        repeatCurrencyCode = DataCache.getInstance().getString(PlatformManager.saveKey.RepayDataCurrencyCode, "0");

        repeatPurchaseToken = DataCache.getInstance().getString(PlatformManager.saveKey.RepayDataPurchaseToken, "0");

        //查询到历史订单State
        repeatOder = DataCache.getInstance().getString(PlatformManager.saveKey.RepayStep, "0");
        PayProfile = DataCache.getInstance().getString(PlatformManager.saveKey.PayProfile, "0");
        PayGoodsId = DataCache.getInstance().getString(PlatformManager.saveKey.PayGoodsId, "0");
        // A stored "0" for profile or goods ID reaches the listener as null.
        if("0".equals(PayProfile)) PayProfile = null;
        if("0".equals(PayGoodsId)) PayGoodsId = null;
        // The product ID "checkPay" only checks: with no unfinished order nothing happens and the
        // listener is never called. productIds must not be null, because equals is called on it.
        if (productIds.equals("checkPay")) {
            if ((!repeatProductId.equals("0"))) { //有未完成订单
                PlatformManager.DeBugLog("onPay", "=========resumepay==========发现未完成订单"+repeatOder);
                if(repeatOder.equals("1")) {
                    // Only the rewarded callback parses the stored price, so a non-numeric stored
                    // price throws NumberFormatException here; the other callback receives the
                    // string.
                    listener.BePayAndRewardWithGoods(repeatProductId,repeatOrderId,Float.parseFloat(repeatPrice),repeatCurrencyCode,repeatPurchaseToken,PayProfile,PayGoodsId);
                }else {
                    listener.BePayNotRewardWithGoods(repeatProductId,repeatOrderId,repeatPrice,repeatCurrencyCode,repeatPurchaseToken,PayProfile,PayGoodsId);
                }

            }
        }else{
            // For a real product, a pending order still blocks the new purchase until it is
            // cleared.
            if ((!repeatProductId.equals("0"))) { //有未完成订单
                PlatformManager.DeBugLog("onPay", "=========resumepay==========发现未完成订单"+repeatOder);
                if(repeatOder.equals("1")) {
                    listener.BePayAndRewardWithGoods(repeatProductId,repeatOrderId,Float.parseFloat(repeatPrice),repeatCurrencyCode,repeatPurchaseToken,PayProfile,PayGoodsId);
                }else {
                    listener.BePayNotRewardWithGoods(repeatProductId,repeatOrderId,repeatPrice,repeatCurrencyCode,repeatPurchaseToken,PayProfile,PayGoodsId);
                }



            } else {
                // With a null activity no purchase starts and the listener is not called.
                if (activity != null) {
                    SfPayCallListener sfPayCallListener = new SfPayCallAdapter(listener);
                    // Runs before connecting so that payFlow is already set when the shared
                    // purchase listener receives the result.
                    initBillingClient(activity, paytismp, price,sfPayCallListener);
                    // 下单前把 buyParam 作为 GoodsId 缓存到本地
                    String payGoodsIdToSave = "0";
                    // A null, empty or literal "null" buyParam is stored as "0", which
                    // CheckNoPayOrder later reads back as null.
                    if (buyParam != null && !buyParam.equals("null") && !buyParam.isEmpty()) {
                        payGoodsIdToSave = buyParam;
                    }
                    DataCache.getInstance().setString(PlatformManager.saveKey.PayGoodsId, payGoodsIdToSave);
                    PlatformManager.DeBugLog("paystep", "cache GoodsId before launch: " + payGoodsIdToSave);

                    PlatformManager.DeBugLog("paystep", "pay: " + productIds);
                    // For any other paytismp the billing state has already been reset and the
                    // GoodsId cached, but nothing connects or launches and the listener is not
                    // called.
                    if (paytismp == 1) {
                        PlatformManager.DeBugLog("paystep", "pay1: ");
                        contectGoogle(activity, "inapp", productIds, orderId, buyParam, sfPayCallListener);
                    } else if (paytismp == 2) {
                        PlatformManager.DeBugLog("paystep", "pay2: ");
                        contectGoogle(activity, "subs", productIds, orderId, buyParam, sfPayCallListener);
                    } else {
                        PlatformManager.DeBugLog("paystep", "类型错误");
                    }
                }
            }
        }

    }

    public static void contectGoogle(Activity activity, String productType, String productIds, String orderId, SfPayCallListener listener) {
        contectGoogle(activity, productType, productIds, orderId, null, listener);
    }

    /**
     * Makes sure the client exists, then hands a LaunchPurchaseListener to connectBillingClient,
     * which calls it at once if the client is ready or after the connection is set up.
     */
    public static void contectGoogle(Activity activity, String productType, String productIds, String orderId, String buyParam, SfPayCallListener listener){
        PlatformManager.DeBugLog("paystep", "contectGoogle: ");
        // Create BillingClient
        getBillingClient(activity);
        // Start connection ASAP
        LaunchPurchaseListener launchListener = new LaunchPurchaseListener(activity,productType,productIds,orderId,listener);
        connectBillingClient(launchListener);

    }


    /**
     * Uses code 0 and isRepair false, so the report is always sent unless one was already sent for
     * this purchase.
     */
    public static void sendPurchaseEvent2(Activity activity, String productId, float price, String currencyCode, String orderId) {
        sendPurchaseEvent2(activity, productId, price, currencyCode, orderId, 0, false);
    }

    /**
     * When a report was already sent, this returns before anything else, including the clearing of
     * the order keys. Code -3 without isRepair skips Adjust and Firebase but still clears the
     * persisted order, so CheckNoPayOrder stops finding it.
     */
    public static void sendPurchaseEvent2(Activity activity, String productId, float price, String currencyCode, String orderId, int code, boolean isRepair) {
        if (purchaseReported) {
            return;
        }
        purchaseReported = true;
        if (code == -3 && !isRepair) {
            PlatformManager.DeBugLog("SFSDK-PAY-CHECK", "[sendPurchaseEvent2] code=-3 production test order: Adjust/Firebase blocked; purchase cleanup continues");
        } else {
            // 优先取产品配置 JSON 的 ProductPrices，其次解析 productId 末段的分值，最后用传入价格
            double finalPrice = 0.0;
            String jsonSource = "init";
            try {
                if (activity != null) {
                    String jsonStr = readSfParamJson(activity);
                    JSONObject configObj = new JSONObject(jsonStr);
                    JSONArray excelArr = configObj.optJSONArray("Excel");
                    // Only the first element of "Excel" is read, and its ProductPrices maps
                    // product ID to price; jsonSource only records for the logs why the JSON price
                    // was not used.
                    if (excelArr != null && excelArr.length() != 0) {
                        JSONObject info = excelArr.optJSONObject(0);
                        JSONObject pricesObj = (info == null) ? null : info.optJSONObject("ProductPrices");
                        if (pricesObj == null) {
                            jsonSource = "ProductPrices_missing";
                        } else if (!pricesObj.has(productId)) {
                            jsonSource = "product_not_found";
                        } else {
                            Object value = pricesObj.opt(productId);
                            // String.valueOf lets both numeric and string entries parse; a
                            // non-numeric entry throws, is caught below and leaves finalPrice at
                            // 0.
                            double configured = Double.parseDouble(String.valueOf(value));
                            // NaN, infinite, zero and negative configured prices are rejected.
                            if (!Double.isFinite(configured) || configured <= 0) {
                                jsonSource = "invalid_config_price=" + value;
                            } else {
                                finalPrice = configured;
                                jsonSource = "json";
                                PlatformManager.DeBugLog("SFSDK-IAP-PRICE", "[sendPurchaseEvent2][JSON] productId=" + productId
                                        + ", configPriceUsd=" + finalPrice + ", inputPrice=" + price);
                            }
                        }
                    } else {
                        jsonSource = "Excel_is_empty";
                    }
                } else {
                    jsonSource = "activity_is_null";
                }
            } catch (Exception e) {
                jsonSource = "json_error=" + e.getClass().getSimpleName() + ":" + e.getMessage();
            }

            // Example: "com.game.pack.499_x" has the last segment "499_x", which is cut at the
            // underscore to "499", and 499 cents gives 4.99. "com.game.gold" gives "gold", which
            // is not numeric, so the parameter price is used.
            if (finalPrice <= 0) {
                String idSource = "product_id_empty";
                try {
                    if (productId != null && !productId.trim().isEmpty()) {
                        idSource = "productId";
                        int dot = productId.lastIndexOf('.');
                        // The dot must exist and must not be the last character; otherwise the
                        // status is last_segment_missing.
                        if (dot >= 0 && dot < productId.length() - 1) {
                            String tail = productId.substring(dot + 1);
                            int underline = tail.indexOf('_');
                            if (underline >= 0) {
                                tail = tail.substring(0, underline);
                            }
                            // Digits only; a digit string too long for a long makes parseLong
                            // throw, and that is caught below.
                            if (tail.matches("\\d+")) {
                                long cents = Long.parseLong(tail);
                                if (cents > 0) {
                                    finalPrice = cents / 100.0;
                                    PlatformManager.DeBugLog("SFSDK-IAP-PRICE", "[sendPurchaseEvent2][ProductId] productId=" + productId
                                            + ", cents=" + cents + ", parsedPriceUsd=" + finalPrice
                                            + ", jsonStatus=" + jsonSource);
                                } else {
                                    idSource = "cents_not_positive=" + cents;
                                }
                            } else {
                                idSource = "cents_not_numeric=" + tail;
                            }
                        } else {
                            idSource = "last_segment_missing";
                        }
                    }
                } catch (Exception e) {
                    idSource = "product_id_error=" + e.getClass().getSimpleName() + ":" + e.getMessage();
                }
                if (finalPrice <= 0) {
                    // Going through Float.toString gives the float's short decimal form, so 0.99f
                    // becomes 0.99 rather than 0.9900000095367432. This fallback is not checked
                    // for being positive.
                    finalPrice = Double.parseDouble(Float.toString(price));
                    PlatformManager.DeBugLog("SFSDK-IAP-PRICE", "[sendPurchaseEvent2][Parameter] productId=" + productId
                            + ", fallbackPrice=" + finalPrice
                            + ", jsonStatus=" + jsonSource
                            + ", productIdStatus=" + idSource);
                }
            }
            PlatformManager.DeBugLog("SFSDK-IAP-PRICE", "[sendPurchaseEvent2] final productId=" + productId
                    + ", inputPrice=" + price
                    + ", reportPrice=" + finalPrice);

            // Adjust receives the caller's currency code, while the Firebase bundles below are
            // labelled USD.
            AdjustEvent adjustEvent = new AdjustEvent(PlatformManager.adjustConfig.purchase);
            adjustEvent.setRevenue(finalPrice, currencyCode);
            Adjust.trackEvent(adjustEvent);

            Bundle bundle = new Bundle();
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, finalPrice);
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
            // For example, "com.game.pack499" is logged as the event "ia_com_game_pack499".
            String eventName = "ia_" + productId.replace(".", "_");
            // These lazy initialisations cover calls made without initBillingClient, and they need
            // the activity.
            if (analytics == null) {
                analytics = FirebaseAnalytics.getInstance(activity);
            }
            if (iapCachePrefs == null) {
                iapCachePrefs = activity.getSharedPreferences("IapTroasCache", Context.MODE_PRIVATE);
                iapCacheEditor = iapCachePrefs.edit();
            }
            analytics.logEvent(eventName, bundle);

            // Each threshold keeps its own running total. If a threshold's total is 0.3 and the price is
            // 0.25, the new value is 0.55. At threshold 0.5 that logs an event carrying 0.55 and
            // resets the total; at 0.6 it is stored.
            float[] thresholds = {0.1f, 0.2f, 0.3f, 0.4f, 0.45f, 0.5f, 0.55f, 0.6f, 0.8f, 1.0f};

            // The key comes from the float's text, so 0.45f gives "IapTroasCache_0p45" and 1.0f
            // gives "IapTroasCache_1p0".
            for (float t : thresholds) {
                String key = "IapTroasCache_" + String.valueOf(t).replace(".", "p");
                float cachedValue = iapCachePrefs.getFloat(key, 0);
                float newValue = (float) (cachedValue + finalPrice);
                // Each threshold is checked on its own, so a single purchase of 1.0 or more fires
                // all ten events and resets all ten totals.
                if (newValue >= t) {
                    Bundle b = new Bundle();
                    b.putDouble(FirebaseAnalytics.Param.VALUE, newValue);
                    b.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                    String eventNameTemp = "iaap_revenue_" + String.valueOf(t).replace(".", "p");
                    analytics.logEvent(eventNameTemp, b);
                    iapCacheEditor.putFloat(key, 0f);
                } else {
                    iapCacheEditor.putFloat(key, newValue);
                }
            }
            // commit writes synchronously, so the updated totals are stored before the order keys
            // are cleared.
            iapCacheEditor.commit();
        }
        // "0" is the no-order marker that CheckNoPayOrder tests, and the GoodsId cached before
        // launch is cleared with the rest.
        DataCache.getInstance().setString(PlatformManager.saveKey.RepayDataProductId, "0");
        DataCache.getInstance().setString(PlatformManager.saveKey.RepayDataPrice, "0");
        DataCache.getInstance().setString(PlatformManager.saveKey.RepayDataOrderId, "0");
        DataCache.getInstance().setString(PlatformManager.saveKey.RepayDataCurrencyCode, "0");
        DataCache.getInstance().setString(PlatformManager.saveKey.RepayDataPurchaseToken, "0");
        DataCache.getInstance().setString(PlatformManager.saveKey.RepayStep, "0");
        DataCache.getInstance().setString(PlatformManager.saveKey.PayProfile, "0");
        DataCache.getInstance().setString(PlatformManager.saveKey.PayGoodsId, "0");
    }



    /**
     * Returns the instance of [BillingClient].
     *
     * This method always returns the same BillingClient instance if [Release]
     * hasn't been called. If the instance of [BillingClient] does not exist,
     * a new one is created attached to the [activity]'s application context.
     *
     * @param activity Object reference that will be used to retrieve the application
     * context where the BillingClient will be attached
     *
     * @return An instance of [BillingClient]
     */
    public static BillingClient getBillingClient(Activity activity) {
        // Double-checked creation: the volatile read skips the lock once a client exists, and the
        // recheck inside the lock means concurrent first callers build only one client. It uses
        // the application context, enables pending one-time purchases and turns on automatic
        // reconnection.
        BillingClient client = billingClient;
        if (client != null) {
            return client;
        }

        synchronized (lock) {
            if (billingClient == null) {
                PendingPurchasesParams params = PendingPurchasesParams.newBuilder()
                        .enableOneTimeProducts()
                        .build();

                billingClient = BillingClient.newBuilder(activity.getApplicationContext())
                        .setListener(purchaseListener)
                        .enablePendingPurchases(params)
                        .enableAutoServiceReconnection()
                        .build();
            }
            client = billingClient;
        }
        return client;
    }





    /**
     * Queries prices in batches of at most 20, one after another: the next batch starts only when
     * the previous batch's callback runs nextStep. Example: 45 IDs give [0,20), [20,40) and
     * [40,45), and startIndex 45 then ends the chain. Each batch may retry once after a
     * disconnect.
     */
    public static void queryPricesInBatches(
            final Activity activity,
            final List<String> allProductIds,
            final int startIndex,
            final GetPriceListener getPriceCallBack
    ) {
        // 终止条件：发完了所有商品
        if (startIndex >= allProductIds.size()) {
            return;
        }

        // 计算当前这批的结束索引（最多取20个）
        int endIndex = Math.min(startIndex + 20, allProductIds.size());

        // 截取当前这批 ID
        final List<String> currentBatch = new ArrayList<>(allProductIds.subList(startIndex, endIndex));

        // 调用原始方法，并传入一个“回调”作为递归的入口
        queryProductDetails(activity, currentBatch, getPriceCallBack, true, () -> {
            // 这个 Runnable 会在当前这批查询结束后执行，从而触发下一批的查询
            queryPricesInBatches(activity, allProductIds, endIndex, getPriceCallBack);
        });
    }

    /**
     * Handles the initial connection and reconnection for the BillingClient.
     * @param listener A listener that conforms to the [BillingClientStateListener]
     * interface that will manage the connection lifecycle of the BillingClient
     *
     * @throws IllegalStateException when used without [getBillingClient]
     * being called first
     */
    public static void connectBillingClient(BillingClientStateListener listener) {
        // When the client is ready, the listener gets a synthetic OK result synchronously on the
        // caller's thread.
        BillingClient client = billingClient;
        if (client == null) {
            throw new IllegalStateException("BillingClient has not been initialized");
        }

        if (client.isReady()) {
            listener.onBillingSetupFinished(
                    BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
            );
            return;
        }

        boolean notifyImmediately = false;
        boolean shouldStartConnection = false;

        // Rechecked under the lock; if the client is still not ready, the listener is queued, and
        // only the caller that flips connecting starts a connection while later callers return
        // after queueing.
        synchronized (lock) {
            if (client.isReady()) {
                notifyImmediately = true;
            } else {
                pendingConnectListeners.add(listener);
                if (!connecting) {
                    connecting = true;
                    shouldStartConnection = true;
                }
            }
        }

        if (notifyImmediately) {
            listener.onBillingSetupFinished(
                    BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
            );
            return;
        }
        if (!shouldStartConnection) {
            return;
        }
        // Called outside the lock, with a BillingSetupListener as the connection callback.
        client.startConnection(new BillingSetupListener());
    }


    /**
     * Looks up only INAPP products. For an OK, non-empty result it calls onSucceed for each
     * returned product, onFailed for each requested ID that was not returned, and then nextStep.
     * On SERVICE_DISCONNECTED with allowDisconnectRetry set, it reconnects and gives the batch to
     * PriceRetryListener without running nextStep here. Any other outcome calls onFailed for every
     * ID and then runs nextStep, so nextStep must not be null.
     */
    public static void queryProductDetails(
            Activity activity,
            List<String> productIds,
            final GetPriceListener getPriceCallBack,
            boolean allowDisconnectRetry,
            final Runnable nextStep
    ) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String productId : productIds) {
            products.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build()
            );
        }
        final QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder().setProductList(products).build();
        if(PlatformManager.sfAdConfig.isDebug) PlatformManager.DeBugLog("getPrice","queryProductDetails batch=" + productIds);
        BillingClient client = getBillingClient(activity);
        client.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsQueryResult) -> {
            List<ProductDetails> productDetailsList = productDetailsQueryResult.getProductDetailsList();
            // An OK response with an empty list takes the failure path.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null && productDetailsList.size() > 0) {
                HashSet<String> returnedIds = new HashSet<>();
                if(PlatformManager.sfAdConfig.isDebug) PlatformManager.DeBugLog("getPrice", "queryProductDetails2" + productDetailsList);
                for (ProductDetails productDetails : productDetailsList) {
                    String productId = productDetails.getProductId();
                    returnedIds.add(productId);
                    String price = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                    Currency currency = Currency.getInstance(productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                    long priceInMicros = productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
                    if(PlatformManager.sfAdConfig.isDebug) {
                        PlatformManager.DeBugLog("getPrice", "Product ID: " + productId);
                        PlatformManager.DeBugLog("getPrice", "Price: " + price);
                        PlatformManager.DeBugLog("getPrice", "Currency: " + currency);
                        PlatformManager.DeBugLog("getPrice", "Amount in micros: " + priceInMicros);
                        PlatformManager.DeBugLog("getPrice", "queryProductDetails3" + productId + price + currency + priceInMicros);
                    }
                    // currency.toString() gives the ISO 4217 code, for example "USD"; the price is
                    // the store-formatted string, and the micros amount is only logged.
                    getPriceCallBack.onSucceed(productId, currency.toString(), price);
                }
                for (String productId : productIds) {
                    if (!returnedIds.contains(productId)) {
                        getPriceCallBack.onFailed("未获取到商品: " + productId);
                    }
                }
                nextStep.run();
            } else {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED && allowDisconnectRetry) {
                    PlatformManager.DeBugLog("getPrice", "queryProductDetails SERVICE_DISCONNECTED, reconnect and retry once: " + productIds);
                    // nextStep is handed to PriceRetryListener instead of being run here.
                    connectBillingClient(new PriceRetryListener(productIds, getPriceCallBack, nextStep, activity));
                    return;
                }
                String reason = "queryProductDetailsError====>" + billingResult.getResponseCode() + " " + billingResult.getDebugMessage() + " " + productDetailsList;
                PlatformManager.DeBugLog("getPrice", reason);
                notifyPriceFailed(productIds, getPriceCallBack, reason);
                nextStep.run();
            }
        });
    }


    /**
     * Sends one onFailed per product ID, with the ID appended to the shared reason.
     */
    public static void notifyPriceFailed(List<String> productIds, GetPriceListener getPriceCallBack, String reason) {
        for (String productId : productIds) {
            getPriceCallBack.onFailed(reason + " productId=" + productId);
        }
    }


    /**
     * Consumes by purchase token, so the same one-time product can be bought again. It uses the
     * billingClient field directly, so it must not run after Release has set that field to null.
     */
    public static void consumePurchase(Purchase purchase){
        // Initialize a ConsumeParams object.
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        // Create a listener that's called when the consumption request is made.
        ConsumeResponseListener listener = new ConsumeResponseListener();
        // Consume the purchase asynchronously.
        billingClient.consumeAsync(consumeParams, listener);


    }

    /**
     * <p>
     * Clears the payment flow and the cached clients and flags
     * </p>
     */
    public static void Destroy() {
        // Clears only per-session state; the BillingClient and its connection stay, whereas
        // Release also closes them.
        synchronized (lock) {
            payFlow = null;
        }
        productIds = null;
        resumeChecked = false;
        lastOrderId = null;
        analytics = null;
        price = null;
        iapCachePrefs = null;
        iapCacheEditor = null;
    }



    public static void Release() {
        BillingClient clientToClose = null;
        // The client is taken and set to null under the lock, so the next caller builds a fresh
        // one; queued connect listeners are dropped uncalled, and endConnection runs outside the
        // lock.
        synchronized (lock) {
            payFlow = null;
            clientToClose = billingClient;
            billingClient = null;
            connecting = false;
            pendingConnectListeners.clear();
        }

        if (clientToClose != null) {
            clientToClose.endConnection();
        }
        Destroy();
    }
    /**
     * 恢复支付数据
     *
     * 连接 Google Play 后查询订阅类购买记录
     *
     * @param activity 上下文
     */
    public static void ResumePayData(Activity activity, String skuIds,PayResumeListener payResumeListener){
        PlatformManager.DeBugLog("ResumePayData","initsdk: ");
        // IDs are separated by underscores, so "a_b" becomes ["a","b"]; an ID that itself contains
        // an underscore would be split.
        String[] skuList = skuIds.split("_");
        resumeChecked = false;

        getBillingClient(activity);
        PlatformManager.DeBugLog("ResumePayData","initsdk21: ");
        // Only subscription purchases are queried.
        final QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build();

        // ResumePurchasesListener runs the query once the client is connected.
        connectBillingClient(new ResumePurchasesListener(queryPurchasesParams,skuList,payResumeListener,skuIds));
    }

    /**
     * The comma-separated text is trimmed, blank entries are dropped and duplicates are removed
     * keeping the first occurrence, so " a, b,,a " becomes [a, b]. Null or empty input gives a
     * single onFailed and no connection.
     */
    public static void getPrice(Activity activity,String productIdsText, GetPriceListener getPriceCallBack)  {
        PlatformManager.DeBugLog("getPrice", "initsdk: ");
        // 去重并保持原有顺序
        LinkedHashSet<String> uniqueProductIds = new LinkedHashSet<>();
        if (productIdsText != null) {
            for (String productId : productIdsText.split(",")) {
                String normalizedProductId = productId.trim();
                if (!normalizedProductId.isEmpty()) {
                    uniqueProductIds.add(normalizedProductId);
                }
            }
        }
        List<String> productIdList = new ArrayList<>(uniqueProductIds);
         if (productIdList.isEmpty()) {
            getPriceCallBack.onFailed("查询价格失败: 商品ID为空");
            return;
        }
        resumeChecked = false;
         // Create a new BillingClient
         getBillingClient(activity);
        PlatformManager.DeBugLog("getPrice", "initsdk21: ");
        // Start connection to Google Play
        connectBillingClient(new PriceQueryListener(productIdList, getPriceCallBack,activity));

    }


    /**
     * An instance method, so it is usable only through an instance; it logs under the tag with
     * "---" appended, and only in debug mode.
     */
    public void DeBugLog(String TAG, String msg) {
        if (PlatformManager.sfAdConfig.isDebug) {
            Log.d(TAG+"---", msg);
        }
    }

    /**
     * Resets state for a new purchase and must run before launch: it sets purchaseReported to
     * false so that the next report is sent, replaces payFlow with a new handler for paytismp, and
     * logs a "purchaseReady" event carrying the price as text (a null price becomes "null").
     */
    public static void initBillingClient(Activity activity,int paytismp ,Double price,SfPayCallListener listener) {
        productIds = null;
        resumeChecked = false;
        analytics = FirebaseAnalytics.getInstance(activity);
        iapCachePrefs = activity.getSharedPreferences("IapTroasCache", Context.MODE_PRIVATE);
        iapCacheEditor = iapCachePrefs.edit();
        GooglePayManager.price = price;

        PlatformManager.DeBugLog("paystep", "initsdk: " + price + "--------" + GooglePayManager.price);
        purchaseReported = false;


        Bundle bundle = new Bundle();
        bundle.putString("purchaseReady", String.valueOf(price));
        analytics.logEvent("purchaseReady", bundle);

        lastOrderId = null;
        payFlow = new PurchaseUpdateHandler(paytismp,listener);
        // Create a new BillingClient
        getBillingClient(activity);
        if (paytismp == 1) {
            PlatformManager.DeBugLog("paystep", "initsdk21: ");
        } else {
            PlatformManager.DeBugLog("paystep", "initsdk22: ");
        }
        PlatformManager.DeBugLog("paystep", "initsdk21: ");
    }





    /**
     * Reports to Adjust using the caller's price and currency, the purchase's first product ID and
     * orderId as the purchase token, and also requests Adjust's Play Store purchase verification.
     * It shares purchaseReported with sendPurchaseEvent2, so only one of them reports per
     * purchase, and it neither logs Firebase events nor clears the persisted order.
     */
    public static void sendPurchaseEvent(Purchase purchase, Activity activity,Double price,String currencyCode,String orderId) {
        PlatformManager.DeBugLog("paystep", "sendPurchaseEvent: "+price+"----------"+purchase);
        if (purchaseReported) return;
        purchaseReported = true;

        // 本地处理收益计算
        {
            AdjustEvent adjustEvent = new AdjustEvent(PlatformManager.adjustConfig.purchase);
            adjustEvent.setRevenue(price, currencyCode);
            String earnedProductId = purchase.getProducts().get(0) ;
            adjustEvent.setProductId(earnedProductId);
            adjustEvent.setPurchaseToken(orderId);
            Adjust.trackEvent(adjustEvent);
            Adjust.verifyAndTrackPlayStorePurchase(adjustEvent, new PlayPurchaseVerifyListener());
        }

    }


}
