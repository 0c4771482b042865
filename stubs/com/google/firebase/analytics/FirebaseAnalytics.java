// Stand-in for Firebase Analytics: it needs Google Play services, a program on the phone that the
// host lacks. Each event is logged (tag "FirebaseAnalytics") with its parameters.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    public static class Param {
        public static final String VALUE = "value";
        public static final String CURRENCY = "currency";
        public static final String AD_PLATFORM = "ad_platform";
        public static final String AD_SOURCE = "ad_source";
        public static final String AD_FORMAT = "ad_format";
        public static final String AD_UNIT_NAME = "ad_unit_name";
    }

    public static class Event {
        public static final String AD_IMPRESSION = "ad_impression";
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Map<String, String> values = new TreeMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                values.put(key, String.valueOf(params.get(key)));
            }
        }
        Log.i(TAG, "logEvent " + name + " " + values);
    }
}
