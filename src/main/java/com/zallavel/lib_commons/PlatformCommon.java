/*
 * Declares the ad, analytics, login and lifecycle calls a platform must offer; PlatformManager
 * fills in its static activity and fixed defaults for most of them and itself never calls some,
 * such as Login or exit.
 */
package com.zallavel.lib_commons;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import java.util.Map;

/**
 * What every platform behind PlatformManager does.
 */
public interface PlatformCommon {
    void initDanJiSdk(Application context, SfAdConfig sfAdConfig, SfAdInitListener adInitListener);

    void requestPermission(Activity activity);

    /**
     * PlatformManager passes its shared config, with isDebug already written into it, plus its
     * static activity.
     */
    void initSDK(SfAdConfig sfAdConfig, Activity activity, SfSdkInitListener adInitListener, boolean isDebug);

    /**
     * Must run before a purchase is cached, because the DataCache key names PurchaseUpdateHandler
     * uses come from it.
     */
    void initParam(Context context);

    /**
     * PlatformManager always passes 0 for x and y and forwards its isNotDialog flag as
     * isLandscape.
     */
    void initVideoAd(Activity mainActivity, float x, float y, boolean isLandscape, SfRewardVideoListener rewardVideoListener);

    void initInsertAd(float x, float y, Activity adActivity, SfInsertAdListener insertInteractionListener);

    /**
     * PlatformManager passes an empty string for s and its static activity for bannerAdActivity.
     */
    void initBanner(String s, boolean paramBoolean, boolean isTopBanner, Integer xPx, Integer yPx, int adWidth, int adHeight, Activity bannerAdActivity, SfBannerListener bannerListener);

    void loadBanner(Activity activity);

    void hideBanner(Activity activity);

    void showExistBanner(Activity activity);

    void showInsertAd(Activity activity, String placement, SfInsertAdListener insertInteractionListener);

    void showVideoAd(Activity activity, String placement, SfRewardVideoListener rewardVideoListener);

    void initFloatIconAd(Activity activity, String iconId);

    void showFloatIconAd(Activity activity, String postId, int x, int y);

    void hideFloatIconAd(String postId);

    /**
     * PlatformManager passes null for viewGroup.
     */
    void initNative(Activity activity, String postId, ViewGroup viewGroup);

    void showNative(Activity activity, SfAdInitListener showNativeAdListener);

    void showInterNative(Activity mainActivity, SfAdInitListener sfApplovinInitListener);

    void hideInterNative(Activity activity);

    void hideNative(Activity activity);

    void GetVerifiedInfo();

    void AdjustEvent(String eventName);

    void FireBaseEvent(String eventName);

    /**
     * This overload adds revenue and a currency code, as AdjustRevenueEvent below also does.
     */
    void AdjustEvent(String eventName, float revenue, String currencyCode);

    void FireBaseEvent(String key, String value);

    String getUuid(Context context);

    void jumpLeisureSubject();

    void Login(Context context);

    void GetAdjustId(Activity activity);

    void SetABtype(String abType, String rewardId, String insertId, String bannerId);

    void score(Activity activity);

    void resizeBanner(int x, int y, int adWidth, int adHeight);

    void onDestory(Activity activity);

    /**
     * PlatformManager forwards these lifecycle calls with its static activity field.
     */
    void onResume(Activity activity);

    void onPause(Activity activity);

    void onTerminate(Application app);

    void destroyAd();

    void exit(Activity activity);

    void DeBugLog(String tag, String msg);

    void AdjustRevenueEvent(String eventName, float revenue, String currency);

    void MaxEvent(Activity activity, String eventName, Map<String, String> param);

}
