/*
 * Answers whether an IPv4 address string falls in a country, by two routes. isChinaIpLocal
 * validates the string with a regex, packs it into a 32-bit value held in a long, and tests it
 * against a static list of inclusive ranges built once in the class initializer. isChinaIpNetwork
 * instead sends a GET to lookupUrl plus the address on an AsyncTask background thread. It then
 * scans the JSON reply for a CN countryCode and delivers the boolean to a listener on the main
 * thread. Both routes return false for malformed input.
 */
package com.zallavel.ggMax;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class IpCountryChecker {
    private static final String TAG = "IpCountryChecker";
    // The country lookup address; a run or a test may point it elsewhere (e.g. 127.0.0.1).
    public static String lookupUrl = "http://ip-api.com/json/";

    // 中国IP地址段列表（起始IP和结束IP的长整型表示）
    private static List<IpRange> chinaIpRanges = new ArrayList<>();

    // IP地址段数据类
    static class IpRange {
        /**
         * Both bounds are inclusive and stored in a long, so addresses with a first octet of 128
         * or more stay positive and compare correctly.
         */
        long startIp;
        long endIp;

        IpRange(String start, String end) {
            this.startIp = ipToLong(start);
            this.endIp = ipToLong(end);
        }
    }

    // 初始化中国IP地址段
    static {
        chinaIpRanges.add(new IpRange("1.0.1.0", "1.0.3.255"));
        chinaIpRanges.add(new IpRange("1.0.8.0", "1.0.15.255"));
        chinaIpRanges.add(new IpRange("1.0.32.0", "1.0.63.255"));
    }

    // 将IPv4地址字符串转换为长整型
    private static long ipToLong(String ip) {
        String[] octets = ip.split("\\.");
        long result = 0;
        for (int i = 0; i < 4; i++) {
            // The cast applies before the shift, so the shift happens in long arithmetic and a
            // first octet of 128 or more cannot turn negative and sign-extend into the result.
            result |= (long) Integer.parseInt(octets[i]) << (8 * (3 - i));
        }
        return result;
    }

    /**
     * 判断IP是否属于中国（本地判断方式）
     * @param ipAddress 要检查的IP地址
     * @return true-中国IP，false-海外IP
     */
    public static boolean isChinaIpLocal(String ipAddress) {
        // Malformed strings such as "1.2.3" are rejected here, before ipToLong would index a
        // missing octet or fail to parse one.
        if (!isValidIpAddress(ipAddress)) {
            return false;
        }

        long ipLong = ipToLong(ipAddress);

        // 遍历所有中国IP段进行检查
        for (IpRange range : chinaIpRanges) {
            if (ipLong >= range.startIp && ipLong <= range.endIp) {
                return true;
            }
        }
        return false;
    }

    /**
     * 验证IP地址格式是否有效
     */
    public static boolean isValidIpAddress(String ip) {
        // Each octet alternative accepts 0 to 255, including forms with a leading zero such as
        // "01". The pattern is compiled again on every call.
        String ipPattern = "^((25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$";
        Pattern pattern = Pattern.compile(ipPattern);
        return pattern.matcher(ip).matches();
    }

    /**
     * 结果回调接口
     */
    public interface OnCheckResultListener {
        void onResult(boolean isChinaIp);
    }

    /**
     * 判断IP是否为中国（网络请求方式）
     * @param ipAddress 要检查的IP地址
     * @param listener 结果回调
     */
    public static void isChinaIpNetwork(String ipAddress, OnCheckResultListener listener) {
        new CheckIpTask(listener).execute(ipAddress);
    }

    // 异步任务类，用于网络请求API
    private static class CheckIpTask extends AsyncTask<String, Void, Boolean> {
        private OnCheckResultListener listener;

        CheckIpTask(OnCheckResultListener listener) {
            this.listener = listener;
        }

        @Override
        protected Boolean doInBackground(String... ips) {
            String ipAddress = ips[0];
            // The same gate as the local route, so no request is sent for a malformed address.
            if (!isValidIpAddress(ipAddress)) {
                return false;
            }

            // 使用ip-api.com查询国家码
            String apiUrl = lookupUrl + ipAddress + "?fields=countryCode";

            try {
                URL url = new URL(apiUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);

                // Any status other than 200 skips the body and falls through to false.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(inputStream));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    reader.close();
                    inputStream.close();

                    // 简单解析JSON
                    String jsonResponse = response.toString();
                    // A plain substring test, not a JSON parse; it matches only the compact text
                    // "countryCode":"CN", which the fields=countryCode query keeps the reply
                    // limited to.
                    return jsonResponse.contains("\"countryCode\":\"CN\"");
                }
            } catch (IOException e) {
                // The failure is only logged and the result becomes false, so the listener cannot
                // tell a network error from a non-CN answer.
                Log.e(TAG, "IP查询失败: " + e.getMessage());
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (listener != null) {
                // A null listener means the result is dropped silently.
                listener.onResult(result);
            }
        }
    }
}
