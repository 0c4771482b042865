// Stand-in for AppLovin MAX's rewarded ad: the ad service is not served here. A load succeeds
// unless the ad unit id is empty; a shown ready ad goes displayed, revenue paid, rewarded, hidden,
// and is used up until loaded again. Callbacks arrive on the main looper.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
    // One rewarded ad per ad unit id.
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private final String adUnitId;
    private volatile MaxRewardedAdListener listener;
    private volatile MaxAdRevenueListener revenueListener;
    private volatile boolean ready;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Context context) {
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            instances.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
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
                listener.onAdLoaded(new MaxAd(adUnitId, MaxAdFormat.REWARDED, null));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(String placement, String customData, Activity activity) {
        boolean shown = ready;
        ready = false;
        MaxAd ad = new MaxAd(adUnitId, MaxAdFormat.REWARDED, placement);
        new Handler(Looper.getMainLooper()).post(() -> {
            MaxRewardedAdListener adListener = listener;
            if (!shown) {
                adListener.onAdDisplayFailed(ad, new MaxError("Ad not ready"));
                return;
            }
            adListener.onAdDisplayed(ad);
            revenueListener.onAdRevenuePaid(ad);
            adListener.onUserRewarded(ad, new MaxReward());
            adListener.onAdHidden(ad);
        });
    }
}
