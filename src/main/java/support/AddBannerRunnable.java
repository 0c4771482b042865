package support;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zallavel.ggMax.GoogleMaxManager;

/**
 * Puts the manager's banner on the activity's content with the given layout.
 */
public class AddBannerRunnable implements Runnable {
    private final GoogleMaxManager manager;
    private final FrameLayout.LayoutParams params;
    private final Activity activity;

    public AddBannerRunnable(GoogleMaxManager manager, FrameLayout.LayoutParams params, Activity activity) {
        this.manager = manager;
        this.params = params;
        this.activity = activity;
    }

    @Override
    public void run() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Reads manager.bannerAd when run rather than when built, so whichever banner exists at
        // that moment is attached; addView throws IllegalStateException if that view already has a
        // parent, and, like any view change, it must run on the UI thread.
        content.addView(manager.bannerAd, params);
    }
}
