package support;

import android.app.Activity;

import com.zallavel.ggMax.GoogleMaxManager;

/**
 * Banner paid impressions, reported as RewardedRevenueListener reports them.
 */
public class BannerRevenueListener extends RewardedRevenueListener {

    public BannerRevenueListener(GoogleMaxManager manager, Activity activity) {
        super(manager, activity);
    }
}
