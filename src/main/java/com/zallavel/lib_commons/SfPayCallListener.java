package com.zallavel.lib_commons;

/**
 * What one purchase attempt reports: a paid purchase, or a failure reason ("openView" when the pay
 * sheet opens, "BeQuit" when the user cancels).
 */
public interface SfPayCallListener {
    void onSucceed(String orderId, String purchaseToken, float revenue, String currency, String productId, String signature, String goodsExtra);

    void onFailed(String error);
}
