/*
 * Bottom-anchored picker for a voice, with one tab per MultiPage page name above a ViewPager. Each
 * page is a RecyclerView list, built on first request from PeopleList data for that page's
 * position and then cached. Tapping an item records its id and closes the screen. Every exit path
 * goes through finish, which puts the current id in the intent's "param" extra as the result. That
 * id is the last choice, the id passed in as intent data, or the default.
 */
package com.jallenex.audiotool.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jallenex.audiotool.R;
import com.jallenex.audiotool.adapter.base.MultiPage;
import com.jallenex.audiotool.adapter.base.VoicePeoplesAdapter;
import com.jallenex.audiotool.adapter.entity.PeopleList;
import com.jallenex.audiotool.adapter.entity.VoicePeople;
import com.jallenex.audiotool.inter.VoicePeoplesAdapterListener;
import com.jallenex.audiotool.utils.Utils;
import com.xuexiang.xui.adapter.recyclerview.XLinearLayoutManager;
import com.xuexiang.xui.widget.tabbar.TabSegment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoicepeopleActivity extends Activity {
    private final static String TAG = VoicepeopleActivity.class.getSimpleName();
    @BindView(R.id.tabSegment)
    TabSegment mTabSegment;
    @BindView(R.id.contentViewPager)
    ViewPager mContentViewPager;
    /**
     * Id returned when nothing is chosen and no intent data was passed in.
     */
    private String peopleId="siqi";
    String[] pages = MultiPage.getPageNames();
    /**
     * Page shown first; its position selects the initial pager item.
     */
    private MultiPage mDestPage = MultiPage.中文;
    /**
     * Cache of built page views keyed by page, so switching tabs reuses the same list instead of
     * rebuilding it.
     */
    private Map<MultiPage, View> mPageMap = new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voicepeople);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        overridePendingTransition(R.anim.page_push_bottom_in, R.anim.page_push_bottom_out);
        ButterKnife.bind(this);
        Intent intent = this.getIntent();
        // The intent's data, when present, preselects the id that is returned if the user closes
        // without choosing.
        if (intent != null && intent.getData() != null) {
            peopleId = intent.getData().toString();
        }
        initPage();
    }

    private void initPage() {
        //viewpager 关联
        mContentViewPager.setAdapter(mPagerAdapter);
        mContentViewPager.setCurrentItem(mDestPage.getPosition(), false);
        // One tab is added per name, in the same order as the pager pages that getCount reports.
        for (int i = 0; i < pages.length; i++) {
            mTabSegment.addTab(new TabSegment.Tab(pages[i]));
        }
        // The same 16dp value is used for the gap between tabs and for the bar's side padding.
        int space = Utils.dip2px(16);
        mTabSegment.setHasIndicator(true);
        mTabSegment.setMode(TabSegment.MODE_SCROLLABLE);
        mTabSegment.setItemSpaceInScrollMode(space);
        mTabSegment.setupWithViewPager(mContentViewPager, false);
        mTabSegment.setPadding(space, 0, space, 0);
        mTabSegment.addOnTabSelectedListener(new TabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
            }

            @Override
            public void onTabUnselected(int index) {
            }

            @Override
            public void onTabReselected(int index) {
            }

            @Override
            public void onDoubleTap(int index) {
            }
        });
    }

    @OnClick(R.id.voice_btn_list_close)
    public void onClose() {
        finish();
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch not handled by a child view closes the screen, and finish returns the current
        // id.
        finish();
        return true;
    }
    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MultiPage page = MultiPage.getPage(position);
            View pageView = getPageView(page);
            // The page tag is what getItemPosition reads later to decide whether this view is
            // still valid.
            pageView.setTag(page);
            container.addView(pageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return pageView;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached; it stays in mPageMap, so re-instantiating the position
            // re-adds the same list.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Tagged views whose page position is still below the page count keep their place;
            // untagged or out-of-range views are dropped by the pager.
            Object tag = ((View) object).getTag();
            if (tag instanceof MultiPage) {
                int position = ((MultiPage) tag).getPosition();
                if (position >= pages.length) {
                    return POSITION_NONE;
                } else {
                    return POSITION_UNCHANGED;
                }
            }
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    };

    private View getPageView(MultiPage page) {
        // A page's list is built at most once per activity instance.
        View pageView = mPageMap.get(page);
        if (pageView == null) {
            XLinearLayoutManager layoutManager = new XLinearLayoutManager(this);
            List<VoicePeople> datas = PeopleList.getList(page.getPosition());
            RecyclerView recyclerView = new RecyclerView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            recyclerView.setLayoutParams(params);
            recyclerView.setLayoutManager(layoutManager);
            VoicePeoplesAdapter adapter = new VoicePeoplesAdapter(this, recyclerView,mVoicePeoplesAdapterListener);
            recyclerView.setAdapter(adapter);
            // Data for the page is loaded by its position, matching the tab index for that page.
            adapter.refresh(datas);
            mPageMap.put(page, recyclerView);
            pageView = recyclerView;
        }
        return pageView;
    }
    private VoicePeoplesAdapterListener mVoicePeoplesAdapterListener = new VoicePeoplesAdapterListener() {
        @Override
        public void onItemClick(VoicePeople people) {
            // The tapped voice's id replaces the current one before finish returns it.
            peopleId = people.getID();
            finish();
        }
    };
    @Override
    public void finish() {
        // The incoming intent is reused as the result, so the caller's original data travels back
        // with the "param" extra.
        Intent intent = getIntent();
        intent.putExtra("param", peopleId);
        // Result code 0 is the value of Activity.RESULT_CANCELED; the chosen id travels only in
        // the extra.
        setResult(0, intent);
        super.finish();
        // Called after super.finish so the slide-out animation applies to this exit.
        overridePendingTransition(R.anim.page_push_bottom_in, R.anim.page_push_bottom_out);
    }
}
