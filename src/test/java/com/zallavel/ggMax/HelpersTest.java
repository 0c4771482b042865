package com.zallavel.ggMax;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson2.JSON;
import com.cocos.game.Game;
import com.sun.net.httpserver.HttpServer;
import com.zallavel.lib_commons.SfAdInitListener;
import com.zallavel.sdk_manager.PlatformManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import app.netcheck.UrlProbe;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * The handler runs on the server's thread and the test reads the value on its own, hence
     * volatile.
     */
    private static volatile String lastRequest;

    /** A server on 127.0.0.1 that answers the given text followed by the request body. */
    private static HttpServer serve(String answer) throws IOException {
        // Port 0 lets the system pick a free port; address reads it back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            lastRequest = exchange.getRequestURI().toString();
            // The body is echoed after the answer, so doPost's result shows what was sent: "ok:"
            // plus "a=1&b=2".
            byte[] out = (answer + new String(exchange.getRequestBody().readAllBytes(), UTF_8)).getBytes(UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        return server;
    }

    private static String address(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static <T> T awaitResult(AtomicReference<T> result) {
        // null means "no answer yet", so a callback that answers null fails here after ten
        // seconds.
        assertTrue(Game.await(() -> result.get() != null));
        return result.get();
    }

    private static boolean isChineseUser() {
        AtomicReference<Boolean> result = new AtomicReference<>();
        new ChineseUserChecker(RuntimeEnvironment.getApplication()).checkWithIp("1.0.2.3", result::set);
        return awaitResult(result);
    }

    @Test
    public void chineseUserBySimOrLocale() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowTelephonyManager sim = shadowOf(app.getSystemService(TelephonyManager.class));
        // The SIM has to be ready for its country to count.
        sim.setSimState(TelephonyManager.SIM_STATE_READY);
        sim.setSimCountryIso("us");
        RuntimeEnvironment.setQualifiers("en-rUS");
        assertFalse(isChineseUser());
        sim.setSimCountryIso("CN");
        // SIM country "CN" alone makes the user Chinese.
        assertTrue(isChineseUser());
        sim.setSimCountryIso("us");
        RuntimeEnvironment.setQualifiers("zh-rCN");
        // A zh-CN locale makes the user Chinese even with a "us" SIM.
        assertTrue(isChineseUser());
    }

    @Test
    public void localIpRangesAndFormat() {
        assertTrue(IpCountryChecker.isChinaIpLocal("1.0.3.255"));
        assertTrue(IpCountryChecker.isValidIpAddress("1.0.4.0"));
        assertFalse(IpCountryChecker.isChinaIpLocal("1.0.4.0"));
        // An octet above 255 or only three parts makes the address invalid, and an invalid address
        // is not matched.
        assertFalse(IpCountryChecker.isValidIpAddress("1.0.256.1"));
        assertFalse(IpCountryChecker.isChinaIpLocal("1.0.2"));
    }

    private static boolean lookUp(String answer) throws IOException {
        HttpServer server = serve(answer);
        String saved = IpCountryChecker.lookupUrl;
        // The lookup URL is static, so it is pointed at the local server and restored in finally.
        IpCountryChecker.lookupUrl = address(server) + "json/";
        try {
            AtomicReference<Boolean> result = new AtomicReference<>();
            IpCountryChecker.isChinaIpNetwork("1.0.2.3", result::set);
            boolean isChina = awaitResult(result);
            // The request path is the lookup URL plus the IP and "?fields=countryCode".
            assertEquals("/json/1.0.2.3?fields=countryCode", lastRequest);
            return isChina;
        } finally {
            IpCountryChecker.lookupUrl = saved;
            server.stop(0);
        }
    }

    @Test
    public void networkLookupReadsCountryCode() throws IOException {
        assertTrue(lookUp("{\"countryCode\":\"CN\"}"));
        assertFalse(lookUp("{\"countryCode\":\"US\"}"));
    }

    @Test
    public void httpHelpersAgainstLocalServer() throws IOException {
        HttpServer server = serve("ok:");
        try {
            assertEquals("ok:", HttpUrlConnectionUtil.doGet(address(server)));
            assertEquals("ok:a=1&b=2", HttpUrlConnectionUtil.doPost(address(server), "a=1&b=2"));
            assertEquals("ok:", UrlProbe.fetchContent(address(server) + "probe"));
        } finally {
            server.stop(0);
        }
        // A blank URL gives null from doGet and fetchContent, but doPost returns an error message
        // instead.
        assertNull(HttpUrlConnectionUtil.doGet(" "));
        assertNull(UrlProbe.fetchContent(""));
        assertTrue(HttpUrlConnectionUtil.doPost("", "a=1").startsWith("URL格式错误"));
    }

    @Test
    public void readsAssetsJson() {
        Context app = RuntimeEnvironment.getApplication();
        String json = JsonReaderUtils.readAssetsJson(app, "SfParamJson.json");
        assertEquals("adjust_app_token",
                JSON.parseObject(json).getJSONArray("Excel").getJSONObject(0).getString("appToken"));
        // A missing asset gives null, not an exception.
        assertNull(JsonReaderUtils.readAssetsJson(app, "missing.json"));
    }

    private static String s2s(int budget) {
        AtomicReference<String> result = new AtomicReference<>();
        // budget is the number of attempts the check may make; the first argument is passed as
        // null.
        new GoogleMaxManager().HttpIsS2S(null, budget, new SfAdInitListener() {
            @Override
            public void onSucceed() {
                result.set("succeed");
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onFailed(String message) {
                result.set(message);
            }
        });
        return awaitResult(result);
    }

    @Test
    public void s2sCheckSucceedsOrRunsOutOfRetries() {
        // The flag is static and drives the result, so it is saved first and put back in finally.
        boolean saved = PlatformManager.adjustConfig.IsNativeSendAdjust;
        try {
            PlatformManager.adjustConfig.IsNativeSendAdjust = true;
            // With the flag on, the check succeeds.
            assertEquals("succeed", s2s(3));
            // A failed attempt goes back with the budget left, so the caller hears only the end.
            PlatformManager.adjustConfig.IsNativeSendAdjust = false;
            // With the flag off, every attempt fails and the caller gets only the final message.
            assertEquals("校验失败", s2s(2));
        } finally {
            PlatformManager.adjustConfig.IsNativeSendAdjust = saved;
        }
    }
}
