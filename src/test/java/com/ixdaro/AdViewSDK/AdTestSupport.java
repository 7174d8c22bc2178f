/*
 * Lets the ad tests control code built on singletons and private state. Static holders are cleared
 * and private fields read by reflection, and a new Robolectric activity becomes
 * UnityPlayer.currentActivity. The main looper is pumped until a condition holds or 10 seconds
 * pass. The usual order is newGame, an optional cached answer built by config, startAds, and then
 * show calls checked through Calls events, logged lines or found views.
 */
package com.ixdaro.AdViewSDK;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ixdaro.AdViewSDK.Adapter.AdMobAdapter;
import com.ixdaro.AdViewSDK.Adapter.GDTAdapter;
import com.ixdaro.AdViewSDK.Adapter.TTAdapter;
import com.ixdaro.AdViewSDK.Adapter.TuiaAdapter;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the ad tests share: a game with fresh singletons, the main looper run until a condition holds. */
public class AdTestSupport {

    /** The singletons live on in the sandbox, so each test starts a game with new ones. */
    public static Activity newGame() throws Exception {
        for (Class<?> type : new Class<?>[]{AdManager.class, AdMobAdapter.class, TTAdapter.class, GDTAdapter.class, TuiaAdapter.class}) {
            // The holders are static fields, so the instance argument is null; setting them to
            // null makes each test build its own instances.
            field(type, "_ins").set(null, null);
        }
        // AdConfig keeps its instance in a field named ins, not _ins.
        field(AdConfig.class, "ins").set(null, null);
        // Clearing the captured logs limits logged() to this test's lines.
        ShadowLog.clear();
        // setup() takes the activity through create, start and resume, so views can be added to it
        // at once.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        return UnityPlayer.currentActivity;
    }

    /** initAd as the game calls it, then the main looper run until every network has loaded. */
    public static void startAds(String appkey) throws Exception {
        // Debug mode makes the adapters write the AdManager log lines that logged() looks for.
        AdManager.ins().setDebug(true);
        AdManager.ins().initAd(appkey);
        runUntil(() -> (Boolean) get(AdManager.ins(), "isInit"));
    }

    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // idle runs every task queued on the main looper, including tasks posted from network
            // threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The short sleep lets background threads make progress between polls.
            Thread.sleep(10);
        }
    }

    public static Object get(Object target, String name) {
        try {
            // getDeclaredField looks only at the runtime class itself, so a field declared in a
            // superclass is not found and the call fails with an AssertionError.
            return field(target.getClass(), name).get(target);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    public static ViewGroup content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    public static <T extends View> T child(ViewGroup parent, Class<T> type) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (type.isInstance(parent.getChildAt(i))) return type.cast(parent.getChildAt(i));
        }
        // Only direct children are searched; the result is null when none has the type.
        return null;
    }

    public static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdManager")) {
            if (item.msg.equals(message)) return true;
        }
        return false;
    }

    /** A config answer with these inter_params and a key set of each network for the four formats, Tuia's float. */
    public static String config(JSONObject interParams, String... networks) throws Exception {
        JSONObject rations = new JSONObject();
        for (String format : new String[]{"banner", "interstitial", "video", "native"}) {
            JSONArray entries = new JSONArray();
            for (String network : networks) {
                // For example, config(params, "Admob") puts {nname: Admob, key: Admob-app, key3:
                // Admob-banner} under banner.
                entries.put(new JSONObject().put("nname", network).put("key", network + "-app").put("key3", network + "-" + format));
            }
            rations.put(format, entries);
        }
        // The float ration always holds one Tuia entry, whatever networks are given.
        rations.put("float", new JSONArray().put(new JSONObject().put("nname", "Tuia").put("key", "tuia-app").put("key3", "300001")));
        JSONObject extra = new JSONObject().put("inter_params", interParams);
        return new JSONObject().put("code", 200).put("info", new JSONObject().put("extra", extra).put("rations", rations)).toString();
    }

    /** Records the callbacks of one AdCallBack. */
    public static class Calls implements AdManager.AdCallBack {
        public final List<String> events = new ArrayList<>();

        @Override
        public void onStart(JSONObject extra) {
            events.add("start");
        }

        @Override
        public void onFinish(JSONObject extra) {
            // The extra is printed through JSONObject's toString, so an empty one reads "finish
            // {}".
            events.add("finish " + extra);
        }
    }
}
