package support;

import android.view.View;

import com.zallavel.ggMax.GoogleMaxManager;

/**
 * Makes the manager's banner visible (nothing to do before a banner exists).
 */
public class ShowBannerRunnable implements Runnable {
    private final GoogleMaxManager manager;

    public ShowBannerRunnable(GoogleMaxManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.bannerAd != null) {
            manager.bannerAd.setVisibility(View.VISIBLE);
        }
    }
}
