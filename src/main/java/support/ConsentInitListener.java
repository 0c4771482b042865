package support;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.zallavel.ggMax.GoogleMaxManager;
import com.zallavel.lib_commons.SfAdConfig;
import com.zallavel.lib_commons.SfSdkInitListener;

/**
 * Hears the consent outcome. Both outcomes go on to initialise MAX with sfAdConfig.appKey; once MAX
 * is ready the SDK init listener hears onSucceed.
 */
public class ConsentInitListener implements SfSdkInitListener, AppLovinSdk.SdkInitializationListener {
    private final GoogleMaxManager manager;
    private final SfAdConfig sfAdConfig;
    private final Activity activity;
    private final SfSdkInitListener adInitListener;

    /** isDebug is not used: MAX is initialised the same way in debug and release. */
    public ConsentInitListener(GoogleMaxManager manager, SfAdConfig sfAdConfig, Activity activity, SfSdkInitListener adInitListener, boolean isDebug) {
        this.manager = manager;
        this.sfAdConfig = sfAdConfig;
        this.activity = activity;
        this.adInitListener = adInitListener;
    }

    @Override
    public void onSucceed() {
        manager.DeBugLog("ConsentInitListener", "consent: ads may be requested");
        initMax();
    }

    @Override
    public void onFailed(String Error) {
        manager.DeBugLog("ConsentInitListener", "consent failed: " + Error);
        initMax();
    }

    private void initMax() {
        AppLovinSdkInitializationConfiguration config =
                AppLovinSdkInitializationConfiguration.builder(sfAdConfig.appKey, activity).build();
        AppLovinSdk.getInstance(activity).initialize(config, this);
    }

    @Override
    public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
        manager.DeBugLog("ConsentInitListener", "MAX initialised");
        adInitListener.onSucceed();
    }
}
