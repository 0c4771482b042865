// Stand-in for the Adjust SDK (ad attribution): the served SDK needs a native signer and device ids
// that the host lacks, and its adid only comes from its server. It logs what it is given (tag
// "Adjust"), answers getAdid with one id per install and a purchase verification with a
// not-verified result.
package com.adjust.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Adjust {
    private static final String TAG = "Adjust";
    private static Context context;
    // getAdid calls made before initSdk wait for its Context.
    private static final List<OnAdidReadListener> waiting = new ArrayList<>();

    public static void initSdk(AdjustConfig config) {
        Log.i(TAG, "initSdk appToken=" + config.appToken + " environment=" + config.environment);
        context = config.context.getApplicationContext();
        for (OnAdidReadListener listener : waiting) {
            answerAdid(listener);
        }
        waiting.clear();
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i(TAG, "trackEvent token=" + event.eventToken + " revenue=" + event.revenue + " currency=" + event.currency
                + " partner=" + event.partnerParameters + " callback=" + event.callbackParameters);
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        Log.i(TAG, "trackAdRevenue source=" + adRevenue.source + " revenue=" + adRevenue.revenue + " currency=" + adRevenue.currency
                + " network=" + adRevenue.network + " unit=" + adRevenue.unit + " placement=" + adRevenue.placement);
    }

    public static void addGlobalCallbackParameter(String key, String value) {
        Log.i(TAG, "addGlobalCallbackParameter " + key + "=" + value);
    }

    public static void getAdid(OnAdidReadListener listener) {
        if (context == null) {
            waiting.add(listener);
        } else {
            answerAdid(listener);
        }
    }

    public static void verifyAndTrackPlayStorePurchase(AdjustEvent event, OnPurchaseVerificationFinishedListener listener) {
        Log.i(TAG, "verifyAndTrackPlayStorePurchase token=" + event.eventToken);
        // There is no verification server here, so the purchase stays not verified.
        AdjustPurchaseVerificationResult result =
                new AdjustPurchaseVerificationResult("not_verified", 0, "no verification server");
        new Handler(Looper.getMainLooper()).post(() -> listener.onVerificationFinished(result));
    }

    // One id per install, kept in the app's SharedPreferences, answered on the main looper.
    private static void answerAdid(OnAdidReadListener listener) {
        SharedPreferences prefs = context.getSharedPreferences("adjust", Context.MODE_PRIVATE);
        String adid = prefs.getString("adid", null);
        if (adid == null) {
            adid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("adid", adid).apply();
        }
        String answer = adid;
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdidRead(answer));
    }
}
