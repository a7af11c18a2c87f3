// Stand-in for the GroMore SDK (com.bytedance.msdk): what a rewarded video grants when it has been
// watched to its end.
package com.bytedance.msdk.api.reward;

public class RewardItem {
    private final boolean mVerify;

    public RewardItem(boolean verify) {
        mVerify = verify;
    }

    /** True when the video was watched far enough to earn the reward. */
    public boolean rewardVerify() {
        return mVerify;
    }
}
