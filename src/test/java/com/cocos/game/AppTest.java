/*
 * Launches AppActivity under Robolectric through Game.start and checks what the app does for the
 * game: its settings and SDK start, device facts, vibration, dialogs, the clipboard and lifecycle
 * forwarding. Every check reads a side effect rather than a return value: PlatformManager's static
 * config, messages logged under a tag, JavaScript lines handed to the engine (Game.js), or
 * Robolectric shadows. Work posted to the main looper, which stands in for the game thread, only
 * runs on Game.idle or Game.await, so each test idles before it asserts.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Vibrator;

import androidx.appcompat.app.AlertDialog;

import com.zallavel.ggMax.GoogleMaxManager;
import com.zallavel.lib_commons.PlatformCommon;
import com.zallavel.sdk_manager.PlatformManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startReadsTheSettingsAndInitialisesTheSdk() {
        Activity activity = Game.start();

        // These static fields are filled during start; the Adjust token matches the appToken that
        // HelpersTest reads from the SfParamJson.json asset.
        assertEquals("MAX_SDK_KEY_PLACEHOLDER", PlatformManager.sfAdConfig.appKey);
        assertEquals("adjust_app_token", PlatformManager.adjustConfig.appToken);
        assertEquals("purchase_token", PlatformManager.adjustConfig.purchase);
        assertEquals(5, PlatformManager.sfAdConfig.thresholds2.length);
        assertEquals("com.cocos.gameRepayDataRepayStep", PlatformManager.saveKey.RepayStep);
        assertEquals("com.cocos.game_IM", PlatformManager.saveKey.VideoCountIM);
        assertTrue(PlatformManager.sfAdConfig.isDebug);
        // The SDK reports success some time after start, so await idles the looper and polls for
        // up to ten seconds rather than checking once.
        assertTrue(Game.await(() -> Game.logs("initSdk---").stream().anyMatch(l -> l.contains("init SDK success"))));
        // The Adjust stub logs "initSdk appToken=… environment=…"; "sandbox" goes with the isDebug
        // flag asserted above.
        assertTrue(Game.logs("Adjust").contains("initSdk appToken=adjust_app_token environment=sandbox"));
        // Robolectric records the permission request, so the test can read it back without a
        // permission dialog.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(Game.logs("FCM").stream().anyMatch(l -> l.startsWith("FCM Token: ")));
    }

    @Test
    public void deviceAndAppFacts() {
        Game.start();

        assertEquals("com.cocos.game", SdkManager.GetPackageName());
        assertEquals("1.0.0", SdkManager.GetPackageVersion());
        String uuid = SdkManager.GetUuid();
        assertNotNull(uuid);
        // A second call must give the same value, so the id stays the same across calls.
        assertEquals(uuid, SdkManager.GetUuid());
        assertEquals("Android " + Build.VERSION.RELEASE, SdkManager.GetSystem());
        assertEquals(Build.BRAND, SdkManager.GetBrand());

        // The result depends on the language as well as the country: zh-CN gives "CN" and en-US
        // gives "US", but "en" with country CN gives "None".
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        assertEquals("CN", SdkManager.setLanguage());
        Locale.setDefault(new Locale("en", "CN"));
        assertEquals("None", SdkManager.setLanguage());
        Locale.setDefault(Locale.US);
        assertEquals("US", SdkManager.setLanguage());
    }

    @Test
    public void sharkVibratesByType() {
        Activity activity = Game.start();
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));

        // Type 0 is a single 100 ms vibration.
        SdkManager.shark(0);
        assertTrue(vibrator.isVibrating());
        assertEquals(100, vibrator.getMilliseconds());

        SdkManager.shark(1);
        // Type 1 vibrates with a pattern; a repeat index of 0 makes Android loop it from its
        // start.
        assertEquals(0, vibrator.getRepeat());

        SdkManager.shark(2);
        // Type 2 stops the vibration.
        assertFalse(vibrator.isVibrating());

        // Any other type is logged as invalid under "shark---", and the vibrator stays off.
        SdkManager.shark(7);
        assertFalse(vibrator.isVibrating());
        assertTrue(Game.logs("shark---").contains("invalid type: 7"));
    }

    @Test
    public void openModelAnswersConfirmAndExit() {
        Game.start();

        SdkManager.openModel("Title", "Text", "onModel");
        // The dialog is posted to the looper, so it exists only after this idle.
        Game.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's answer also goes through the looper before it reaches the engine.
        Game.idle();
        // Confirming calls the named function with no argument.
        assertEquals("onModel()", last(Game.js()));

        SdkManager.openModel("Title", "Text", "onModel");
        Game.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Game.idle();
        // Cancelling calls the same function with the string "false".
        assertEquals("onModel(\"false\")", last(Game.js()));
    }

    @Test
    public void copyToClipboardKeepsTheTextAndSaysSo() {
        Activity activity = Game.start();

        SdkManager.copyToClipboard("invite-42");
        // The copy is posted, so the clipboard and the toast are only set after idling.
        Game.idle();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resumeAndPauseReachThePlatform() {
        List<String> calls = new ArrayList<>();
        PlatformCommon platform = PlatformManager.platform;
        // A subclass that only records calls replaces the static platform, so the test can see
        // which lifecycle callbacks AppActivity forwards.
        PlatformManager.platform = new GoogleMaxManager() {
            @Override
            public void onResume(Activity activity) {
                calls.add("resume");
            }

            @Override
            public void onPause(Activity activity) {
                calls.add("pause");
            }
        };
        try {
            // setup runs onCreate, onStart and onResume, and pause then runs onPause; the list
            // expects resume before pause.
            org.robolectric.Robolectric.buildActivity(AppActivity.class).setup().pause();
        } finally {
            // The static field is restored even on failure; otherwise later tests would run
            // against the recording subclass.
            PlatformManager.platform = platform;
        }
        assertEquals(List.of("resume", "pause"), calls);
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list, so it is only called after at least one
     * line is expected.
     */
    private static String last(List<String> lines) {
        return lines.get(lines.size() - 1);
    }
}
