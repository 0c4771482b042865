package support;

import android.view.View;

import com.zallavel.ggMax.GoogleMaxManager;

/**
 * Hides the manager's banner (nothing to do before a banner exists).
 */
public class HideBannerRunnable implements Runnable {
    private final GoogleMaxManager manager;

    public HideBannerRunnable(GoogleMaxManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.bannerAd != null) {
            manager.bannerAd.setVisibility(View.GONE);
        }
    }
}
