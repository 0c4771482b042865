// Stand-in for AppLovin MAX's rewarded ad listener (see com.applovin.mediation.ads.MaxFullscreenAd).
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
