package support;

import android.app.Activity;

import com.zallavel.ggMax.GoogleMaxManager;
import com.zallavel.lib_commons.SfAdInitListener;

/**
 * One S2S attempt through HttpPost. On failure it goes back to HttpIsS2S with the budget left; on
 * success the listener hears onSucceed.
 */
public class S2SCheckRunnable implements Runnable {
    private final GoogleMaxManager manager;
    private final Activity activity;
    private final SfAdInitListener listener;
    private final int budget;

    public S2SCheckRunnable(GoogleMaxManager manager, Activity activity, SfAdInitListener listener, int budget) {
        this.manager = manager;
        this.activity = activity;
        this.listener = listener;
        this.budget = budget;
    }

    @Override
    public void run() {
        // HttpPost takes no address: its outcome comes from the settings alone.
        manager.HttpPost(activity, null, budget, new SfAdInitListener() {
            @Override
            public void onSucceed() {
                listener.onSucceed();
            }

            @Override
            public void onClose() {
                listener.onClose();
            }

            @Override
            public void onFailed(String message) {
                manager.DeBugLog("HttpIsS2S", "attempt failed: " + message + ", budget " + budget);
                manager.HttpIsS2S(activity, budget, listener);
            }
        });
    }
}
