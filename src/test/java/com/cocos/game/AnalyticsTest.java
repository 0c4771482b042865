/*
 * Robolectric tests for the analytics side: Firebase and Adjust events, the stored Adjust id, the
 * in-app review request, the push messaging service and a launch from a notification. Each test
 * starts the game or a component, idles the main looper and checks the log lines captured per tag
 * by Game.logs.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.adjust.sdk.Adjust;
import com.zallavel.ggMax.MyFirebaseMessagingService;
import com.zallavel.lib_commons.DataCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void eventsReachFirebaseAndAdjust() {
        Game.start();
        SdkManager.FireBaseEvent("level_up");
        SdkManager.FireBaseEvent("stage", "stage_clear");
        // A null event name must leave no "null" in any Firebase log line.
        SdkManager.FireBaseEvent(null);
        SdkManager.onEventObject("shop_open", "from", "menu");
        SdkManager.AdjustEvent("tok1");
        SdkManager.AdjustEvent("tok2", 1.5f, "USD");
        SdkManager.AdjustRevenueEvent("tok3", 2.5f, "EUR");
        Game.idle();

        List<String> firebase = Game.logs("FirebaseAnalytics");
        // A one-argument call logs the name under eventId; a two-argument call uses the first
        // argument as the parameter key and the second as the event name, so ("stage",
        // "stage_clear") gives stage_clear {stage=stage_clear}.
        assertTrue(firebase.containsAll(List.of("logEvent level_up {eventId=level_up}",
                "logEvent stage_clear {stage=stage_clear}", "logEvent menu {shop_open=menu}")));
        assertFalse(firebase.toString().contains("null"));
        // A price and currency given to AdjustEvent end up as partner parameters with revenue left
        // null; only AdjustRevenueEvent sets revenue and currency on the event.
        assertTrue(Game.logs("Adjust").containsAll(List.of(
                "trackEvent token=tok1 revenue=null currency=null partner={} callback={}",
                "trackEvent token=tok2 revenue=null currency=null partner={price=1.5, currencyCode=USD} callback={}",
                "trackEvent token=tok3 revenue=2.5 currency=EUR partner={} callback={}")));
        // TokenCompleteListener logs this line when the token fetch succeeds.
        assertTrue(Game.logs("FCM").stream().anyMatch(line -> line.matches("FCM Token: .+")));
    }

    @Test
    public void adjustIdIsStoredWhereGetAdidReadsIt() {
        AppActivity activity = Game.start();
        // Blanking the cached id first proves that GetAdjustId stores it again.
        DataCache.getInstance().setString("Adid" + activity.getPackageName(), "");
        SdkManager.GetAdjustId();
        String[] answered = new String[1];
        // The id is read straight from Adjust so that it can be compared with what GetAdid
        // returns.
        Adjust.getAdid(adid -> answered[0] = adid);
        Game.idle();

        assertFalse(answered[0].isEmpty());
        assertEquals(answered[0], SdkManager.GetAdid());
    }

    @Test
    public void scoreRequestsAndLaunchesTheReview() {
        Game.start();
        SdkManager.score();
        Game.idle();

        // The review flow must be requested, launched on AppActivity and completed, in that order.
        assertEquals(List.of("requestReviewFlow", "launchReviewFlow " + AppActivity.class.getName(),
                "reviewFlow completed"), Game.logs("ReviewManager"));
    }

    @Test
    public void pushServiceLogsMessageAndNewToken() {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("reward", "gems").putExtra("gcm.notification.body", "Come back");
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        Intent token = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "tok-9");
        Robolectric.buildService(MyFirebaseMessagingService.class, token).create().startCommand(0, 2);

        // The service logs the data payload, then the notification body, then the new token; the
        // strings are compared exactly as logged.
        assertEquals(List.of("收到消息: {reward=gems}", "Message Notification Body: Come back", "新 Token: tok-9"),
                Game.logs("FCM"));
    }

    @Test
    public void startFromNotificationLogsGameEnter() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppActivity.class)
                .putExtra("from_notification", "1").putExtra("game_enter", "daily");
        Robolectric.buildActivity(AppActivity.class, intent).setup();
        Game.idle();

        // The game_enter extra "daily" must show up as the event name C1_0_0_daily, which is also
        // logged as its eventId.
        assertTrue(Game.logs("FirebaseAnalytics").contains("logEvent C1_0_0_daily {eventId=C1_0_0_daily}"));
    }
}
