/*
 * Drives ad display for a Unity game by choosing among four network adapters according to the
 * device language. initAd requests the configuration through AdConfig, whose callback posts
 * MSG_AD_INIT to a Handler. That step initialises every adapter with the parsed ids and then posts
 * MSG_AD_LOAD to load all formats. Show calls made before then only record intent (a banner flag,
 * native and float views), and the load step replays them. On Simplified Chinese devices adapters
 * are tried in the order TT, GDT, AdMob, with Tuia for floats; elsewhere only AdMob serves and
 * floats stay hidden.
 */
package com.ixdaro.AdViewSDK;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;
import com.ixdaro.AdViewSDK.Adapter.AdMobAdapter;
import com.ixdaro.AdViewSDK.Adapter.GDTAdapter;
import com.ixdaro.AdViewSDK.Adapter.TTAdapter;
import com.ixdaro.AdViewSDK.Adapter.TuiaAdapter;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class AdManager {

    private static final String TOP_TAG = "AdManager";

    private static AdManager _ins = null;

    /**
     * Created on the first call and shared afterwards; all the state below lives on this one
     * instance.
     */
    public static AdManager ins() {
        if (_ins == null) {
            _ins = new AdManager();
        }
        return _ins;
    }

    private static final String XADPlacementDefault = "default";

    /**
     * Order matters because the config's Type value is mapped by position: Type 1 is Count and
     * Type 2 is Rate.
     */
    public enum XAdInterShowConditionType {
        AWInterShowConditionTypeCount,
        AWInterShowConditionTypeRate
    }

    public interface AdCallBack {
        void onStart(final JSONObject extra);

        void onFinish(final JSONObject extra);
    }

    /**
     * Set in initAd. True selects the TT, GDT, AdMob chain; false selects the AdMob-only path.
     */
    private boolean is_zh_Hans = false;

    /**
     * Created in initAd with the no-argument constructor, so it handles messages on the Looper of
     * the thread that called initAd. Timer ticks and the config callback are funnelled through it.
     */
    private Handler mHandler;
    private Timer mBannerTimer;
    private static final int MSG_AD_INIT = 110;
    private static final int MSG_AD_LOAD = 111;
    private static final int MSG_AD_SHOW_BANNER = 112;

    private ViewGroup mNativeView;
    private ViewGroup mFloatView;
    /**
     * isTryShowBanner records that the game wants a banner, even before init. hasShowBanner
     * records that an adapter was told to show one, which stops showBanner from starting another
     * poll.
     */
    private boolean isTryShowBanner = false;
    private boolean hasShowBanner = false;
    /**
     * Per-placement request counters for the count condition. A placement missing from interParams
     * shares the "default" counter.
     */
    private Map<String,Integer> interCacheCount = new HashMap<>();

    /**
     * Becomes true only at the end of initAllAds, after every adapter is initialised. Public calls
     * made before then return early or remember their request.
     */
    private boolean isInit = false;

    private boolean isDebug = false;

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public void initAd(String appkey) {
        // A null or empty app key is ignored. isInit is set only by initAllAds, so this guard
        // stops calls only after adapter setup has finished.
        if (isInit || appkey == null || appkey.isEmpty()) {
            return;
        }
        String lang = Locale.getDefault().toString();
        // For example, "zh_CN" matches and "zh_TW" does not, while a Hans script variant such as
        // "zh_TW_#Hans" matches through "Hans".
        is_zh_Hans = lang.contains("zh_CN") || lang.contains("Hans");

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_AD_INIT:
                        initAllAds();
                        break;
                    // All five formats load in one pass. The banner, native and float loaders also
                    // replay show requests made before init.
                    case MSG_AD_LOAD:
                        loadBannerAds();
                        loadInterAds();
                        loadRewardAds();
                        loadFloatAds();
                        loadNativeAds();
                        break;
                    case MSG_AD_SHOW_BANNER:
                        tryShowBanner();
                        break;
                    default:
                        break;
                }
            }
        };
        // UnityPlayer.currentActivity supplies the Context for preferences and assets. The
        // callback only posts a message, so adapter setup runs on the handler's thread.
        AdConfig.getIns().requestConfig(UnityPlayer.currentActivity, appkey, new AdConfig.ConfigCallbBack() {
            @Override
            public void onCallBack() {
                Message msg = Message.obtain();
                msg.what = MSG_AD_INIT;
                mHandler.sendMessage(msg);

            }
        });

    }

    /**
     * Each adapter gets its network's app id and format keys in a fixed order, with empty strings
     * for formats that network doesn't serve; Tuia, for instance, gets only its app id and the
     * last (float) key. Loading is posted as a separate message after isInit is set, because every
     * load method returns early while isInit is false.
     */
    private void initAllAds() {

        AdMobAdapter.ins().setDebug(isDebug);
        AdMobAdapter.ins().initAd(UnityPlayer.currentActivity, AdConfig.getIns().admobAppid, "", AdConfig.getIns().admobbannerkey, AdConfig.getIns().admobInterkey, AdConfig.getIns().admobvideokey, AdConfig.getIns().admobnativekey, "");
        TTAdapter.ins().setDebug(isDebug);
        TTAdapter.ins().initAd(UnityPlayer.currentActivity, AdConfig.getIns().ttAppid, "", AdConfig.getIns().ttbannerkey, AdConfig.getIns().ttInterkey, AdConfig.getIns().ttvideokey, AdConfig.getIns().ttnativekey, "");
        TuiaAdapter.ins().setDebug(isDebug);
        TuiaAdapter.ins().initAd(UnityPlayer.currentActivity, AdConfig.getIns().tuiaAppid, "", "", "", "", "",AdConfig.getIns().tuiafloatkey);
        GDTAdapter.ins().setDebug(isDebug);
        GDTAdapter.ins().initAd(UnityPlayer.currentActivity, AdConfig.getIns().gdtAppid, "", AdConfig.getIns().gdtbannerkey, AdConfig.getIns().gdtInterkey, AdConfig.getIns().gdtvideokey, AdConfig.getIns().gdtnativekey, "");

        isInit = true;
        Message msgs = Message.obtain();
        msgs.what = MSG_AD_LOAD;
        mHandler.sendMessage(msgs);
    }

    public void showBanner() {
        if (isDebug) {
            Log.i(TOP_TAG, "showBanner");
        }
        isTryShowBanner = true;
        // Before init only the flag is kept; loadBannerAds calls showBanner again once the
        // adapters exist.
        if (!isInit) {
            return;
        }
        if (hasShowBanner){
            return;
        }

        // poll every second until some network has a banner ready
        stopTryShowBanner();
        mBannerTimer = new Timer();
        mBannerTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Ticks run on the Timer's own thread, so they only post a message and leave
                // adapter calls to the handler thread.
                Message msgs = Message.obtain();
                msgs.what = MSG_AD_SHOW_BANNER;
                mHandler.sendMessage(msgs);
            }
        }, 0, 1000);
    }

    private void tryShowBanner(){
        if (isDebug) {
            Log.i(TOP_TAG, "tryShowBanner");
        }
        // hideBanner may clear the flag after a tick is already queued; such a late tick just
        // stops the poll.
        if (!isTryShowBanner){
            stopTryShowBanner();
            return;
        }
        hasShowBanner = false;
        // If none of TT, GDT or AdMob reports a ready banner, hasShowBanner stays false and the
        // timer keeps polling every second.
        if (is_zh_Hans){
            if (TTAdapter.ins().isBannerReady()){
                hasShowBanner = true;
                TTAdapter.ins().showBanner();
            }else if (GDTAdapter.ins().isBannerReady()){
                hasShowBanner = true;
                GDTAdapter.ins().showBanner();
            }else if (AdMobAdapter.ins().isBannerReady()){
                hasShowBanner = true;
                AdMobAdapter.ins().showBanner();
            }
        }else {
            // Outside the Chinese chain AdMob is told to show without a readiness check, so the
            // poll always ends on its first tick.
            hasShowBanner = true;
            AdMobAdapter.ins().showBanner();
        }
        if (hasShowBanner){
            stopTryShowBanner();
        }
    }

    public void hideBanner() {
        if (isDebug) {
            Log.i(TOP_TAG, "hideBanner");
        }
        isTryShowBanner = false;
        stopTryShowBanner();
        if (!isInit) {
            return;
        }
        // Every banner adapter is hidden because which one is showing is not tracked.
        hasShowBanner = false;
        AdMobAdapter.ins().hideBanner();
        TTAdapter.ins().hideBanner();
        GDTAdapter.ins().hideBanner();
    }

    private void stopTryShowBanner(){
        if (mBannerTimer != null) {
            mBannerTimer.cancel();
            mBannerTimer = null;
        }
    }

    /**
     * A null or empty place means "default". The placement's config selects the condition: count
     * shows on every Param-th call, rate on a random draw. back is passed to an adapter only when
     * the condition passes.
     */
    public void showInter(String place, AdCallBack back) {
        if (place == null || place.isEmpty()) {
            place = XADPlacementDefault;
        }
        if (isDebug) {
            Log.i(TOP_TAG, "showInter:" + place);
        }
        if (!isInit) {
            return;
        }
        // An unknown placement falls back to the "default" entry, and its counter key becomes
        // "default" as well.
        JSONObject config = AdConfig.getIns().interParams.optJSONObject(place);
        if (config == null) {
            place = XADPlacementDefault;
        }
        XAdInterShowConditionType type = XAdInterShowConditionType.AWInterShowConditionTypeCount;
        int param = 1;
        if (config == null) {
            config = AdConfig.getIns().interParams.optJSONObject(place);
        }
        if (config != null) {
            XAdInterShowConditionType[] types = XAdInterShowConditionType.values();
            // Type is 1-based. A missing Type reads as 0 and gives index -1, which like any
            // out-of-range index keeps the count condition. A missing Param reads as 2.
            int typeIndex = config.optInt("Type") - 1;
            if (typeIndex >= 0 && typeIndex < types.length) {
                type = types[typeIndex];
            }
            param = config.optInt("Param",2);
        }

        boolean isCanShow = false;
        int count = 0;
        if (type == XAdInterShowConditionType.AWInterShowConditionTypeCount ) {
            // show on every param-th request for this placement
            isCanShow = false;
            if (interCacheCount.containsKey(place)){
                count = interCacheCount.get(place);
            }
            // With Param 2: the first call counts 1 and skips; the second reaches 2, shows and
            // resets to 0. A Param of 1 or less shows every time.
            count +=1;
            if (count >= param){
                isCanShow = true;
                count = 0;
            }
            interCacheCount.put(place,count);
        } else if (type == XAdInterShowConditionType.AWInterShowConditionTypeRate ) {
            // show with a chance of roughly param percent
            isCanShow = false;
            // nextInt(100) yields 0 to 99 and the test is inclusive. So Param 2 shows when the
            // draw is 0, 1 or 2, three times in a hundred on average, and Param 99 or more always
            // shows.
            count = new Random().nextInt(100);
            if (count <= param){
                isCanShow = true;
            }
        }
        if (isDebug) {
            Log.i(TOP_TAG, "showInter:" + place + " Type:" + type + " Param:" + param + " Count:" + count + " CanShow:"+ isCanShow);
        }
        if (isCanShow) {
            // TT is tried first, then GDT. AdMob is called last without a readiness check, so a
            // not-ready case is left to the AdMob adapter.
            if (is_zh_Hans){
                if (TTAdapter.ins().isInterReady()){
                    TTAdapter.ins().showInter(back);
                }else if (GDTAdapter.ins().isInterReady()){
                    GDTAdapter.ins().showInter(back);
                }else{
                    AdMobAdapter.ins().showInter(back);
                }
            }else {
                AdMobAdapter.ins().showInter(back);
            }
        }
    }

    public boolean isVideoReady() {
        if (isDebug) {
            Log.i(TOP_TAG, "isVideoReady");
        }
        if (!isInit) {
            return false;
        }
        boolean isReady = false;
        if (is_zh_Hans){
            // Reports ready if any adapter in the chain has a video, matching the fallback order
            // showVideo uses.
            if (TTAdapter.ins().isVideoReady() || GDTAdapter.ins().isVideoReady() || AdMobAdapter.ins().isVideoReady()){
                isReady = true;
            }
        }else {
            isReady = AdMobAdapter.ins().isVideoReady();
        }
        return isReady;
    }

    /**
     * place only affects the debug log; adapters are not given it.
     */
    public void showVideo(String place, AdCallBack back) {
        if (place == null || place.isEmpty()) {
            place = XADPlacementDefault;
        }
        if (isDebug) {
            Log.i(TOP_TAG, "showVideo:" + place);
        }
        if (!isInit) {
            return;
        }
        if (is_zh_Hans){
            if (TTAdapter.ins().isVideoReady()){
                TTAdapter.ins().showVideo(back);
            }else if (GDTAdapter.ins().isVideoReady()){
                GDTAdapter.ins().showVideo(back);
            }else{
                AdMobAdapter.ins().showVideo(back);
            }
        }else {
            AdMobAdapter.ins().showVideo(back);
        }
    }

    public void showNative(ViewGroup view) {
        if (isDebug) {
            Log.i(TOP_TAG, "showNative");
        }
        // The view is stored before the init check so loadNativeAds can show into it once loading
        // starts; hideNative clears it.
        mNativeView = view;
        if (!isInit) {
            return;
        }
        if (is_zh_Hans){
            if (TTAdapter.ins().isNativeReady()){
                TTAdapter.ins().showNative(view);
            }else if (GDTAdapter.ins().isNativeReady()){
                GDTAdapter.ins().showNative(view);
            }else{
                AdMobAdapter.ins().showNative(view);
            }
        }else {
            AdMobAdapter.ins().showNative(view);
        }
    }

    public void hideNative() {
        if (isDebug) {
            Log.i(TOP_TAG, "hideNative");
        }
        mNativeView = null;
        if (!isInit) {
            return;
        }
        // All three native adapters are hidden because the one that showed is not recorded.
        TTAdapter.ins().hideNative();
        GDTAdapter.ins().hideNative();
        AdMobAdapter.ins().hideNative();
    }

    public void showFloat(ViewGroup view) {
        if (isDebug) {
            Log.i(TOP_TAG, "showFloat");
        }
        // Stored for replay by loadFloatAds. On non-Chinese devices nothing is shown, even after
        // init.
        mFloatView = view;
        if (!isInit) {
            return;
        }
        if (is_zh_Hans){
            TuiaAdapter.ins().showFloat(view);
        }
    }

    public void hideFloat() {
        if (isDebug) {
            Log.i(TOP_TAG, "hideFloat");
        }
        mFloatView = null;
        if (!isInit) {
            return;
        }
        TuiaAdapter.ins().hideFloat();
    }

    private void loadBannerAds() {
        if (isDebug) {
            Log.i(TOP_TAG, "loadBannerAds");
        }
        if (!isInit) {
            return;
        }
        AdMobAdapter.ins().loadBannerAds();
        TTAdapter.ins().loadBannerAds();
        GDTAdapter.ins().loadBannerAds();

        // Replays a banner request made before init, which starts the polling timer.
        if (isTryShowBanner){
            showBanner();
        }
    }

    private void loadInterAds() {
        if (isDebug) {
            Log.i(TOP_TAG, "loadInterAds");
        }
        if (!isInit) {
            return;
        }
        AdMobAdapter.ins().loadInterAds();
        TTAdapter.ins().loadInterAds();
        GDTAdapter.ins().loadInterAds();
    }

    private void loadRewardAds() {
        if (isDebug) {
            Log.i(TOP_TAG, "loadRewardAds");
        }
        if (!isInit) {
            return;
        }
        AdMobAdapter.ins().loadRewardAds();
        TTAdapter.ins().loadRewardAds();
        GDTAdapter.ins().loadRewardAds();
    }

    private void loadNativeAds() {
        if (isDebug) {
            Log.i(TOP_TAG, "loadNativeAds");
        }
        if (!isInit) {
            return;
        }
        AdMobAdapter.ins().loadNativeAds();
        TTAdapter.ins().loadNativeAds();
        GDTAdapter.ins().loadNativeAds();

        // Replays a native request made before init into the stored view. The adapters have only
        // just been asked to load, so the usual fallback to AdMob applies if nothing is ready.
        if (mNativeView != null) {
            showNative(mNativeView);
        }
    }

    private void loadFloatAds() {
        if (isDebug) {
            Log.i(TOP_TAG, "loadFloatAds");
        }
        if (!isInit) {
            return;
        }
        // Only Tuia serves floats. It loads on every device, but showFloat displays it only on the
        // Chinese chain.
        TuiaAdapter.ins().loadFloatAds();
        if (mFloatView != null) {
            showFloat(mFloatView);
        }
    }
}
