package support;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zallavel.ggMax.GoogleMaxManager;
import com.zallavel.sdk_manager.PlatformManager;

/**
 * Reports each paid impression: Adjust ad revenue, the Firebase ad_impression event, then the
 * Taichi totals (thresholds in taichiPrefs, thresholds2 in iapPrefs, the totals purchases add to).
 * InterstitialRevenueListener and BannerRevenueListener are this same code.
 */
public class RewardedRevenueListener implements MaxAdRevenueListener {
    private final GoogleMaxManager manager;

    /** The activity is not needed: the manager holds the preferences and Firebase. */
    public RewardedRevenueListener(GoogleMaxManager manager, Activity activity) {
        this.manager = manager;
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        double revenue = ad.getRevenue();
        manager.DeBugLog("AdRevenue", "onAdRevenuePaid " + ad.getAdUnitId() + " " + revenue);

        AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue("applovin_max_sdk");
        adjustAdRevenue.setRevenue(revenue, "USD");
        adjustAdRevenue.setAdRevenueNetwork(ad.getNetworkName());
        adjustAdRevenue.setAdRevenueUnit(ad.getAdUnitId());
        adjustAdRevenue.setAdRevenuePlacement(ad.getPlacement());
        GoogleMaxManager.adjustAdRevenue = adjustAdRevenue;
        Adjust.trackAdRevenue(adjustAdRevenue);

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.AD_PLATFORM, "appLovin");
        params.putString(FirebaseAnalytics.Param.AD_SOURCE, ad.getNetworkName());
        params.putString(FirebaseAnalytics.Param.AD_FORMAT, ad.getFormat().getLabel());
        params.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, ad.getAdUnitId());
        params.putDouble(FirebaseAnalytics.Param.VALUE, revenue);
        params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        GoogleMaxManager.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.AD_IMPRESSION, params);

        addToTotals(PlatformManager.sfAdConfig.thresholds, manager.taichiPrefs, manager.taichiEditor,
                "TaichiTroasCache_", "iaa_revenue_", revenue);
        addToTotals(PlatformManager.sfAdConfig.thresholds2, manager.iapPrefs, manager.iapEditor,
                "IapTroasCache_", "iaap_revenue_", revenue);
    }

    // Run as GooglePayManager.sendPurchaseEvent2 runs its thresholds: each threshold keeps its own
    // total; a total that reaches its threshold is logged with the new value and reset to 0.
    private void addToTotals(float[] thresholds, SharedPreferences prefs, SharedPreferences.Editor editor,
                             String keyPrefix, String eventPrefix, double revenue) {
        for (float t : thresholds) {
            String suffix = String.valueOf(t).replace(".", "p");
            String key = keyPrefix + suffix;
            float cachedValue = prefs.getFloat(key, 0);
            float newValue = (float) (cachedValue + revenue);
            if (newValue >= t) {
                Bundle b = new Bundle();
                b.putDouble(FirebaseAnalytics.Param.VALUE, newValue);
                b.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                GoogleMaxManager.firebaseAnalytics.logEvent(eventPrefix + suffix, b);
                editor.putFloat(key, 0f);
            } else {
                editor.putFloat(key, newValue);
            }
        }
        editor.commit();
    }
}
