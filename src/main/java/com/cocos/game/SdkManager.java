/*
 * Connects a Cocos game's JavaScript to Android payment, ad, analytics and device services through
 * static methods. The game passes in the names of its own JavaScript callback functions, which are
 * stored in PlatformManager.callBackConfig or in static fields here. Results go back by building a
 * call string such as fn(true,"...") and evaluating it on the game thread through JavaBridge.
 * Purchases run through GooglePayManager.CheckNoPayOrder, whose listener reports one of three
 * cases: a new purchase, an already-paid order sent to the pay-check callback, or an unfinished
 * order replayed to the re-pay callback. initSdk must run first because it sets appActivity, which
 * most methods dereference; ads are preloaded only after both initSdk's success callback and
 * SetABtype have run, in either order.
 */
package com.cocos.game;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;

import com.applovin.sdk.AppLovinSdk;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.google.android.material.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.zallavel.googlePlay.GooglePayManager;
import com.zallavel.lib_commons.DataCache;
import com.zallavel.lib_commons.GetPriceListener;
import com.zallavel.lib_commons.HeightAndWidthUtil;
import com.zallavel.lib_commons.NetStateReceiver;
import com.zallavel.lib_commons.PayResumeListener;
import com.zallavel.lib_commons.SfAdInitListener;
import com.zallavel.lib_commons.SfBannerListener;
import com.zallavel.lib_commons.SfInsertAdListener;
import com.zallavel.lib_commons.SfIsPayOrderListener;
import com.zallavel.lib_commons.SfRewardVideoListener;
import com.zallavel.lib_commons.SfSdkInitListener;
import com.zallavel.sdk_manager.PlatformManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SdkManager {
    /**
     * Read only by initBanner and GetPackageVersion, and never assigned in this class, so callers
     * must set it before either of those runs.
     */
    public static Context context;
    /**
     * Callback used in place of rePayFunction for replayed orders that carry goods data. It is set
     * by the three-argument checkPayData, and when empty or null the replay falls back to
     * rePayFunction.
     */
    private static String goodsRePayFunction = "";
    /**
     * Set by initSdk. Most methods dereference it without a null check, so calling them earlier
     * throws NullPointerException; only shark guards against null.
     */
    public static AppActivity appActivity;
    /**
     * This flag and isABTypeSet are only ever set to true; tryInitAd preloads ads when both are
     * true.
     */
    private static boolean isSdkInitDone = false;
    private static boolean isABTypeSet = false;
    /**
     * Written by the banner listener in initBanner; showBanner reads it to decide whether to
     * request a load.
     */
    private static boolean isLoadBannerSuccess = false;
    /**
     * Lets showBanner request an explicit load at most once; after the first load request it stays
     * false, so every later call goes to showExistBanner.
     */
    private static boolean loadFirst = true;
    /**
     * Callback of the rewarded video the game is waiting on. showVideoAd sets it and the preload
     * listener clears it after a final result, after which JavaBridge drops further reports
     * because the name is null.
     */
    private static String funNameShowVideo;
    /**
     * Set by showInsertAd and read by the listener registered in initInsertAd when an ad event
     * arrives, so events go to the latest caller's callback.
     */
    private static String funNameShowInstVideo;
    /**
     * Replaced on every preLoadVideoAd; cancelling the old one drops any preload still waiting, so
     * only the newest schedule fires.
     */
    private static Timer timer = new Timer();

    /**
     * Sends the event through the AppLovin SDK event service bound to appActivity, so initSdk must
     * already have run.
     */
    public static void MaxEvent(String eventName, Map<String, String> param) {
        AppLovinSdk.getInstance(appActivity).getEventService().trackEvent(eventName, param);
    }

    /**
     * The stored names are read later by reRepay and AdjustPurse when the scan's listener reports
     * an order, so they must be stored before the scan starts.
     */
    public static void checkPayData(String RePayCallFunc, String PayCheckFunc) {
        PlatformManager.callBackConfig.rePayFunction = RePayCallFunc;
        PlatformManager.callBackConfig.PayCheckFunction = PayCheckFunc;
        System.out.println("sfSevrer==================resumepay" + RePayCallFunc);

        checkPayData();
    }

    public static void FireBaseEvent(String eventName) {
        PlatformManager.FireBaseEvent(eventName);
    }

    public static void FireBaseEvent(String eventName, String eventObject) {
        PlatformManager.FireBaseEvent(eventName, eventObject);
    }

    public static void AdjustEvent(String eventName) {
        PlatformManager.AdjustEvent(eventName);
    }

    public static void AdjustEvent(String eventName, float revenue, String currency) {
        PlatformManager.AdjustEvent(eventName, revenue, currency);
    }

    public static void AdjustRevenueEvent(String eventName, float revenue, String currency) {
        PlatformManager.AdjustRevenueEvent(eventName, revenue, currency);
    }

    /**
     * Concatenates the function name and the argument text into one script: FunName "onPay" with
     * Data "(true)" gives onPay(true). A null or empty name only logs and returns, which is how a
     * cleared callback becomes a no-op.
     */
    private static void JavaBridge(String FunName, String Data) {

        if (FunName == null || FunName.isEmpty()) {
            PlatformManager.DeBugLog("JavaBridge", "FunName is Null");
            return;
        }
        Log.d("TAG", "JavaBridge: " + FunName + Data);
        // The evaluation is posted to the game thread, so it runs after this method returns,
        // whatever thread called it.
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                try {
                    CocosJavascriptJavaBridge.evalString(FunName + Data);
                } catch (Exception e) {
                    // Any evaluation failure is rethrown unchecked on the game thread, not back to
                    // the Java caller.
                    throw new RuntimeException(e);
                }
            }
        });
    }

    // A value put inside a double-quoted script string, escaped as JSON escapes it, so that JSON
    // text with quotes reaches the game as the same text.
    private static String jsText(String value) {
        // Example: the text a"b quotes to "a\"b" including the outer quotes. A null value becomes
        // the text null through String.valueOf.
        String quoted = JSONObject.quote(String.valueOf(value));
        // Strips the outer quote pair, leaving a\"b, which the surrounding \" pair in each call
        // string then encloses.
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * Stores the callback that getPrice(String) reads when the price query returns.
     */
    public static void getPrice(String goodsJson, String backCallFun) {
        PlatformManager.callBackConfig.GetPriceFunction = backCallFun;
        getPrice(goodsJson);
    }


    /**
     * An empty or blank goodsId answers the callback at once with () and starts nothing. Otherwise
     * the listener maps each order outcome to the pay, pay-check or re-pay callback;
     * PayCallFunction is read again when an event arrives, so a later purchase call redirects this
     * one's results.
     */
    public static void purchaseProduct(String statisticsProfile, String quantity, String revenue, String currency, String goodsId, String backCall) {
        PlatformManager.callBackConfig.PayCallFunction = backCall;
        if (goodsId == null || goodsId.trim().isEmpty()) {
            PlatformManager.DeBugLog("purchaseProduct", "goodsId is empty");
            JavaBridge(backCall, "()");
        } else {
            // A quantity or revenue that is not numeric throws NumberFormatException here, before
            // any callback is sent.
            int intQuantity = Integer.parseInt(quantity);
            Double doubleRevenue = Double.parseDouble(revenue);
            GooglePayManager.CheckNoPayOrder(appActivity, intQuantity, doubleRevenue, statisticsProfile, currency, goodsId, new SfIsPayOrderListener() {
                @Override
                public void PaySucceedWithGoods(String orderId, String purchaseToken, float revenue, String currency, String ProductId, String signature, String goodsExtra) {
                    // Sends nine arguments, for example
                    // (true,"o1","tok","1.99","USD","gem","pkg","sig","{...}"); the float revenue
                    // prints through string concatenation, 1.99f giving 1.99. Only goodsExtra
                    // passes through jsText. The pay manager is released once the game has been
                    // told.
                    JavaBridge(PlatformManager.callBackConfig.PayCallFunction, "(true,\"" + orderId + "\",\"" + purchaseToken + "\",\"" + revenue + "\",\"" + currency + "\",\"" + ProductId + "\",\"" + appActivity.getPackageName() + "\",\"" + signature + "\",\"" + jsText(goodsExtra) + "\")");
                    GooglePayManager.Destroy();
                }

                @Override
                public void BePayAndReward(String orderId, String purchaseToken, float revenue, String currency, String ProductId, String signature) {
                    // An order already paid and rewarded goes to the pay-check callback through
                    // AdjustPurse, not to the purchase callback.
                    AdjustPurse(orderId, revenue, currency, ProductId);
                }

                @Override
                public void BePayAndRewardWithGoods(String orderId, String purchaseToken, float revenue, String currency, String ProductId, String signature, String goodsExtra) {
                    AdjustPurse(orderId, revenue, currency, ProductId);
                }

                @Override
                public void BePayNotReward(String orderId, String purchaseToken, String currency, String ProductId, String signature, String purchaseData) {
                    // A paid but unrewarded order is replayed to the re-pay callback; the goods
                    // variant below also carries goodsExtra and may use goodsRePayFunction.
                    reRepay(orderId, purchaseToken, currency, ProductId, signature, purchaseData);
                }

                @Override
                public void BePayNotRewardWithGoods(String orderId, String purchaseToken, String currency, String ProductId, String signature, String purchaseData, String goodsExtra) {
                    reRepay(orderId, purchaseToken, currency, ProductId, signature, purchaseData, goodsExtra);
                }

                @Override
                public void PayFail(String Error) {
                    // BeQuit sends () and releases the manager. openView sends (false) and keeps
                    // the manager. Any other error shows the localized Payment string if the
                    // resource exists, sends () and releases. A null Error throws at this equals
                    // call.
                    if (Error.equals("BeQuit")) {
                        JavaBridge(PlatformManager.callBackConfig.PayCallFunction, "()");
                        GooglePayManager.Destroy();
                    } else if (Error.equals("openView")) {
                        JavaBridge(PlatformManager.callBackConfig.PayCallFunction, "(false)");
                    } else {
                        Toast(GetXmlString("Payment"));
                        JavaBridge(PlatformManager.callBackConfig.PayCallFunction, "()");
                        GooglePayManager.Destroy();
                    }
                }

                // Purchases started here report through PaySucceedWithGoods; this plain variant
                // sends nothing to the game.
                @Override
                public void PaySucceed(String orderId, String purchaseToken, float revenue, String currency, String ProductId, String signature) {

                }
            });
        }
    }


    /**
     * Stores the callback and then delegates; the three-argument form reads the stored name back.
     */
    public static void onPay(String statisticsProfile, String quantity, String revenue, String callFunction) {
        PlatformManager.callBackConfig.PayCallFunction = callFunction;
        onPay(statisticsProfile, quantity, revenue);
    }


    public static void onPay(String statisticsProfile, String quantity, String revenue) {
        // The three-argument form reuses whichever PayCallFunction was stored last and passes the
        // literal text "null" as the currency.
        onPayByProfile(statisticsProfile, quantity, revenue, "null", PlatformManager.callBackConfig.PayCallFunction);
    }

    /**
     * Sends seven arguments: order id, token, product id, signature, skuType, package name and the
     * escaped purchaseData. The debug log leaves out the token and shows purchaseData unescaped.
     */
    private static void reRepay(String OrderId, String PurchaseToken, String ProductId, String Signature, String skuType, String purchaseData) {
        PlatformManager.DeBugLog("reRepay", "--------恢复上次购买----------" + PlatformManager.callBackConfig.rePayFunction + "(\"" + OrderId + "\",\"" + ProductId + "\",\"" + Signature + "\",\"" + skuType + "\",\"" + appActivity.getPackageName() + "\",\"" + purchaseData + "\")");
        JavaBridge(PlatformManager.callBackConfig.rePayFunction, "(\"" + OrderId + "\",\"" + PurchaseToken + "\",\"" + ProductId + "\",\"" + Signature + "\",\"" + skuType + "\",\"" + appActivity.getPackageName() + "\",\"" + jsText(purchaseData) + "\")");
    }

    /**
     * Uses goodsRePayFunction when it is non-empty and rePayFunction otherwise, and appends the
     * escaped goodsJson as an eighth argument.
     */
    private static void reRepay(String OrderId, String PurchaseToken, String ProductId, String Signature, String skuType, String purchaseData, String goodsJson) {
        String payFunc = PlatformManager.callBackConfig.rePayFunction;
        if (goodsRePayFunction != null && !goodsRePayFunction.isEmpty()) {
            payFunc = goodsRePayFunction;
        }
        JavaBridge(payFunc, "(\"" + OrderId + "\",\"" + PurchaseToken + "\",\"" + ProductId + "\",\"" + Signature + "\",\"" + skuType + "\",\"" + appActivity.getPackageName() + "\",\"" + jsText(purchaseData) + "\",\"" + jsText(goodsJson) + "\")");

    }

    /**
     * The goods re-pay callback is stored before the two-argument form starts the scan, so replays
     * found by that scan can already use it.
     */
    public static void checkPayData(String RePayCallFunc, String PayCheckFunc, String goodsRePayFunc) {

        goodsRePayFunction = goodsRePayFunc;

        checkPayData(RePayCallFunc, PayCheckFunc);
    }

    /**
     * Scans for leftover orders without an activity, using fixed quantity, revenue, profile and
     * currency values. Rewarded orders go to AdjustPurse and unrewarded ones to reRepay; the
     * new-payment success and failure callbacks do nothing here.
     */
    public static void checkPayData() {
        GooglePayManager.CheckNoPayOrder(null, 1, 0.11, "checkPay", "null", new SfIsPayOrderListener() {
            @Override
            public void BePayAndReward(String OrderId, String PurchaseToken, float Revenue, String Currency, String ProductId, String Signature) {
                AdjustPurse(OrderId, Revenue, Currency, ProductId);
            }

            @Override
            public void BePayAndRewardWithGoods(String orderId, String purchaseToken, float revenue, String currency, String ProductId, String signature, String goodsExtra) {
                AdjustPurse(orderId, revenue, currency, ProductId);
            }

            @Override
            public void BePayNotReward(String OrderId, String PurchaseToken, String ProductId, String Signature, String skuType, String purchaseData) {
                reRepay(OrderId, PurchaseToken, ProductId, Signature, skuType, purchaseData);
            }

            @Override
            public void BePayNotRewardWithGoods(String OrderId, String PurchaseToken, String ProductId, String Signature, String skuType, String purchaseData, String goodsExtra) {
                reRepay(OrderId, PurchaseToken, ProductId, Signature, skuType, purchaseData, goodsExtra);
            }

            @Override
            public void PaySucceed(String OrderId, String PurchaseToken, float revenue, String currency, String productId, String signature) {
            }

            @Override
            public void PayFail(String Error) {
            }
        });

    }

    /**
     * Stores the pay-check callback and then reports through the four-argument form.
     */
    public static void AdjustPurse(String orderId, float revenue, String currency, String signature, String backCall) {
        PlatformManager.callBackConfig.PayCheckFunction = backCall;
        AdjustPurse(orderId, revenue, currency, signature);
    }

    /**
     * Marks RepayStep as "1" in DataCache, then calls PayCheckFunction with five strings, for
     * example ("o1","0.99","USD","sig","pkg"). The cache is written before the game sees the call,
     * because JavaBridge only posts the script to the game thread.
     */
    public static void AdjustPurse(String orderId, float revenue, String currency, String signature) {
        PlatformManager.DeBugLog("AdjustPurse", "sfSevrer==========check==2" + orderId + revenue + currency + signature);
        PlatformManager.DeBugLog("AdjustPurse", "sfSevrer==========check==3" + orderId + revenue + currency + signature);
        DataCache.getInstance().setString(PlatformManager.saveKey.RepayStep, "1");
        String functionName = PlatformManager.callBackConfig.PayCheckFunction;
        JavaBridge(functionName, "(\"" + orderId + "\",\"" + revenue + "\",\"" + currency + "\",\"" + signature + "\",\"" + appActivity.getPackageName() + "\")");
    }

    /**
     * Uses a productNum of 0 and isUserPriceCurrency false.
     */
    public static void AdjustPurse2(String orderId, float revenue, String currency, String signature) {
        AdjustPurse2(orderId, revenue, currency, signature, 0, false);
    }

    public static void AdjustPurse2(String orderId, float revenue, String currency, String signature, int productNum, boolean isUserPriceCurrency) {
        PlatformManager.DeBugLog("AdjustPurse2", "sfSevrer==========check==5");

        // Only sends the purchase event through GooglePayManager; the game gets no callback from
        // this path.
        GooglePayManager.sendPurchaseEvent2(appActivity, orderId, revenue, currency, signature, productNum, isUserPriceCurrency);
    }

    /**
     * Schedules one video load 1000 ms later on a fresh Timer thread; calls arriving within that
     * second replace each other, so only one load starts. The listener reloads after each final
     * result and reports to funNameShowVideo, so whichever show is pending gets the outcome.
     */
    public static void preLoadVideoAd() {
        // A cancelled java.util.Timer cannot schedule again, so a new one replaces it.
        timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                PlatformManager.DeBugLog("preLoadVideoAd", "preLoadVideoAd");
                initVideoAd(false, new SfRewardVideoListener() {
                    @Override
                    public void onVideoAdLoaded() {
                    }

                    @Override
                    public void onVideoAdFailed(String error) {
                        PlatformManager.DeBugLog("preLoadVideoAd", "------------------5-----------------" + error);
                        // A failed load schedules another attempt one second later, and this keeps
                        // repeating while loading keeps failing.
                        preLoadVideoAd();
                        // The failure toast appears only when a show is waiting. With no pending
                        // callback, the JavaBridge call below is a no-op.
                        if (funNameShowVideo != null && !funNameShowVideo.isEmpty()) {
                        Toast(GetXmlString("adFailTips"));
                        }
                        JavaBridge(funNameShowVideo, "()");
                        funNameShowVideo = null;
                    }

                    @Override
                    public void onVideoAdSkip() {
                        PlatformManager.DeBugLog("preLoadVideoAd", "------------------4-----------------");
                        preLoadVideoAd();
                        if (funNameShowVideo != null && !funNameShowVideo.isEmpty()) {
                            Toast(GetXmlString("adFailTips"));
                        }
                        JavaBridge(funNameShowVideo, "()");
                        funNameShowVideo = null;

                    }

                    @Override
                    public void onVideoAdReward() {
                        preLoadVideoAd();
                        // A reward reports (true) and clears the name, so a later skip or failure
                        // for the same ad cannot send a second result.
                        JavaBridge(funNameShowVideo, "(true)");
                        funNameShowVideo = null;
                    }

                    @Override
                    public void onVideoAdShow() {
                        // Showing reports (false) but keeps the name, so the reward or skip that
                        // follows still reaches the same callback.
                        JavaBridge(funNameShowVideo, "(false)");
                    }

                    @Override
                    public void onGetRevenue(String UserPriceCurrency) {
                    }
                });
            }
        }, 1000);
    }

    /**
     * Works like purchaseProduct without a goods id. Paid and rewarded orders go to AdjustPurse,
     * paid but unrewarded orders go to reRepay, and a new success sends eight arguments ending
     * with purchaseData, which is not escaped. Failures follow the same BeQuit, openView and other
     * rules.
     */
    public static void onPayByProfile(String statisticsProfile, String quantity, String revenue, String currency, String callFunction) {
        PlatformManager.callBackConfig.PayCallFunction = callFunction;
        int intQuantity = Integer.parseInt(quantity);
        Double doubleRevenue = Double.parseDouble(revenue);
        GooglePayManager.CheckNoPayOrder(appActivity, intQuantity, doubleRevenue, statisticsProfile, currency, new SfIsPayOrderListener() {

            @Override
            public void BePayAndReward(String OrderId, String PurchaseToken, float Revenue, String Currency, String ProductId, String Signature) {
                AdjustPurse(OrderId, Revenue, Currency, ProductId);
            }

            @Override
            public void BePayNotReward(String OrderId, String PurchaseToken, String ProductId, String Signature, String skuType, String purchaseData) {
                reRepay(OrderId, PurchaseToken, ProductId, Signature, skuType, purchaseData);
            }

            @Override
            public void PaySucceed(String OrderId, String PurchaseToken, float money, String Currency, String promoCode, String purchaseData) {
                PlatformManager.DeBugLog("onPay", "paystep----onSucceed-------------------------------" + OrderId + "<==>" + PurchaseToken + "<==>" + money + "<==>" + Currency + "<==>" + promoCode + "<==>" + purchaseData);
                // Example: (true,"o1","tok","4.99","USD","code","pkg","data"); money prints
                // through float concatenation.
                JavaBridge(PlatformManager.callBackConfig.PayCallFunction, "(true,\"" + OrderId + "\",\"" + PurchaseToken + "\",\"" + money + "\",\"" + Currency + "\",\"" + promoCode + "\",\"" + appActivity.getPackageName() + "\",\"" + purchaseData + "\")");
                GooglePayManager.Destroy();
            }

            @Override
            public void PayFail(String Error) {
                PlatformManager.DeBugLog("onPay", "paystep----onfailed-------------------------------" + Error);
                // BeQuit sends () and releases the pay manager. openView sends (false) and leaves
                // it alive. Any other error also toasts the localized Payment string before
                // sending ().
                if (Error.equals("BeQuit")) {
                    PlatformManager.DeBugLog("onPay", "paystep----1onfailed-------------------------------BeQuit2");
                    JavaBridge(PlatformManager.callBackConfig.PayCallFunction, "()");
                    GooglePayManager.Destroy();
                } else if (Error.equals("openView")) {
                    JavaBridge(PlatformManager.callBackConfig.PayCallFunction, "(false)");
                } else {
                    Toast(GetXmlString("Payment"));
                    JavaBridge(PlatformManager.callBackConfig.PayCallFunction, "()");
                    GooglePayManager.Destroy();
                }

            }
        });

    }

    private static void initVideoAd(boolean isNotDialog, SfRewardVideoListener listener) {
        // Passed false by preLoadVideoAd, the only caller shown.
        PlatformManager.initVideoAd(isNotDialog, listener);
    }

    /**
     * GetPriceFunction must already be stored, through getPrice(goodsJson, backCallFun). Failure
     * sends ("a",null,null); success sends goods, escaped goodsJson and localizedPrice as three
     * strings.
     */
    public static void getPrice(String goodsName) {
        PlatformManager.DeBugLog("getPrice", "getPrice: ");
        GooglePayManager.getPrice(appActivity, goodsName, new GetPriceListener() {
            @Override
            public void onFailed(String e) {
                PlatformManager.DeBugLog("getPrice", "error: ");
                JavaBridge(PlatformManager.callBackConfig.GetPriceFunction, "(\"a\",null,null)");
            }

            @Override
            public void onSucceed(String goods, String goodsJson, String localizedPrice) {
                PlatformManager.DeBugLog("getPrice", "onSucceed: " + goodsJson + "=======>" + "" + PlatformManager.callBackConfig.GetPriceFunction + "(\"" + goods + "\",\"" + goodsJson + "\",\"" + localizedPrice + "\")");
                // Only goodsJson is escaped. The debug log above shows the raw text.
                JavaBridge(PlatformManager.callBackConfig.GetPriceFunction, "(\"" + goods + "\",\"" + jsText(goodsJson) + "\",\"" + localizedPrice + "\")");
            }
        });
    }

    /**
     * Stores the callback that both the success and failure branches below read.
     */
    public static void ResumePayData(String skuIds, String ResumePayFunction) {
        PlatformManager.callBackConfig.PayResumeFunction = ResumePayFunction;
        ResumePayData(skuIds);
    }


    /**
     * The ids go to PlatformManager before the flag is set. If initSdk has already succeeded, this
     * call starts the ad preloads; otherwise initSdk's success callback will.
     */
    public static void SetABtype(String abType, String rewardId, String insertId, String bannerId) {

        PlatformManager.SetABtype(abType, rewardId, insertId, bannerId);
        isABTypeSet = true;

        tryInitAd();
    }

    /**
     * On success jsonData goes in unquoted, so the game receives it as a script literal, for
     * example fn({"a":1}); on failure the game receives fn(false).
     */
    public static void ResumePayData(String skuIds) {
        PlatformManager.DeBugLog("ResumePayData", "ResumePayData: ");
                GooglePayManager.ResumePayData(appActivity, skuIds, new PayResumeListener() {
                    @Override
                    public void onSucceed(String jsonData) {
                        JavaBridge(PlatformManager.callBackConfig.PayResumeFunction, "(" + jsonData + ")");
                    }

                    @Override
                    public void onFailed(String json) {
                        JavaBridge(PlatformManager.callBackConfig.PayResumeFunction, "(false)");
                    }
                });


    }


    /**
     * Returns the default locale's country code, not its language. zh-CN gives CN, en-CN gives
     * None and en-US gives US, while a locale with no region gives an empty string.
     */
    public static String setLanguage() {

        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();

        if (!language.equals("zh") && "CN".equals(country)) {
            country = "None";
        }

        PlatformManager.DeBugLog("setLanguage", "lang=========" + country);

        return country;
    }

    /**
     * Logs the path and message through PlatformManager.DeBugLog.
     */
    public static void errorReport(String errorPath, String errorMessage) {
        PlatformManager.DeBugLog("errorReport", "====AndroidManager OnError========" + errorPath + errorMessage);
        Map<String, String> param = new HashMap<>();
        param.put(errorPath, errorMessage);
    }


    /**
     * Wraps the single key and value in a map. Unlike the static MaxEvent, this one needs an
     * instance, though it reads the static appActivity.
     */
    public void MaxEvent(String eventName, String eventKey, String eventValue) {
        Map<String, String> param = new HashMap<>();
        param.put(eventKey, eventValue);
        PlatformManager.MaxEvent(appActivity, eventName, param);
    }

    public static void onResume() {
        PlatformManager.onResume();
    }

    public static void onPause() {
        PlatformManager.onPause();
    }

    public static void initDanJiSDK(Application application) {
    }

    public static void initAB() {
    }


    /**
     * Reads the banner height from a dimen resource named banner_height through context. If that
     * resource is missing, getIdentifier returns 0 and getDimensionPixelSize throws. The banner
     * spans the full parent width.
     */
    public static void initBanner() {
        int height = context.getResources().getDimensionPixelSize(context.getResources().getIdentifier("banner_height", "dimen", context.getPackageName()));
        PlatformManager.initBanner(false, false, null, 0, ViewGroup.LayoutParams.MATCH_PARENT, height, new SfBannerListener() {
            @Override
            public void onBannerDisplay() {

            }

            @Override
            public void onBannerLoaded() {
                // showBanner reads this flag to choose between loading and showing.
                isLoadBannerSuccess = true;
            }

            @Override
            public void onBannerFailed(String Error) {
                isLoadBannerSuccess = false;
                // A failed load re-registers the banner at once, with no delay, so loading keeps
                // retrying while it keeps failing.
                initBanner();
            }

            @Override
            public void onBannerClicked() {

            }

            @Override
            public void onBannerHidden() {

            }

            @Override
            public void onBannerClosed() {

            }
        });
    }

    /**
     * appActivity and PlatformManager.activity are assigned before initSDK starts, so its
     * callbacks and later calls find them. On failure the SDK error is only logged and
     * isSdkInitDone stays false, so ads never preload.
     */
    public static void initSdk(boolean isProductDebug, AppActivity activity) {
        appActivity = activity;
        PlatformManager.activity = appActivity;
        PlatformManager.initSDK(new SfSdkInitListener() {
            @Override
            public void onSucceed() {

                PlatformManager.DeBugLog("initSdk", "------------init SDK success------------ ");
                isSdkInitDone = true;
                // Whichever of this callback and SetABtype finishes second triggers the preloads.
                tryInitAd();
            }

            @Override
            public void onFailed(String Error) {

                PlatformManager.DeBugLog("initSdk", "------------init SDK failed------------ " + Error);

            }
        }, isProductDebug);

        System.out.println("-----------score-------------");

    }

    /**
     * Called from both initSdk's success callback and SetABtype. If SetABtype is called again
     * after both have run, the preloads run again.
     */
    private static void tryInitAd() {

        // Ads are preloaded only once both the SDK init and the AB type are done
        if (isSdkInitDone && isABTypeSet) {
            preLoadVideoAd();
            preloadInsertAd();
            preloadBanner();
        }
    }

    /**
     * Forwards to PlatformManager.score with appActivity, between console prints.
     */
    public static void score() {
        System.out.println("-----------score2-------------");
        PlatformManager.score(appActivity);
        System.out.println("-----------score3-------------");
    }

    /**
     * Registers the interstitial listener through initInsertAd. showInsertAd calls this again
     * after every show.
     */
    public static void preloadInsertAd() {
        initInsertAd(300, 400f);
    }

    public static void preloadBanner() {
        initBanner();
    }

    /**
     * Stores the callback for the preload listener, which reports show, reward and skip through
     * funNameShowVideo. Without a network connection it reports () at once, clears the name and
     * returns. Otherwise the ad is shown on the UI thread, and the listener passed here only
     * reports failure.
     */
    public static void showVideoAd(String FunName) {
        funNameShowVideo = FunName;
        PlatformManager.DeBugLog("showVideoAd", "------------------1-----------------");
        if (!NetStateReceiver.isNetworkAvailable(appActivity)) {
            // Shows a fixed text toast, then the localized Network string when that resource
            // exists.
            Toast.makeText(appActivity, "当前网络异常", Toast.LENGTH_SHORT).show();
            Toast(GetXmlString("Network"));
            JavaBridge(FunName, "()");
            funNameShowVideo = null;
            return;
        }
        PlatformManager.DeBugLog("showVideoAd", "------------------2-----------------");
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformManager.showVideoAd("1", new SfRewardVideoListener() {
                    @Override
                    public void onVideoAdLoaded() {
                    }

                    @Override
                    public void onVideoAdFailed(String error) {
                        PlatformManager.DeBugLog("showVideoAd", "------------------5-----------------" + error);
                        // A failed show schedules a fresh load, shows the failure toast if a
                        // callback was given, sends () and clears the pending name.
                        preLoadVideoAd();
                        if (FunName != null && !FunName.isEmpty()) {
                        Toast(GetXmlString("adFailTips"));
                        }
                        JavaBridge(FunName, "()");
                        funNameShowVideo = null;
                    }

                    @Override
                    public void onVideoAdSkip() {

                    }

                    @Override
                    public void onVideoAdReward() {

                    }

                    @Override
                    public void onVideoAdShow() {

                    }

                    @Override
                    public void onGetRevenue(String UserPriceCurrency) {
                    }
                });
            }
        });
    }

    /**
     * The listener maps ad events to codes: displayed 1, hidden 2, load failed -1 and display
     * failed -2, while showInsertAd adds -3. It reads funNameShowInstVideo when each event
     * arrives, so before any show the name is null and JavaBridge drops the event.
     */
    private static void initInsertAd(float x, float y) {
        PlatformManager.initInsertAd(new SfInsertAdListener() {

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdDisplayed() {
                JavaBridge(funNameShowInstVideo, "(1)");
            }

            @Override
            public void onAdHidden() {
                JavaBridge(funNameShowInstVideo, "(2)");
            }

            @Override
            public void onAdLoadFailed() {
                JavaBridge(funNameShowInstVideo, "(-1)");
            }

            @Override
            public void onAdDisplayFailed(String error) {
                JavaBridge(funNameShowInstVideo, "(-2)");
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onFailed(String s) {

            }

            @Override
            public void onSucceed() {

            }
        });
    }

    /**
     * Stores the callback for the listener registered in initInsertAd, then shows the ad on the UI
     * thread. The listener passed here only reports onFailed, as (-3).
     */
    public static void showInsertAd(String FunName) {
        PlatformManager.DeBugLog("showInsertAd", "-------showIn--------");
        funNameShowInstVideo = FunName;
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformManager.showInsertAd("1", new SfInsertAdListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdDisplayed() {

                    }

                    @Override
                    public void onAdHidden() {

                    }

                    @Override
                    public void onAdLoadFailed() {

                    }

                    @Override
                    public void onAdDisplayFailed(String error) {

                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onFailed(String s) {
                        JavaBridge(FunName, "(-3)");
                    }

                    @Override
                    public void onSucceed() {

                    }
                });
                // Runs right after the show call returns, re-registering the interstitial for the
                // next show.
                preloadInsertAd();
            }
        });
    }

    /**
     * The first call made while no banner is loaded asks PlatformManager to load one. Every other
     * call shows the existing banner, including later calls made while still not loaded, because
     * loadFirst never resets.
     */
    public static void showBanner() {
        PlatformManager.DeBugLog("showBanner", "展示Banner");
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isLoadBannerSuccess && loadFirst) {
                    loadFirst = false;
                    PlatformManager.loadBanner();
                } else {
                    showExistBanner();
                }
            }
        });
    }

    /**
     * When called from showBanner this already runs on the UI thread, where Activity.runOnUiThread
     * runs the action at once.
     */
    public static void showExistBanner() {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformManager.showExistBanner();
            }
        });

    }


    /**
     * Type 0 vibrates once for 100 ms, type 1 vibrates without end, type 2 cancels, and any other
     * value is only logged. Calls return early with a log when there is no activity or no
     * vibrator; VibrationEffect needs API level 26 or higher.
     */
    public static void shark(int type) {
        //震动任务操作
        if (appActivity == null) {
            PlatformManager.DeBugLog("shark", "appActivity is null");
            return;
        }
        Vibrator vibrator = (Vibrator) appActivity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            PlatformManager.DeBugLog("shark", "vibrator is unavailable");
            return;
        }
        if (type == 2) {
            vibrator.cancel();
        } else if (type == 0) {
            vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
        } else if (type == 1) {
            long[] timings = {0, 1000}; // 等待0毫秒后震动 1000毫秒
            // Repeat index 0 loops from the start of {0, 1000}, so the phone vibrates continuously
            // until type 2 cancels it.
            vibrator.vibrate(VibrationEffect.createWaveform(timings, 0));
        } else {
            PlatformManager.DeBugLog("shark", "invalid type: " + type);
        }
    }

    @Deprecated
    public static void initNative(String postId) {
        // Forwards the placement id to PlatformManager.initNative.
        PlatformManager.initNative(postId);
    }

    @Deprecated
    public static void initIconAd(String iconId) {
        PlatformManager.initIconAd(iconId);
    }

    @Deprecated
    public static void showNative() {
        // Shows the native ad on the UI thread with a listener whose callbacks do nothing.
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformManager.showNative(new SfAdInitListener() {
                    @Override
                    public void onSucceed() {

                    }

                    @Override
                    public void onClose() {

                    }

                    @Override
                    public void onFailed(String message) {

                    }
                });

            }
        });

    }

    @Deprecated
    public static void hideNative() {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformManager.hideNative();
            }
        });

    }

    @Deprecated
    public static void showIconAd(String postId, int x, int y) {
        // Places the icon at screenWidth minus 100 on x and 0 on y.
        PlatformManager.showIconAd(postId, HeightAndWidthUtil.screenWidth - 100, 0);
    }

    @Deprecated
    public static void hideIconAd(String postId) {
        PlatformManager.hideIconAd(postId);
    }

    @Deprecated
    public static void onEventObject(String eventId, String eventKey, String eventValue) {
        // Forwards only eventId and eventValue to FireBaseEvent.
        FireBaseEvent(eventId, eventValue);
    }


    @Deprecated
    public static void preloadNativeAd() {
        initNative("YOUR_NATIVE_AD_ID");
    }

    @Deprecated
    public static void showInterNative() {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformManager.showInterNative(new SfAdInitListener() {
                    @Override
                    public void onSucceed() {

                    }

                    @Override
                    public void onClose() {

                    }

                    @Override
                    public void onFailed(String message) {

                    }
                });

            }
        });
    }

    @Deprecated
    public static void hideInterNative() {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformManager.hideInterNative();

            }
        });

    }

    @Deprecated
    public static void hideBanner() {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformManager.hideBanner();

            }
        });
    }

    /**
     * The ContextThemeWrapper applies a MaterialComponents dialog theme, which
     * MaterialAlertDialogBuilder requires. The dialog cannot be cancelled, so only its buttons
     * close it: confirm sends () and exit sends ("false"), a string rather than a boolean.
     */
    public static void openModel(String title, String contents, String BackFuncName) {
        appActivity.runOnUiThread(() -> {
                    Context context = new ContextThemeWrapper(appActivity, R.style.Theme_MaterialComponents_Light_Dialog);
                    String sfConfirm = GetXmlString("Confirm");
                    String sfExit = GetXmlString("Exit");
                    new MaterialAlertDialogBuilder(context).setTitle(title).setMessage(contents).setCancelable(false).setPositiveButton(sfConfirm, (dialog, which) -> {
                        dialog.dismiss();
                        JavaBridge(BackFuncName, "()");

                        // 处理确认操作
                    }).setNegativeButton(sfExit, (dialog, which) -> {
                        dialog.dismiss();
                        JavaBridge(BackFuncName, "(\"false\")");

                        // 处理取消操作
                    }).show();
                }
        );

    }

    /**
     * Puts the text on the clipboard under the label copy_text, then toasts the localized Copied
     * string if that resource exists.
     */
    public static void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) appActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("copy_text", text);
        clipboard.setPrimaryClip(clip);
        Toast(GetXmlString("Copied"));
    }

    /**
     * Null or empty messages are skipped, so a missing string resource, which GetXmlString turns
     * into an empty string, shows nothing. The toast is posted to the UI thread, so this can be
     * called from the game thread.
     */
    private static void Toast(String toastMessage) {
        if (toastMessage != null && !toastMessage.isEmpty()) {

            appActivity.runOnUiThread(() -> {
                Toast.makeText(appActivity, toastMessage, Toast.LENGTH_SHORT).show();
            });
        }

    }

    /**
     * Looks up the string resource by name at runtime. An id of 0 means no resource has that name,
     * and then an empty string is returned.
     */
    private static String GetXmlString(String name) {
        int tempId = appActivity.getResources().getIdentifier(name, "string", appActivity.getPackageName());
        if (tempId == 0) {
            return "";
        }
        return appActivity.getString(tempId);
    }

    /**
     * Returns appActivity's package name, the same value appended to the payment callbacks.
     */
    public static String GetPackageName() {
        String pkgName = appActivity.getPackageName();
        PlatformManager.DeBugLog("initSfSdk", "GetPackageName" + pkgName);

        return pkgName;
    }

    /**
     * Reads the id cached under "Adid" plus the package name. On a miss it starts GetAdjustId and
     * returns null, so a value can only come from a later call once one is cached under that key.
     */
    public static String GetAdid() {
        String Adid = DataCache.getInstance().getString("Adid" + appActivity.getPackageName(), null);
        if (Adid != null) return Adid;
        else {
            GetAdjustId();
        }
        return null;
    }

    /**
     * Reads versionName through context rather than appActivity. If the package is not found, it
     * returns 1.0.0.
     */
    public static String GetPackageVersion() {
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String appVersionName = pkgInfo.versionName;
            PlatformManager.DeBugLog("initSfSdk", "GetPackageVersion" + appVersionName);
            return appVersionName;
        } catch (PackageManager.NameNotFoundException e) {
            PlatformManager.DeBugLog("initSfSdk", "GetAppVersion error" + e.getMessage());
            return "1.0.0";
        }
    }


    /**
     * Delegates to PlatformManager.getUuid with appActivity and logs the result.
     */
    public static String GetUuid() {
        String uuid = PlatformManager.getUuid(appActivity);
        PlatformManager.DeBugLog("initSfSdk", "GetUuid" + uuid);

        return uuid;
    }

    public static void GetAdjustId() {
        PlatformManager.GetAdjustId(appActivity);
    }

    /**
     * Prefixes the release string, for example Android 13.
     */
    public static String GetSystem() {

        String sdkLevel = "Android " + Build.VERSION.RELEASE;
        PlatformManager.DeBugLog("initSfSdk", "GetSystem" + sdkLevel);
        return sdkLevel;
    }

    /**
     * Returns Build.BRAND as reported by the device, after logging it.
     */
    public static String GetBrand() {
        String brand = Build.BRAND;
        PlatformManager.DeBugLog("initSfSdk", "GetBrand" + brand);
        return brand;
    }

}
