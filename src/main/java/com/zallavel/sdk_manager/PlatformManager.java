/*
 * Keeps the app's shared settings in static fields and forwards each call to a single
 * PlatformCommon, filling in the static activity and fixed defaults so callers pass only what
 * varies. The config objects are shared by reference, so what a platform or caller writes into
 * them is what later calls see. initParam fills saveKey, whose names the pay code uses as
 * DataCache keys, so it has to run before any purchase is cached.
 */
package com.zallavel.sdk_manager;

import android.app.Activity;
import android.content.Context;

import com.zallavel.ggMax.GoogleMaxManager;
import com.zallavel.lib_commons.PlatformCommon;
import com.zallavel.lib_commons.SfAdConfig;
import com.zallavel.lib_commons.SfAdInitListener;
import com.zallavel.lib_commons.SfBannerListener;
import com.zallavel.lib_commons.SfInsertAdListener;
import com.zallavel.lib_commons.SfRewardVideoListener;
import com.zallavel.lib_commons.SfSdkInitListener;

import java.util.Map;

/**
 * The static front that holds the settings and hands every call on to the one platform.
 */
public class PlatformManager {
    /**
     * initSDK hands this same instance to the platform after writing isDebug into it.
     */
    public static SfAdConfig sfAdConfig = new SfAdConfig();
    public static AdjustConfig adjustConfig = new AdjustConfig();
    public static CommonConfig commonConfig = new CommonConfig();
    public static CallBackConfig callBackConfig = new CallBackConfig();
    public static SaveKey saveKey = new SaveKey();
    /**
     * Not assigned in this class; every forward that needs an Activity reads this field at call
     * time.
     */
    public static Activity activity;
    /**
     * Chosen when the class loads; assigning another PlatformCommon redirects every forward.
     */
    public static PlatformCommon platform = new GoogleMaxManager();

    public static class AdjustConfig {
        public String appToken = "";
        public String purchase = "";
        public boolean IsNativeSendAdjust = true;
    }

    public static class CommonConfig {
        public String CrashReport = "";
    }

    /** The names of the game's JavaScript functions that get the answers. */
    public static class CallBackConfig {
        public String rePayFunction = "";
        public String PayCheckFunction = "";
        public String GetPriceFunction = "";
        public String PayCallFunction = "";
        public String PayResumeFunction = "";
    }

    /** DataCache keys, set by initParam from the package name. */
    public static class SaveKey {
        public String VideoCountNum;
        public String VideoCountIM;
        public String RepayDataProductId;
        public String RepayDataPrice;
        public String RepayDataOrderId;
        public String RepayDataCurrencyCode;
        public String RepayDataPurchaseToken;
        public String RepayStep;
        public String PayProfile;
        public String PayGoodsId;
    }

    public static void initParam(Context context) {
        platform.initParam(context);
    }

    public static void initSDK(SfSdkInitListener listener, boolean isDebug) {
        sfAdConfig.isDebug = isDebug;
        platform.initSDK(sfAdConfig, activity, listener, isDebug);
    }

    /**
     * The pay listeners log through here under the "paystep" tag.
     */
    public static void DeBugLog(String tag, String msg) {
        platform.DeBugLog(tag, msg);
    }

    public static void FireBaseEvent(String eventName) {
        platform.FireBaseEvent(eventName);
    }

    /**
     * Forwarded to the platform's two-string form, where the names are key and value.
     */
    public static void FireBaseEvent(String eventName, String eventObject) {
        platform.FireBaseEvent(eventName, eventObject);
    }

    public static void AdjustEvent(String eventName) {
        platform.AdjustEvent(eventName);
    }

    public static void AdjustEvent(String eventName, float revenue, String currency) {
        platform.AdjustEvent(eventName, revenue, currency);
    }

    /**
     * Same parameters as the three-argument AdjustEvent, but a separate platform method.
     */
    public static void AdjustRevenueEvent(String eventName, float revenue, String currency) {
        platform.AdjustRevenueEvent(eventName, revenue, currency);
    }

    public static void MaxEvent(Activity activity, String eventName, Map<String, String> param) {
        platform.MaxEvent(activity, eventName, param);
    }

    /**
     * Forwards the AB type and the three unit ids unchanged.
     */
    public static void SetABtype(String abType, String rewardId, String insertId, String bannerId) {
        platform.SetABtype(abType, rewardId, insertId, bannerId);
    }

    public static String getUuid(Context context) {
        return platform.getUuid(context);
    }

    public static void GetAdjustId(Activity activity) {
        platform.GetAdjustId(activity);
    }

    public static void score(Activity activity) {
        platform.score(activity);
    }

    /**
     * Lifecycle calls pass the static activity field.
     */
    public static void onResume() {
        platform.onResume(activity);
    }

    public static void onPause() {
        platform.onPause(activity);
    }

    /**
     * isNotDialog is forwarded as isLandscape, with 0 for both x and y.
     */
    public static void initVideoAd(boolean isNotDialog, SfRewardVideoListener listener) {
        platform.initVideoAd(activity, 0, 0, isNotDialog, listener);
    }

    public static void showVideoAd(String placement, SfRewardVideoListener listener) {
        platform.showVideoAd(activity, placement, listener);
    }

    /**
     * Passes 0 for both x and y.
     */
    public static void initInsertAd(SfInsertAdListener listener) {
        platform.initInsertAd(0, 0, activity, listener);
    }

    public static void showInsertAd(String placement, SfInsertAdListener listener) {
        platform.showInsertAd(activity, placement, listener);
    }

    /**
     * Passes an empty string as the first argument.
     */
    public static void initBanner(boolean paramBoolean, boolean isTopBanner, Integer xPx, Integer yPx, int adWidth, int adHeight, SfBannerListener listener) {
        platform.initBanner("", paramBoolean, isTopBanner, xPx, yPx, adWidth, adHeight, activity, listener);
    }

    public static void loadBanner() {
        platform.loadBanner(activity);
    }

    public static void showExistBanner() {
        platform.showExistBanner(activity);
    }

    public static void hideBanner() {
        platform.hideBanner(activity);
    }

    /**
     * Passes null as the view group.
     */
    public static void initNative(String postId) {
        platform.initNative(activity, postId, null);
    }

    public static void showNative(SfAdInitListener listener) {
        platform.showNative(activity, listener);
    }

    public static void hideNative() {
        platform.hideNative(activity);
    }

    public static void showInterNative(SfAdInitListener listener) {
        platform.showInterNative(activity, listener);
    }

    public static void hideInterNative() {
        platform.hideInterNative(activity);
    }

    /**
     * Maps to the platform's float icon ad methods; the two below do the same.
     */
    public static void initIconAd(String iconId) {
        platform.initFloatIconAd(activity, iconId);
    }

    public static void showIconAd(String postId, int x, int y) {
        platform.showFloatIconAd(activity, postId, x, y);
    }

    public static void hideIconAd(String postId) {
        platform.hideFloatIconAd(postId);
    }
}
