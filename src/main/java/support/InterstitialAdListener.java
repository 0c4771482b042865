/*
 * Forwards AppLovin MAX interstitial events to the game's SfInsertAdListener, and logs each load
 * outcome with its ad unit id through the manager.
 */
package support;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.zallavel.ggMax.GoogleMaxManager;
import com.zallavel.lib_commons.SfInsertAdListener;

/**
 * MAX interstitial callbacks to the SfInsertAdListener, one to one.
 */
public class InterstitialAdListener implements MaxAdListener {
    private final GoogleMaxManager manager;
    private final SfInsertAdListener listener;

    public InterstitialAdListener(GoogleMaxManager manager, SfInsertAdListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        manager.DeBugLog("InterstitialAd", "onAdLoaded " + ad.getAdUnitId());
        listener.onAdLoaded();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        manager.DeBugLog("InterstitialAd", "onAdLoadFailed " + adUnitId + " " + error.getMessage());
        // The error is logged but not forwarded, because the listener's load-failure call takes no
        // arguments.
        listener.onAdLoadFailed();
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        listener.onAdDisplayed();
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // Unlike a load failure, a display failure does reach the listener with the MAX message.
        listener.onAdDisplayFailed(error.getMessage());
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        listener.onAdHidden();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        listener.onAdClicked();
    }
}
