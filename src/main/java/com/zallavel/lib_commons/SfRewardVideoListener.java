/*
 * Receives reward video events: load, failure, skip, reward, show, and revenue as a string.
 */
package com.zallavel.lib_commons;

public interface SfRewardVideoListener {
    void onVideoAdLoaded();

    void onVideoAdFailed(String error);

    void onVideoAdSkip();

    void onVideoAdReward();

    void onVideoAdShow();

    void onGetRevenue(String UserPriceCurrency);
}
