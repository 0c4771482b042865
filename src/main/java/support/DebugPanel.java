package support;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallavel.sdk_manager.PlatformManager;

/**
 * The sandbox panel shown on top of the screen in debug: the app name, the three ad unit ids and
 * the Adjust app token. Built in code; the caller adds panelView to rootView.
 */
public class DebugPanel {
    public static DebugPanel instance;
    public View panelView;
    public ViewGroup rootView;
    private TextView textView;

    public void createPanel(Activity activity) {
        textView = new TextView(activity);
        textView.setBackgroundColor(0xCC000000);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(24, 16, 24, 16);
        panelView = textView;
    }

    /** Shows the panel with the settings as they are now. */
    public void show() {
        textView.setText("Sandbox"
                + "\nApp: " + PlatformManager.sfAdConfig.appName
                + "\nRewardId: " + PlatformManager.sfAdConfig.RewardId
                + "\nInsertId: " + PlatformManager.sfAdConfig.InsertId
                + "\nBannerId: " + PlatformManager.sfAdConfig.bannerId
                + "\nAdjust appToken: " + PlatformManager.adjustConfig.appToken);
        panelView.setVisibility(View.VISIBLE);
    }
}
