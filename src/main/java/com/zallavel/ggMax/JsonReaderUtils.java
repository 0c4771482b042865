/*
 * Loads a text file from the app's assets as one string, returning null on bad arguments or any
 * read failure. Lines are decoded as UTF-8 and joined without separators. The readers are then
 * closed in finally whatever the outcome.
 */
package com.zallavel.ggMax;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class JsonReaderUtils {
    private static final String TAG = "JsonReaderUtils";


    /**
     * 读取项目assets目录下的JSON文件内容
     * @param context 上下文对象（用于获取AssetManager）
     * @param fileName 目标JSON文件名（需包含后缀，如"config.json"）
     * @return 读取成功返回JSON字符串，失败返回null
     */
    public static String readAssetsJson(Context context, String fileName) {
        // Checked before touching AssetManager, so a null context returns null instead of
        // throwing; an empty name is treated like a missing one.
        if (context == null || fileName == null || fileName.isEmpty()) {
            Log.e(TAG, "上下文或文件路径为空");
            return null;
        }

        // 用于拼接读取的字符串内容
        StringBuilder jsonBuilder = new StringBuilder();
        // 声明资源，在finally中关闭
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;

        try {
            // 1. 获取AssetManager对象，通过它访问assets目录
            AssetManager assetManager = context.getAssets();
            // 2. 打开目标JSON文件的输入流
            inputStream = assetManager.open(fileName);
            // 3. 将输入流转换为缓冲字符输入流（提高读取效率）
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

            // 4. 逐行读取文件内容
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine strips line terminators and none are added back, so a file holding "{",
                // "\"a\":1", "}" on three lines yields {"a":1}.
                jsonBuilder.append(line);  // 拼接每一行（JSON文件通常为单行或多行，需完整拼接）
            }

            // Logs the entire file content, which can be long for large assets.
            Log.d(TAG, "读取JSON成功：" + jsonBuilder.toString());
            return jsonBuilder.toString();  // 返回完整的JSON字符串

        } catch (IOException e) {
            Log.e(TAG, "读取assets JSON失败：" + e.getMessage());
            e.printStackTrace();
            return null;  // 读取失败返回null

        } finally {
            // 5. 关闭资源（无论成功失败，都需关闭输入流）
            try {
                if (bufferedReader != null) {
                    // Closing the buffered reader also closes the stream it wraps. The separate
                    // stream close covers the case where open succeeded but the reader was never
                    // built.
                    bufferedReader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                // Close failures are only printed, so they never replace the value already
                // returned.
                e.printStackTrace();
            }
        }
    }
}
