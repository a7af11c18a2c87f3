/*
 * Hosts the app's three main pages in a ViewPager kept in step with a bottom navigation bar. Setup
 * waits for the first time the window gains focus. Then it builds the pager, runs an update check,
 * wires listeners, and starts and binds AudioService, guarded by initialized so it runs once. Menu
 * taps map an item title to its index in mTitles, and swipes map the page index back to a menu
 * item. Back pressed twice within 2000 ms exits, and a bright-screen wake lock is held between
 * onResume and onPause.
 */
package com.jallenex.audiotool.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.jallenex.audiotool.AudioService;
import com.jallenex.audiotool.R;
import com.jallenex.audiotool.core.BaseActivity;
import com.jallenex.audiotool.core.BaseFragment;
import com.jallenex.audiotool.fragment.FloatTranlatorFragment;
import com.jallenex.audiotool.fragment.MainFragment;
import com.jallenex.audiotool.fragment.ScanTextFragment;
import com.jallenex.audiotool.fragment.ToolsFragment;
import com.jallenex.audiotool.utils.FileUtils;
import com.jallenex.audiotool.utils.XToastUtils;
import com.jallenex.audiotool.utils.sdkinit.XUpdateInit;
import com.jallenex.audiotool.view.ScanTextPopupWindow;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.adapter.FragmentAdapter;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.widget.progress.loading.MiniLoadingView;
import com.xuexiang.xutil.XUtil;
import com.xuexiang.xutil.app.ServiceUtils;
import com.xuexiang.xutil.common.ClickUtils;
import com.xuexiang.xutil.common.CollectionUtils;
import com.xuexiang.xutil.common.logger.Logger;

import java.util.ArrayList;

/**
 * 程序主页面
 */
@Page(anim = CoreAnim.none)
public class MainActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener, ClickUtils.OnClick2ExitListener {
    public static final int CMD_GO_TO_HOME = 10000;
    private static final String TAG = MainActivity.class.getSimpleName();
    private static final String[] permissions = {
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Loaded from R.array.home_titles in onCreate. Their order must match both the fragment array
     * in initViews and the bottom menu order, because onNavigationItemSelected turns a title into
     * a pager index and onPageSelected turns that index back into a menu item.
     */
    private String[] mTitles;
    /**
     * Set once the deferred setup in onWindowFocusChanged has run, so later focus changes (dialogs
     * closing, returning from another app) do not rebuild the pager or bind the service again.
     */
    private boolean initialized = false;
    /**
     * Stays null until initViews runs, which is why onKeyDown checks it; volume keys pressed
     * before first focus are still consumed but change nothing.
     */
    private AudioManager audioManager = null;
    private PowerManager pManager;
    /**
     * A new lock is created and acquired on every onResume and released in onPause.
     */
    private PowerManager.WakeLock mWakeLock;

    @BindView(R.id.bottom_navigation)
    BottomNavigationView bottomNavigation;
    @BindView(R.id.main_viewpager_layout)
    LinearLayout layoutViewpager;
    @BindView(R.id.root_loading)
    MiniLoadingView loadingView;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Only logs when the binder arrives. The same instance is handed to unbindService in onExit,
     * so it must stay the object passed to bindService.
     */
    private ServiceConnection serviceConnection=new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            if (service != null) {
                Logger.iTag(TAG, "连接服务成功");
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bottomNavigation is used right after super.onCreate, so the base class must have set the
        // layout and bound the views by then; the heavier setup is left to onWindowFocusChanged.
        super.onCreate(savedInstanceState);
        mTitles = ResUtils.getStringArray(R.array.home_titles);
        bottomNavigation.setItemTextColor(getResources().getColorStateList(R.color.nav_text_selector));
        clearToast();
    }

    /**
     * 清除导航提示Toast
     */
    public void clearToast() {
        // The navigation bar's first child is its menu view, whose children are the item views in
        // menu order. Indexes 0, 1 and 2 must hold the items with the matching ids, or
        // findViewById returns null and the listener call fails.
        ViewGroup menuView = (ViewGroup) bottomNavigation.getChildAt(0);
        View homeItem = menuView.getChildAt(0).findViewById(R.id.nav_item_home);
        // Returning true consumes the long press, so the item's default long-press hint is not
        // shown.
        homeItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        View textItem = menuView.getChildAt(1).findViewById(R.id.nav_item_text);
        textItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        View toolsItem = menuView.getChildAt(2).findViewById(R.id.nav_item_tools);
        toolsItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    private void initViews() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Fragment order must match mTitles and the menu: page 0 is cast to MainFragment in
        // onPageSelected.
        BaseFragment[] fragments = new BaseFragment[]{
                new MainFragment(),
                new FloatTranlatorFragment(),
                new ToolsFragment()
        };

        FragmentAdapter<BaseFragment> adapter = new FragmentAdapter<>(getSupportFragmentManager(), fragments);

        //主页内容采用ViewPager
        viewPager.setOffscreenPageLimit(mTitles.length);
        viewPager.setAdapter(adapter);
        // Swaps the loading spinner for the pager only once the adapter is in place.
        loadingView.setVisibility(View.GONE);
        layoutViewpager.setVisibility(View.VISIBLE);
        Logger.iTag(TAG, "count=" + bottomNavigation.getChildAt(0));
    }

    private void initData() {
        try {
            // Any failure is logged instead of thrown, so onWindowFocusChanged still goes on to
            // wire listeners and bind the service.
            XUpdateInit.checkUpdate(this, false);
        } catch (Exception e) {
            Logger.eTag(TAG, e);
        }
    }

    protected void initListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the bottom menu in step when the user swipes; page index and menu index
                // are assumed equal.
                bottomNavigation.getMenu().getItem(position).setChecked(true);
                // Arriving on page 0 refreshes the first fragment; moving to any other page calls
                // closeBottom on that same fragment instead.
                if (position == 0) {
                    try {
                        FragmentAdapter adapter = (FragmentAdapter) viewPager.getAdapter();
                        MainFragment mainFragment = (MainFragment) adapter.getItem(0);
                        mainFragment.autoRefresh();
                    } catch (Exception e) {
                        Logger.eTag(TAG, e);
                    }
                }else{
                    FragmentAdapter adapter = (FragmentAdapter) viewPager.getAdapter();
                    MainFragment mainFragment = (MainFragment) adapter.getItem(0);
                    mainFragment.closeBottom();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        bottomNavigation.setOnNavigationItemSelectedListener(this);
    }

    public void setCurrent(int index) {
        // Animated change, unlike navigation taps, which pass false to jump straight to the page.
        viewPager.setCurrentItem(index);
    }

    private void bindServiceConnection(){
        // The service is started before binding, so it stays running after onExit unbinds.
        // BIND_AUTO_CREATE also creates it if the start has not happened yet.
        ServiceUtils.startService(AudioService.class);
        ServiceUtils.bindService(AudioService.class,serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Matches by title text. For example, tapping the item titled mTitles[2] selects page 2,
        // while a title not found gives -1 and returning false refuses the selection.
        int position = CollectionUtils.arrayIndexOf(mTitles, item.getTitle());
        if (position != -1) {
            viewPager.setCurrentItem(position, false);
            return true;
        }

        return false;
    }

    @Override
    public void onRetry() {
        // Called back by ClickUtils.exitBy2Click after a single back press to show the exit tip.
        XToastUtils.toast(getResources().getString(R.string.main_exit_tips));
    }

    @Override
    public void onExit() {
        // The audio service is stopped only when getState() returns 1. Any exception while
        // stopping or unbinding is logged so that exitApp still runs.
        try {
            if (AudioService.getInstance().getState() == 1)
                AudioService.getInstance().stop();
            ServiceUtils.unbindService(serviceConnection);
        }catch (Exception e){
            Logger.eTag(TAG,e.getMessage());
        }
        XUtil.exitApp();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys adjust STREAM_MUSIC directly with the system volume UI, so they always
        // change media volume here. Back does not finish the activity; it goes to a two-press exit
        // with a 2000 ms window.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:// 调高声音
                if (audioManager != null)
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:// 降低声音
                if (audioManager != null)
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_BACK:// 返回键
                ClickUtils.exitBy2Click(2000, this);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // One-time setup in a fixed order: mTitles from onCreate must exist before initViews sizes
        // the pager, and the adapter must exist before listeners that cast it are attached.
        if (hasFocus && !initialized) {
            initViews();
            initData();
            initListeners();
            bindServiceConnection();
            initialized = true;
        }
    }

    @Override
    public void onResume() {
        Logger.iTag(TAG, "===================onResume==================");
        super.onResume();
        pManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE); //获取电源管理器对象
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on and bright while the activity is in front.
        // ON_AFTER_RELEASE resets the user-activity timer on release, so the screen stays on a
        // little longer after pause.
        mWakeLock = pManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
        mWakeLock.acquire();
    }

    @Override
    public void onPause() {
        Logger.iTag(TAG, "===================onPause==================");
        super.onPause();
        if (mWakeLock != null) {
            mWakeLock.release();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and album results are handled alike. The first photo in the EasyPhotos result
        // list is resolved from its uri to a file path and passed to ScanTextFragment under "url".
        // A null Intent, as on cancel, is ignored.
        if (requestCode == ScanTextPopupWindow.REQUEST_CAMERA || requestCode == ScanTextPopupWindow.REQUEST_ALBUM) {
            if (null != data) {
                ArrayList<Photo> photos = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
                String path = FileUtils.getPath(this,photos.get(0).uri);
                openNewPage(ScanTextFragment.class, "url",  path);
            }
        }
    }
}
