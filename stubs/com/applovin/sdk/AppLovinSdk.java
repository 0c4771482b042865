// Stand-in for AppLovin MAX's AppLovinSdk: the ad service is not served here. Initialisation logs
// the SDK key (tag "AppLovinSdk") and reports ready on the main looper; the event service logs each
// event.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinSdk {
    private static final String TAG = "AppLovinSdk";
    private static AppLovinSdk instance;
    private final AppLovinEventService eventService =
            (name, parameters) -> Log.i(TAG, "trackEvent " + name + " " + parameters);

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public void initialize(AppLovinSdkInitializationConfiguration configuration, SdkInitializationListener listener) {
        Log.i(TAG, "initialize sdkKey=" + configuration.getSdkKey());
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
    }

    public AppLovinEventService getEventService() {
        return eventService;
    }
}
