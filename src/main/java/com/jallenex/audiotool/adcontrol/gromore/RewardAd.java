/*
 * Loads and shows a rewarded video through AdRewardManager, using one instance shared through
 * getInstance. init must run first, because it supplies the Activity and listener that loadAd and
 * showAd use. showAd either shows a ready ad or calls loadAd, whose cached callback shows the ad
 * while auto-play is on. Every failure and the ad's close end in closeAd, which destroys the
 * manager and reports onClose. mLoadSuccess and mIsLoading record whether a ready ad or a pending
 * load exists.
 */
package com.jallenex.audiotool.adcontrol.gromore;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.jallenex.audiotool.Constants;
import com.jallenex.audiotool.adcontrol.gromore.manager.AdRewardManager;
import com.jallenex.audiotool.core.http.ApiService;

/**
 *  激励视频广告   可重复调用
 */
public class RewardAd {
	private static final String TAG = "RewardAd";

	private Activity mContext;

	private AdRewardManager adRewardManager;
	private GMRewardedAdListener mGMRewardedAdListener;
	private boolean mLoadSuccess;

	private boolean mIsAutoPlay = true; // 是否加载后主动获取广告

	private RewardVideoADListener mADListener;

	public enum DowanLoadState {
		Start, // 开始下载
		Paused, // 下载暂停
		Failed, // 下载失败
		Finished, // 下载完成
		Installed, // 安装完成
	};

	private long startTime = 0;
	private long adTimes = 0;//广告播放时长
	private float ecpm = 0; //ECPM值
	/**
	 * Set only by onRewardVerify and cleared only by init, so it stays true for later closes until
	 * init runs again.
	 */
	private boolean isplayOver = false; //是否播放完成

	private boolean mIsLoading = false;  //是否在加载中

	 private static RewardAd gInstance;
	 private String mCodeId = "947809715";

	public static RewardAd getInstance() {
		if (gInstance == null) {
			gInstance = new RewardAd();
		}
		return gInstance;
	}

	public void init(Activity context, RewardVideoADListener listener) {
		// Each init stores the calling Activity, replaces the listener and resets the play
		// statistics.
		mContext = context;
		mADListener = listener;
		startTime = 0;
		adTimes = 0;//广告播放时长
		isplayOver = false; //是否播放完成
		ecpm = 0; //广告收益
		initListener();
	}

	/**
	 * 设置是否主动获取广告
	 */
	public void setIsAutoPlay(boolean autoPlay) {
		mIsAutoPlay = autoPlay;
	}

	/**
	 * Flags are reset before the listener hears onClose, so a listener that calls showAd from
	 * there starts a fresh load. sdefault is true on every error path and false after a close that
	 * follows a verified reward.
	 */
	private void closeAd(int addTimes,boolean sdefault) {
		mLoadSuccess = false;
		mIsLoading  = false;
		if (adRewardManager != null) {
			adRewardManager.destroy();
			adRewardManager = null;
		}
		if(mADListener != null){
			mADListener.onCloseLoading();
			mADListener.onClose(addTimes, isplayOver, sdefault,ecpm);
		}

	}

	public void initListener() {
		mGMRewardedAdListener = new GMRewardedAdListener() {
				@Override
				public void onRewardedAdShow() {
					Log.d(TAG, "onRewardedAdShow");
					startTime = System.currentTimeMillis();
				}

				@Override
				public void onRewardedAdShowFail(AdError adError) {
					if (adError == null) {
						return;
					}
					Log.d(TAG, "onRewardedAdShowFail, errCode: " + adError.code + ", errMsg: " + adError.message);
					//关闭弹窗
					closeAd(0,true);

				}

				@Override
				public void onRewardClick() {
					Log.d(TAG, "onRewardClick");
				}

				@Override
				public void onRewardedAdClosed() {
					Log.d(TAG, "onRewardedAdClosed");
					// The one close of a shown ad. adTimes is set only in onRewardVerify. A close
					// without verification reports its old value, or 0 after init.
					closeAd((int)(adTimes/1000),!isplayOver);
				}

				@Override
				public void onVideoComplete() {
					Log.d(TAG, "onVideoComplete");
				}

				@Override
				public void onVideoError() {
					Log.d(TAG, "onVideoError");
					closeAd(0,true);
				}

				@Override
				public void onRewardVerify(RewardItem rewardItem) {
					Log.d(TAG, "onRewardVerify=============");
					if (rewardItem.rewardVerify()) {
						isplayOver = true;
						// Milliseconds since onRewardedAdShow, reported when the ad closes. For
						// example, 31500 ms is reported as 31 seconds.
						adTimes = System.currentTimeMillis() - startTime;
					}
				}

				@Override
				public void onSkippedVideo() {

				}
			};
	}

	/**加载广告*/
	public void loadAd() {
		if(!Constants.csjRewardOpen){
			if(mADListener != null){
				// With reward ads switched off, nothing is loaded and the listener gets -1 seconds
				// with the default flag straight away.
				mADListener.onClose(-1,false,true,0);
			}
			return;
		}
		mIsLoading = true;
		adRewardManager = new AdRewardManager(mContext, new GMRewardedAdLoadCallback() {
				@Override
				public void onRewardVideoLoadFail(AdError adError) {
					mLoadSuccess = false;
					Log.e(TAG, "load RewardVideo ad error : " + adError.code + ", " + adError.message);
					closeAd(0,true);
				}

				@Override
				public void onRewardVideoAdLoad() {
					mLoadSuccess = true;
					if(mADListener !=null){
						mADListener.onCloseLoading();
					}
					mIsLoading = false;
					Log.e(TAG, "load RewardVideo ad success !");
				}

				@Override
				public void onRewardVideoCached() {
					mLoadSuccess = true;
					Log.d(TAG, "onRewardVideoCached....缓存成功");
					if(mADListener !=null){
						mADListener.onCloseLoading();
					}
					mIsLoading = false;

					// Auto-play stays on until the first show, so a load started by showAd
					// displays its ad as soon as it is cached. After setIsAutoPlay(false), the ad
					// waits for an explicit showAd.
					if (mIsAutoPlay) {
						showAd();
					}

				}
			});
		adRewardManager.laodAdWithCallback(mCodeId, 1);
		Log.e(TAG, "开始加载广告");
	}

	/**显示广告*/
	public void showAd() {
		// Either the load callback or the cached callback sets mLoadSuccess. If it is set but the
		// ad is not yet ready, this call does nothing and no listener method runs.
		if (mLoadSuccess && adRewardManager != null) {
			if (adRewardManager.getGMRewardAd() != null && adRewardManager.getGMRewardAd().isReady()) {
				adRewardManager.getGMRewardAd().setRewardAdListener(mGMRewardedAdListener);
				adRewardManager.getGMRewardAd().showRewardAd(mContext);
				ecpm = adRewardManager.getShowAdEcpm();
				// Clearing mLoadSuccess makes a repeat showAd start a new load instead of showing
				// the same ad. Turning auto-play off keeps that later load from showing itself
				// when it is cached.
				mLoadSuccess = false;
				mIsAutoPlay = false;
				Log.e(TAG, "showAd===========显示广告");
				ApiService.UMEvent(mContext,"","csj_rewardvideo_ad_show");
			}
		} else {
			// A request that arrives while a load is pending is answered with closeAd(0, true),
			// which destroys the pending manager. With no load pending, a new load starts.
			if(!mIsLoading){
				loadAd();
			}else{
				closeAd(0,true);
			}

		}
	}

	public interface RewardVideoADListener {
		public void onCloseLoading();
		public void onClose(int secondes,boolean isFinishedRead, boolean sdefault, float ecpm);//视频播放结束
		public void onDownLoad(RewardVideoAd.DowanLoadState state);
	};

}
