// Stand-in for the GroMore SDK (com.bytedance.msdk): a banner. No ad network is reached here: a
// load succeeds on the main looper's next turn, and the banner is a plain view of the requested
// size that reports show when it is put on screen and click when tapped.
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

public class GMBannerAd {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Activity mActivity;
    private final String mAdUnitId;
    private GMBannerAdListener mListener;
    private View mBannerView;
    private boolean mDestroyed;

    public GMBannerAd(Activity activity, String adUnitId) {
        mActivity = activity;
        mAdUnitId = adUnitId;
    }

    public void setAdBannerListener(GMBannerAdListener listener) {
        mListener = listener;
    }

    public void loadAd(final GMAdSlotBanner adSlot, final GMBannerAdLoadCallback callback) {
        mHandler.post(() -> {
            if (mDestroyed) {
                return;
            }
            if (mAdUnitId == null || mAdUnitId.isEmpty()) {
                callback.onAdFailedToLoad(new AdError(AdError.ERROR_CODE_NO_AD, "no ad unit id"));
                return;
            }
            mBannerView = bannerView(adSlot);
            callback.onAdLoaded();
        });
    }

    /** The loaded banner, or null before a load or after destroy. */
    public View getBannerView() {
        return mDestroyed ? null : mBannerView;
    }

    public void destroy() {
        mDestroyed = true;
        if (mBannerView != null && mBannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
        }
        mBannerView = null;
    }

    private View bannerView(GMAdSlotBanner adSlot) {
        float density = mActivity.getResources().getDisplayMetrics().density;
        TextView view = new TextView(mActivity);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        view.setLayoutParams(new ViewGroup.LayoutParams((int) (adSlot.getWidth() * density), (int) (adSlot.getHeight() * density)));
        view.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAdClicked();
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (mListener != null) {
                    mListener.onAdShow();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }
}
