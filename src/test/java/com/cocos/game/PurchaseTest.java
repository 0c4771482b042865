/*
 * Drives the SdkManager purchase calls the way the game does, against a BillingClient whose store
 * and next purchase outcome the test sets up (addStoreProduct, setNextPurchaseResult). The game's
 * answers are read back as the JavaScript lines handed to the engine, through calls, and the
 * pending order is read from DataCache under the PlatformManager.saveKey keys. A bought order
 * stays cached until a revenue report clears it, and checkPayData hands it back until then. setUp
 * must run Game.start before it releases the billing client and empties the store, because both
 * are static and outlive a test.
 */
package com.cocos.game;

import static com.android.billingclient.api.BillingClient.BillingResponseCode.ERROR;
import static com.android.billingclient.api.BillingClient.BillingResponseCode.OK;
import static com.android.billingclient.api.BillingClient.ProductType.INAPP;
import static com.android.billingclient.api.BillingClient.ProductType.SUBS;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.zallavel.googlePlay.GooglePayManager;
import com.zallavel.lib_commons.DataCache;
import com.zallavel.sdk_manager.PlatformManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Purchases, pending orders, the revenue report, prices and restores, as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * A product id that is also passed as the goods profile and appears in the Firebase event name
     * checked below.
     */
    private static final String GEMS = "com.cocos.game.gems_pack";
    /**
     * Kept with its quotes, because the package name reaches the engine as a quoted JavaScript
     * argument.
     */
    private static final String PKG = "\"com.cocos.game\"";

    @Before
    public void setUp() {
        // The app has to be running before the billing objects are reset.
        Game.start();
        // The billing client and the store outlive a test: start each with new ones.
        GooglePayManager.Release();
        BillingClient.resetStore();
    }

    /** The argument lists the game's function fn got, oldest first. */
    private static List<String> calls(String fn) {
        // Keeps only the lines that start with the name plus "(" and cuts off the name, so
        // "onPay(false)" becomes "(false)"; the "(" keeps onPayCheck lines out of calls("onPay").
        return Game.js().stream().filter(l -> l.startsWith(fn + "(")).map(l -> l.substring(fn.length())).collect(toList());
    }

    private static String cached(String key) {
        // A missing key reads as "0", which is also how a cleared order reads, so the two can't be
        // told apart.
        return DataCache.getInstance().getString(key, "0");
    }

    /** Buys a product the store sells for 4.99 USD, with JSON text as its goods id, until the game is answered. */
    private static void buy(String productId, String type, String orderId, String token) {
        // Type "1" is a one-time product (INAPP); any other type is sold as a subscription.
        BillingClient.addStoreProduct(productId, type.equals("1") ? INAPP : SUBS, 4.99, "USD");
        BillingClient.setNextPurchaseResult(OK, orderId, token);
        SdkManager.purchaseProduct(productId, type, "4.99", "USD", "{\"id\":7}", "onPay");
        // A paid purchase gets two answers: "(false)" first, then the result.
        assertTrue(Game.await(() -> calls("onPay").size() == 2));
    }

    @Test
    public void paidPurchaseIsReportedCachedAndConsumed() {
        buy(GEMS, "1", "GPA.1", "tok1");

        // Arguments in order: paid flag, order id, token, price, currency, product id, package, an
        // empty field, then the goods id with its quotes escaped.
        assertEquals(List.of("(false)", "(true,\"GPA.1\",\"tok1\",\"4.99\",\"USD\",\"" + GEMS + "\"," + PKG + ",\"\",\"{\\\"id\\\":7}\")"),
                calls("onPay"));
        PlatformManager.SaveKey key = PlatformManager.saveKey;
        // The order is cached field by field, with RepayStep "0" and PayProfile set to the product
        // id.
        assertEquals(List.of(GEMS, "4.99", "GPA.1", "USD", "tok1", "0", GEMS),
                List.of(cached(key.RepayDataProductId), cached(key.RepayDataPrice), cached(key.RepayDataOrderId),
                        cached(key.RepayDataCurrencyCode), cached(key.RepayDataPurchaseToken), cached(key.RepayStep),
                        cached(key.PayProfile)));
        // Consuming happens after the answer, so it is awaited separately; code 0 is OK.
        assertTrue(Game.await(() -> Game.logs("paystep---").contains("consumed tok1 code=0 ")));
    }

    @Test
    public void onPayPaysTheProfilesProductThroughItsPayFunction() {
        BillingClient.addStoreProduct(GEMS, INAPP, 4.99, "USD");
        BillingClient.setNextPurchaseResult(OK, "GPA.7", "tok7");
        // onPay's fourth argument is the game's pay function; onPay goes on through onPayByProfile.
        SdkManager.onPay(GEMS, "1", "4.99", "onPaid");
        assertTrue(Game.await(() -> calls("onPaid").size() == 2));
        // Unlike purchaseProduct, this answer ends at the empty field and carries no goods id.
        assertEquals(List.of("(false)", "(true,\"GPA.7\",\"tok7\",\"4.99\",\"USD\",\"" + GEMS + "\"," + PKG + ",\"\")"),
                calls("onPaid"));
    }

    @Test
    public void purchaseThatIsNotPaidAnswersEmpty() {
        // A blank goods id is answered "()" at once, with no store query and no "(false)".
        SdkManager.purchaseProduct(GEMS, "1", "4.99", "USD", " ", "onPay");
        Game.idle();
        assertEquals(List.of("()"), calls("onPay"));

        // The store sells the product, but no outcome is set: the user cancels, which is no error.
        BillingClient.addStoreProduct(GEMS, INAPP, 4.99, "USD");
        SdkManager.purchaseProduct(GEMS, "1", "4.99", "USD", "goods7", "onPay");
        assertTrue(Game.await(() -> calls("onPay").size() == 3));
        // A cancel answers "(false)" and then "()", with no toast.
        assertEquals(List.of("()", "(false)", "()"), calls("onPay"));
        assertEquals(0, ShadowToast.shownToastCount());

        BillingClient.setNextPurchaseResult(ERROR, null, null);
        SdkManager.purchaseProduct(GEMS, "1", "4.99", "USD", "goods7", "onPay");
        assertTrue(Game.await(() -> calls("onPay").size() == 5));
        // A billing error answers the same way but also shows a toast.
        assertEquals(List.of("(false)", "()"), calls("onPay").subList(3, 5));
        assertEquals("Payment failed, please try again", ShadowToast.getTextOfLatestToast());

        // A product the store does not sell never opens the pay sheet.
        SdkManager.purchaseProduct("com.cocos.game.unknown", "1", "0.99", "USD", "goods7", "onPay");
        assertTrue(Game.await(() -> calls("onPay").size() == 6));
        // An unknown product gets only "()", because the pay sheet never opens.
        assertEquals("()", calls("onPay").get(5));
        // The second toast is for the unknown product, and nothing is cached for it.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("0", cached(PlatformManager.saveKey.RepayDataProductId));
    }

    @Test
    public void checkPayDataHandsBackTheOrderUntilItIsRewarded() {
        buy(GEMS, "1", "GPA.2", "tok2");

        // While the order is cached, onRePay gets product, order, price, currency, token, package,
        // profile and goods id.
        SdkManager.checkPayData("onRePay", "onPayCheck", "");
        Game.idle();
        assertEquals(List.of("(\"" + GEMS + "\",\"GPA.2\",\"4.99\",\"USD\",\"tok2\"," + PKG + ",\"" + GEMS + "\",\"{\\\"id\\\":7}\")"),
                calls("onRePay"));

        // After AdjustPurse reports this order, checkPayData no longer calls onRePay; onPayCheck
        // gets one line keyed by order id and one keyed by product id.
        SdkManager.AdjustPurse("GPA.2", 4.99f, "USD", "tok2");
        SdkManager.checkPayData("onRePay", "onPayCheck", "");
        Game.idle();
        assertEquals(1, calls("onRePay").size());
        assertEquals(List.of("(\"GPA.2\",\"4.99\",\"USD\",\"tok2\"," + PKG + ")", "(\"" + GEMS + "\",\"4.99\",\"USD\",\"tok2\"," + PKG + ")"),
                calls("onPayCheck"));
    }

    @Test
    public void adjustPurse2ReportsConfiguredThenIdThenPassedPriceAndClearsTheOrder() {
        buy(GEMS, "1", "GPA.3", "tok3");

        // The report clears the cached order and logs revenue 4.99 from the purchase, not the 1.0
        // passed here.
        SdkManager.AdjustPurse2(GEMS, 1.0f, "USD", "GPA.3");
        assertEquals("0", cached(PlatformManager.saveKey.RepayDataProductId));
        // The Firebase event name is "ia_" plus the product id with dots turned into underscores.
        assertTrue(Game.logs("FirebaseAnalytics").contains("logEvent ia_com_cocos_game_gems_pack {currency=USD, value=4.99}"));
        // One report per purchase attempt: a new attempt resets the flag, as initBillingClient does.
        GooglePayManager.purchaseReported = false;
        // Without a bought order, "199_coins" is reported as 1.99; "pack" has no number, so the
        // passed 0.5 EUR is used.
        SdkManager.AdjustPurse2("com.cocos.game.199_coins", 1.0f, "USD", "GPA.4");
        GooglePayManager.purchaseReported = false;
        SdkManager.AdjustPurse2("com.cocos.game.pack", 0.5f, "EUR", "GPA.5");

        // Cuts "revenue=… currency=…" out of the Adjust stub's trackEvent log line.
        List<String> reported = Game.logs("Adjust").stream().filter(l -> l.startsWith("trackEvent token=purchase_token "))
                .map(l -> l.substring(l.indexOf("revenue="), l.indexOf(" partner="))).collect(toList());
        assertEquals(List.of("revenue=4.99 currency=USD", "revenue=1.99 currency=USD", "revenue=0.5 currency=EUR"), reported);
    }

    @Test
    public void getPriceAnswersEachIdInBatchesOfTwenty() {
        List<String> ids = new ArrayList<>();
        List<String> expected = new ArrayList<>();
        // Builds 45 ids and leaves p10 out of the store, so the first batch of twenty holds one
        // miss.
        for (int i = 0; i < 45; i++) {
            ids.add("com.cocos.game.p" + i);
            if (i != 10) {
                BillingClient.addStoreProduct(ids.get(i), INAPP, 0.99, "USD");
                expected.add("(\"com.cocos.game.p" + i + "\",\"USD\",\"$0.99\")");
            }
            // The miss is answered with "a" and two nulls rather than with its own id.
            if (i == 19) {
                // The miss is answered after the hits of its own batch.
                expected.add("(\"a\",null,null)");
            }
        }

        SdkManager.getPrice(String.join(",", ids), "onPrice");
        assertTrue(Game.await(() -> calls("onPrice").size() == 45));
        assertEquals(expected, calls("onPrice"));
        // The stub logs each query's size: 45 ids go out as 20, 20 and 5.
        assertEquals(List.of("20", "20", "5"), Game.logs("BillingClient").stream()
                .filter(l -> l.startsWith("queryProductDetailsAsync ")).map(l -> l.split(" ")[1]).collect(toList()));
    }

    @Test
    public void getPriceRetriesOnceAfterADisconnect() {
        BillingClient.addStoreProduct(GEMS, INAPP, 4.99, "USD");
        SdkManager.getPrice(GEMS, "onPrice");
        assertTrue(Game.await(() -> calls("onPrice").size() == 1));

        // The connection drops while the query is on its way: it reconnects and asks again.
        SdkManager.getPrice(GEMS, "onPrice");
        // The connection is ended before the looper runs, so the second query is still in flight
        // when it drops.
        GooglePayManager.billingClient.endConnection();
        assertTrue(Game.await(() -> calls("onPrice").size() == 2));
        assertEquals(List.of("(\"" + GEMS + "\",\"USD\",\"$4.99\")", "(\"" + GEMS + "\",\"USD\",\"$4.99\")"), calls("onPrice"));
        // One startConnection for the first query and one for the reconnect.
        assertEquals(2, Game.logs("BillingClient").stream().filter(l -> l.equals("startConnection")).count());
    }

    @Test
    public void resumePayDataAnswersOwnedSubscriptionsOrFalse() {
        buy("com.cocos.game.vipweek", "2", "GPA.6", "tok6");

        // Ids are joined with "_"; the answer is a JSON array of the owned subscriptions among
        // them.
        SdkManager.ResumePayData("com.cocos.game.vipweek_com.cocos.game.vipmonth", "onResume");
        assertTrue(Game.await(() -> calls("onResume").size() == 1));
        // When none of the ids is owned, the answer is "(false)".
        SdkManager.ResumePayData("com.cocos.game.vipmonth", "onResume");
        assertTrue(Game.await(() -> calls("onResume").size() == 2));
        assertEquals(List.of("([{\"productId\":\"com.cocos.game.vipweek\",\"orderId\":\"GPA.6\",\"purchaseToken\":\"tok6\"}])", "(false)"),
                calls("onResume"));
    }
}
