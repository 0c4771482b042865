/*
 * Wraps one private SharedPreferences file in a static singleton so any class can store and read
 * strings by key; writes go through apply and reads fall back to the given default.
 */
package com.zallavel.lib_commons;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in SharedPreferences. init must run once, with any context, before getInstance is
 * used.
 */
public class DataCache {
    private static DataCache instance;
    private final SharedPreferences prefs;

    private DataCache(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("DataCache", Context.MODE_PRIVATE);
    }

    /**
     * A later call replaces the instance, which still opens the same file.
     */
    public static void init(Context context) {
        instance = new DataCache(context);
    }

    /**
     * Returns null if init has not run.
     */
    public static DataCache getInstance() {
        return instance;
    }

    public void setString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }
}
