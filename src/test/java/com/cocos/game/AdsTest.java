/*
 * Robolectric tests that drive the game through SdkManager's static entry points and check three
 * things: the JavaScript calls recorded by Game.js, the log lines captured per tag by Game.logs,
 * and the state of the GoogleMaxManager held in PlatformManager.platform. Most tests start the
 * game, set the A/B type so that ads preload, call a show method and then idle the main looper
 * before asserting. Tests that switch to an empty or "NotSet" unit restore the settings' ids in
 * finally blocks, because those settings are static and outlive the test.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.zallavel.ggMax.GoogleMaxManager;
import com.zallavel.sdk_manager.PlatformManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import support.DebugPanel;

/** Ads: MAX init through consent, preloading, rewarded, interstitial, banner, ad revenue. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * These are the ids handed to SetABtype; later assertions compare the settings and the logged
     * ad unit names against them.
     */
    private static final String REWARD = "reward_unit_placeholder";
    private static final String INTER = "inter_unit_placeholder";
    private static final String BANNER = "banner_unit_placeholder";

    /**
     * The cast is unchecked: every test relies on the platform installed by Game.start being a
     * GoogleMaxManager.
     */
    private static GoogleMaxManager manager() {
        return (GoogleMaxManager) PlatformManager.platform;
    }

    /** The JavaScript calls of one function, oldest first. */
    private static List<String> calls(String fn) {
        // Matching on fn followed by "(" keeps "onVideo" from also matching a call such as
        // "onVideoX(...)"; the order is that of Game.js.
        return Game.js().stream().filter(l -> l.startsWith(fn + "(")).collect(Collectors.toList());
    }

    /** Starts the game and sets the A/B type (the settings' ids), then waits for the preloaded ads. */
    private static AppActivity startWithAds() {
        AppActivity activity = Game.start();
        // The arguments run type, reward, interstitial, banner, as the later calls that blank a
        // single one of them show.
        SdkManager.SetABtype("C1.2.0_", REWARD, INTER, BANNER);
        // rewardedAd is null until the first preload creates it, so it is checked for null before
        // its readiness is read.
        assertTrue(Game.await(() -> manager().rewardedAd != null && manager().rewardedAd.isReady()
                && manager().interstitialAd.isReady()));
        return activity;
    }

    // SdkManager's statics survive between tests; the banner is loaded by the first showBanner only.
    private static Field sdkField(String name) throws Exception {
        Field field = SdkManager.class.getDeclaredField(name);
        // setAccessible lets the tests reset private statics; null is passed as the instance to
        // get and set because the fields are static.
        field.setAccessible(true);
        return field;
    }

    @Test
    public void initSucceedsThroughConsentThenABTypePreloadsAds() {
        AppActivity activity = Game.start();
        // The initialize line must carry sfAdConfig.appKey, the key ConsentInitListener hands to
        // MAX.
        assertTrue(Game.logs("AppLovinSdk").contains("initialize sdkKey=" + PlatformManager.sfAdConfig.appKey));
        assertTrue(Game.logs("initSdk---").stream().anyMatch(l -> l.contains("init SDK success")));

        GoogleMaxManager m = manager();
        // Holding the objects from before the A/B type proves that SetABtype builds a new
        // interstitial and a new banner instead of reusing the old ones.
        MaxInterstitialAd interBefore = m.interstitialAd;
        MaxAdView bannerBefore = m.bannerAd;
        SdkManager.SetABtype("C1.2.0_", REWARD, INTER, BANNER);
        assertTrue(Game.await(() -> Game.logs("preLoadVideoAd---").contains("preLoadVideoAd")
                && m.rewardedAd != null && m.rewardedAd.isReady()
                && m.interstitialAd != interBefore && m.interstitialAd.isReady()));
        assertNotSame(bannerBefore, m.bannerAd);
        // The new banner hangs directly off the content frame, where AddBannerRunnable puts it.
        assertSame(activity.findViewById(android.R.id.content), m.bannerAd.getParent());
    }

    @Test
    public void rewardedVideoAnswersShownThenRewardedWhenClosedAfterTheNextPreload() {
        startWithAds();
        // The user closes the ad two seconds after the reward: the next preload has set its listener.
        MaxAd.closeDelayMillis = 2000;
        try {
            SdkManager.showVideoAd("onVideo");
            // Readiness here means the next preload has already run before the delayed close
            // fires.
            assertTrue(Game.await(() -> manager().rewardedAd.isReady()));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        } finally {
            // The delay is reset even if an assertion throws, so later tests close their ads at
            // once.
            MaxAd.closeDelayMillis = 0;
        }
        // A later preload fails: the answered request hears nothing more, and no tips show.
        try {
            SdkManager.SetABtype("C1.2.0_", "", "NotSet", "NotSet");
            assertTrue(Game.await(() -> Game.logs("preLoadVideoAd---").stream()
                    .anyMatch(l -> l.startsWith("------------------5-----------------"))));
            Game.idle();
        } finally {
            PlatformManager.sfAdConfig.RewardId = REWARD;
        }
        // The request receives exactly these two answers, in this order; the failing preload
        // afterwards adds none.
        assertEquals(List.of("onVideo(false)", "onVideo(true)"), calls("onVideo"));
        // Toast count 0 means the later preload failure produced no tip toast for a request that
        // was already answered.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void rewardedVideoWithoutLoadedAdAnswersEmptyWithTips() {
        AppActivity activity = Game.start();
        try {
            // An empty unit never loads: wait until the preload has failed with it.
            SdkManager.SetABtype("C1.2.0_", "", "NotSet", "NotSet");
            assertTrue(Game.await(() -> Game.logs("preLoadVideoAd---").stream()
                    .anyMatch(l -> l.startsWith("------------------5-----------------"))));
            // By now the preload has failed, so no rewarded ad is ready at show time.
            SdkManager.showVideoAd("noVideo");
            Game.idle();
            assertTrue(calls("noVideo").contains("noVideo()"));
            // The empty answer comes with no argument, and false is never among the answers.
            assertFalse(calls("noVideo").contains("noVideo(false)"));
            // The toast must show the adFailTips resource string.
            assertEquals(activity.getString(R.string.adFailTips), ShadowToast.getTextOfLatestToast());
        } finally {
            PlatformManager.sfAdConfig.RewardId = REWARD;
        }
    }

    @Test
    public void rewardedVideoOfflineAnswersEmptyWithNetworkToast() {
        AppActivity activity = startWithAds();
        // A null active network makes the device look offline to ConnectivityManager.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SdkManager.showVideoAd("offVideo");
        Game.idle();
        // Offline gives one empty answer and nothing more.
        assertEquals(List.of("offVideo()"), calls("offVideo"));
        assertEquals(activity.getString(R.string.Network), ShadowToast.getTextOfLatestToast());
        // The loaded ad was not used.
        assertTrue(manager().rewardedAd.isReady());
    }

    @Test
    public void interstitialAnswersShownClosedNotReadyAndLoadFailed() {
        startWithAds();
        SdkManager.showInsertAd("onInsert");
        Game.idle();
        // A shown interstitial answers exactly twice, 1 then 2.
        assertEquals(List.of("onInsert(1)", "onInsert(2)"), calls("onInsert"));
        try {
            // The empty unit replaces the loaded ad: not ready (-3), and its loads fail (-1).
            SdkManager.SetABtype("C1.2.0_", "NotSet", "", "NotSet");
            SdkManager.showInsertAd("noInsert");
            Game.idle();
            List<String> answers = calls("noInsert");
            // The not-ready answer must come first; the load failures arrive after it.
            assertEquals("noInsert(-3)", answers.get(0));
            assertTrue(answers.contains("noInsert(-1)"));
            assertFalse(answers.contains("noInsert(1)"));
        } finally {
            PlatformManager.sfAdConfig.InsertId = INTER;
        }
    }

    @Test
    public void bannerLoadsOnFirstShowThenHidesAndShows() throws Exception {
        AppActivity activity = startWithAds();
        // Force the never-loaded state so that this test takes the first-show path whatever the
        // test order.
        sdkField("loadFirst").set(null, true);
        sdkField("isLoadBannerSuccess").set(null, false);
        MaxAdView banner = manager().bannerAd;
        assertSame(activity.findViewById(android.R.id.content), banner.getParent());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        // The banner is added at the bottom with the height from R.dimen.banner_height.
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.banner_height), params.height);

        SdkManager.showBanner();
        Game.idle();
        // The flag turns true once the first show has loaded the banner.
        assertEquals(true, sdkField("isLoadBannerSuccess").get(null));

        SdkManager.hideBanner();
        Game.idle();
        // Hide and show only toggle visibility on the same view; the banner is not removed or
        // added again.
        assertEquals(View.GONE, banner.getVisibility());
        SdkManager.showExistBanner();
        Game.idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void paidImpressionReachesAdjustFirebaseAndTaichiTotals() {
        // 0.0625 is exact as a float: crosses the 0.01 and 0.05 thresholds, not 0.1.
        MaxAd.impressionRevenue = 0.0625;
        try {
            startWithAds();
            SdkManager.showInsertAd("onInsert");
            Game.idle();
        } finally {
            // Restore the default revenue for later tests even when the start or show throws.
            MaxAd.impressionRevenue = 0.01;
        }
        assertTrue(Game.logs("Adjust").contains("trackAdRevenue source=applovin_max_sdk revenue=0.0625 currency=USD"
                + " network=AppLovin unit=" + INTER + " placement=uuid"));
        List<String> events = Game.logs("FirebaseAnalytics");
        assertTrue(events.contains("logEvent ad_impression {ad_format=INTER, ad_platform=appLovin, ad_source=AppLovin,"
                + " ad_unit_name=" + INTER + ", currency=USD, value=0.0625}"));
        GoogleMaxManager m = manager();
        for (String prefix : new String[]{"iaa_revenue_", "iaap_revenue_"}) {
            // Worked example: the 0.05 total starts at 0, and 0 + 0.0625 ≥ 0.05, so the event
            // fires with value 0.0625 and that total resets to 0. At 0.1, 0.0625 < 0.1, so nothing
            // fires and 0.0625 is stored. The event suffix replaces the dot, so 0.05 becomes
            // "0p05".
            assertTrue(events.contains("logEvent " + prefix + "0p05 {currency=USD, value=0.0625}"));
            assertFalse(events.stream().anyMatch(l -> l.startsWith("logEvent " + prefix + "0p1 ")));
        }
        // The default of -1 makes a missing key fail the check instead of passing as 0.
        assertEquals(0f, m.taichiPrefs.getFloat("TaichiTroasCache_0p05", -1f), 0f);
        assertEquals(0.0625f, m.taichiPrefs.getFloat("TaichiTroasCache_0p1", -1f), 0f);
        assertEquals(0f, m.iapPrefs.getFloat("IapTroasCache_0p05", -1f), 0f);
        assertEquals(0.0625f, m.iapPrefs.getFloat("IapTroasCache_0p1", -1f), 0f);
    }

    @Test
    public void maxEventReachesEventService() {
        Game.start();
        // The map becomes the parameters of the MAX trackEvent log line.
        SdkManager.MaxEvent("level_up", Map.of("level", "3"));
        assertTrue(Game.logs("AppLovinSdk").contains("trackEvent level_up {level=3}"));
    }

    @Test
    public void debugPanelShowsSandboxSettingsOnlyInDebug() {
        DebugPanel.instance = null;
        AppActivity activity = Game.start();
        View panel = DebugPanel.instance.panelView;
        // The panel sits on the window's decor view, above the content frame.
        assertSame(activity.getWindow().getDecorView(), panel.getParent());
        String text = ((TextView) panel).getText().toString();
        for (String setting : new String[]{"Cocos Game", PlatformManager.sfAdConfig.RewardId,
                PlatformManager.sfAdConfig.InsertId, PlatformManager.sfAdConfig.bannerId, "adjust_app_token"}) {
            assertTrue(setting, text.contains(setting));
        }

        DebugPanel.instance = null;
        // Clearing FLAG_DEBUGGABLE makes the next start run as release, and then no panel instance
        // is created.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        Game.start();
        assertNull(DebugPanel.instance);
    }
}
