/*
 * Routes each ad call from AdManager to the TouTiao SDK's express ads and reward video, and keeps
 * the adapter's state in step with the SDK's listeners. initAd creates mTTAdNative, which every
 * load needs. A load sets Loading, asks for ads, attaches an interaction listener to the first ad
 * returned and renders it. Ready is set only when rendering succeeds, or for video when it is
 * cached. A show call uses a Ready ad or starts a load. Banners, interstitials and native ads are
 * destroyed after use and loaded again; the rendered banner is added hidden to the content view,
 * and native ads go into the game's container.
 */
package com.ixdaro.AdViewSDK.Adapter;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.ixdaro.AdViewSDK.AdManager;
import com.ixdaro.NativeUtil;

import org.json.JSONObject;

import java.util.List;

/**
 * Singleton adapter that wraps TouTiao express banner, interstitial and native ads and rewarded
 * video. Each format keeps Ready/Loading flags so that repeated calls do not start overlapping loads.
 */
public class TTAdapter extends AdBaseAdapter {

    private static final String TAG = "TouTiao";
    private static TTAdapter _ins;
    //TouTiao
    private TTAdNative mTTAdNative;
    /**
     * The express ad behind the banner; it is set when ads arrive, before rendering.
     */
    private TTNativeExpressAd mBannerAd;
    /**
     * The rendered banner view in the content view. It is set only in onRenderSuccess, so whenever
     * it is non-null mBannerAd is set too.
     */
    private View mBannerView;
    private TTNativeExpressAd mInterAd;
    private TTRewardVideoAd mRewardVideoAd;
    private TTNativeExpressAd mNativeAd;
    /**
     * The container the game asked to fill; a native ad that renders while it is set goes straight
     * into it.
     */
    private ViewGroup mNativeView;

    public static TTAdapter ins() {
        if (_ins == null) {
            _ins = new TTAdapter();
        }
        return _ins;
    }

    //初始化广告ID
    @Override
    public void initAd(Activity activity, String appId, String splashKey, String bannerKey, String interKey, String videoKey, String nativeKey, String feedKey) {
        super.initAd(activity, appId, splashKey, bannerKey, interKey, videoKey, nativeKey, feedKey);
        if (isDebug) Log.i("AdManager", "[" + TAG + "] Init Ad - " + allKey());
        //TouTiao的APPID
        if (mAppId == null || mAppId.isEmpty()) return;
        // isDebug is read here once, so setDebug affects the SDK's own logging only if it is
        // called before initAd.
        TTAdSdk.init(activity, new TTAdConfig.Builder().appId(mAppId).debug(isDebug).build());
        // Without an app id mTTAdNative stays null, and every load method returns at its null
        // check.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
    }

    //展示横幅广告
    @Override
    public void showBanner() {
        if (isDebug) Log.i("AdManager", "[" + TAG + "] showBanner");
        // Set before loading so that onRenderSuccess shows the banner when it arrives. If a load
        // is already running, loadBannerAds returns at its guard and the flag alone does the work.
        isTryShowBanner = true;
        if (mBannerView != null) {
            mBannerView.setVisibility(View.VISIBLE);
        } else {
            loadBannerAds();
        }
    }

    //隐藏横幅广告
    @Override
    public void hideBanner() {
        if (isDebug) Log.i("AdManager", "[" + TAG + "] hideBanner");
        // If the banner has not rendered yet, only the flag changes, and onRenderSuccess then
        // leaves the new view hidden.
        isTryShowBanner = false;
        // An express banner is shown once: hiding drops it and loads a new one for the next showBanner.
        if (mBannerView != null && mBannerView.getVisibility() == View.VISIBLE) {
            mBannerView.setVisibility(View.GONE);
            NativeUtil.removeSelfFromParent(mBannerView);
            mBannerView = null;
            // mBannerAd is set here, because mBannerView is assigned only from its render
            // callback.
            mBannerAd.destroy();
            mBannerAd = null;
            isBannerReady = false;
            // isBannerLoading was cleared by onRenderSuccess, so this load passes the guard.
            loadBannerAds();
        }
    }

    //展示插屏广告（全屏）
    @Override
    public void showInter(final AdManager.AdCallBack callback) {
        if (isDebug) Log.i("AdManager", "[" + TAG + "] showInter");
        // Stored even when a load starts instead; interstitial and video share the one field, so
        // the callback reported is the one from the latest call.
        adCallBack = callback;
        if (mInterAd != null && isInterReady) {
            mInterAd.showInteractionExpressAd(mActivity);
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
            mRewardVideoAd.showRewardVideoAd(mActivity);
        } else {
            loadRewardAds();
        }
    }

    //展示原生广告
    @Override
    public void showNative(ViewGroup dest) {
        if (isDebug) Log.i("AdManager", "[" + TAG + "] showNative");
        // Stored before the check so that onRenderSuccess can fill the container later.
        mNativeView = dest;
        if (mNativeAd == null || !isNativeReady) {
            loadNativeAds();
        } else {
            // The express ad's rendered view is what goes into the container.
            fillContainer(mNativeView, mNativeAd.getExpressAdView());
        }
    }

    //隐藏原生广告
    @Override
    public void hideNative() {
        if (isDebug) Log.i("AdManager", "[" + TAG + "] hideNative");
        // Acts only while a container is held; the new ad loaded at the end stays out of sight
        // until showNative supplies another container.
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
        // Loading is not set when this check fails, so a later call can try again once initAd has
        // run.
        if (mTTAdNative == null || mBannerKey == null || mBannerKey.isEmpty()) return;
        isBannerReady = false;
        isBannerLoading = true;
        // Asks for an express view of 320 by 50.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(mBannerKey).setExpressViewAcceptedSize(320, 50).build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (isDebug) Log.i("AdManager", "[" + TAG + " - BannerAd] onError Code:" + code + " " + message);
                isBannerReady = false;
                isBannerLoading = false;
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (isDebug) Log.i("AdManager", "[" + TAG + " - BannerAd] onNativeExpressAdLoad");
                // An empty list ends the load without a banner; the next showBanner starts over.
                if (ads == null || ads.isEmpty()) {
                    isBannerLoading = false;
                    return;
                }
                // Only the first ad is used, and readiness waits for its render.
                mBannerAd = ads.get(0);
                mBannerAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdShow(View view, int type) { //播放了
                        if (isDebug) Log.i("AdManager", "[" + TAG + " - BannerAd] onAdShow");
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (isDebug) Log.i("AdManager", "[" + TAG + " - BannerAd] onRenderSuccess");
                        isBannerReady = true;
                        isBannerLoading = false;
                        // The banner is added hidden at the bottom, as AdMob's is.
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        mBannerView = view;
                        // Added as GONE so that it stays hidden unless the game still wants a
                        // banner.
                        mActivity.addContentView(mBannerView, lp);
                        mBannerView.setVisibility(View.GONE);
                        // Example: showBanner followed by hideBanner before rendering leaves
                        // isTryShowBanner false, so the view is added and stays GONE. A later
                        // showBanner then just makes it visible.
                        if (isTryShowBanner) {
                            showBanner();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String message, int code) {
                        if (isDebug) Log.i("AdManager", "[" + TAG + " - BannerAd] onRenderFail Code:" + code + " " + message);
                        isBannerReady = false;
                        isBannerLoading = false;
                    }

                    @Override
                    public void onAdDismiss() { //关闭了
                        if (isDebug) Log.i("AdManager", "[" + TAG + " - BannerAd] onAdDismiss");
                        // hideBanner drops the banner only while it is visible, and then loads a
                        // new one.
                        hideBanner();
                    }
                });
                mBannerAd.render();
            }
        });
    }

    //加载插屏广告
    @Override
    public void loadInterAds() {
        if (isInterLoading) return;
        if (isDebug) Log.i("AdManager", "[" + TAG + "] loadInterAds");
        if (mTTAdNative == null || mInterKey == null || mInterKey.isEmpty()) return;
        isInterReady = false;
        isInterLoading = true;
        // Asks for an express view of 300 by 300.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(mInterKey).setExpressViewAcceptedSize(300, 300).build();
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (isDebug) Log.i("AdManager", "[" + TAG + " - InterAd] onError Code:" + code + " " + message);
                isInterReady = false;
                isInterLoading = false;
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (isDebug) Log.i("AdManager", "[" + TAG + " - InterAd] onNativeExpressAdLoad");
                // An empty list ends the load, and isInterReady stays false.
                if (ads == null || ads.isEmpty()) {
                    isInterLoading = false;
                    return;
                }
                mInterAd = ads.get(0);
                mInterAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdShow(View view, int type) { //播放了
                        if (isDebug) Log.i("AdManager", "[" + TAG + " - InterAd] onAdShow");
                        // onStart carries an empty object, as onFinish on dismiss does.
                        if (adCallBack != null) adCallBack.onStart(new JSONObject());
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (isDebug) Log.i("AdManager", "[" + TAG + " - InterAd] onRenderSuccess");
                        // The interstitial can be shown only after it has rendered, not as soon as
                        // it arrives.
                        isInterReady = true;
                        isInterLoading = false;
                    }

                    @Override
                    public void onRenderFail(View view, String message, int code) {
                        if (isDebug) Log.i("AdManager", "[" + TAG + " - InterAd] onRenderFail Code:" + code + " " + message);
                        isInterReady = false;
                        isInterLoading = false;
                    }

                    @Override
                    public void onAdDismiss() { //关闭了
                        if (isDebug) Log.i("AdManager", "[" + TAG + " - InterAd] onAdDismiss");
                        if (adCallBack != null) {
                            adCallBack.onFinish(new JSONObject()); //不能判断视频完成
                            adCallBack = null;
                        }
                        isInterReady = false;
                        // The used ad is destroyed; isInterLoading was cleared on render, so
                        // loadInterAds below starts a new load at once.
                        mInterAd.destroy();
                        mInterAd = null;
                        // Reloads straight away so the next showInter can show immediately.
                        loadInterAds();
                    }
                });
                mInterAd.render();
            }
        });
    }

    //加载视频广告
    @Override
    public void loadRewardAds() {
        if (isVideoLoading) return;
        if (isDebug) Log.i("AdManager", "[" + TAG + "] loadRewardAds");
        if (mTTAdNative == null || mVideoKey == null || mVideoKey.isEmpty()) return;
        isVideoReady = false;
        isVideoLoading = true;
        // The reward slot gives only the code id; no view size is asked for.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(mVideoKey).build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (isDebug) Log.i("AdManager", "[" + TAG + " - VideoAd] onError Code:" + code + " " + message);
                isVideoReady = false;
                isVideoPlayFinish = false;
                // All three flags are cleared, so the next showVideo starts a new load.
                isVideoLoading = false;
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                if (isDebug) Log.i("AdManager", "[" + TAG + " - VideoAd] onRewardVideoAdLoad");
                // The ad is kept but not shown yet: isVideoReady waits for onRewardVideoCached,
                // and isVideoLoading stays true until then.
                mRewardVideoAd = ad;
                mRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() { //播放了
                        if (isDebug) Log.i("AdManager", "[" + TAG + " - VideoAd] onAdShow");
                        // Reset at start. Only onRewardVerify or onVideoComplete set it back to true.
                        isVideoPlayFinish = false;
                        // onStart gets an empty object.
                        if (adCallBack != null) adCallBack.onStart(new JSONObject());
                    }

                    @Override
                    public void onAdClose() { //关闭了
                        if (isDebug) Log.i("AdManager", "[" + TAG + " - VideoAd] onAdClose");
                        if (adCallBack != null) {
                            JSONObject rtv = new JSONObject();
                            // Example: onAdShow sets the flag to false, and onRewardVerify(true,
                            // …) or onVideoComplete sets it to true, so the game gets
                            // {"Status":true}. Closing after only onSkippedVideo gives
                            // {"Status":false}.
                            try { rtv.put("Status", isVideoPlayFinish); } catch (Exception e) { e.printStackTrace(); }
                            adCallBack.onFinish(rtv);
                            adCallBack = null;
                        }
                        isVideoReady = false;
                        // The shown ad is dropped; isVideoLoading was cleared when it was cached,
                        // so loadRewardAds starts the next load.
                        mRewardVideoAd = null;
                        loadRewardAds();
                    }

                    @Override
                    public void onVideoComplete() {
                        if (isDebug) Log.i("AdManager", "[" + TAG + " - VideoAd] onVideoComplete");
                        isVideoPlayFinish = true;
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) { //奖励了
                        if (isDebug) Log.i("AdManager", "[" + TAG + " - VideoAd] onRewardVerify:" + rewardVerify);
                        // A false verification leaves the flag unchanged, so a video watched to
                        // the end still reports true.
                        if (rewardVerify) isVideoPlayFinish = true;
                    }

                    @Override
                    public void onSkippedVideo() { //跳过了
                        // Skipping only logs; Status then depends on whether completion or a
                        // reward was seen.
                        if (isDebug) Log.i("AdManager", "[" + TAG + " - VideoAd] onSkippedVideo");
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                if (isDebug) Log.i("AdManager", "[" + TAG + " - VideoAd] onRewardVideoCached");
                // Only here does a video become showable.
                isVideoReady = true;
                isVideoLoading = false;
            }
        });
    }

    //加载原生广告
    @Override
    public void loadNativeAds() {
        if (isNativeLoading) return;
        if (isDebug) Log.i("AdManager", "[" + TAG + "] loadNativeAds");
        if (mTTAdNative == null || mNativeKey == null || mNativeKey.isEmpty()) return;
        isNativeReady = false;
        isNativeLoading = true;
        // Asks for an express view of 320 by 180.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(mNativeKey).setExpressViewAcceptedSize(320, 180).build();
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (isDebug) Log.i("AdManager", "[" + TAG + " - NativeAd] onError Code:" + code + " " + message);
                isNativeReady = false;
                isNativeLoading = false;
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (isDebug) Log.i("AdManager", "[" + TAG + " - NativeAd] onNativeExpressAdLoad");
                if (ads == null || ads.isEmpty()) {
                    // An empty list ends the load with isNativeReady still false.
                    isNativeLoading = false;
                    return;
                }
                mNativeAd = ads.get(0);
                mNativeAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdShow(View view, int type) { //播放了
                        if (isDebug) Log.i("AdManager", "[" + TAG + " - NativeAd] onAdShow");
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (isDebug) Log.i("AdManager", "[" + TAG + " - NativeAd] onRenderSuccess");
                        isNativeLoading = false;
                        // Ready only after rendering, so a showNative call made before this point
                        // only starts a load or waits for one.
                        isNativeReady = true;
                        // If showNative was called before the ad arrived, the saved container is filled now.
                        if (mNativeView != null) {
                            // Re-entering showNative now fills the container, because mNativeAd is
                            // set and isNativeReady is true.
                            showNative(mNativeView);
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String message, int code) {
                        if (isDebug) Log.i("AdManager", "[" + TAG + " - NativeAd] onRenderFail Code:" + code + " " + message);
                        isNativeReady = false;
                        isNativeLoading = false;
                    }

                    @Override
                    public void onAdDismiss() { //关闭了
                        if (isDebug) Log.i("AdManager", "[" + TAG + " - NativeAd] onAdDismiss");
                        // A dismissed native ad goes through hideNative, which empties the
                        // container, destroys the ad and loads another.
                        hideNative();
                    }
                });
                // Rendering, not loading, is what leads to onRenderSuccess and readiness.
                mNativeAd.render();
            }
        });
    }
}
