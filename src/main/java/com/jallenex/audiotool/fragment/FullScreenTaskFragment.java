/*
 * A task page where watching one reward video completes the task. A tap disables the button, shows
 * a loading dialog and asks the shared RewardVideoAd to load and auto-play. onCloseLoading hides
 * the dialog, and onClose re-enables the button and writes the outcome into the state text.
 */
package com.jallenex.audiotool.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jallenex.audiotool.R;
import com.jallenex.audiotool.adcontrol.gromore.RewardVideoAd;
import com.jallenex.audiotool.core.BaseFragment;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.common.logger.Logger;

/**
 * @desc 任务页: 看完一个激励视频即完成任务 (轮播图动作 "taskList" 打开)
 */
@Page
public class FullScreenTaskFragment extends BaseFragment {
    private static final String TAG = FullScreenTaskFragment.class.getSimpleName();

    private TextView tvState;
    private Button btnWatch;

    @Override
    protected TitleBar initTitle(String title, View.OnClickListener clickLeftListener) {
        // The title is always the task_title resource; the title passed in is not used.
        return super.initTitle(getResources().getString(R.string.task_title), clickLeftListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_full_screen_task;
    }

    @Override
    protected void initViews() {
        tvState = getRootView().findViewById(R.id.task_reward_state);
        btnWatch = getRootView().findViewById(R.id.task_reward_watch);
        btnWatch.setOnClickListener(v -> watchRewardVideo());
    }

    /**
     * 加载并播放激励视频; 结果在 onClose 里显示
     */
    private void watchRewardVideo() {
        // The button stays disabled until onClose, so repeated taps cannot start overlapping
        // loads.
        btnWatch.setEnabled(false);
        getMessageLoader(getResources().getString(R.string.task_loading)).show();
        RewardVideoAd rewardVideoAd = RewardVideoAd.getInstance();
        // init runs on every tap with a new listener, before setIsAutoPlay and showAd.
        rewardVideoAd.init(getActivity(), new RewardVideoAd.RewardVideoADListener() {
            @Override
            public void onCloseLoading() {
                // The callback can arrive after the fragment is detached, and isAdded keeps it
                // from touching the dialog then.
                if (isAdded()) {
                    getMessageLoader().dismiss();
                }
            }

            @Override
            public void onClose(int secondes, boolean isFinishedRead, boolean sdefault, float ecpm) {
                Logger.iTag(TAG, "reward video closed: " + secondes + "s, finished " + isFinishedRead + ", ecpm " + ecpm);
                // The same detach guard as above; tvState being null also means initViews has not
                // run.
                if (!isAdded() || tvState == null) {
                    return;
                }
                getMessageLoader().dismiss();
                btnWatch.setEnabled(true);
                // A negative value shows the task as off. Otherwise isFinishedRead chooses between
                // the done text, which includes the seconds, and the unfinished text. For example,
                // 15 with isFinishedRead true shows the done text with 15.
                if (secondes < 0) {
                    tvState.setText(R.string.task_state_off);
                } else if (isFinishedRead) {
                    tvState.setText(getResources().getString(R.string.task_state_done, secondes));
                } else {
                    tvState.setText(R.string.task_state_unfinished);
                }
            }

            @Override
            public void onDownLoad(RewardVideoAd.DowanLoadState state) {
            }
        });
        // 每次点击都在加载完成后自动播放
        rewardVideoAd.setIsAutoPlay(true);
        rewardVideoAd.showAd();
    }
}
