// Stand-in for AppLovin MAX's interstitial ad: the ad service is not served here. A load succeeds
// unless the ad unit id is empty; a shown ready ad goes displayed, revenue paid, hidden, and is
// used up until loaded again. Callbacks arrive on the main looper.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    private final String adUnitId;
    private volatile MaxAdListener listener;
    private volatile MaxAdRevenueListener revenueListener;
    private volatile boolean ready;

    public MaxInterstitialAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onAdLoadFailed(adUnitId, new MaxError("Invalid ad unit id"));
            } else {
                ready = true;
                listener.onAdLoaded(new MaxAd(adUnitId, MaxAdFormat.INTERSTITIAL, null));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(String placement, String customData, Activity activity) {
        boolean shown = ready;
        ready = false;
        MaxAd ad = new MaxAd(adUnitId, MaxAdFormat.INTERSTITIAL, placement);
        new Handler(Looper.getMainLooper()).post(() -> {
            MaxAdListener adListener = listener;
            if (!shown) {
                adListener.onAdDisplayFailed(ad, new MaxError("Ad not ready"));
                return;
            }
            adListener.onAdDisplayed(ad);
            revenueListener.onAdRevenuePaid(ad);
            adListener.onAdHidden(ad);
        });
    }
}
