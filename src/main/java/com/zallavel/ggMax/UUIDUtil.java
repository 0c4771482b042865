package com.zallavel.ggMax;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * One id per install: made on the first call and kept in SharedPreferences.
 */
public class UUIDUtil {

    public static String GetUuid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("UUIDUtil", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
