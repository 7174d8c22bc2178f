/*
 * Holds the state every ad network adapter shares and gives each format a method that does nothing
 * until a subclass overrides it. initAd must run before any load, because the subclasses' loads
 * read the keys it stores. A show call either shows a Ready ad or starts a load, and the load
 * callbacks set the Ready and Loading flags that these getters report.
 */
package com.ixdaro.AdViewSDK.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ixdaro.AdViewSDK.AdManager;
import com.ixdaro.NativeUtil;

/**
 * What every network adapter shares: the keys of its ads, the Ready/Loading flags of each format
 * and the game's callback. A network without a format leaves that format's methods to this class,
 * where they do nothing.
 */
public class AdBaseAdapter {

    protected boolean isDebug = false;
    /**
     * One callback shared by interstitial and video: each show call replaces it, and the
     * subclasses clear it after calling onFinish.
     */
    protected AdManager.AdCallBack adCallBack;
    /**
     * Remembers that the game wants a banner, so a banner that finishes loading later is shown at
     * once.
     */
    protected boolean isTryShowBanner = false;
    //广告ID
    protected Activity mActivity;
    protected String mAppId;
    protected String mSplashKey;
    protected String mBannerKey;
    protected String mInterKey;
    protected String mVideoKey;
    protected String mNativeKey;
    protected String mFeedKey;
    //状态
    protected boolean isBannerReady = false;
    protected boolean isBannerLoading = false;
    protected boolean isInterReady = false;
    protected boolean isInterLoading = false;
    protected boolean isVideoReady = false;
    protected boolean isVideoLoading = false;
    /**
     * True only when the last video was rewarded or watched to the end; the subclasses report it
     * as Status on close.
     */
    protected boolean isVideoPlayFinish = false;
    protected boolean isNativeReady = false;
    protected boolean isNativeLoading = false;

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    //初始化广告ID
    public void initAd(Activity activity, String appId, String splashKey, String bannerKey, String interKey, String videoKey, String nativeKey, String feedKey) {
        mActivity = activity;
        mAppId = appId;
        mSplashKey = splashKey;
        mBannerKey = bannerKey;
        mInterKey = interKey;
        mVideoKey = videoKey;
        mNativeKey = nativeKey;
        mFeedKey = feedKey;
    }

    /**
     * Used in debug logs to print every key on one line.
     */
    public String allKey() {
        return "AppId:" + mAppId + " Splash:" + mSplashKey + " Banner:" + mBannerKey + " Inter:" + mInterKey
                + " Video:" + mVideoKey + " Native:" + mNativeKey + " Feed:" + mFeedKey;
    }

    //把广告视图放进容器，容器里只留这一条广告
    protected void fillContainer(ViewGroup container, View adView) {
        // A view can have only one parent, so the ad is detached from any earlier container before
        // being added here.
        NativeUtil.removeSelfFromParent(adView);
        // Emptying the container first keeps a single ad in it even when showNative is called
        // twice.
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public boolean isBannerReady() {
        return isBannerReady;
    }

    public boolean isInterReady() {
        return isInterReady;
    }

    public boolean isVideoReady() {
        return isVideoReady;
    }

    public boolean isNativeReady() {
        return isNativeReady;
    }

    public void showBanner() {
    }

    public void hideBanner() {
    }

    public void showInter(AdManager.AdCallBack callback) {
    }

    public void showVideo(AdManager.AdCallBack callback) {
    }

    public void showNative(ViewGroup dest) {
    }

    public void hideNative() {
    }

    public void loadBannerAds() {
    }

    public void loadInterAds() {
    }

    public void loadRewardAds() {
    }

    public void loadNativeAds() {
    }
}
