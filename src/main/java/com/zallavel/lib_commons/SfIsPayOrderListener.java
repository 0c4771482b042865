/*
 * Splits a completed order into three reports, rewarded, paid without reward and plain success,
 * each carrying the store identifiers, plus one failure report with only an error text.
 */
package com.zallavel.lib_commons;

/**
 * The ...WithGoods methods and PaySucceedWithGoods fall back to the plain ones, since some
 * callers leave them out.
 */
public interface SfIsPayOrderListener {
    void BePayAndReward(String orderId, String purchaseToken, float revenue, String currency, String ProductId, String signature);

    /**
     * The fallback drops goodsExtra, so an implementation overriding only the plain method never
     * sees it.
     */
    default void BePayAndRewardWithGoods(String orderId, String purchaseToken, float revenue, String currency, String ProductId, String signature, String goodsExtra) {
        BePayAndReward(orderId, purchaseToken, revenue, currency, ProductId, signature);
    }

    /**
     * Carries no revenue but adds the raw purchaseData string.
     */
    void BePayNotReward(String orderId, String purchaseToken, String currency, String ProductId, String signature, String purchaseData);

    default void BePayNotRewardWithGoods(String orderId, String purchaseToken, String currency, String ProductId, String signature, String purchaseData, String goodsExtra) {
        BePayNotReward(orderId, purchaseToken, currency, ProductId, signature, purchaseData);
    }

    void PaySucceed(String orderId, String purchaseToken, float revenue, String currency, String ProductId, String signature);

    default void PaySucceedWithGoods(String orderId, String purchaseToken, float revenue, String currency, String ProductId, String signature, String goodsExtra) {
        PaySucceed(orderId, purchaseToken, revenue, currency, ProductId, signature);
    }

    void PayFail(String Error);
}
