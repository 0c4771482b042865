// Stand-in for what AppLovin MAX's interstitial and rewarded ads share: the ad service is not
// served here. A load succeeds unless the ad unit id is empty; a shown ready ad goes displayed,
// revenue paid, rewarded (rewarded ads only), then hidden MaxAd.closeDelayMillis later, and is used
// up until loaded again. Callbacks arrive on the main looper.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

abstract class MaxFullscreenAd<L extends MaxAdListener> {
    private final String adUnitId;
    private final MaxAdFormat format;
    private volatile L listener;
    private volatile MaxAdRevenueListener revenueListener;
    private volatile boolean ready;

    MaxFullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(L listener) {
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
                listener.onAdLoaded(new MaxAd(adUnitId, format, null));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(String placement, String customData, Activity activity) {
        boolean shown = ready;
        ready = false;
        MaxAd ad = new MaxAd(adUnitId, format, placement);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            L adListener = listener;
            if (!shown) {
                adListener.onAdDisplayFailed(ad, new MaxError("Ad not ready"));
                return;
            }
            adListener.onAdDisplayed(ad);
            revenueListener.onAdRevenuePaid(ad);
            rewarded(adListener, ad);
            // The user closes the ad later; the close goes to the listener set by then.
            handler.postDelayed(() -> listener.onAdHidden(ad), MaxAd.closeDelayMillis);
        });
    }

    /** Between the paid revenue and the close: the reward, for rewarded ads. */
    void rewarded(L adListener, MaxAd ad) {
    }
}
