package com.cocos.game;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.cocos.lib.CocosActivity;
import com.zallavel.lib_commons.DataCache;
import com.zallavel.lib_commons.HeightAndWidthUtil;
import com.zallavel.sdk_manager.PlatformManager;

/**
 * The game's Activity: makes the settings and the cache ready, then starts the SDK.
 */
public class AppActivity extends CocosActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataCache.init(this);
        SdkManager.context = this;
        HeightAndWidthUtil.screenWidth = getResources().getDisplayMetrics().widthPixels;
        // initSDK reads the app token and the ad unit ids that initParam sets.
        PlatformManager.initParam(this);
        boolean debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        SdkManager.initSdk(debug, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkManager.onPause();
    }
}
