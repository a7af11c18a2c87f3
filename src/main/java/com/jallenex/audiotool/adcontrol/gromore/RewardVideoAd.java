/*
 * Follows the same rewarded-video flow as RewardAd, but keeps managers in a list so one ad can
 * load while another plays. loadAd appends a manager and starts it. showAd plays the head and,
 * when at most one manager is queued, preloads another. closeAd destroys and removes the head
 * before notifying the listener. The loaded and loading flags are single values shared by every
 * queued manager.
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

import java.util.ArrayList;
import java.util.List;

public class RewardVideoAd {
	private static final String TAG = "RewardVideoAd";

	private Activity mContext;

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
	private boolean isplayOver = false; //是否播放完成

	private boolean mIsLoading = false;  //是否在加载中

	 private static RewardVideoAd gInstance;
	 private String mCodeId = "947809715";

	/**
	 * Index 0 is the head. Showing and closeAd act on it; a load starts the manager it adds.
	 */
	List<AdRewardManager> adRewardManagers = new ArrayList<>();

	public static RewardVideoAd getInstance() {
		if (gInstance == null) {
			gInstance = new RewardVideoAd();
		}
		return gInstance;
	}

	/**
	 * Same reset rules as RewardAd: the Activity, the listener and the statistics are replaced on
	 * every call.
	 */
	public void init(Activity context, RewardVideoADListener listener) {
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
	 * Removing index 0 moves the next queued manager to the head, so the following showAd uses the
	 * ad preloaded during this one.
	 */
	private void closeAd(int addTimes,boolean sdefault) {
		mLoadSuccess = false;
		mIsLoading  = false;
		if (adRewardManagers.size()>0) {
			adRewardManagers.get(0).destroy();
			adRewardManagers.remove(0);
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
					// The one close of a shown ad. adTimes is set only in onRewardVerify, so
					// without it this reports the last value, or 0 after init.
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
						// Milliseconds since the show started, reported when the ad closes. For
						// example, 15900 ms becomes 15 seconds.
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
				mADListener.onClose(-1,false,true,0);
			}
			return;
		}

		// The list holds at most three managers. At size 3 this returns without loading or calling
		// the listener, and mIsLoading keeps its old value.
		if (adRewardManagers.size()>2){
			return;
		}

		mIsLoading = true;
		AdRewardManager adRewardManager = new AdRewardManager(mContext, new GMRewardedAdLoadCallback() {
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

					if (mIsAutoPlay) {
						// showAd always plays the head, which is not necessarily the manager whose
						// cache just finished.
						showAd();
					}

				}
			});
		// Appended at the tail, so a manager loaded while another plays waits behind it.
		adRewardManagers.add(adRewardManager);
		adRewardManager.laodAdWithCallback(mCodeId, 1);
		Log.e(TAG, "开始加载广告");
	}

	/**显示广告*/
	public void showAd() {
		// mLoadSuccess is not tied to the head, since a load or cached callback from any queued
		// manager sets it. The head must still report ready before anything is shown.
		if (mLoadSuccess && adRewardManagers.size()>0) {
			if (adRewardManagers.get(0).getGMRewardAd() != null && adRewardManagers.get(0).getGMRewardAd().isReady()) {
				adRewardManagers.get(0).getGMRewardAd().setRewardAdListener(mGMRewardedAdListener);
				adRewardManagers.get(0).getGMRewardAd().showRewardAd(mContext);
				ecpm = adRewardManagers.get(0).getShowAdEcpm();
				mLoadSuccess = false;
				// Auto-play is switched off before the preload below, so the preloaded ad is
				// cached without being shown while the head plays.
				mIsAutoPlay = false;
				Log.e(TAG, "showAd===========显示广告");
				ApiService.UMEvent(mContext,"","csj_rewardvideo_ad_show");
				// For example, with only the head queued, size 1 passes and a second manager
				// loads, giving [head, next]. When the head closes, closeAd leaves [next] for the
				// following showAd. With two managers queued, nothing is preloaded.
				if(adRewardManagers.size() <= 1) {
					loadAd();
				}
			}
		} else {
			// With no usable ad and no pending load, a load starts. During a pending load, the
			// request ends in closeAd(0, true), which destroys the head manager.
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
		public void onDownLoad(DowanLoadState state);
	};

}
