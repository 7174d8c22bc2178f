/*
 * Drives AdManager's public calls on the default locale. Each test makes a fresh game and usually
 * waits for initAd through startAds. It then checks the views placed in the activity's content or
 * in a test container, and the AdCallBack events that a Calls recorder collected.
 */
package com.ixdaro.AdViewSDK;

import static com.ixdaro.AdViewSDK.AdTestSupport.child;
import static com.ixdaro.AdViewSDK.AdTestSupport.content;
import static com.ixdaro.AdViewSDK.AdTestSupport.get;
import static com.ixdaro.AdViewSDK.AdTestSupport.runUntil;
import static com.ixdaro.AdViewSDK.AdTestSupport.startAds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ixdaro.AdViewSDK.Adapter.AdMobAdapter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The game's calls on an English device: AdMob serves, with the bundled config (the server resolves nowhere). */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private Activity game;

    @Before
    public void setUp() throws Exception {
        game = AdTestSupport.newGame();
    }

    @Test
    public void bannerShowsAtTheBottomAndHides() throws Exception {
        startAds("demo");
        AdManager.ins().showBanner();
        // showBanner puts the AdView straight into the activity's content; it may not be visible
        // yet, so the test waits.
        AdView banner = child(content(game), AdView.class);
        runUntil(() -> banner.getVisibility() == View.VISIBLE);
        // Only the vertical bits are compared, since the gravity may also hold a horizontal part.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);

        AdManager.ins().hideBanner();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void interstitialOfTheDefaultPlacementShowsEverySecondCall() throws Exception {
        startAds("demo");
        AdTestSupport.Calls calls = new AdTestSupport.Calls();
        AdManager.ins().showInter("", calls);
        // The first call for the default placement is skipped with no callback at all. The second
        // gives start, then finish with an empty extra.
        assertTrue(calls.events.isEmpty());
        AdManager.ins().showInter("", calls);
        assertEquals(Arrays.asList("start", "finish {}"), calls.events);
    }

    @Test
    public void videoWatchedToTheEndFinishesWithStatusTrue() throws Exception {
        startAds("demo");
        assertTrue(AdManager.ins().isVideoReady());
        AdTestSupport.Calls calls = new AdTestSupport.Calls();
        AdManager.ins().showVideo("level_end", calls);
        // Both events are present right after showVideo returns, and Status true marks a video
        // watched to the end.
        assertEquals(Arrays.asList("start", "finish {\"Status\":true}"), calls.events);
    }

    @Test
    public void nativeFillsTheContainerAndHideEmptiesIt() throws Exception {
        startAds("demo");
        FrameLayout container = new FrameLayout(game);
        game.addContentView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AdManager.ins().showNative(container);
        assertTrue(container.getChildAt(0) instanceof UnifiedNativeAdView);

        AdManager.ins().hideNative();
        assertEquals(0, container.getChildCount());

        // The next ad comes with no images: its headline still shows.
        runUntil(() -> get(AdMobAdapter.ins(), "mNativeAd") != null);
        ((UnifiedNativeAd) get(AdMobAdapter.ins(), "mNativeAd")).getImages().clear();
        // This show uses the newer ad, awaited through the adapter's private mNativeAd field and
        // with its images cleared.
        AdManager.ins().showNative(container);
        assertTrue(container.getChildAt(0) instanceof UnifiedNativeAdView);
    }

    @Test
    public void videoIsNotReadyWhenTheConfigHasNoAdMob() throws Exception {
        // With only TouTiao in the cached config, AdMob has no keys and no video is ready.
        game.getSharedPreferences("cache", Context.MODE_PRIVATE).edit().putString("AdConfig", AdTestSupport.config(new JSONObject(), "TouTiao")).commit();
        startAds("demo");
        assertFalse(AdManager.ins().isVideoReady());
    }

    @Test
    public void floatStaysOutOnAnEnglishDevice() throws Exception {
        startAds("demo");
        FrameLayout container = new FrameLayout(game);
        AdManager.ins().showFloat(container);
        // Any posted work runs first, so an empty container doesn't just mean a load is still
        // pending.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void emptyAppkeyDoesNothing() throws Exception {
        AdManager.ins().initAd("");
        // The pause gives any background work time to run. The cache stays empty, and since the
        // bundled fallback would have cached its text, an empty appkey loads no config at all.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(game.getSharedPreferences("cache", Context.MODE_PRIVATE).contains("AdConfig"));
        assertFalse(AdManager.ins().isVideoReady());
    }
}
