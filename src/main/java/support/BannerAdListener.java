/*
 * Translates AppLovin MAX banner-view events into the game's SfBannerListener calls, and logs load
 * results together with the ad unit id through the manager.
 */
package support;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.zallavel.ggMax.GoogleMaxManager;
import com.zallavel.lib_commons.SfBannerListener;

/**
 * MAX banner callbacks to the SfBannerListener; a load or display failure is onBannerFailed.
 */
public class BannerAdListener implements MaxAdViewAdListener {
    private final GoogleMaxManager manager;
    private final SfBannerListener listener;

    public BannerAdListener(GoogleMaxManager manager, SfBannerListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // Only the two load callbacks are logged; display, click and hide go straight to the
        // listener.
        manager.DeBugLog("BannerAd", "onAdLoaded " + ad.getAdUnitId());
        listener.onBannerLoaded();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        manager.DeBugLog("BannerAd", "onAdLoadFailed " + adUnitId + " " + error.getMessage());
        listener.onBannerFailed(error.getMessage());
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        listener.onBannerDisplay();
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // Both failures pass only the MAX message, so the listener cannot tell a failed load from
        // a failed display.
        listener.onBannerFailed(error.getMessage());
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        listener.onBannerClicked();
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        listener.onBannerHidden();
    }

    /**
     * Expansion and collapse are not passed on: the listener hears nothing for them.
     */
    @Override
    public void onAdExpanded(MaxAd ad) {
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
    }
}
