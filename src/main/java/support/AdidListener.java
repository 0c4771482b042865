/*
 * Receives the Adjust device id from Adjust's asynchronous read, writes it to the platform debug
 * log and keeps it in the DataCache singleton for later synchronous reads.
 */
package support;

import android.app.Activity;

import com.adjust.sdk.OnAdidReadListener;
import com.zallavel.lib_commons.DataCache;
import com.zallavel.sdk_manager.PlatformManager;

/**
 * Stores the Adjust id under "Adid" + package name, where SdkManager.GetAdid reads it.
 */
public class AdidListener implements OnAdidReadListener {
    private final Activity activity;

    public AdidListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdidRead(String adid) {
        PlatformManager.DeBugLog("Adid", "onAdidRead: " + adid);
        // The key has no separator: a package named com.example.app gives "Adidcom.example.app".
        DataCache.getInstance().setString("Adid" + activity.getPackageName(), adid);
    }
}
