/*
 * Implements the PlatformCommon interface by wiring AppLovin MAX ads (rewarded, interstitial,
 * banner), Adjust attribution, Firebase analytics and messaging, UMP consent and the Play in-app
 * review flow for the host app. initParam must run first: it reads the first record of the
 * SfParamJson asset into the static configs held by PlatformManager. initSDK then uses that config
 * to start Adjust, and it hands the caller's init listener to the consent check, so the caller
 * learns the outcome through the consent callbacks. The init*Ad methods build MAX ad objects from
 * the configured ad unit ids and store them in fields. The show, load, hide and banner runnables
 * then work on those same objects. SetABtype can replace those ids and sets a flag that stops a
 * later initParam from overwriting them.
 */
package com.zallavel.ggMax;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zallavel.lib_commons.DataCache;
import com.zallavel.lib_commons.NetStateReceiver;
import com.zallavel.lib_commons.PlatformCommon;
import com.zallavel.lib_commons.SfAdConfig;
import com.zallavel.lib_commons.SfAdInitListener;
import com.zallavel.lib_commons.SfBannerListener;
import com.zallavel.lib_commons.SfInsertAdListener;
import com.zallavel.lib_commons.SfRewardVideoListener;
import com.zallavel.lib_commons.SfSdkInitListener;
import com.zallavel.sdk_manager.PlatformManager;

import support.AddBannerRunnable;
import support.AdidListener;
import support.BannerAdListener;
import support.BannerRevenueListener;
import support.ChineseUserCallback;
import support.ConsentInitListener;
import support.DebugPanel;
import support.HideBannerRunnable;
import support.InterstitialAdListener;
import support.InterstitialRevenueListener;
import support.RewardedAdListener;
import support.RewardedRevenueListener;
import support.S2SCheckRunnable;
import support.ShowBannerRunnable;
import support.ThreadStartTask;
import support.TokenCompleteListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;

/**
 * Helper listeners and runnables from the support package are constructed with this instance, so
 * its public fields act as state shared with those classes.
 */
public class GoogleMaxManager implements PlatformCommon {

    /**
     * Null until initInsertAd runs; showInsertAd checks for null and readiness before showing.
     */
    public MaxInterstitialAd interstitialAd; //插入广告对象
    /**
     * Null until initVideoAd runs; showVideoAd checks for null and readiness before showing.
     */
    public MaxRewardedAd rewardedAd; //激励广告对象
    /**
     * Null until initBanner runs; loadBanner skips the load while it is still null.
     */
    public MaxAdView bannerAd; //横幅对象
    public int count;

    public static AdjustAdRevenue adjustAdRevenue;
    public static Map<String, String> videoMap = new HashMap<>();
    public static Map<String, String> insertMap = new HashMap<>();
    /**
     * Both preference pairs stay null until initSDK opens the TaichiTroasCache and IapTroasCache
     * files.
     */
    public SharedPreferences taichiPrefs = null;
    public SharedPreferences.Editor taichiEditor = null;

    public SharedPreferences iapPrefs = null;
    public SharedPreferences.Editor iapEditor = null;
    public static FirebaseAnalytics firebaseAnalytics; //数据埋点分析 firebase
    /**
     * Becomes true once SetABtype has run, after which initParam no longer writes the three ad
     * unit ids, so ids chosen for an A/B group survive a later reread of the asset config.
     */
    public boolean abTypeSet = false; //ab 测试是否确定

    @Override
    public void initDanJiSdk(Application context, SfAdConfig sfAdConfig, SfAdInitListener adInitListener) {

    }

    @Override
    public void requestPermission(Activity activity) {

    }

    /**
     * Steps run in this order: preference files, the optional debug panel, Adjust, Firebase, the
     * IP-based user check, consent, the notification permission, the FCM token and the
     * notification-launch event. Only the consent step receives adInitListener, so the caller's
     * success or failure comes through ConsentInitListener.
     */
    @Override
    public void initSDK(SfAdConfig sfAdConfig, final Activity activity, final SfSdkInitListener adInitListener, boolean isDebug) {


        // Each assignment inside the expression opens the preference file and stores its editor in
        // one step.
        taichiEditor = (taichiPrefs = activity.getSharedPreferences("TaichiTroasCache", Activity.MODE_PRIVATE)).edit();
        iapEditor = (iapPrefs = activity.getSharedPreferences("IapTroasCache", Activity.MODE_PRIVATE)).edit();


        // 沙盒环境下在界面顶部添加调试面板
        if (isDebug) {
            // The panel is a lazily created singleton, and the panelView check makes sure it is
            // attached to the window only once, even if initSDK is called again.
            if (DebugPanel.instance == null) {
                DebugPanel.instance = new DebugPanel();
            }
            DebugPanel panel = DebugPanel.instance;
            if (panel.panelView == null) {
                panel.rootView = (ViewGroup) activity.getWindow().getDecorView();
                panel.createPanel(activity);
                // Width is 90% of the screen width; on a 1080 px wide display that gives 972 px,
                // with height following the content.
                FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(
                        (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9F),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                panelParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                panelParams.topMargin = 80;
                panel.rootView.addView(panel.panelView, panelParams);
                panel.show();
            }
        }


        // Registered before Adjust.initSdk, so the uuid is already in place when the SDK starts.
        Adjust.addGlobalCallbackParameter("uuid", UUIDUtil.GetUuid(activity));
        // The adid request returns asynchronously through AdidListener, so its result does not
        // hold up the remaining setup.
        GetAdjustId(activity);
        // The app token comes from initParam, so initParam must run before initSDK. Otherwise
        // Adjust is configured with whatever appToken held before. isDebug selects the sandbox
        // environment and production otherwise.
        AdjustConfig config =
                new AdjustConfig(activity, PlatformManager.adjustConfig.appToken,
                        isDebug ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION);

        // Cost data in attribution and verbose logging are enabled in both sandbox and production.
        config.enableCostDataInAttribution();
        config.setLogLevel(LogLevel.VERBOSE);
        Adjust.initSdk(config);

        // Both FireBaseEvent overloads call logEvent on this static field, so they depend on
        // initSDK or IsFormFireBaseNotice having set it first.
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity);


        // 获取当前IP，用于检查是否为中国用户
        ChineseUserChecker chineseUserChecker = new ChineseUserChecker(activity);
        // The local IPv4 lookup runs only while a network is available; without one the check is
        // skipped and only a debug line is written.
        if (NetStateReceiver.isNetworkAvailable(activity)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            String ipAddress = null;
            if (networkInfo != null && networkInfo.isConnected()) {
                // On mobile data every interface is scanned, and the first non-loopback IPv4
                // address wins. The inner break leaves the address loop, and the ipAddress check
                // below then leaves the interface loop.
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    try {
                        Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                        while (networkInterfaces.hasMoreElements()) {
                            NetworkInterface networkInterface = networkInterfaces.nextElement();
                            Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                            while (addresses.hasMoreElements()) {
                                InetAddress address = addresses.nextElement();
                                if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                                    ipAddress = address.getHostAddress();
                                    break;
                                }
                            }
                            if (ipAddress != null) {
                                break;
                            }
                        }
                    } catch (Exception e) {
                        Log.e("NetworkUtils", "获取移动网络IP地址失败：" + e.getMessage());
                    }
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    try {
                        NetworkInterface networkInterface = NetworkInterface.getByName("wlan0");
                        if (networkInterface != null) {
                            Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                            while (addresses.hasMoreElements()) {
                                InetAddress address = addresses.nextElement();
                                if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                                    ipAddress = address.getHostAddress();
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("NetworkUtils", "获取WiFi网络IP地址失败：" + e.getMessage());
                    }
                }
            } else {
                Log.e("NetworkUtils", "网络未连接");
            }
            DeBugLog("ChineseUserChecker", "当前IP: " + ipAddress);
            // With no address found the check is never started, so ChineseUserCallback is only
            // ever invoked after a successful lookup.
            if (ipAddress != null) {
                ChineseUserCallback callback = new ChineseUserCallback(this);

                chineseUserChecker.checkWithIp(ipAddress, callback);
            }
        } else {
            DeBugLog("ChineseUserChecker", "网络未连接处理");
        }


        // The listener carries the config, the activity, the caller's listener and the debug flag.
        // What happens after consent is therefore decided in checkConsent's success and failure
        // paths.
        checkConsent(activity, new ConsentInitListener(this, sfAdConfig, activity, adInitListener, isDebug));


        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip the
        // request; the result arrives in the activity's permission callback under request code
        // 100.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        activity,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        100
                );
            }
        }

        // The token fetch is asynchronous, while IsFormFireBaseNotice runs immediately against the
        // launch intent.
        getToken();
        IsFormFireBaseNotice(activity);

    }


    /**
     * Must run before initSDK, because initSDK reads adjustConfig.appToken, which is written here.
     * Any missing asset, parse error, empty array or absent key turns into an empty string or an
     * empty float array instead of an exception, so every config field is assigned either way.
     */
    @Override
    public void initParam(Context context) {

        String appKey = "", rewardId = "", insertId = "", bannerId = "", purchase = "";
        String appName = "";
        String appToken = "";
        String CrashReport = "";


        String jsonString = null;
        if (context != null) {
            BufferedReader reader = null;
            InputStream inputStream = null;
            StringBuilder sb = new StringBuilder();

            try {


                inputStream = context.getAssets().open("SfParamJson.json");
                reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

                String line;
                // 逐行读取输入流，拼接成字符串
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                Log.d("JsonReaderUtils", "读取JSON成功：" + sb.toString());
                jsonString = sb.toString();

            } catch (IOException e) {
                Log.e("JsonReaderUtils", "读取assets JSON失败：" + e.getMessage());
                e.printStackTrace();
            } finally {

                // Closing the reader also closes the wrapped stream, so the second close is just a
                // repeat of the first.
                try {
                    if (reader != null) {
                        reader.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } else {
            Log.e("JsonReaderUtils", "上下文或文件路径为空");
        }


        JSONObject excelItem = null;
        // A file containing only whitespace is treated the same as a missing one.
        if (jsonString == null || jsonString.trim().isEmpty()) {
            DeBugLog("jsonStr", "未读取到SfParamJson，使用空配置");

        } else {

            // 解析JSON
            try {
                JSONObject rootJson = JSON.parseObject(jsonString);
                JSONArray excelArray = (rootJson == null) ? null : rootJson.getJSONArray("Excel");

                if (excelArray != null && !excelArray.isEmpty()) {

                    // Only the first entry of the Excel array is used; for
                    // {"Excel":[{"appKey":"a"},{"appKey":"b"}]} the config gets "a" and the second
                    // entry is ignored.
                    excelItem = excelArray.getJSONObject(0);
                }
            } catch (Exception e) {
                DeBugLog("jsonStr", "SfParamJson解析失败，使用空配置：" + e.getMessage());
            }
        }


        // Execution continues with a null item on purpose, since getJsonString and getFloatArray
        // return empty values for it.
        if (excelItem == null) {
            DeBugLog("jsonStr", "未获取到Excel首条配置，所有字段设置为空");

        }
        DeBugLog("jsonStr", "解析结果：excelItem=" + excelItem);

        // Key names are case-sensitive and mixed, such as appKey next to RewardId, so the asset
        // must use exactly these spellings.
        appKey = getJsonString(excelItem, "appKey");
        rewardId = getJsonString(excelItem, "RewardId");
        insertId = getJsonString(excelItem, "InsertId");
        bannerId = getJsonString(excelItem, "BannerId");
        purchase = getJsonString(excelItem, "purchase");
        appName = getJsonString(excelItem, "appName");
        appToken = getJsonString(excelItem, "appToken");
        CrashReport = getJsonString(excelItem, "CrashReport");


        PlatformManager.sfAdConfig.appName = appName;
        PlatformManager.sfAdConfig.appKey = appKey;



        // Call order matters. If SetABtype ran first, the A/B ids are kept. If initParam runs
        // first, a later SetABtype still overrides every id not passed as NotSet.
        if (!abTypeSet){
            PlatformManager.sfAdConfig.RewardId = rewardId;
            PlatformManager.sfAdConfig.InsertId = insertId;
            PlatformManager.sfAdConfig.bannerId = bannerId;
        }



        // Each threshold array is all-or-nothing; one bad element leaves the whole field as an
        // empty array.
        PlatformManager.sfAdConfig.thresholds = getFloatArray(excelItem, "Taichi");
        PlatformManager.sfAdConfig.thresholds2 = getFloatArray(excelItem, "AllTaichi");


        PlatformManager.adjustConfig.appToken = appToken;
        PlatformManager.adjustConfig.purchase = purchase;

        PlatformManager.commonConfig.CrashReport = CrashReport;


        // The package name prefixes each storage key; for a package com.example.game, VideoCountIM
        // becomes com.example.game_IM and RepayStep becomes com.example.gameRepayDataRepayStep.
        String packageName = context.getPackageName();


        PlatformManager.saveKey.VideoCountNum = packageName;
        PlatformManager.saveKey.VideoCountIM = packageName + "_IM";
        PlatformManager.saveKey.RepayDataProductId = packageName + "RepayDataProductId";//商品ID
        PlatformManager.saveKey.RepayDataPrice = packageName + "RepayDataPrice";//商品价格
        PlatformManager.saveKey.RepayDataOrderId = packageName + "RepayDataOrderId";//交易ID
        PlatformManager.saveKey.RepayDataCurrencyCode = packageName + "RepayDataCurrencyCode"; //货币单位
        PlatformManager.saveKey.RepayDataPurchaseToken = packageName + "RepayDataPurchaseToken"; //购买凭证
        PlatformManager.saveKey.RepayStep = packageName + "RepayDataRepayStep";
        PlatformManager.saveKey.PayProfile = packageName + "RepayDataPayProfile";
        PlatformManager.saveKey.PayGoodsId = packageName + "RepayDataPayGoodsId";


    }

    /**
     * Returns "" both when the object is null and when the key is absent or holds null, so callers
     * never receive null.
     */
    public static String getJsonString(JSONObject jsonObj, String key) {
        if (jsonObj == null) return "";
        String value = jsonObj.getString(key);
        return value == null ? "" : value;
    }

    /**
     * getInstance is keyed by ad unit id, so RewardId must already be set by initParam or
     * SetABtype. The listeners are attached before loadAd, so the first load result is not missed.
     */
    @Override
    public void initVideoAd(Activity mainActivity, float x, float y, boolean isLandscape, final SfRewardVideoListener rewardVideoListener) {
        rewardedAd = MaxRewardedAd.getInstance(PlatformManager.sfAdConfig.RewardId, mainActivity.getApplicationContext());
        rewardedAd.setListener(new RewardedAdListener(this, rewardVideoListener));
        rewardedAd.setRevenueListener(new RewardedRevenueListener(this, mainActivity));
        // 加载广告.
        rewardedAd.loadAd();
    }

    @Override
    public void initInsertAd(float x, float y, Activity adActivity, SfInsertAdListener insertInteractionListener) {

        // Each call creates a new interstitial and replaces the one stored in the field, which
        // showInsertAd then uses.
        interstitialAd = new MaxInterstitialAd(PlatformManager.sfAdConfig.InsertId, adActivity.getApplicationContext());
        // 创建广告监听器
        interstitialAd.setListener(new InterstitialAdListener(this, insertInteractionListener));
        // 创建广告收益监听器
        interstitialAd.setRevenueListener(new InterstitialRevenueListener(this, adActivity));
        // 加载第一个广告
        interstitialAd.loadAd();
    }

    /**
     * Creates the banner and schedules its attachment to the layout, but does not load it;
     * loadBanner must be called separately.
     */
    @Override
    public void initBanner(String s, boolean paramBoolean, boolean isTopBanner, Integer xPx, Integer yPx, int adWidth, int adHeight, final Activity bannerAdActivity, final SfBannerListener bannerListener) {
        // 创建横幅对象
        bannerAd = new MaxAdView(PlatformManager.sfAdConfig.bannerId, bannerAdActivity.getApplicationContext());

        // 设置广告监听器
        bannerAd.setListener(new BannerAdListener(this, bannerListener));

        // 横幅收益事件的辅助监听器；这是可选的。
        bannerAd.setRevenueListener(new BannerRevenueListener(this, bannerAdActivity));

        // adWidth and adHeight are used as layout sizes as given. Only vertical gravity is set,
        // top or bottom.
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(adWidth, adHeight);
        // Only vertical gravity is chosen here: true pins the banner to the top edge, false to the
        // bottom.
        if (isTopBanner) {
            params.gravity = Gravity.TOP;
        }
        // 将横幅垂直置于底部或顶部。
        else {
            params.gravity = Gravity.BOTTOM;
        }

        // Views may only be added on the UI thread, so the runnable receives this instance and the
        // layout params and attaches the banner there.
        bannerAdActivity.runOnUiThread(new AddBannerRunnable(this, params, bannerAdActivity));

    }

    @Override
    public void loadBanner(Activity activity) {
        if (bannerAd != null) {
            bannerAd.loadAd();
        }
    }

    @Override
    public void hideBanner(final Activity activity) {
        // Hiding is handed to the UI thread because it changes a view; the runnable works on this
        // instance.
        activity.runOnUiThread(new HideBannerRunnable(this));
    }

    @Override
    public void showExistBanner(Activity activity) {
        // Showing an existing banner is also done on the UI thread through a runnable given this
        // instance.
        activity.runOnUiThread(new ShowBannerRunnable(this));
    }

    @Override
    public void showInsertAd(Activity activity, String placement, SfInsertAdListener insertInteractionListener) {
        // When no ad is ready, the listener is told at once and no new load is started here. When
        // an ad is ready, MAX receives the literal "uuid" as placement and the device UUID as
        // custom data.
        if (interstitialAd != null && interstitialAd.isReady()) {
            DeBugLog("showInsertAd", "showInsertAd: ");
            String uuid = UUIDUtil.GetUuid(activity);
            interstitialAd.showAd("uuid", uuid, activity);

        } else {
            // 广告加载失败
            insertInteractionListener.onFailed("interstitialAd is not Ready");
        }
    }

    @Override
    public void showVideoAd(Activity activity, String placement, SfRewardVideoListener rewardVideoListener) {
        // Same readiness rule as interstitials; a missing or unready ad is reported through
        // onVideoAdFailed with the text UnShowVideoAd.
        if (rewardedAd != null && rewardedAd.isReady()) {
            DeBugLog("showVideoAd", "showVideoAd: ");
            String uuid = UUIDUtil.GetUuid(activity);
            rewardedAd.showAd("uuid", uuid, activity);

        } else {

            rewardVideoListener.onVideoAdFailed("UnShowVideoAd");
            DeBugLog("showVideoAd", "UnShowVideoAd: ");
        }
    }

    @Override
    public void initFloatIconAd(Activity activity, String iconId) {

    }

    @Override
    public void showFloatIconAd(Activity activity, String postId, int x, int y) {

    }

    @Override
    public void hideFloatIconAd(String postId) {

    }

    @Override
    public void initNative(Activity activity, String postId, ViewGroup viewGroup) {

    }

    @Override
    public void showNative(Activity activity, final SfAdInitListener showNativeAdListener) {

    }

    @Override
    public void showInterNative(final Activity mainActivity, SfAdInitListener sfApplovinInitListener) {


    }

    @Override
    public void hideInterNative(Activity activity) {
    }

    @Override
    public void hideNative(Activity activity) {

    }

    @Override
    public void GetVerifiedInfo() {
    }

    @Override
    public void AdjustEvent(String eventName) {
        Adjust.trackEvent(new AdjustEvent(eventName));
    }

    @Override
    public void FireBaseEvent(String eventName) {
        DeBugLog("FireBaseEvent", "------------onEventObject------------ eventId-----------" + eventName);

        // A null name returns before logEvent, so nothing is sent to Firebase for it.
        Bundle bundle = new Bundle();
        bundle.putString("eventId", eventName);
        if (eventName == null) {
            DeBugLog("FireBaseEvent", "value Null");

            return;
        }
        firebaseAnalytics.logEvent(eventName, bundle);

    }

    @Override
    public void AdjustEvent(String eventName, float revenue, String currencyCode) {
        // Price and currency go in as partner parameters rather than as revenue; for revenue 0.99
        // the price parameter is the string "0.99". AdjustRevenueEvent is the variant that sets
        // real revenue.
        AdjustEvent adjustEvent = new AdjustEvent(eventName);
        adjustEvent.addPartnerParameter("price", String.valueOf(revenue));
        adjustEvent.addPartnerParameter("currencyCode", currencyCode);
        Adjust.trackEvent(adjustEvent);
    }

    @Override
    public void FireBaseEvent(String key, String value) {


        DeBugLog("FireBaseEvent", "------------onEventObject------------ " + key + "-----------" + value);
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        // The value serves as the event name and also as the bundle entry under key;
        // FireBaseEvent("level", "win") logs an event named win with level=win.
        firebaseAnalytics.logEvent(value, bundle);
    }

    @Override
    public String getUuid(Context context) {
        return UUIDUtil.GetUuid(context);
    }

    @Override
    public void jumpLeisureSubject() {

    }

    @Override
    public void Login(Context context) {

    }

    @Override
    public void GetAdjustId(Activity activity) {
        // The result is delivered asynchronously to AdidListener, which is given the activity.
        Adjust.getAdid(new AdidListener(activity));
    }

    /**
     * The string NotSet leaves the matching ad unit id unchanged. The A/B type is persisted to
     * DataCache under abtype, where IsFormFireBaseNotice later reads it to build event names.
     */
    @Override
    public void SetABtype(String abType, String rewardId, String insertId, String bannerId) {
        DeBugLog("FCM", abType);
        DeBugLog("FCM", "SetABtype: ");
        DeBugLog("SfInit_RewardId", rewardId);
        DeBugLog("SfInit_InsertAd", insertId);
        DeBugLog("SfInit_BannerId", bannerId);
        if (!Objects.equals(rewardId, "NotSet")) {
            System.out.println();
            PlatformManager.sfAdConfig.RewardId = rewardId;
        }
        if (!Objects.equals(insertId, "NotSet")) {
            PlatformManager.sfAdConfig.InsertId = insertId;
        }
        if (!Objects.equals(bannerId, "NotSet")) {
            PlatformManager.sfAdConfig.bannerId = bannerId;
        }
        // Set even when all three ids are NotSet, so a later initParam will keep whatever ids are
        // current.
        abTypeSet = true;
        DeBugLog("SfInit_RewardId2", PlatformManager.sfAdConfig.RewardId);
        DeBugLog("SfInit_InsertAd2", PlatformManager.sfAdConfig.InsertId);
        DeBugLog("SfInit_BannerId2", PlatformManager.sfAdConfig.bannerId);
        DataCache.getInstance().setString("abtype", abType);
    }


    /**
     * Requests the review info asynchronously and launches the flow only on success; Google Play
     * decides whether a dialog is actually shown.
     */
    @Override
    public void score(final Activity activity) {
        DeBugLog("score", "score:init ");
        ReviewManager manager = ReviewManagerFactory.create(activity);

        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                PlatformManager.DeBugLog("score", "score:isSuccessful ");
                ReviewInfo reviewInfo = task.getResult();

                // The task returned by launchReviewFlow is not observed, so the caller gets no
                // signal when the flow finishes.
                manager.launchReviewFlow(activity, reviewInfo);
            } else {
                DeBugLog("score", "score:unSuccessful ");
                int reviewErrorCode =
                        ((ReviewException) task.getException()).getErrorCode();
            }
        });
    }

    @Override
    public void resizeBanner(int x, int y, int adWidth, int adHeight) {

    }

    @Override
    public void onDestory(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onTerminate(Application app) {

    }


    /**
     * No request is sent here. The outcome depends only on
     * PlatformManager.adjustConfig.IsNativeSendAdjust: false reports failure with a message, true
     * reports success.
     */
    public void HttpPost(final Activity activity, String url, final int budget, final SfAdInitListener httpInitListener) {
        if (!PlatformManager.adjustConfig.IsNativeSendAdjust) {
            httpInitListener.onFailed("强制关闭AdJust上传");
        } else {
            httpInitListener.onSucceed();
        }
    }

    /**
     * Runs only when the launch intent carries from_notification. The event name is the stored A/B
     * type with dots replaced by underscores, followed by game_enter. For example, a stored C2.1.0
     * and a game_enter of daily give C2_1_0daily. Without a stored type, the default C1_0_0_ is
     * used. The dots are replaced because Firebase event names allow only letters, digits and
     * underscores.
     */
    public void IsFormFireBaseNotice(final Activity activity) {
        BaseBundle data = activity.getIntent().getExtras();
        Log.d("FCM", "IsFormFireBaseNotice: " + data);
        String abtype = DataCache.getInstance().getString("abtype", "C1_0_0_");
        if (abtype != null) {
            abtype = abtype.replace(".", "_");
        }
        Log.d("FCM", "IsFormFireBaseNotice: abtype " + abtype);

        if (data != null){
            Log.d("FCM", "IsFormFireBaseNotice: from_notification " + data.containsKey("from_notification"));
        }


        if (data != null && data.containsKey("from_notification")) {
            Log.d("FCM", "IsFormFireBaseNotice: game_enter" + data.getString("game_enter"));

            // The static instance is fetched again here, so this method also works before initSDK
            // has set it.
            firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            Bundle bundle = new Bundle();
            String eventId = abtype + data.getString("game_enter");
            bundle.putString("eventId", eventId);
            firebaseAnalytics.logEvent(eventId, bundle);

        }
    }

    @Override
    public void destroyAd() {

    }

    @Override
    public void exit(Activity activity) {

    }

    /**
     * Writes only while sfAdConfig.isDebug is true, and appends --- to the tag, so score is logged
     * under score---.
     */
    @Override
    public void DeBugLog(String tag, String msg) {

        if (PlatformManager.sfAdConfig.isDebug) {
            Log.d(tag+"---", msg);
        }
    }

    /**
     * All-or-nothing conversion: [0.5, 2] gives {0.5f, 2.0f}, while [0.5, null] or any element
     * that fails conversion gives an empty array. A null object or an absent or empty key also
     * gives an empty array.
     */
    public final float[] getFloatArray(JSONObject jsonObj, String key) {
        if (jsonObj == null) return new float[0];
        JSONArray jsonArr = jsonObj.getJSONArray(key);
        if (jsonArr == null || jsonArr.isEmpty()) return new float[0];
        try {
            float[] arr = new float[jsonArr.size()];
            for (int i = 0; i < jsonArr.size(); i++) {
                Float val = jsonArr.getFloat(i);
                if (val == null) {
                    DeBugLog("jsonStr", key + "第" + i + "项为空，数组设置为空");
                    return new float[0];
                }
                arr[i] = val;
            }
            return arr;
        } catch (Exception e) {
            DeBugLog("jsonStr", key + "解析失败，数组设置为空：" + e.getMessage());
            return new float[0];
        }
    }

    @Override
    public void AdjustRevenueEvent(String eventName, float revenue, String currency) {
        AdjustEvent adjustEvent = new AdjustEvent(eventName);
        // Unlike the three-argument AdjustEvent, this passes the amount through setRevenue, so
        // Adjust records it as revenue in the given currency.
        adjustEvent.setRevenue(revenue, currency);
        Adjust.trackEvent(adjustEvent);

    }

    @Override
    public void MaxEvent(Activity activity, String eventName, Map<String, String> param) {
        // The custom event is sent through the AppLovin SDK's event service with the supplied
        // parameter map.
        AppLovinSdk sdk = AppLovinSdk.getInstance(activity);
        sdk.getEventService().trackEvent(eventName, param);
    }


    /**
     * Every call requests a fresh consent status with default parameters. On success, the consent
     * form is loaded and shown only if required, and the dismissal callback also fires when no
     * form is needed. The listener's result then depends only on canRequestAds. An update failure
     * logs the message and reports failure with it.
     */
    public static void checkConsent(final Activity activity, final ConsentInitListener consentListener) {
        // 获取用户同意状态信息实例
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);

        // 创建用于请求用户同意状态更新的参数
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .build();

        // 请求更新用户同意状态
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                // 请求更新成功后的回调
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // 加载并显示同意表单（如果需要）
                        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                                activity,
                                new ConsentForm.OnConsentFormDismissedListener() {
                                    @Override
                                    public void onConsentFormDismissed(@Nullable FormError formError) {
                                        // 同意表单被关闭，检查用户是否同意了请求广告
                                        if (consentInformation.canRequestAds()) {
                                            // 用户同意了，回调成功
                                            consentListener.onSucceed();
                                        } else {
                                            // 用户没同意，回调失败（禁止请求广告）
                                            consentListener.onFailed("未获取同意，禁止请求广告");
                                        }
                                    }
                                });
                    }
                },
                // 请求更新失败的回调
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(@NonNull FormError requestConsentError) {
                        // 请求失败，打印错误日志并回调失败
                        String errorMsg = requestConsentError.getMessage();
                        Log.e("UmpPoperror", errorMsg);
                        consentListener.onFailed(errorMsg);
                    }
                });
    }


    /**
     * The retry budget is decremented before use. budget 3 gives attempts with 2 and then 1
     * left. budget 1 or less fails at once without a request.
     */
    public void HttpIsS2S(final Activity activity, final int budget, final SfAdInitListener httpInitListener) {

        int budgetLeft = budget - 1;
        if (budgetLeft <= 0) {
            httpInitListener.onFailed("校验失败");
            return;
        }

        // The check runs on a new thread that a Timer task starts after a 1000 ms delay. The
        // runnable receives the already decremented budget, so each further attempt through it
        // begins with one less.
        Thread getThread = new Thread(new S2SCheckRunnable(this, activity, httpInitListener, budgetLeft));
        Timer timer = new Timer();
        timer.schedule(new ThreadStartTask(getThread), 1000); // 1秒延迟


    }

    // 获取FCM推送Token
    public void getToken() {
        // The token arrives asynchronously, and TokenCompleteListener handles the result.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new TokenCompleteListener());

    }
}
