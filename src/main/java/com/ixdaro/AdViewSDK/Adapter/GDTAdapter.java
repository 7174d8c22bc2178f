/*
 * Routes each ad call from AdManager to the GDT SDK and keeps the adapter's state in step with the
 * SDK's listeners. A show call either shows an ad whose Ready flag is set or starts a load. The
 * load sets Loading, and the listener later sets Ready or clears both flags, so a second load
 * started while one is running returns at once. When an interstitial or video closes, the listener
 * reports onFinish to the stored callback and loads the next ad on the same object. Banners are
 * added hidden to the activity's content view, and native ads go into the container the game
 * passed to showNative.
 */
package com.ixdaro.AdViewSDK.Adapter;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixdaro.AdViewSDK.AdManager;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

import java.util.List;

/**
 * Singleton adapter that wraps GDT banner, interstitial, rewarded video and native express ads.
 * Each format keeps Ready/Loading flags so that repeated calls do not start overlapping loads.
 */
public class GDTAdapter extends AdBaseAdapter {

    private static final String TAG = "GDT";
    /**
     * Created on the first ins() call and kept in a static field, so its flags and ads outlive any
     * one activity.
     */
    private static GDTAdapter _ins;
    //GDT
    private UnifiedBannerView mBannerAd;
    private UnifiedInterstitialAD mInterstitialAd;
    private RewardVideoAD mRewardVideoAd;
    private NativeExpressADView mNativeAd;
    /**
     * The container the game asked to fill; while it is set, a native ad that finishes rendering
     * is put into it.
     */
    private ViewGroup mNativeView;

    public static GDTAdapter ins() {
        if (_ins == null) {
            _ins = new GDTAdapter();
        }
        return _ins;
    }

    //初始化广告ID
    @Override
    public void initAd(Activity activity, String appId, String splashKey, String bannerKey, String interKey, String videoKey, String nativeKey, String feedKey) {
        super.initAd(activity, appId, splashKey, bannerKey, interKey, videoKey, nativeKey, feedKey);
        if (isDebug) Log.i("AdManager", "[" + TAG + "] Init Ad - " + allKey());
        //GDT的APPID
        if (mAppId == null || mAppId.isEmpty()) return;
        // The SDK is initialised only when the app id is non-empty; the keys are stored either
        // way.
        GDTADManager.getInstance().initWith(activity, mAppId);
    }

    //展示横幅广告
    @Override
    public void showBanner() {
        if (isDebug) Log.i("AdManager", "[" + TAG + "] showBanner");
        // Set before loading so that loadBannerAds, seeing it, makes the new banner visible.
        isTryShowBanner = true;
        if (mBannerAd != null) {
            // An existing banner is shown even while it is still loading, because isBannerReady is
            // not checked here.
            mBannerAd.setVisibility(View.VISIBLE);
        } else {
            loadBannerAds();
        }
    }

    //隐藏横幅广告
    @Override
    public void hideBanner() {
        if (isDebug) Log.i("AdManager", "[" + TAG + "] hideBanner");
        isTryShowBanner = false;
        // Hiding also requests a fresh banner, so the next showBanner has new content.
        if (mBannerAd != null && mBannerAd.getVisibility() == View.VISIBLE) {
            mBannerAd.setVisibility(View.GONE);
            isBannerReady = false;
            // isBannerLoading stays true until onADReceive or onNoAD arrives, so a loadBannerAds
            // call in between returns at once.
            isBannerLoading = true;
            mBannerAd.loadAD();
        }
    }

    //展示插屏广告（全屏）
    @Override
    public void showInter(final AdManager.AdCallBack callback) {
        if (isDebug) Log.i("AdManager", "[" + TAG + "] showInter");
        // The callback is stored even when no ad is ready; it then waits for the next interstitial
        // or video that shows, since one field serves both.
        adCallBack = callback;
        if (mInterstitialAd != null && isInterReady) {
            mInterstitialAd.show();
        } else {
            loadInterAds();
        }
    }

    //展示视频广告
    @Override
    public void showVideo(final AdManager.AdCallBack callback) {
        if (isDebug) Log.i("AdManager", "[" + TAG + "] showVideo");
        adCallBack = callback;
        if (mRewardVideoAd != null && isVideoReady) {
            mRewardVideoAd.showAD();
        } else {
            loadRewardAds();
        }
    }

    //展示原生广告
    @Override
    public void showNative(ViewGroup dest) {
        if (isDebug) Log.i("AdManager", "[" + TAG + "] showNative");
        // Stored before the check so that onRenderSuccess can fill the container once the ad is
        // ready.
        mNativeView = dest;
        if (mNativeAd == null || !isNativeReady) {
            loadNativeAds();
        } else {
            fillContainer(mNativeView, mNativeAd);
        }
    }

    //隐藏原生广告
    @Override
    public void hideNative() {
        if (isDebug) Log.i("AdManager", "[" + TAG + "] hideNative");
        // With no container held nothing is shown, so the call does nothing. Otherwise the ad is
        // destroyed and a new one is loaded, but the new one stays out of sight until showNative
        // supplies a container again.
        if (mNativeView != null) {
            mNativeView.setVisibility(View.GONE);
            mNativeView.removeAllViews();
            mNativeView = null;
            if (mNativeAd != null) {
                mNativeAd.destroy();
                mNativeAd = null;
            }
            isNativeReady = false;
            loadNativeAds();
        }
    }

    //加载横幅广告
    @Override
    public void loadBannerAds() {
        if (isBannerLoading) return;
        if (isDebug) Log.i("AdManager", "[" + TAG + "] loadBannerAds");
        // With no banner key nothing is created, and isBannerLoading stays false.
        if (mBannerKey == null || mBannerKey.isEmpty()) return;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Each load builds a new banner view and adds it to the content view; mBannerAd then
        // points at the newest one.
        mBannerAd = new UnifiedBannerView(mActivity, mBannerKey, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                if (isDebug) Log.i("AdManager", "[" + TAG + " - BannerAd] onNoAD Code:" + error.getErrorCode() + " " + error.getErrorMsg());
                isBannerReady = false;
                isBannerLoading = false;
            }

            @Override
            public void onADReceive() {
                if (isDebug) Log.i("AdManager", "[" + TAG + " - BannerAd] onADReceive");
                isBannerReady = true;
                isBannerLoading = false;
            }

            @Override
            public void onADClosed() { //关闭了
                if (isDebug) Log.i("AdManager", "[" + TAG + " - BannerAd] onADClosed");
                // Closing the banner goes through hideBanner, which hides it and loads a fresh
                // one.
                hideBanner();
            }
        });
        // The banner is added hidden. It becomes visible only if showBanner was requested before
        // or during this load.
        mActivity.addContentView(mBannerAd, lp);
        mBannerAd.setVisibility(View.GONE);
        isBannerReady = false;
        isBannerLoading = true;
        mBannerAd.loadAD();
        // Example: showBanner with no banner sets isTryShowBanner and comes here. This adds the
        // view as GONE, starts loadAD, then re-enters showBanner, which finds mBannerAd set and
        // makes the view VISIBLE.
        if (isTryShowBanner) {
            showBanner();
        }
    }

    //加载插屏广告
    @Override
    public void loadInterAds() {
        if (isInterLoading) return;
        if (isDebug) Log.i("AdManager", "[" + TAG + "] loadInterAds");
        if (mInterKey == null || mInterKey.isEmpty()) return;
        mInterstitialAd = new UnifiedInterstitialAD(mActivity, mInterKey, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                if (isDebug) Log.i("AdManager", "[" + TAG + " - InterAd] onADReceive");
                isInterReady = true;
                isInterLoading = false;
            }

            @Override
            public void onNoAD(AdError error) {
                if (isDebug) Log.i("AdManager", "[" + TAG + " - InterAd] onNoAD Code:" + error.getErrorCode() + " " + error.getErrorMsg());
                isInterReady = false;
                isInterLoading = false;
            }

            @Override
            public void onADOpened() { //播放了
                if (isDebug) Log.i("AdManager", "[" + TAG + " - InterAd] onADOpened");
                // onStart gets an empty object; onFinish on close gets one too, with no Status
                // key.
                if (adCallBack != null) adCallBack.onStart(new JSONObject());
            }

            @Override
            public void onADClosed() { //关闭了
                if (isDebug) Log.i("AdManager", "[" + TAG + " - InterAd] onADClosed");
                if (adCallBack != null) {
                    adCallBack.onFinish(new JSONObject()); //不能判断视频完成
                    adCallBack = null;
                }
                isInterReady = false;
                // Loading is set by hand because loadAD is called on the same object instead of
                // going through loadInterAds.
                isInterLoading = true;
                // Reloads straight away so the next showInter can show immediately.
                mInterstitialAd.loadAD();
            }
        });
        isInterReady = false;
        isInterLoading = true;
        // A new interstitial object replaces any earlier one, and its listener reports back
        // through the flags.
        mInterstitialAd.loadAD();
    }

    //加载视频广告
    @Override
    public void loadRewardAds() {
        if (isVideoLoading) return;
        if (isDebug) Log.i("AdManager", "[" + TAG + "] loadRewardAds");
        if (mVideoKey == null || mVideoKey.isEmpty()) return;
        mRewardVideoAd = new RewardVideoAD(mActivity, mVideoKey, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // Only logs; the video counts as ready once onVideoCached arrives.
                if (isDebug) Log.i("AdManager", "[" + TAG + " - VideoAd] onADLoad");
            }

            @Override
            public void onVideoCached() {
                if (isDebug) Log.i("AdManager", "[" + TAG + " - VideoAd] onVideoCached");
                isVideoReady = true;
                isVideoLoading = false;
            }

            @Override
            public void onADShow() { //播放了
                if (isDebug) Log.i("AdManager", "[" + TAG + " - VideoAd] onADShow");
                // Reset at start. Only onReward or onVideoComplete set it back to true.
                isVideoPlayFinish = false;
                if (adCallBack != null) adCallBack.onStart(new JSONObject());
            }

            @Override
            public void onReward() { //奖励了
                if (isDebug) Log.i("AdManager", "[" + TAG + " - VideoAd] onReward");
                isVideoPlayFinish = true;
            }

            @Override
            public void onVideoComplete() {
                if (isDebug) Log.i("AdManager", "[" + TAG + " - VideoAd] onVideoComplete");
                isVideoPlayFinish = true;
            }

            @Override
            public void onADClose() { //关闭了
                if (isDebug) Log.i("AdManager", "[" + TAG + " - VideoAd] onADClose");
                if (adCallBack != null) {
                    JSONObject rtv = new JSONObject();
                    // Example: onADShow resets the flag to false and onReward sets it to true, so
                    // the game receives {"Status":true}. A video closed before a reward or the end
                    // gives false.
                    try { rtv.put("Status", isVideoPlayFinish); } catch (Exception e) { e.printStackTrace(); }
                    adCallBack.onFinish(rtv);
                    adCallBack = null;
                }
                isVideoReady = false;
                isVideoLoading = true;
                // The same RewardVideoAD is reloaded, so the next showVideo can show once
                // onVideoCached fires again.
                mRewardVideoAd.loadAD();
            }

            @Override
            public void onError(AdError error) {
                if (isDebug) Log.i("AdManager", "[" + TAG + " - VideoAd] onError Code:" + error.getErrorCode() + " " + error.getErrorMsg());
                isVideoReady = false;
                // All three flags are cleared, so the next showVideo starts a new load.
                isVideoPlayFinish = false;
                isVideoLoading = false;
            }
        });
        isVideoReady = false;
        isVideoLoading = true;
        mRewardVideoAd.loadAD();
    }

    //加载原生广告
    @Override
    public void loadNativeAds() {
        if (isNativeLoading) return;
        if (isDebug) Log.i("AdManager", "[" + TAG + "] loadNativeAds");
        if (mNativeKey == null || mNativeKey.isEmpty()) return;
        // The flags are set before the request, so a second call made during this load returns at
        // the guard.
        isNativeReady = false;
        isNativeLoading = true;
        // Asks for a full-width, auto-height express ad; the listener below takes it from loaded
        // to rendered to ready.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(mActivity, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), mNativeKey, new NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> views) {
                if (isDebug) Log.i("AdManager", "[" + TAG + " - NativeAd] onADLoaded");
                // An empty result only ends the load, and isNativeReady stays false.
                if (views == null || views.isEmpty()) {
                    isNativeLoading = false;
                    return;
                }
                mNativeAd = views.get(0);
                // Rendering comes before readiness: isNativeReady is set only in onRenderSuccess.
                mNativeAd.render();
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
                if (isDebug) Log.i("AdManager", "[" + TAG + " - NativeAd] onRenderSuccess");
                isNativeLoading = false;
                isNativeReady = true;
                // If showNative was called before the ad arrived, the saved container is filled now.
                if (mNativeView != null) {
                    // Re-entering showNative now takes its fill branch, because isNativeReady is
                    // true and mNativeAd is set.
                    showNative(mNativeView);
                }
            }

            @Override
            public void onNoAD(AdError error) {
                if (isDebug) Log.i("AdManager", "[" + TAG + " - NativeAd] onNoAD Code:" + error.getErrorCode() + " " + error.getErrorMsg());
                isNativeReady = false;
                isNativeLoading = false;
            }

            @Override
            public void onADClosed(NativeExpressADView view) { //关闭了
                if (isDebug) Log.i("AdManager", "[" + TAG + " - NativeAd] onADClosed");
                // The close goes through hideNative, which empties the container, destroys the ad
                // and loads another.
                hideNative();
            }
        });
        // Requests a single ad, which matches the views.get(0) above.
        nativeExpressAD.loadAD(1);
    }
}
