/*
 * Loads one banner ad through AdBannerManager and puts its view into a container the caller owns.
 * The constructor stores the Activity and the container and builds the event listener.
 * loadExpressAd starts a load, and its success callback calls showBannerAd; close destroys the
 * manager. mIsLoaded is shared by the load callback, showBannerAd and the listener, and is true
 * only between a successful load and the first show or show failure.
 */
package com.jallenex.audiotool.adcontrol.gromore;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.jallenex.audiotool.Constants;
import com.jallenex.audiotool.adcontrol.gromore.manager.AdBannerManager;

public class BannerAd {
    private static final String TAG = BannerAd.class.getSimpleName();

    private Activity mContext;
    private ViewGroup mBannerContainer;
    private boolean mIsLoaded;
    private GMBannerAdListener mAdBannerListener;

    private AdBannerManager mAdBannerManager;
    private String codeId = "948185813";
    private boolean mIsLoadedAndShow = true;//是否主动获取广告

    public BannerAd(Activity mContext, String s, ViewGroup bannerContainer) {
        this.mContext = mContext;
        this.mBannerContainer = bannerContainer;
        bindAdListener();
    }

    public void loadExpressAd() {
        if (!Constants.csjNativeExpressOpen) {
            return;
        }
        // Each call builds a new manager and stores it in mAdBannerManager. The callbacks read
        // that field, so they and close act on the manager from the most recent call.
        mAdBannerManager = new AdBannerManager(mContext, new GMBannerAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(AdError adError) {
                mIsLoaded = false;
                Log.e(TAG, "load banner ad error : " + adError.code + ", " + adError.message);
                // A failed load leaves the container empty instead of keeping an older banner on
                // screen.
                mBannerContainer.removeAllViews();
                mAdBannerManager.printLoadFailAdnInfo();
            }

            @Override
            public void onAdLoaded() {
                Log.i(TAG, "banner load success ");
                mIsLoaded = true;
                showBannerAd();
                mAdBannerManager.printLoadAdInfo();
            }
        }, 300, 200, mAdBannerListener);

        // Runs before the load starts, so no banner from an earlier call stays visible while the
        // new one loads.
        clearStatus();
        // The constructor sets the listener through bindAdListener, so this check passes for any
        // instance built through it.
        if (mAdBannerListener != null) {
            mAdBannerManager.loadAdWithCallback(codeId);
        }
    }

    private void bindAdListener() {
        mAdBannerListener = new GMBannerAdListener() {
            @Override
            public void onAdOpened() {
                Log.d(TAG, "onAdOpened");

            }

            @Override
            public void onAdLeftApplication() {
                Log.d(TAG, "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "onAdClosed");
            }

            @Override
            public void onAdClicked() {
                Log.d(TAG, "onAdClicked");
            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "onAdShow");
                mIsLoaded = false; //广告只支持展示一次
            }

            @Override
            public void onAdShowFail(AdError adError) {
                Log.d(TAG, "onAdShowFail");
                mIsLoaded = false;
            }
        };
    }

    private void showBannerAd() {
        // The banner is added only after a successful load. onAdShow clears mIsLoaded, so a second
        // call for the same ad does nothing. The container is emptied first so it holds at most
        // one banner view.
        if (mIsLoaded && mAdBannerManager != null) {
            mBannerContainer.removeAllViews();
            if (mAdBannerManager.getBannerAd() != null) {
                View bannerView = mAdBannerManager.getBannerAd().getBannerView();
                if (bannerView != null) {
                    mAdBannerManager.printShowAdInfo();
                    //把banner View 添加到容器中
                    mBannerContainer.addView(bannerView);
                }
            }
        }
    }

    private void clearStatus() {
        mIsLoaded = false;
        mBannerContainer.removeAllViews();
    }

    public void close() {
        if (mAdBannerManager != null) {
            mAdBannerManager.destroy();
        }
    }


    public interface ADListener {
        void onError();

        void onSuccess();
    }

}
