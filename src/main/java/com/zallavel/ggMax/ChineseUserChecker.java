/*
 * Decides whether the device belongs to a mainland-China user from two local signals. The first is
 * the SIM's ISO country code, read only when the SIM is ready; the second is the country of the
 * first system locale. isChineseUser tries the SIM check first and falls back to the locale check.
 * checkWithIp runs the same decision on an AsyncTask background thread and hands the boolean to a
 * listener on the main thread. The only shared state is the Context used for the telephony lookup.
 */
package com.zallavel.ggMax;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Locale;

public class ChineseUserChecker {

    private static final String TAG = "ChineseUserChecker";
    private Context mContext;

    public ChineseUserChecker(Context context) {
        this.mContext = context;
    }

    /**
     * 综合判断是否为中国用户（SIM卡+区域）
     */
    public boolean isChineseUser() {
        // A ready SIM reporting "cn" returns true without reading the locale; otherwise the answer
        // rests on the locale alone, so a foreign SIM with a CN locale still counts as Chinese.
        if(isChinaSim()){
            return true;
        }
        return isChinaRegion() ;
    }

    /**
     * 检查系统区域国家码是否为中国大陆（CN）
     */
    public boolean isChineseLanguage() {
        // Reads the system-wide Resources configuration rather than mContext's, so an app-level
        // locale override does not change the result, and only the first locale in the user's list
        // matters.
        Locale systemLocale = Resources.getSystem().getConfiguration().getLocales().get(0);
        String country = systemLocale.getCountry();

        // 详细日志：区分中国大陆和其他中文区域
        if ("CN".equals(country)) {
            Log.d(TAG, "当前为中国大陆地区");
        } else if ("HK".equals(country)) {
            Log.d(TAG, "当前为中国香港地区");
        } else if ("MO".equals(country)) {
            Log.d(TAG, "当前为中国澳门地区");
        } else if ("TW".equals(country)) {
            Log.d(TAG, "当前为中国台湾地区");
        } else {
            Log.d(TAG, "当前为其他地区：" + country);
        }

        Log.d(TAG,"isChineseLanguage: " + country.equals("CN"));
        // Only "CN" gives true; HK, MO and TW are logged separately but return false, and the
        // comparison is case-sensitive against Locale's uppercase country code.
        return country.equals("CN");
    }

    /**
     * 检查系统区域设置是否为中国大陆地区
     */
    public boolean isChinaRegion() {
        Locale locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        Log.d(TAG,"isChinaRegion: " + locale.getCountry().equals("CN"));
        return locale.getCountry().equals("CN");
    }

    /**
     * 检查SIM卡国家码是否为中国
     */
    public boolean isChinaSim() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Any state other than ready, such as absent, locked or unknown, yields false before the
        // country code is read.
        if (tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return false; // SIM卡未就绪
        }
        String simCountry = tm.getSimCountryIso();
        if(simCountry == null){
            return false; // SIM卡国家码为空
        }
        Log.d(TAG,"isChinaSim: " + simCountry.equalsIgnoreCase("cn"));
        // equalsIgnoreCase accepts "cn" or "CN"; an empty country code gives false.
        return simCountry.equalsIgnoreCase("cn"); // 国家码为"cn"表示中国
    }

    public interface OnCheckResultListener {
        void onResult(boolean isChineseUser);
    }

    /**
     * 异步判断是否为中国用户（IP地址参数当前未参与判断）
     * @param ipAddress IP地址
     * @param listener 结果回调
     */
    public void checkWithIp(String ipAddress, OnCheckResultListener listener) {
        // An AsyncTask instance can be executed only once, so every call builds a new task.
        new CheckWithIpTask(listener).execute(ipAddress);
    }

    // 内部异步任务类
    private class CheckWithIpTask extends AsyncTask<String, Void, Boolean> {
        private OnCheckResultListener listener;

        CheckWithIpTask(OnCheckResultListener listener) {
            this.listener = listener;
        }

        @Override
        protected Boolean doInBackground(String... ips) {
            String ipAddress = ips[0];
            boolean isChineseUser = isChineseUser();
            Log.d(TAG,"doInBackground: " + isChineseUser());
            return isChineseUser;

        }

        @Override
        protected void onPostExecute(Boolean result) {
            // 在主线程中回调结果
            if (listener != null) {
                // Skipped when the listener is null, so callers may pass null and simply get no
                // callback.
                listener.onResult(result);
            }
        }
    }
}
