// Stand-in for AppLovin MAX's revenue listener: hears each paid impression (see
// com.applovin.mediation.ads.MaxFullscreenAd).
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
