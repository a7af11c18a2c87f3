/*
 * Drives MainActivity's home page under Robolectric against Audio rows saved with LitePal, each
 * backed by a wav file in the app's files directory. Each test first saves its rows with saveAudio
 * and then calls launch, which builds the activity, takes MainFragment out of the ViewPager
 * adapter and drains the activity starts made at startup. Every later getNextStartedActivity
 * therefore sees only what the test caused. Interaction goes through click and row, which both run
 * the main looper for 400 ms so binds, clicks and dialogs settle before each check. The fields
 * activity, fragment and list are set only by launch and must not be used before it.
 */
package com.jallenex.audiotool.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jallenex.audiotool.AudioService;
import com.jallenex.audiotool.Constants;
import com.jallenex.audiotool.R;
import com.jallenex.audiotool.activity.MainActivity;
import com.jallenex.audiotool.adapter.base.IndexRecyclerAdapter;
import com.jallenex.audiotool.dao.Audio;
import com.jallenex.audiotool.translate.TranslatorFixtures;
import com.jallenex.audiotool.utils.SettingUtils;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xui.adapter.FragmentAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Date;

/**
 * The home list as MainActivity hosts it (page 0), over Audio rows saved with LitePal.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    /**
     * Set by launch in every test and null until then, so adapter, row and countLabel work only
     * after launch has run.
     */
    private MainActivity activity;
    private MainFragment fragment;
    private SwipeRecyclerView list;

    @Before
    public void setUp() {
        // Stores the privacy agreement before any test builds MainActivity, so every launch starts
        // with it already given.
        SettingUtils.setIsAgreePrivacy(1);
    }

    @Test
    public void homeListJob() throws Exception {
        // Saved in this order, so the newest-first list puts a3 at position 0 and a1 at 2, which
        // leaves a2 in row 1 for all the row clicks below.
        Audio a1 = saveAudio("a1", false), a2 = saveAudio("a2", false), a3 = saveAudio("a3", false);
        Constants.banners.clear(); // another test may have loaded the server's config
        // Launching after the saves means the first load already sees all three rows.
        launch();
        // newest first, with the count
        assertEquals(3, adapter().getItemCount());
        assertEquals("a3", ((TextView) row(0).findViewById(R.id.index_list_tv_title)).getText().toString());
        assertEquals("a1", ((TextView) row(2).findViewById(R.id.index_list_tv_title)).getText().toString());
        // The label carries the total in parentheses, so only its ending is compared and the text
        // before it is left free.
        assertTrue(countLabel().endsWith("(3)"));
        // no banner configured: the ad is shown
        assertEquals(View.VISIBLE, activity.findViewById(R.id.index_layout_ad).getVisibility());

        // expand a row, play and pause it
        click(row(1).findViewById(R.id.index_list_layout_item));
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.index_list_expandable_layout).getVisibility());
        click(row(1).findViewById(R.id.index_list_btn_play));
        // Two clicks on the same button must move the service's state from 1 to 2, which shows
        // that the second click does not simply restart playback.
        assertEquals(1, AudioService.getInstance().getState());
        click(row(1).findViewById(R.id.index_list_btn_play));
        assertEquals(2, AudioService.getInstance().getState());

        // to text and clip open their pages with the row's id
        click(row(1).findViewById(R.id.index_index_layout_convertchar));
        // assertPage consumes the next started activity, so each click must be checked before the
        // next click that starts a page.
        assertPage(FiletextFragment.class, a2.getId());
        click(row(1).findViewById(R.id.index_list_layout_clip));
        assertPage(EditFragment.class, a2.getId());
        // export shares the file
        click(row(1).findViewById(R.id.index_list_layout_export));
        // The started intent wraps the real share in EXTRA_INTENT, so the action is read from that
        // inner intent.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // selection mode: select all, then batch share
        click(activity.findViewById(R.id.index_btn_deal));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.root_bottom_deal).getVisibility());
        // This foot button toggles: the first click checks every row and the click further down
        // unchecks them all again.
        click(activity.findViewById(R.id.root_foot_btn_deal));
        for (Audio item : adapter().getData()) assertTrue(item.getIsChecked());
        click(activity.findViewById(R.id.root_foot_btn_share));
        share = shadowOf(activity).getNextStartedActivity();
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        // One stream for each checked row: all three rows are checked, so the list holds 3.
        assertEquals(3, sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        click(activity.findViewById(R.id.root_foot_btn_deal));
        for (Audio item : adapter().getData()) assertFalse(item.getIsChecked());

        // a new row appears when MainActivity comes back to page 0
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Leaving page 0 must hide the bottom bar. a4 is saved while page 0 is away, so its row
        // appearing after the return shows that the list reloads on return and not only at launch.
        pager.setCurrentItem(2);
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.root_bottom_deal).getVisibility());
        saveAudio("a4", false);
        pager.setCurrentItem(0);
        idle();
        assertEquals(4, adapter().getItemCount());
        assertTrue(countLabel().endsWith("(4)"));

        // the user centre
        click(activity.findViewById(R.id.index_btn_uc));
        // An id of -1 makes assertPage check only the page class, since this page gets no id
        // argument.
        assertPage(MineFragment.class, -1);
    }

    @Test
    public void pagesOfTenNewestFirst() throws Exception {
        // 23 rows give pages of 10, 10 and then a short page of 3, which ends the loading.
        for (int i = 1; i <= 23; i++) saveAudio("p" + i, false);
        launch();
        assertEquals(10, adapter().getItemCount());
        // Newest first: the last saved title, p23, heads the first page.
        assertEquals("p23", adapter().getData().get(0).getFileTitle());
        assertTrue(countLabel().endsWith("(23)"));
        // scrolling to the end loads the next page
        fragment.scrollView.scrollTo(0, 100000);
        idle();
        assertEquals(20, adapter().getItemCount());
        // The first page holds p23 down to p14, so index 10 is the first row of page two, p13.
        assertEquals("p13", adapter().getData().get(10).getFileTitle());
        RefreshCalls refresh = new RefreshCalls();
        // autoLoadMore returns true only when a load starts; this third load adds the last 3 rows,
        // 20 + 3 = 23.
        assertTrue(refresh.loadMore());
        assertEquals(23, adapter().getItemCount());
        assertEquals("p1", adapter().getData().get(22).getFileTitle());
        // a short page ends the loading
        assertFalse(refresh.loadMore());
        // a refresh starts again at the first page
        assertTrue(fragment.mRefreshLayout.autoRefresh());
        assertEquals(10, adapter().getItemCount());
        assertTrue(refresh.loadMore());
    }

    @Test
    public void deleteAsksThenRemovesFileTxtAndRow() throws Exception {
        // Every row here has a txt file as well, so a delete must remove both the wav and the txt.
        saveAudio("d1", true);
        Audio d2 = saveAudio("d2", true);
        saveAudio("d3", true);
        launch();

        click(row(1).findViewById(R.id.index_list_layout_delete));
        // button2 is the dialog's negative button: after cancelling, the database row, the file
        // and the list must all be unchanged.
        click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button2));
        assertEquals(3, LitePal.count(Audio.class));
        assertTrue(new File(d2.getFilePath()).exists());
        assertEquals(3, adapter().getItemCount());

        click(row(1).findViewById(R.id.index_list_layout_delete));
        // button1 confirms the delete for row 1, which is d2.
        click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        assertNull(LitePal.find(Audio.class, d2.getId()));
        assertFalse(new File(d2.getFilePath()).exists());
        assertFalse(new File(d2.getTxtPath()).exists());
        assertEquals(2, adapter().getItemCount());
        // The remaining rows keep their newest-first order, d3 before d1.
        assertEquals("d3", adapter().getData().get(0).getFileTitle());
        assertEquals("d1", adapter().getData().get(1).getFileTitle());
        assertTrue(countLabel().endsWith("(2)"));
    }

    @Test
    public void batchDeleteRemovesTheCheckedRows() throws Exception {
        Audio b1 = saveAudio("b1", false), b2 = saveAudio("b2", false), b3 = saveAudio("b3", false);
        launch();
        // nothing checked: a tip, no dialog
        click(activity.findViewById(R.id.index_btn_deal));
        // The same dialog object afterwards proves that no confirmation opened while nothing was
        // checked.
        Dialog before = ShadowDialog.getLatestDialog();
        click(activity.findViewById(R.id.root_foot_btn_delete));
        assertSame(before, ShadowDialog.getLatestDialog());

        // Checks rows 0 and 2, which are b3 and b1, so only b2 must survive the delete.
        click(row(0).findViewById(R.id.index_list_fun_parent));
        click(row(2).findViewById(R.id.index_list_fun_parent));
        click(activity.findViewById(R.id.root_foot_btn_delete));
        click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));

        assertEquals(1, LitePal.count(Audio.class));
        assertNotNull(LitePal.find(Audio.class, b2.getId()));
        assertFalse(new File(b1.getFilePath()).exists());
        assertFalse(new File(b3.getFilePath()).exists());
        assertTrue(new File(b2.getFilePath()).exists());
        assertEquals(1, adapter().getItemCount());
        assertTrue(countLabel().endsWith("(1)"));
        // selection mode has ended
        assertEquals(View.GONE, activity.findViewById(R.id.root_bottom_deal).getVisibility());
        // Ending selection mode brings the bottom navigation back in place of the deal bar.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_navigation).getVisibility());

        // a row checked before the list reloads is not deleted later without being checked again
        click(activity.findViewById(R.id.index_btn_deal));
        click(row(0).findViewById(R.id.index_list_fun_parent));
        click(activity.findViewById(R.id.index_btn_deal));
        fragment.mRefreshLayout.autoRefresh();
        click(activity.findViewById(R.id.index_btn_deal));
        before = ShadowDialog.getLatestDialog();
        click(activity.findViewById(R.id.root_foot_btn_delete));
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    /** Load more as the list's SmartRefreshLayout runs it. */
    private class RefreshCalls {
        /**
         * Returns whether autoLoadMore started a load. The idle before returning lets the loaded
         * rows reach the adapter before the caller counts them.
         */
        boolean loadMore() {
            boolean started = fragment.mRefreshLayout.autoLoadMore();
            idle();
            return started;
        }
    }

    private void launch() {
        // setup runs the activity through create, start and resume. Window focus is then reported
        // by hand and the looper run, so what MainActivity does on focus has finished before the
        // list is read.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onWindowFocusChanged(true);
        idle();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Page 0 of the pager adapter is the MainFragment whose views every assertion reads.
        fragment = (MainFragment) ((FragmentAdapter) pager.getAdapter()).getItem(0);
        list = fragment.recyclerView;
        // Drains the starts made during startup; the loop body is empty by design.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // only what the test starts is looked at
        }
    }

    private IndexRecyclerAdapter adapter() {
        // SwipeRecyclerView hands out its own adapter around the app's one; getOriginAdapter
        // returns the inner IndexRecyclerAdapter with the Audio data.
        return (IndexRecyclerAdapter) list.getOriginAdapter();
    }

    private View row(int position) {
        idle();
        // Idles first so the row is bound. A position that is not laid out gives a null holder,
        // which fails here with a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String countLabel() {
        return fragment.mListCount.getText().toString();
    }

    private void click(View view) {
        view.performClick();
        idle();
    }

    private void assertPage(Class<?> page, int id) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(page.getName(), intent.getStringExtra(XPageActivity.KEY_PAGE_CLASS));
        // Any negative id skips the argument check; ids of saved rows are never negative.
        if (id >= 0) {
            assertEquals(id, intent.getBundleExtra(XPageActivity.KEY_PAGE_ARGS).getInt("id"));
        }
    }

    private static void idle() {
        // Advances the main looper's clock by 400 ms, running posted tasks and delayed tasks that
        // fall due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static Audio saveAudio(String title, boolean withTxt) throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // The file name comes from the title, so two rows saved with the same title would share
        // one file.
        File file = new File(dir, title + ".wav");
        // The wav is written before the row is filled, so setFileLength below records the file's
        // real size.
        TranslatorFixtures.wav(file, 0, 5000);
        Audio audio = new Audio();
        audio.setFilePath(file.getAbsolutePath());
        audio.setFileTitle(title);
        audio.setFileSource(1);
        audio.setFormat("wav");
        audio.setTimes(5000);
        audio.setFileLength(file.length());
        audio.setCreateTime(new Date());
        if (withTxt) {
            File txt = new File(dir, title + ".txt");
            try (FileOutputStream out = new FileOutputStream(txt)) {
                out.write("text".getBytes());
            }
            audio.setTxtPath(txt.getAbsolutePath());
        }
        // save assigns the id that assertPage and LitePal.find compare against later.
        audio.save();
        return audio;
    }
}
