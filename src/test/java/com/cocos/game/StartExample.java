package com.cocos.game;

import com.zallavel.ggMax.GoogleMaxManager;
import com.zallavel.sdk_manager.PlatformManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Robolectric launches AppActivity with the log on standard output, then this plays
 * the Cocos engine's part, calling SdkManager as the game's script does and printing each
 * JavaScript line the engine gets back. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() {
        ShadowLog.stream = System.out;
        Game.start();
        Game.await(() -> Game.logs("initSdk---").stream().anyMatch(l -> l.contains("init SDK success")));

        System.out.println("game -> GetPackageName: " + SdkManager.GetPackageName());
        System.out.println("game -> GetUuid: " + SdkManager.GetUuid());
        SdkManager.SetABtype("C1.2.0_", "NotSet", "NotSet", "NotSet");
        GoogleMaxManager max = (GoogleMaxManager) PlatformManager.platform;
        Game.await(() -> max.rewardedAd != null && max.rewardedAd.isReady());
        SdkManager.showVideoAd("onVideo");
        SdkManager.showInsertAd("onInsertAd");
        SdkManager.getPrice("com.cocos.game.gems_pack", "onPrice");
        SdkManager.purchaseProduct("com.cocos.game.gems_pack", "1", "4.99", "USD", "gems", "onPay");
        SdkManager.FireBaseEvent("level_start");
        Game.await(() -> Game.js().size() >= 6);

        ShadowLog.stream = null;
        for (String line : Game.js()) {
            System.out.println("engine <- " + line);
        }
    }
}
