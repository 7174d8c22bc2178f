/*
 * Checks how AdConfig gets its config: a fetch answered by a local HttpServer acting as HTTP
 * proxy, then fallback to the SharedPreferences cache and to the bundled offlineConfig.json. It
 * also checks that answers whose code isn't 200 are rejected and that the per-placement
 * interstitial rule comes from inter_params. Every test starts from fresh singletons through
 * newGame. The JVM's proxy properties are cleared before each test and restored after it, so one
 * test's proxy never reaches another.
 */
package com.ixdaro.AdViewSDK;

import static com.ixdaro.AdViewSDK.AdTestSupport.config;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The config's fetch, its fallbacks, and the interstitial rule that it sets. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {
    /**
     * These are the JVM properties HttpURLConnection reads to send plain HTTP through a proxy.
     */
    private static final String[] PROXY = {"http.proxyHost", "http.proxyPort"};
    private final String[] savedProxy = new String[2];
    private Activity game;
    private SharedPreferences cache;

    @Before
    public void setUp() throws Exception {
        // Without a proxy the server's name resolves nowhere.
        for (int i = 0; i < 2; i++) savedProxy[i] = System.clearProperty(PROXY[i]);
        game = AdTestSupport.newGame();
        cache = game.getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        for (int i = 0; i < 2; i++) {
            // clearProperty returned null for a property that was unset, so null means it is
            // restored as absent.
            if (savedProxy[i] == null) System.clearProperty(PROXY[i]);
            else System.setProperty(PROXY[i], savedProxy[i]);
        }
    }

    private void request(String appkey) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The callback runs once the config is settled, whether by fetch or by fallback; the latch
        // lets the test thread wait up to 10 seconds for it.
        AdConfig.getIns().requestConfig(game, appkey, done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void fetchParsesAndCachesTheAnswer() throws Exception {
        String answer = config(new JSONObject("{\"default\":{\"Type\":1,\"Param\":4}}"), "Admob", "TouTiao", "GDTMob");
        URI[] asked = new URI[1];
        // Port 0 picks a free port. Pointing the proxy properties at it sends the request here
        // with its full URI, host included.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked[0] = exchange.getRequestURI();
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
            request("k1");
        } finally {
            server.stop(0);
        }
        assertEquals("ads.config.example", asked[0].getHost());
        assertEquals("/index.php", asked[0].getPath());
        // The pairs are compared as a set because the query's order is not fixed.
        assertTrue(new HashSet<>(Arrays.asList(asked[0].getQuery().split("&"))).containsAll(Arrays.asList(
                "m=Api", "c=Index", "a=index", "appkey=k1", "location=US", "sdkver=1.0.5", "platform=2")));
        AdConfig config = AdConfig.getIns();
        // Each ration's key3 lands in the field for its format, and its key lands in the network's
        // app id.
        assertEquals(Arrays.asList("Admob-app", "Admob-banner", "Admob-interstitial", "Admob-video", "Admob-native"),
                Arrays.asList(config.admobAppid, config.admobbannerkey, config.admobInterkey, config.admobvideokey, config.admobnativekey));
        assertEquals(Arrays.asList("TouTiao-app", "TouTiao-banner", "GDTMob-app", "GDTMob-native", "tuia-app", "300001"),
                Arrays.asList(config.ttAppid, config.ttbannerkey, config.gdtAppid, config.gdtnativekey, config.tuiaAppid, config.tuiafloatkey));
        assertEquals(4, config.interParams.getJSONObject("default").getInt("Param"));
        // The raw answer is cached under AdConfig, so a later failed fetch can reuse it.
        assertEquals(answer, cache.getString("AdConfig", ""));
    }

    @Test
    public void unreachableServerUsesTheCachedConfigElseTheBundledOne() throws Exception {
        // No proxy is set here, so the fetch fails and this cached answer is used.
        cache.edit().putString("AdConfig", config(new JSONObject(), "Admob")).commit();
        request("k1");
        assertEquals("Admob-banner", AdConfig.getIns().admobbannerkey);

        cache.edit().clear().commit();
        request("k1");
        // With an empty cache the bundled asset is used, and its text is then cached as well.
        assertEquals("ca-app-pub-0000000000000000/1000000001", AdConfig.getIns().admobbannerkey);
        assertEquals(AdConfig.getIns().readAssetFile(game, "offlineConfig.json"), cache.getString("AdConfig", ""));
    }

    @Test
    public void answerWhoseCodeIsNot200LeavesTheKeys() throws Exception {
        AdConfig.getIns().parseAdData(config(new JSONObject(), "Admob"));
        // The second answer changes the banner key but has code 500, so the keys from the first
        // answer stay.
        AdConfig.getIns().parseAdData(config(new JSONObject(), "Admob").replace("Admob-banner", "other").replace("\"code\":200", "\"code\":500"));
        assertEquals("Admob-banner", AdConfig.getIns().admobbannerkey);
    }

    @Test
    public void configWithoutExtraStillGivesTheKeysAndTheDefaultInterstitialRule() throws Exception {
        JSONObject answer = new JSONObject(config(new JSONObject(), "Admob"));
        answer.getJSONObject("info").remove("extra");
        cache.edit().putString("AdConfig", answer.toString()).commit();
        AdTestSupport.startAds("demo");
        assertEquals("Admob-banner", AdConfig.getIns().admobbannerkey);
        // With no inter_params the default rule still applies, and only every second call shows.
        assertEquals("0101", shows("", "", "", ""));
    }

    /** One character a call: 1 when the interstitial showed. */
    private String shows(String... places) {
        StringBuilder shown = new StringBuilder();
        for (String place : places) {
            AdTestSupport.Calls calls = new AdTestSupport.Calls();
            AdManager.ins().showInter(place, calls);
            // Runs the work posted to the main looper, so any callbacks have arrived before they
            // are counted.
            shadowOf(Looper.getMainLooper()).idle();
            shown.append(calls.events.isEmpty() ? '0' : '1');
        }
        return shown.toString();
    }

    @Test
    public void interstitialRuleOfEachPlacement() throws Exception {
        JSONObject params = new JSONObject("{\"default\":{\"Type\":1,\"Param\":2},\"a\":{\"Type\":1,\"Param\":3},"
                + "\"b\":{\"Type\":1,\"Param\":3},\"always\":{\"Type\":2,\"Param\":100},\"never\":{\"Type\":2,\"Param\":-1}}");
        cache.edit().putString("AdConfig", config(params, "Admob")).commit();
        AdTestSupport.startAds("demo");

        // Type 1 with Param 3 counts each placement on its own and shows on that placement's third
        // call. a's third call is the fourth overall and b's third is the sixth, which gives
        // 000101.
        assertEquals("000101", shows("a", "a", "b", "a", "b", "b"));
        // A placement missing from inter_params uses default, whose Param 2 makes the second call
        // show.
        assertEquals("01", shows("unnamed", "unnamed"));
        String[] always = Collections.nCopies(20, "always").toArray(new String[0]);
        String[] never = Collections.nCopies(20, "never").toArray(new String[0]);
        // Type 2 with Param 100 shows on every one of the 20 calls, and with Param -1 on none of
        // them.
        assertEquals("11111111111111111111", shows(always));
        assertEquals("00000000000000000000", shows(never));
    }
}
