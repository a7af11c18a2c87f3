/*
 * Loads one banner ad at a time through the ad SDK. The constructor fixes the size, the load
 * callback and the banner listener. loadAdWithCallback creates and loads a GMBannerAd, and
 * getBannerAd hands it to the caller for showing. Each load destroys the previous banner first.
 * The print methods only log the last ad unit id, and destroy releases the banner and drops every
 * held reference.
 */
package com.jallenex.audiotool.adcontrol.gromore.manager;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

/**
 * Banner 广告的加载管理: 按给定尺寸(dp)加载一个 GMBannerAd, 结果交给构造时的回调
 */
public class AdBannerManager {
    private static final String TAG = AdBannerManager.class.getSimpleName();

    private Activity mActivity;
    private GMBannerAdLoadCallback mGMBannerAdLoadCallback;
    private GMBannerAdListener mGMBannerAdListener;
    private GMBannerAd mGMBannerAd;
    /**
     * Width and height in dp, passed unchanged to the slot's image size.
     */
    private int mWidth;
    private int mHeight;
    private String mAdUnitId;

    public AdBannerManager(Activity activity, GMBannerAdLoadCallback callback, int width, int height, GMBannerAdListener listener) {
        mActivity = activity;
        mGMBannerAdLoadCallback = callback;
        mWidth = width;
        mHeight = height;
        mGMBannerAdListener = listener;
    }

    public GMBannerAd getBannerAd() {
        return mGMBannerAd;
    }

    public void loadAdWithCallback(String adUnitId) {
        mAdUnitId = adUnitId;
        // Destroying the old banner before replacing it means at most one GMBannerAd is held at a
        // time.
        if (mGMBannerAd != null) {
            mGMBannerAd.destroy();
        }
        mGMBannerAd = new GMBannerAd(mActivity, adUnitId);
        mGMBannerAd.setAdBannerListener(mGMBannerAdListener);
        GMAdSlotBanner adSlot = new GMAdSlotBanner.Builder()
                .setImageAdSize(mWidth, mHeight)
                .build();
        mGMBannerAd.loadAd(adSlot, mGMBannerAdLoadCallback);
    }

    public void printLoadFailAdnInfo() {
        Log.d(TAG, "banner " + mAdUnitId + " failed to load");
    }

    public void printLoadAdInfo() {
        Log.d(TAG, "banner " + mAdUnitId + " loaded, " + mWidth + "x" + mHeight + "dp");
    }

    public void printShowAdInfo() {
        Log.d(TAG, "banner " + mAdUnitId + " shown");
    }

    /**
     * destroy should be the last call, because it also drops the Activity, callback and listener
     * that a later load would need.
     */
    public void destroy() {
        if (mGMBannerAd != null) {
            mGMBannerAd.destroy();
        }
        mGMBannerAd = null;
        mActivity = null;
        mGMBannerAdLoadCallback = null;
        mGMBannerAdListener = null;
    }
}
