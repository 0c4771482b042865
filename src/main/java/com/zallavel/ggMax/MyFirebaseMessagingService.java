/*
 * Receives Firebase Cloud Messaging callbacks and only writes them to the debug log under the FCM
 * tag: each incoming message's data map and, when present, its notification body, plus every
 * refreshed registration token.
 */
package com.zallavel.ggMax;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Log 資料內容
        Log.d("FCM", "收到消息: " + remoteMessage.getData());

        // 取得通知內容
        if (remoteMessage.getNotification() != null) {
            Log.d("FCM", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public final void onNewToken(String token) {
        super.onNewToken(token);
        Log.d("FCM", "新 Token: " + token);
    }
}
