/*
 * Receives each banner event from load through display, click, hide and close.
 */
package com.zallavel.lib_commons;

public interface SfBannerListener {
    void onBannerDisplay();

    void onBannerLoaded();

    void onBannerFailed(String Error);

    void onBannerClicked();

    void onBannerHidden();

    void onBannerClosed();
}
