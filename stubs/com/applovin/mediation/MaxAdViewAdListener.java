// Stand-in for AppLovin MAX's banner listener (see com.applovin.mediation.ads.MaxAdView). Expanded
// and collapsed are part of the interface every banner listener implements; the stand-in never
// calls them.
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
