/*
 * Plays a rewarded video from the full-screen task page and checks the task state before, during
 * and after it. A tap idles the looper to load and show the video dialog, then advancing the clock
 * by GMRewardAd.PLAY_MS closes it, after which the state text and the re-enabled button are
 * checked. RewardVideoAd's queue should then hold one ready ad, which a reopened page plays on its
 * first tap.
 */
package com.jallenex.audiotool.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.jallenex.audiotool.AudioToolApp;
import com.jallenex.audiotool.Constants;
import com.jallenex.audiotool.R;
import com.jallenex.audiotool.adcontrol.gromore.RewardVideoAd;
import com.jallenex.audiotool.adcontrol.gromore.manager.AdRewardManager;
import com.jallenex.audiotool.core.BaseActivity;
import com.xuexiang.xpage.base.XPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FullScreenTaskFragmentTest {

    @Test
    public void rewardedVideoPlaysToItsCloseAndTheTaskIsDone() {
        Constants.csjRewardOpen = true; // the switch that turns rewarded videos on
        AudioToolApp app = AudioToolApp.getInstance();
        Intent page = new Intent(app, BaseActivity.class).putExtra(XPageActivity.KEY_PAGE_CLASS, FullScreenTaskFragment.class.getName());
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, page).setup().get();
        TextView state = activity.findViewById(R.id.task_reward_state);
        assertEquals(app.getString(R.string.task_state_todo), state.getText().toString());

        activity.findViewById(R.id.task_reward_watch).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // loaded, cached, playing
        Dialog video = ShadowDialog.getLatestDialog();
        assertTrue(video.isShowing());
        // The watch button stays disabled while the video plays, so a second tap cannot start
        // another.
        assertFalse(activity.findViewById(R.id.task_reward_watch).isEnabled());

        // Advancing the looper clock by the play time lets the video run to its close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GMRewardAd.PLAY_MS));
        assertFalse(video.isShowing());
        // The seconds come from the wall clock, which the test's looper clock does not move.
        String done = app.getString(R.string.task_state_done, 7);
        // The done string is formatted with 7 and quoted, then each 7 becomes \E\d+\Q so any count
        // matches; a text such as "Done in 7 s" turns into \QDone in \E\d+\Q s\E.
        assertTrue(state.getText().toString().matches(Pattern.quote(done).replace("7", "\\E\\d+\\Q")));
        assertTrue(activity.findViewById(R.id.task_reward_watch).isEnabled());

        // The next video loaded while this one played; it waits for a tap on the page opened again.
        List<AdRewardManager> queued = ReflectionHelpers.getField(RewardVideoAd.getInstance(), "adRewardManagers");
        assertEquals(1, queued.size());
        assertTrue(queued.get(0).getGMRewardAd() != null && queued.get(0).getGMRewardAd().isReady());
        activity.finish();
        // The same intent opens the page again, and its first tap must show the queued video at
        // once.
        BaseActivity again = Robolectric.buildActivity(BaseActivity.class, page).setup().get();
        again.findViewById(R.id.task_reward_watch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
