package com.ixdaro.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixdaro.AdViewSDK.AdManager;
import com.ixdaro.AdViewSDK.AdTestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Locale;

/**
 * The game's part, as a Unity game plays it (Unity itself can't be had): Robolectric hosts a real
 * activity, UnityPlayer.currentActivity points at it, and AdManager is called as the game calls it.
 * It prints the SDK's debug lines and each callback's JSON. The app key comes from -Dappkey.
 * Run: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void englishDevice() throws Exception {
        play();
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void simplifiedChineseDevice() throws Exception {
        play();
    }

    private void play() throws Exception {
        String appkey = System.getProperty("appkey", "demo");
        // A fresh game: AdManager and the adapters are singletons that outlive one run in this JVM.
        Activity game = AdTestSupport.newGame();
        ShadowLog.stream = System.out;
        System.out.println("==== " + Locale.getDefault() + " device, appkey " + appkey);
        AdManager ads = AdManager.ins();
        ads.setDebug(true);
        ads.initAd(appkey);
        runFor(2000);

        ads.showBanner();
        runFor(1500);
        System.out.println("visible in the game's content view: " + visibleChildren(AdTestSupport.content(game)));

        AdManager.AdCallBack callback = new AdManager.AdCallBack() {
            @Override
            public void onStart(JSONObject extra) {
                System.out.println("callback onStart " + extra);
            }

            @Override
            public void onFinish(JSONObject extra) {
                System.out.println("callback onFinish " + extra);
            }
        };
        for (int i = 0; i < 2; i++) {
            ads.showInter("", callback);
            runFor(200);
        }
        System.out.println("isVideoReady: " + ads.isVideoReady());
        ads.showVideo("", callback);
        runFor(200);

        FrameLayout nativeBox = new FrameLayout(game);
        FrameLayout floatBox = new FrameLayout(game);
        game.addContentView(nativeBox, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        game.addContentView(floatBox, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ads.showNative(nativeBox);
        ads.showFloat(floatBox);
        runFor(500);
        System.out.println("native container: " + visibleChildren(nativeBox) + ", float container: " + visibleChildren(floatBox));

        ads.hideBanner();
        ads.hideNative();
        ads.hideFloat();
        runFor(200);
        System.out.println("after the hides, native container: " + visibleChildren(nativeBox) + ", float container: " + visibleChildren(floatBox));
    }

    /** Lets the main looper run while the SDK works on its threads. */
    private static void runFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static String visibleChildren(ViewGroup parent) {
        StringBuilder names = new StringBuilder("[");
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                names.append(names.length() > 1 ? ", " : "").append(child.getClass().getSimpleName());
            }
        }
        return names.append("]").toString();
    }
}
