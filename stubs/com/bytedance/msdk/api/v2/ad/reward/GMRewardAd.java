// Stand-in for the GroMore SDK (com.bytedance.msdk): a rewarded video. No ad network is reached
// here: a load succeeds on the main looper's next turn (loaded, then cached), and showing "plays"
// the video for PLAY_MS on a main-looper timer, in a plain full-screen dialog when the activity is
// alive: show, then video complete, reward verified, and closed. An ad shows once; destroy drops
// an ad not yet shown (one on screen still plays to its close).
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

public class GMRewardAd {
    private static final String TAG = "GMRewardAd";
    /** How long the stand-in "video" plays. */
    public static final long PLAY_MS = 3000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mAdUnitId;
    private GMRewardedAdListener mListener;
    private boolean mReady;
    private boolean mShown;
    private boolean mDestroyed;

    public GMRewardAd(Activity activity, String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotRewardVideo adSlot, final GMRewardedAdLoadCallback callback) {
        Log.d(TAG, "load " + mAdUnitId + ", orientation " + adSlot.getOrientation());
        mHandler.post(() -> {
            if (mDestroyed) {
                return;
            }
            if (mAdUnitId == null || mAdUnitId.isEmpty()) {
                callback.onRewardVideoLoadFail(new AdError(AdError.ERROR_CODE_NO_AD, "no ad unit id"));
                return;
            }
            mReady = true;
            callback.onRewardVideoAdLoad();
            callback.onRewardVideoCached();
        });
    }

    public boolean isReady() {
        return mReady && !mShown && !mDestroyed;
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        mListener = listener;
    }

    public void showRewardAd(Activity activity) {
        final GMRewardedAdListener listener = mListener;
        if (listener == null) {
            return;
        }
        if (!isReady()) {
            listener.onRewardedAdShowFail(new AdError(AdError.ERROR_CODE_NOT_READY, "ad not ready"));
            return;
        }
        mShown = true;
        final Dialog dialog = playingDialog(activity);
        listener.onRewardedAdShow();
        // onRewardClick, onSkippedVideo and onVideoError are never raised by this stub, since
        // nothing is actually played, tapped or skipped, unlike the GroMore SDK, which raises them
        // when those things happen.
        mHandler.postDelayed(() -> {
            listener.onVideoComplete();
            listener.onRewardVerify(new RewardItem(true));
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            listener.onRewardedAdClosed();
        }, PLAY_MS);
    }

    /** The ad's eCPM as the SDK reports it; nothing is earned from the stand-in. */
    public String getPreEcpm() {
        return "0";
    }

    public void destroy() {
        mDestroyed = true;
        mReady = false;
    }

    private static Dialog playingDialog(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        TextView text = new TextView(activity);
        text.setText("Rewarded video (stand-in) playing\u2026");
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.BLACK);
        text.setGravity(Gravity.CENTER);
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(text);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
