// Stand-in for AppLovin MAX's MaxAd (see com.applovin.mediation.ads.MaxFullscreenAd): one served
// impression. Its revenue is taken from impressionRevenue, and its close comes closeDelayMillis after
// the reward: values only a test sets.
package com.applovin.mediation;

public class MaxAd {
    /** Test knob: the revenue (USD) of each impression made from now on. */
    public static double impressionRevenue = 0.01;
    /** Test knob: how long the user stays on a shown fullscreen ad before closing it. */
    public static long closeDelayMillis = 0;

    private final String adUnitId;
    private final MaxAdFormat format;
    private final String placement;
    private final double revenue = impressionRevenue;

    public MaxAd(String adUnitId, MaxAdFormat format, String placement) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.placement = placement;
    }

    public double getRevenue() {
        return revenue;
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getPlacement() {
        return placement;
    }

    public MaxAdFormat getFormat() {
        return format;
    }
}
