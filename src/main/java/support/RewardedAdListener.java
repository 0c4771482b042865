package support;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.zallavel.ggMax.GoogleMaxManager;
import com.zallavel.lib_commons.SfRewardVideoListener;

/**
 * MAX rewarded callbacks to the SfRewardVideoListener. A close without a reward is a skip; a load or
 * display failure is onVideoAdFailed with the MAX message.
 */
public class RewardedAdListener implements MaxRewardedAdListener {
    private final GoogleMaxManager manager;
    private final SfRewardVideoListener listener;
    // Static: the next preload replaces the ad unit's listener while the ad is still open, and
    // the close must still know whether the shown ad rewarded its user.
    private static boolean rewarded;

    public RewardedAdListener(GoogleMaxManager manager, SfRewardVideoListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        manager.DeBugLog("RewardedAd", "onAdLoaded " + ad.getAdUnitId());
        listener.onVideoAdLoaded();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        manager.DeBugLog("RewardedAd", "onAdLoadFailed " + adUnitId + " " + error.getMessage());
        listener.onVideoAdFailed(error.getMessage());
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        rewarded = false;
        listener.onVideoAdShow();
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        listener.onVideoAdFailed(error.getMessage());
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        rewarded = true;
        listener.onVideoAdReward();
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        if (!rewarded) {
            listener.onVideoAdSkip();
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }
}
