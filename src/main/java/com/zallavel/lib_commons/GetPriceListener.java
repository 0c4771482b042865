/*
 * Callback for a price query: a failure text, or one product with its JSON and localized price.
 */
package com.zallavel.lib_commons;

public interface GetPriceListener {
    void onFailed(String e);

    void onSucceed(String goods, String goodsJson, String localizedPrice);
}
