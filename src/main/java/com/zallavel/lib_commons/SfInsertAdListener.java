/*
 * Receives insert ad events for load, display, hide and click, plus generic success and failure
 * calls.
 */
package com.zallavel.lib_commons;

public interface SfInsertAdListener {
    void onAdLoaded();

    void onAdDisplayed();

    void onAdHidden();

    void onAdLoadFailed();

    void onAdDisplayFailed(String error);

    void onAdClicked();

    void onFailed(String s);

    void onSucceed();
}
