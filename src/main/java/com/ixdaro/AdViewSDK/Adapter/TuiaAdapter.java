/*
 * Shows one Tuia floating icon ad inside a container the caller supplies, loading the ad on
 * demand. showFloat stores the container and either attaches the loaded TMAwView or starts a load.
 * onReceiveAd calls showFloat again with the stored container, so a show asked for before the ad
 * arrived is served once it does. hideFloat detaches the view and drops the container, which also
 * cancels that deferred show; the slot id is mFeedKey as set by the base class's initAd.
 */
package com.ixdaro.AdViewSDK.Adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.db.ta.sdk.TMAwView;
import com.db.ta.sdk.TmListener;
import com.ixdaro.NativeUtil;

/**
 * Singleton adapter that wraps Tuia's floating icon ad. AdManager hands the float slot id in as
 * the last key (feedKey). Ready/Loading flags keep repeated calls from overlapping loads.
 */
public class TuiaAdapter extends AdBaseAdapter {

    private static final String TAG = "Tuia";
    /**
     * Built by the first ins() call and kept for the process; AdTestSupport sets it back to null
     * by reflection so each test starts afresh.
     */
    private static TuiaAdapter _ins;
    //Tuia
    private TMAwView mFloatAd;
    /**
     * Container from the latest showFloat call; non-null means the ad should be on screen, and
     * onReceiveAd checks exactly that.
     */
    private ViewGroup mFloatView;
    private boolean isFloatReady = false;
    private boolean isFloatLoading = false;

    public static TuiaAdapter ins() {
        if (_ins == null) {
            _ins = new TuiaAdapter();
        }
        return _ins;
    }

    //初始化广告ID
    @Override
    public void initAd(Activity activity, String appId, String splashKey, String bannerKey, String interKey, String videoKey, String nativeKey, String feedKey) {
        super.initAd(activity, appId, splashKey, bannerKey, interKey, videoKey, nativeKey, feedKey);
        if (isDebug) Log.i("AdManager", "[" + TAG + "] Init Ad - " + allKey());
    }

    //展示浮标广告
    public void showFloat(ViewGroup dest) {
        if (isDebug) Log.i("AdManager", "[" + TAG + "] showFloat");
        mFloatView = dest;
        if (mFloatAd == null || !isFloatReady) {
            loadFloatAds();
        } else {
            // Detaching first lets the same view move between containers or be shown twice, since
            // addView throws for a view that still has a parent.
            NativeUtil.removeSelfFromParent(mFloatAd);
            mFloatView.setVisibility(View.VISIBLE);
            mFloatView.addView(mFloatAd);
        }
    }

    //隐藏浮标广告
    public void hideFloat() {
        if (isDebug) Log.i("AdManager", "[" + TAG + "] hideFloat");
        if (mFloatView != null) {
            // Clearing the container keeps a load that finishes later from attaching the ad.
            NativeUtil.removeSelfFromParent(mFloatAd);
            mFloatView = null;
        }
    }

    //加载浮标广告
    public void loadFloatAds() {
        if (isFloatLoading) return;
        if (isDebug) Log.i("AdManager", "[" + TAG + "] loadFloatAds");
        if (mFeedKey == null || mFeedKey.isEmpty()) return;
        mFloatAd = new TMAwView(mActivity);
        mFloatAd.setAdListener(new TmListener() {
            @Override
            public void onReceiveAd() {
                if (isDebug) Log.i("AdManager", "[" + TAG + " - FloatAd] onReceiveAd");
                isFloatReady = true;
                isFloatLoading = false;
                // If showFloat was called before the ad arrived, the saved container is filled now.
                if (mFloatView != null) {
                    showFloat(mFloatView);
                }
            }

            @Override
            public void onFailedToReceiveAd() {
                if (isDebug) Log.i("AdManager", "[" + TAG + " - FloatAd] onFailedToReceiveAd");
                isFloatReady = false;
                isFloatLoading = false;
            }
        });
        // The flags are set before loadAd, so a listener call made during loadAd is not
        // overwritten afterwards.
        isFloatReady = false;
        isFloatLoading = true;
        mFloatAd.loadAd(Integer.parseInt(mFeedKey));
    }
}
