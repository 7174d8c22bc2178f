/*
 * Runs the ad calls under the zh-rCN resource qualifier. It tells which network served each format
 * by the type of view placed, by the adapters' private fields, or by the debug lines the adapters
 * log. Each test starts a fresh game with a full-screen FrameLayout added to the content, used as
 * the native and float container.
 */
package com.ixdaro.AdViewSDK;

import static com.ixdaro.AdViewSDK.AdTestSupport.child;
import static com.ixdaro.AdViewSDK.AdTestSupport.content;
import static com.ixdaro.AdViewSDK.AdTestSupport.get;
import static com.ixdaro.AdViewSDK.AdTestSupport.logged;
import static com.ixdaro.AdViewSDK.AdTestSupport.runUntil;
import static com.ixdaro.AdViewSDK.AdTestSupport.startAds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.db.ta.sdk.TMAwView;
import com.ixdaro.AdViewSDK.Adapter.TTAdapter;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** A simplified-Chinese device: TouTiao first, GDT when TouTiao has none, Tuia's floating ad. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ChineseAdsTest {
    private Activity game;
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        game = AdTestSupport.newGame();
        container = new FrameLayout(game);
        game.addContentView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Test
    public void touTiaoServesEveryFormat() throws Exception {
        startAds("demo");
        AdManager.ins().showBanner();
        // TouTiao's banner is read from the adapter's private mBannerView rather than searched for
        // by type.
        View banner = (View) get(TTAdapter.ins(), "mBannerView");
        runUntil(() -> banner.getVisibility() == View.VISIBLE);
        // The banner sits directly in the activity's content.
        assertSame(content(game), banner.getParent());

        assertInterAndVideoServedBy("[TouTiao - InterAd] onAdShow", "[TouTiao - VideoAd] onAdClose");

        AdManager.ins().showNative(container);
        // The container's first child is the very view the TouTiao express ad supplies.
        assertSame(((TTNativeExpressAd) get(TTAdapter.ins(), "mNativeAd")).getExpressAdView(), container.getChildAt(0));
    }

    @Test
    public void gdtServesWhenTouTiaoHasNoKeys() throws Exception {
        // The server can't be reached, so AdConfig reads this cached config.
        String config = AdTestSupport.config(new JSONObject("{\"default\":{\"Type\":1,\"Param\":2}}"), "Admob", "GDTMob");
        // Only Admob and GDTMob appear in this config, so TouTiao has no keys.
        game.getSharedPreferences("cache", Context.MODE_PRIVATE).edit().putString("AdConfig", config).commit();
        startAds("demo");
        AdManager.ins().showBanner();
        UnifiedBannerView banner = child(content(game), UnifiedBannerView.class);
        runUntil(() -> banner.getVisibility() == View.VISIBLE);

        assertInterAndVideoServedBy("[GDT - InterAd] onADOpened", "[GDT - VideoAd] onADClose");

        AdManager.ins().showNative(container);
        assertTrue(container.getChildAt(0) instanceof NativeExpressADView);
    }

    private void assertInterAndVideoServedBy(String interLine, String videoLine) {
        AdTestSupport.Calls inter = new AdTestSupport.Calls();
        // The default placement's Param 2 skips the first call, so only the second adds events;
        // both calls record into the one Calls.
        AdManager.ins().showInter("", inter);
        AdManager.ins().showInter("", inter);
        assertEquals(Arrays.asList("start", "finish {}"), inter.events);
        // The log line tells which network showed the ad.
        assertTrue(logged(interLine));

        AdTestSupport.Calls video = new AdTestSupport.Calls();
        assertTrue(AdManager.ins().isVideoReady());
        AdManager.ins().showVideo("", video);
        assertEquals(Arrays.asList("start", "finish {\"Status\":true}"), video.events);
        // Both video events arrive during showVideo, with no looper run in between.
        assertTrue(logged(videoLine));
    }

    @Test
    public void tuiaFloatFillsTheContainerWhenItArrivesAndHides() throws Exception {
        // This is called before startAds, so no ad exists yet; the container is filled only when
        // the load finishes, which runUntil waits for.
        AdManager.ins().showFloat(container);
        startAds("demo");
        runUntil(() -> container.getChildCount() == 1);
        assertTrue(container.getChildAt(0) instanceof TMAwView);

        AdManager.ins().hideFloat();
        // Hiding detaches the view but keeps the loaded ad.
        assertEquals(0, container.getChildCount());
        AdManager.ins().showFloat(container);
        // The loaded view is attached during showFloat itself, with no wait.
        assertTrue(container.getChildAt(0) instanceof TMAwView);
    }
}
