/*
 * Loads rewarded-video ads through the ad SDK. The constructor fixes the Activity and the load
 * callback. laodAdWithCallback creates and loads a new GMRewardAd with the given orientation, and
 * getGMRewardAd returns the newest one for showing. getShowAdEcpm reads that ad's price, and
 * destroy releases it along with the held references.
 */
package com.jallenex.audiotool.adcontrol.gromore.manager;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

/**
 * 激励视频的加载管理: 每次加载一个新的 GMRewardAd, 结果交给构造时的回调
 */
public class AdRewardManager {
    private static final String TAG = AdRewardManager.class.getSimpleName();

    private Activity mActivity;
    private GMRewardedAdLoadCallback mGMRewardedAdLoadCallback;
    private GMRewardAd mGMRewardAd;

    public AdRewardManager(Activity activity, GMRewardedAdLoadCallback callback) {
        mActivity = activity;
        mGMRewardedAdLoadCallback = callback;
    }

    public GMRewardAd getGMRewardAd() {
        return mGMRewardAd;
    }

    /**
     * @param adUnitId    广告位
     * @param orientation 1 竖屏, 2 横屏
     */
    public void laodAdWithCallback(String adUnitId, int orientation) {
        // Each call creates a fresh GMRewardAd, and only the newest is kept for getGMRewardAd,
        // getShowAdEcpm and destroy.
        mGMRewardAd = new GMRewardAd(mActivity, adUnitId);
        GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
                .setOrientation(orientation)
                .build();
        mGMRewardAd.loadAd(adSlot, mGMRewardedAdLoadCallback);
    }

    /**
     * @return 展示中广告的 eCPM, 没有时为 0
     */
    public float getShowAdEcpm() {
        if (mGMRewardAd == null) {
            return 0;
        }
        try {
            // getPreEcpm returns text, so "12.5" gives 12.5f; text that is not a number is logged
            // and gives 0.
            return Float.parseFloat(mGMRewardAd.getPreEcpm());
        } catch (NumberFormatException e) {
            Log.e(TAG, "ecpm: " + mGMRewardAd.getPreEcpm());
            return 0;
        }
    }

    public void destroy() {
        if (mGMRewardAd != null) {
            mGMRewardAd.destroy();
        }
        mGMRewardAd = null;
        mActivity = null;
        mGMRewardedAdLoadCallback = null;
    }
}
