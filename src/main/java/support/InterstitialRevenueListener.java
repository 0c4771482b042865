package support;

import android.app.Activity;

import com.zallavel.ggMax.GoogleMaxManager;

/**
 * Interstitial paid impressions, reported as RewardedRevenueListener reports them.
 */
public class InterstitialRevenueListener extends RewardedRevenueListener {

    public InterstitialRevenueListener(GoogleMaxManager manager, Activity activity) {
        super(manager, activity);
    }
}
