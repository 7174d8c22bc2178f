/*
 * Wraps the Google Mobile Ads banner, interstitial, rewarded video and unified native formats
 * behind the AdBaseAdapter methods, with one shared instance from ins(). initAd stores the keys
 * through super, initializes MobileAds when an app id is given, and creates the handler that the
 * rewarded flow uses to schedule reloads, so it must run before isVideoReady or any rewarded
 * close. Each format follows one path: a load method, skipped while its loading flag is set or its
 * key is empty, builds the ad object and its listener. The listeners keep the inherited ready and
 * loading flags current, and the show methods either display a loaded ad or start a load.
 * Interstitial and rewarded display report to the single adCallBack field, which is cleared after
 * onFinish, and closing a banner, interstitial or rewarded ad starts the next load.
 */
package com.ixdaro.AdViewSDK.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ixdaro.AdViewSDK.AdManager;
import com.ixdaro.NativeUtil;

import org.json.JSONObject;

public class AdMobAdapter extends AdBaseAdapter {

    private static final String TAG = "AdMob";
    /**
     * Lazily created by ins(), so every caller of ins() shares the same ad objects, flags and
     * callback.
     */
    private static AdMobAdapter _ins;
    //AdMob
    private AdView mBannerAd;
    /**
     * Each ad field stays null until its load method runs with a non-empty key; the show methods
     * use null to decide between loading and showing.
     */
    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardVideoAd;
    private UnifiedNativeAd mNativeAd;
    private ViewGroup mNativeView;
    //Handler
    private Handler mHandler;
    /**
     * Handler message code that triggers loadRewardVideoAd; it is the only code handleMessage acts
     * on.
     */
    private static final int MSG_AD_LOAD = 111;

    public static AdMobAdapter ins() {
        if (_ins == null) {
            _ins = new AdMobAdapter();
        }
        return _ins;
    }

    //初始化广告ID
    @Override
    public void initAd(Activity activity, String appId, String splashKey, String bannerKey, String interKey, String videoKey, String nativeKey, String feedKey) {
        // The base call stores the keys and activity that the load methods read later, so it runs
        // before anything else here.
        super.initAd(activity, appId, splashKey, bannerKey, interKey, videoKey, nativeKey, feedKey);
        if (isDebug) Log.i("AdManager", "[" + TAG + "] Init Ad - " + allKey());
        //AdMob的APPID
        if (mAppId != null && !mAppId.isEmpty()) MobileAds.initialize(activity, mAppId);
        // Created here and nowhere else, so isVideoReady and the rewarded close listener depend on
        // initAd having run first.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_AD_LOAD) {
                    loadRewardVideoAd();
                }
            }
        };
    }

    //展示横幅广告
    @Override
    public void showBanner() {
        if (isDebug) Log.i("AdManager", "[" + TAG + "] showBanner");
        // Recorded before loading, so loadBannerAds can make the banner visible once it has
        // created the view.
        isTryShowBanner = true;
        if (mBannerAd != null) {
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
        // Only a visible banner is hidden; it is then reloaded while out of sight, so the next
        // showBanner shows a fresh ad without creating a new view.
        if (mBannerAd != null && mBannerAd.getVisibility() == View.VISIBLE) {
            mBannerAd.setVisibility(View.GONE);
            isBannerReady = false;
            // Marking it as loading also makes any loadBannerAds call return early until the
            // listener reports the result.
            isBannerLoading = true;
            mBannerAd.loadAd(new AdRequest.Builder().build());
        }
    }

    //展示插屏广告（全屏）
    @Override
    public void showInter(final AdManager.AdCallBack callback) {
        if (isDebug) Log.i("AdManager", "[" + TAG + "] showInter");
        // One callback field serves both interstitial and rewarded ads, so the latest caller
        // replaces any earlier one.
        adCallBack = callback;
        if (mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                // When the ad is not loaded yet, this only starts a load; nothing is shown, and
                // the stored callback waits for a later display.
                isInterLoading = true;
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        } else {
            loadInterAds();
        }
    }

    //视频广告是否准备好了
    @Override
    public boolean isVideoReady() {
        if (isDebug) Log.i("AdManager", "[" + TAG + "] isVideoReady:" + isVideoReady);
        // A null ad means loading was never set up, so it is started here; with an empty video key
        // it stays null.
        if (mRewardVideoAd == null) loadRewardAds();
        // When not ready, a reload is posted through the handler instead of called directly;
        // loadRewardVideoAd checks the key before touching the ad, so a null ad with an empty key
        // is not used.
        if (!isVideoReady) {
            Message msg = Message.obtain();
            msg.what = MSG_AD_LOAD;
            mHandler.sendMessage(msg);
        }
        return isVideoReady;
    }

    //展示视频广告
    @Override
    public void showVideo(final AdManager.AdCallBack callback) {
        if (isDebug) Log.i("AdManager", "[" + TAG + "] showVideo");
        adCallBack = callback;
        if (mRewardVideoAd != null) {
            if (mRewardVideoAd.isLoaded()) {
                mRewardVideoAd.show();
            } else {
                // Clearing readiness here lets isVideoReady report false until
                // onRewardedVideoAdLoaded fires for this new request.
                isVideoReady = false;
                mRewardVideoAd.loadAd(mVideoKey, new AdRequest.Builder().build());
            }
        } else {
            loadRewardAds();
        }
    }

    //展示原生广告
    @Override
    public void showNative(ViewGroup dest) {
        if (isDebug) Log.i("AdManager", "[" + TAG + "] showNative");
        // The container is kept so the native load listener can call showNative again once an ad
        // arrives.
        mNativeView = dest;
        if (mNativeAd == null) {
            loadNativeAds();
        } else {
            // Emptied first so repeated calls replace the previous ad view instead of stacking
            // them.
            mNativeView.removeAllViews();
            mNativeView.setVisibility(View.VISIBLE);
            // UnifiedNativeAdView is a FrameLayout, which is why the children below use
            // FrameLayout.LayoutParams with top and bottom gravity.
            final UnifiedNativeAdView adView = new UnifiedNativeAdView(mActivity);
            //1.填上广告图片
            ImageView cover = new ImageView(mActivity);
            // Only the first image, if the ad has one, is used as the cover, pinned to the top.
            if (!mNativeAd.getImages().isEmpty()) cover.setImageDrawable(mNativeAd.getImages().get(0).getDrawable());
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            vlp.gravity = Gravity.TOP;
            adView.addView(cover, vlp);
            adView.setImageView(cover);
            //2.填上广告文字
            TextView tv = new TextView(mActivity);
            tv.setText(mNativeAd.getHeadline());
            tv.setBackgroundColor(Color.WHITE);
            tv.setGravity(Gravity.CENTER);
            FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tlp.gravity = Gravity.BOTTOM;
            adView.addView(tv, tlp);
            adView.setHeadlineView(tv); //设置必须控件
            //3.填上广告视图容器（居中显示）
            FrameLayout.LayoutParams alp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The ad view fills the container, and the image and headline sit at its top and
            // bottom edges.
            alp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            // Called after the image and headline views are registered, so the ad is bound to views
            // that already exist.
            adView.setNativeAd(mNativeAd); //必须关联广告
            mNativeView.addView(adView, alp);
        }
    }

    //隐藏原生广告
    @Override
    public void hideNative() {
        if (isDebug) Log.i("AdManager", "[" + TAG + "] hideNative");
        // Does nothing when no native ad is shown, so calling it twice is harmless.
        if (mNativeView != null) {
            mNativeView.setVisibility(View.GONE);
            mNativeView.removeAllViews();
            // After the container is detached and the field cleared, a load that finishes later
            // does not auto-show, because the listener needs a non-null mNativeView.
            NativeUtil.removeSelfFromParent(mNativeView);
            mNativeView = null;
            if (mNativeAd != null) {
                mNativeAd.destroy();
                mNativeAd = null;
            }
            // Preloads the next native ad so that a later showNative can display it at once.
            loadNativeAds();
        }
    }

    //加载横幅广告
    @Override
    public void loadBannerAds() {
        // The loading flag blocks a second AdView from being built while a request is in flight;
        // hideBanner and onAdClosed also set it during their reloads.
        if (isBannerLoading) return;
        if (isDebug) Log.i("AdManager", "[" + TAG + "] loadBannerAds");
        // An empty key leaves mBannerAd null, so showBanner keeps calling here and returning.
        if (mBannerKey == null || mBannerKey.isEmpty()) return;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mBannerAd = new AdView(mActivity);
        mBannerAd.setAdUnitId(mBannerKey);
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen height in inches, in the current orientation: 2048 px at 320 dpi gives 6.4, so
        // LEADERBOARD is used; 1920 px at 480 dpi gives 4.0, so BANNER is used.
        float sizeInch = dm.heightPixels * 1f / dm.densityDpi;
        if (sizeInch >= 6f) { //6寸以上的就用大广告条
            mBannerAd.setAdSize(AdSize.LEADERBOARD);
        } else {
            mBannerAd.setAdSize(AdSize.BANNER);
        }
        mBannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (isDebug) Log.i("AdManager", "[" + TAG + " - BannerAd] onAdLoaded");
                // The ready and loading flags are written only by these listeners and by the code
                // that starts a load.
                isBannerReady = true;
                isBannerLoading = false;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                if (isDebug) Log.i("AdManager", "[" + TAG + " - BannerAd] onAdFailedToLoad Code:" + i);
                // A failure clears the loading flag, which lets a later loadBannerAds call try
                // again.
                isBannerReady = false;
                isBannerLoading = false;
            }

            @Override
            public void onAdOpened() { //播放了
                if (isDebug) Log.i("AdManager", "[" + TAG + " - BannerAd] onAdOpened");
            }

            @Override
            public void onAdLeftApplication() { //跳转了
                if (isDebug) Log.i("AdManager", "[" + TAG + " - BannerAd] onAdLeftApplication");
            }

            @Override
            public void onAdClosed() { //关闭了
                if(isDebug) Log.i("AdManager", "[" + TAG + " - BannerAd] onAdClosed");
                // Reloads in place after the banner's opened content closes, keeping the same view
                // and listener.
                isBannerReady = false;
                isBannerLoading = true;
                mBannerAd.loadAd(new AdRequest.Builder().build());
            }
        });
        // Added to the activity's content area at the bottom and kept hidden while the first
        // request loads.
        mActivity.addContentView(mBannerAd, lp);
        mBannerAd.setVisibility(View.GONE);
        isBannerReady = false;
        isBannerLoading = true;
        mBannerAd.loadAd(new AdRequest.Builder().build());
        // Because mBannerAd is now non-null, the nested showBanner only makes the view visible and
        // does not come back here.
        if (isTryShowBanner) {
            showBanner();
        }
    }

    //加载插屏广告
    @Override
    public void loadInterAds() {
        // Guard and key check behave as in loadBannerAds; with an empty key mInterstitialAd stays
        // null.
        if (isInterLoading) return;
        if (isDebug) Log.i("AdManager", "[" + TAG + "] loadInterAds");
        if (mInterKey == null || mInterKey.isEmpty()) return;
        mInterstitialAd = new InterstitialAd(mActivity);
        mInterstitialAd.setAdUnitId(mInterKey);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (isDebug) Log.i("AdManager", "[" + TAG + " - InterAd] onAdLoaded");
                isInterReady = true;
                isInterLoading = false;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                if (isDebug) Log.i("AdManager", "[" + TAG + " - InterAd] onAdFailedToLoad Code:" + i);
                isInterReady = false;
                isInterLoading = false;
            }

            @Override
            public void onAdOpened() { //播放了
                if (isDebug) Log.i("AdManager", "[" + TAG + " - InterAd] onAdOpened");
                // Sends an empty JSON object because the interstitial listener cannot tell whether
                // a video played.
                if (adCallBack != null) adCallBack.onStart(new JSONObject()); //不能判断视频播出
            }

            @Override
            public void onAdLeftApplication() { //跳转了
                if (isDebug) Log.i("AdManager", "[" + TAG + " - InterAd] onAdLeftApplication");
            }

            @Override
            public void onAdClosed() { //关闭了
                if (isDebug) Log.i("AdManager", "[" + TAG + " - InterAd] onAdClosed");
                if (adCallBack != null) {
                    // The callback is cleared after finishing so that a later close does not
                    // report to a stale caller.
                    adCallBack.onFinish(new JSONObject()); //不能判断视频完成
                    adCallBack = null;
                }
                isInterReady = false;
                // Reloads straight from the close listener, so the next showInter normally finds a
                // loaded ad.
                isInterLoading = true;
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        // Set just before the request, so any loadInterAds call made before the listener answers
        // returns early.
        isInterLoading = true;
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    //加载视频广告
    @Override
    public void loadRewardAds() {
        // mRewardVideoAd comes from MobileAds.getRewardedVideoAdInstance, and the listener set
        // here is replaced on each call.
        if (isVideoLoading) return;
        if (isDebug) Log.i("AdManager", "[" + TAG + "] loadRewardAds");
        if (mVideoKey == null || mVideoKey.isEmpty()) return;
        mRewardVideoAd = MobileAds.getRewardedVideoAdInstance(mActivity);
        mRewardVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                if (isDebug) Log.i("AdManager", "[" + TAG + " - VideoAd] onRewardedVideoAdLoaded");
                isVideoReady = true;
                isVideoLoading = false;
            }

            @Override
            public void onRewardedVideoAdOpened() {
                if (isDebug) Log.i("AdManager", "[" + TAG + " - VideoAd] onRewardedVideoAdOpened");
            }

            @Override
            public void onRewardedVideoStarted() { //播放了
                if (isDebug) Log.i("AdManager", "[" + TAG + " - VideoAd] onRewardedVideoStarted");
                // Reset at start; onRewarded or onRewardedVideoCompleted set it back to true, and
                // the close listener reports it as Status.
                isVideoPlayFinish = false;
                if (adCallBack != null) adCallBack.onStart(new JSONObject());
            }

            @Override
            public void onRewardedVideoAdClosed() { //关闭了
                if (isDebug) Log.i("AdManager", "[" + TAG + " - VideoAd] onRewardedVideoAdClosed");
                if (adCallBack != null) {
                    JSONObject rtv = new JSONObject();
                    // Status is true only if a reward or completion event arrived after the last
                    // start; for example, closing before completion reports false.
                    try { rtv.put("Status", isVideoPlayFinish); } catch (Exception e) { e.printStackTrace(); }
                    adCallBack.onFinish(rtv);
                    adCallBack = null;
                }
                // The reload is posted to the handler so that it runs after this listener returns,
                // and only after the callback has been finished and cleared.
                Message msg = Message.obtain();
                msg.what = MSG_AD_LOAD;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onRewarded(RewardItem rewardItem) { //奖励了
                if (isDebug) Log.i("AdManager", "[" + TAG + " - VideoAd] onRewarded");
                // Either reward or completion counts as a finished view for the Status reported on
                // close.
                isVideoPlayFinish = true;
            }

            @Override
            public void onRewardedVideoAdLeftApplication() { //跳转了
                if (isDebug) Log.i("AdManager", "[" + TAG + " - VideoAd] onRewardedVideoAdLeftApplication");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                if (isDebug) Log.i("AdManager", "[" + TAG + " - VideoAd] onRewardedVideoAdFailedToLoad Code:" + i);
                // Clearing all three flags lets the next isVideoReady post a fresh load attempt.
                isVideoReady = false;
                isVideoPlayFinish = false;
                isVideoLoading = false;
            }

            @Override
            public void onRewardedVideoCompleted() {
                if (isDebug) Log.i("AdManager", "[" + TAG + " - VideoAd] onRewardedVideoCompleted");
                isVideoPlayFinish = true;
            }
        });
        // Starts the first request with the listener already attached, so no load event can arrive
        // before the listener is set.
        loadRewardVideoAd();
    }

    //加载视频广告（内部处理函数）
    private void loadRewardVideoAd() {
        // The key is checked before mRewardVideoAd is used, since the ad stays null whenever the
        // video key is empty.
        if (mVideoKey == null || mVideoKey.isEmpty()) return;
        if (isVideoLoading) return;
        // Flags are set before the request, so isVideoReady stays false and repeated posted
        // messages return at the loading guard.
        isVideoReady = false;
        isVideoLoading = true;
        mRewardVideoAd.loadAd(mVideoKey, new AdRequest.Builder().build());
    }

    //加载原生广告
    @Override
    public void loadNativeAds() {
        if (isNativeLoading) return;
        if (isDebug) Log.i("AdManager", "[" + TAG + "] loadNativeAds");
        if (mNativeKey == null || mNativeKey.isEmpty()) return;
        // Unlike the other formats, no ad object is built before the request; mNativeAd is filled
        // only from the load listener.
        isNativeReady = false;
        isNativeLoading = true;
        AdLoader adLoader = new AdLoader.Builder(mActivity, mNativeKey)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        if (isDebug) Log.i("AdManager", "[" + TAG + " - NativeAd] onUnifiedNativeAdLoaded");
                        isNativeLoading = false;
                        // A null ad counts as not ready and also replaces any earlier mNativeAd
                        // with null.
                        isNativeReady = (ad != null);
                        mNativeAd = ad;
                        // Shows at once only if showNative was called while loading and hideNative
                        // has not cleared the container since.
                        if (isNativeReady && mNativeView != null) {
                            showNative(mNativeView);
                        }
                    }
                }).withAdListener(new AdListener() {
                    @Override public void onAdFailedToLoad(int error) {
                        if (isDebug) Log.i("AdManager", "[" + TAG + " - NativeAd] onAdFailedToLoad Code:" + error);
                        isNativeLoading = false;
                        // Failure leaves mNativeAd unchanged, so a later showNative with a null ad
                        // simply starts another load.
                        isNativeReady = false;
                    }
                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
