/*
 * Shows the home screen: a paged list of Audio records read from LitePal newest first, a banner
 * carousel fed from Constants.banners, tool buttons that open other pages, and an edit mode that
 * uses the hosting activity's bottom bar for select all, batch delete and share. initViews builds
 * the adapter and loads the first page. The SmartRefreshLayout listeners then call loadData, which
 * resets or advances pageIndex and returns a Status that doRefresh turns into the footer state.
 * The checkedItems map, keyed by audio id, holds the selection shared by the row callback, the
 * bottom-bar handlers and loadData. onResume attaches the adapter to AudioService and reloads when
 * a newer record exists, and onPause leaves edit mode and pauses playback.
 */
package com.jallenex.audiotool.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jallenex.audiotool.AudioService;
import com.jallenex.audiotool.Constants;
import com.jallenex.audiotool.R;
import com.jallenex.audiotool.activity.AudioSelectActivity;
import com.jallenex.audiotool.adapter.base.IndexRecyclerAdapter;
import com.jallenex.audiotool.adapter.base.UltraPagerAdapter;
import com.jallenex.audiotool.core.BaseFragment;
import com.jallenex.audiotool.dao.Audio;
import com.jallenex.audiotool.inter.IndexRecyclerAdapterListener;
import com.jallenex.audiotool.utils.ShareUtil;
import com.jallenex.audiotool.utils.UIUtils;
import com.jallenex.audiotool.utils.Utils;
import com.jallenex.audiotool.utils.XToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tmall.ultraviewpager.UltraViewPager;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.ThemeUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.banner.widget.banner.BannerItem;
import com.xuexiang.xui.widget.dialog.DialogLoader;
import com.xuexiang.xui.widget.imageview.strategy.ILoadListener;
import com.xuexiang.xutil.common.logger.Logger;
import com.xuexiang.xutil.display.ScreenUtils;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.litepal.LitePal;

/**
 * 主界面
 *
 */
@Page(anim = CoreAnim.none)
public class MainFragment extends BaseFragment {

    private static final String TAG = MainFragment.class.getSimpleName();
    /**
     * Starts true so the first onResume only clears it, because initViews has already loaded the
     * first page; every later resume checks for new records.
     */
    private boolean isFrist = true;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.index_recycler_view)
    SwipeRecyclerView recyclerView;
    @BindView(R.id.index_btn_deal)
    Button btnDeal;
    @BindView(R.id.index_tv_list_count)
    TextView mListCount;

    private Handler mUIHandler = new Handler();
    /**
     * Zero-based page number; the query offset is pageIndex * pageSize, so pageIndex 2 with
     * pageSize 10 reads rows 20 to 29 of the id-descending order.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    private IndexRecyclerAdapter mAdapter;

    @BindView(R.id.ultra_view_pager)
    UltraViewPager ultraViewPager;

    @BindView(R.id.index_layout_ad)
    FrameLayout layoutAd;

    @BindView(R.id.index_layout_adbanner)
    LinearLayout layoutAdBanner;

    @BindView(R.id.inside_fixed_bar_parent)
    LinearLayout insideFixedBarParent;
    @BindView(R.id.index_layout_inside_fixed)
    RelativeLayout rlInsideFixed;

    //顶部布局
    @BindView(R.id.index_scroll)
    NestedScrollView scrollView;
    @BindView(R.id.index_scroll_head)
    LinearLayout scrollHead;
    @BindView(R.id.index_head_fixed_parent)
    LinearLayout llFixed;

    private LinearLayout rootBottomDeal;
    private BottomNavigationView rootBottomNavigation;
    private ImageButton rootFootBtnShare, rootFootBtnDelete;
    private Button rootFootBtnDeal;


    /**
     * Scroll distance in pixels at which the inside bar is pinned, taken from the head layout's
     * height on each layout pass; it stays 0 until the first pass.
     */
    private int topHeight = 0;

    /**
     * Flipped on every press of the select-all button, so presses alternate between checking and
     * unchecking all loaded rows.
     */
    private boolean isCheckAll=false;
    /**
     * Selected records keyed by id, so the same record is never held twice; created lazily and
     * therefore may be null until the first selection.
     */
    private Map<Integer,Audio> checkedItems;

    /**
     * Outcome of one loadData call, which doRefresh maps onto the refresh layout's load-more
     * footer.
     */
    private enum Status {
        SUCCESS,
        EMPTY,
        ERROR
    }

    /**
     * Receives per-row actions from the adapter; each handler works on the Audio record of the
     * tapped row.
     */
    private IndexRecyclerAdapterListener mIndexRecyclerAdapterListener = new IndexRecyclerAdapterListener(){
        @Override
        public void onClipClicked(Audio model) {
            /**
             * 打开文件编辑
             */
            UMEvent("home_item_clip");
            // The record is passed by its database id under the key "id", so the edit page reads
            // the row itself.
            openNewPage(EditFragment.class, "id", model.getId());
        }

        @Override
        public void onTxtClicked(Audio model) {
            openNewPage(FiletextFragment.class,"id",model.getId());
        }

        @Override
        public void onExportClicked(Audio model,int position) {
            /**
             * 导出分享文件
             */
            UMEvent("home_item_edit");
                // Only the audio file path is shared; the record's text file is not included.
                ShareUtil.shareFile(getContext(), model.getFilePath());
        }

        @Override
        public void onDeleteClicked(Audio model) {
            /**
             * 删除音频文件和记录
             */
            UMEvent("home_item_delete");
            // The file and the row are removed only after the user confirms; the negative button
            // just closes the dialog.
            DialogLoader.getInstance().showConfirmDialog(
                    getContext(),
                    getResources().getString(R.string.dialog_confirm_tip),
                    getResources().getString(R.string.dialog_confirm_yes),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The audio file goes first, then any text file, then the database
                            // row; a missing file is skipped, so a row whose file is already gone
                            // can still be removed.
                            File file = new File(model.getFilePath());
                            if (file.exists()) {
                                file.delete();
                            }
                            //如果有相应的配置文件的话也一并删除
                            if (!TextUtils.isEmpty(model.getTxtPath())) {
                                File txtFile = new File(model.getTxtPath());
                                if (txtFile.exists()) {
                                    txtFile.delete();
                                }
                            }
                            LitePal.delete(Audio.class, model.getId());
                            // autoRefresh triggers the OnRefreshListener, which reloads page 0 and
                            // so drops the deleted row from the list and clears the selection.
                            mRefreshLayout.autoRefresh();
                            DialogLoader.getInstance().showTipDialog(getContext(), getResources().getString(R.string.dialog_alert_title), getResources().getString(R.string.main_file_deleted), getResources().getString(R.string.dialog_alert_yes));
                        }
                    },
                    getResources().getString(R.string.dialog_confirm_no),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }

        /**
         * 选中音频文件
         * @param model
         */
        @Override
        public void onCheckedClicked(Audio model) {
            // The map mirrors the model's isChecked flag: a checked model is added by id, an
            // unchecked one is removed, and repeated calls with the same state change nothing.
            if (checkedItems == null) {
                checkedItems = new HashMap<>();
            }
            if (model.getIsChecked()) {
                if (!checkedItems.containsKey(model.getId())) {
                    checkedItems.put(model.getId(), model);
                }
            } else {
                if (checkedItems.containsKey(model.getId())) {
                    checkedItems.remove(model.getId());
                }
            }
        }
    };

    @Override
    protected void initViews() {
        Logger.iTag(TAG, "-------------------------initViews------------------");
        // The banner is set up first, which also decides whether the banner or the ad layout is
        // visible.
        initBanner();
        //底部操作栏
        rootBottomDeal = getActivity().findViewById(R.id.root_bottom_deal);
        rootBottomNavigation = getActivity().findViewById(R.id.bottom_navigation);
        rootFootBtnShare = getActivity().findViewById(R.id.root_foot_btn_share);
        rootFootBtnDeal = getActivity().findViewById(R.id.root_foot_btn_deal);
        rootFootBtnDelete = getActivity().findViewById(R.id.root_foot_btn_delete);

        //选中全部
        rootFootBtnDeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCheckAll = !isCheckAll;
                if(checkedItems == null){
                    checkedItems = new HashMap<>();
                }
                // Only rows already loaded into the adapter are touched; with 10 of 25 records
                // loaded, select all checks 10, and rows from later pages arrive unchecked.
                for (Audio item:mAdapter.getData()){
                    item.setIsChecked(isCheckAll);
                    if(isCheckAll){
                        if (!checkedItems.containsKey(item.getId())) {
                            checkedItems.put(item.getId(), item);
                        }
                    }else{
                        if (checkedItems.containsKey(item.getId())) {
                            checkedItems.remove(item.getId());
                        }
                    }
                }
                // The label shows the next action: invert after selecting all, select all after
                // clearing.
                rootFootBtnDeal.setText(isCheckAll?getResources().getString(R.string.main_select_invert):getResources().getString(R.string.main_select_all));
                mAdapter.notifyDataSetChanged();
            }
        });

        //批量删除
        rootFootBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, a toast explains why and no dialog is shown.
                if(checkedItems ==null || checkedItems.size()==0){
                    XToastUtils.toast(getResources().getString(R.string.index_delete_select_tip));
                    return;
                }
                DialogLoader.getInstance().showConfirmDialog(
                        getContext(),
                        getResources().getString(R.string.dialog_confirm_tip),
                        getResources().getString(R.string.dialog_confirm_yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Each checked entry loses its database row first and then its
                                // audio file and text file.
                                for (Map.Entry<Integer,Audio> item:checkedItems.entrySet()){
                                    LitePal.delete(Audio.class, item.getValue().getId());
                                    File file = new File(item.getValue().getFilePath());
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    if (!TextUtils.isEmpty(item.getValue().getTxtPath())) {
                                        new File(item.getValue().getTxtPath()).delete();
                                    }
                                }
                                // Clearing the map before the reload keeps deleted records out of
                                // any later share or delete.
                                checkedItems.clear();
                                //恢复编辑
                                editOrDone();
                                mRefreshLayout.autoRefresh();
                                DialogLoader.getInstance().showTipDialog(getContext(), getResources().getString(R.string.dialog_alert_title), getResources().getString(R.string.main_file_deleted), getResources().getString(R.string.dialog_alert_yes));
                            }
                        },
                        getResources().getString(R.string.dialog_confirm_no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            }
        });

        //分享
        rootFootBtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkedItems ==null || checkedItems.size()==0){
                    XToastUtils.toast(getResources().getString(R.string.index_share_select_tip));
                    return;
                }
                // Collects only the audio file paths of the selected records, in the map's
                // iteration order.
                List<String> paths = new ArrayList<>();
                for (Map.Entry<Integer,Audio> item:checkedItems.entrySet()){
                    paths.add(item.getValue().getFilePath());
                }
                ShareUtil.shareMultipleFile(getContext(), paths);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The list starts with nested scrolling off so the outer NestedScrollView scrolls the
        // header; it is switched on only while the bar is pinned.
        recyclerView.setNestedScrollingEnabled(false);
        mAdapter = new IndexRecyclerAdapter(getContext(), recyclerView);
        mAdapter.setIndexRecyclerAdapterListener(mIndexRecyclerAdapterListener);
        recyclerView.setAdapter(mAdapter);
        // Loads page 0 right away and passes the result to doRefresh so the footer matches the
        // data from the start.
        doRefresh(loadData(true));


        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Crossing topHeight moves rlInsideFixed from its in-content parent into llFixed,
                // pinning it at the top. The parent checks make repeated scroll events do nothing
                // until the threshold is crossed again, and each view is removed before it is
                // added, because addView fails on a view that already has a parent.
                if(scrollY>=topHeight){
                    //大于顶部距离
                    if(rlInsideFixed.getParent()!=llFixed){
                        insideFixedBarParent.removeView(rlInsideFixed);
                        llFixed.addView(rlInsideFixed);
                        llFixed.setVisibility(View.VISIBLE);
                        //开启列表滚动
                        recyclerView.setNestedScrollingEnabled(true);
                    }
                }
                else{
                    //小于顶部距离
                    if(rlInsideFixed.getParent()!=insideFixedBarParent){
                        llFixed.removeView(rlInsideFixed);
                        insideFixedBarParent.addView(rlInsideFixed);
                        //禁用列表滚动
                        recyclerView.setNestedScrollingEnabled(false);
                        llFixed.setVisibility(View.GONE);
                    }
                }
            }
        });

        // The listener is never removed, so topHeight follows every change in the head's height.
        // The 258dp value is used only when scrollHead is null and no height has been measured
        // yet.
        scrollHead.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(scrollHead!=null){
                    topHeight = scrollHead.getHeight();
                }else{
                    if(topHeight<=0){
                        topHeight =  UIUtils.dp2px(getContext(),258);
                    }
                }
            }
        });
    }

    /**
     * ERROR ends the load-more like SUCCESS, so the footer stops and a later load-more retries.
     */
    private void doRefresh(Status result) {
        // ERROR and SUCCESS both just end the current load-more. EMPTY also marks that there is no
        // more data, which stops further load-more requests.
        switch (result) {
            case ERROR:
            case SUCCESS:
                mRefreshLayout.finishLoadMore();
                break;
            case EMPTY:
                mRefreshLayout.finishLoadMoreWithNoMoreData();
                break;
        }
    }


    private Status loadData(boolean isRefresh) {
        try {
            // A refresh restarts at page 0; a load-more moves one page ahead, so three load-mores
            // after a refresh read pages 1, 2 and 3.
            pageIndex = isRefresh ? 0 : pageIndex + 1;
            // Newest rows first (highest id), one page of pageSize rows at a time.
            List<Audio> data = LitePal.order("id desc").limit(pageSize).offset(pageIndex * pageSize).find(Audio.class);
            // The header shows the total row count, not the number loaded; with 25 rows and one
            // page loaded it reads 25.
            int count=LitePal.count(Audio.class);
            if (isRefresh) {
                mAdapter.refresh(data);
                // The reloaded rows are unchecked, so no earlier selection stays behind.
                if (checkedItems != null) checkedItems.clear();
            } else {
                mAdapter.loadMore(data);
            }
            mListCount.setText(getResources().getString(R.string.index_list_count)+"("+count+")");
            // A short page means the end was reached. With 25 rows the pages hold 10, 10 and 5, so
            // the third returns EMPTY. With exactly 20 rows the second page returns SUCCESS and
            // the next load-more reads 0 rows and returns EMPTY.
            if (data.size() == 0 || data.size() < pageSize) {
                Logger.iTag(TAG, "loadData==EMPTY");
                return Status.EMPTY;
            }
        } catch (Exception e) {
            Logger.eTag(TAG, e);
            // The failed page is read again on the next load-more.
            if (!isRefresh) pageIndex--;
            return Status.ERROR;
        }
        Logger.iTag(TAG, "loadData==SUCCESS");
        return Status.SUCCESS;
    }

    /**
     * Does nothing unless the adapter is in edit mode. It restores the Edit label and colour,
     * hides the activity's action bar, shows its navigation bar and redraws the rows.
     */
    public void closeBottom() {
        if (mAdapter != null && mAdapter.getIsDeal()) {
            btnDeal.setText(getResources().getString(R.string.index_list_edit));
            btnDeal.setTextColor(getResources().getColor(R.color.index_edit_btn_text));
            mAdapter.setIsDeal(false);
            rootBottomDeal.setVisibility(View.GONE);
            rootBottomNavigation.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 编辑和完成操作
     */
    private void editOrDone() {
        // The loading indicator is shown first, and the switch is posted to the list's message
        // queue so it runs after the current event. Any exception during the switch is caught, so
        // hideLoaing is still reached.
        showLoaing("");
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mAdapter.getIsDeal()) {
                        closeBottom();
                    } else {
                        btnDeal.setText(getResources().getString(R.string.index_list_done));
                        btnDeal.setTextColor(getResources().getColor(R.color.index_done_btn_text));
                        mAdapter.setIsDeal(true);
                        rootBottomDeal.setVisibility(View.VISIBLE);
                        rootBottomNavigation.setVisibility(View.GONE);
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
                hideLoaing();
            }
        });
    }

    /**
     * Builds one banner item per key of Constants.banners, using the key as the image URL. The
     * value under that key is the click action read in initBanner.
     */
    private List<BannerItem> getBannerList() {
        List<BannerItem> list = new ArrayList<>();
        if (Constants.banners != null) {
            Set<String> keys = Constants.banners.keySet();
            for (String item : keys) {
                BannerItem model = new BannerItem();
                model.imgUrl = item;
                model.title = "";
                list.add(model);
            }
        }
        return list;
    }

    private void initBanner() {
        // With no banner entries, the static ad layout is shown instead of the carousel.
        if (Constants.banners.size() > 0) {
            ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
            // Height-to-width ratio of the banner images; the pager's maximum height is the screen
            // width times this value, so a 1080 px wide screen gives int(491.18) = 491 px.
            float rate = 0.4548F;//图片长宽的比例
            UltraPagerAdapter adapter = new UltraPagerAdapter(getBannerList(), rate);
            ultraViewPager.setAdapter(adapter);
            //内部最大高度适应
            ultraViewPager.setMaxHeight((int) (ScreenUtils.getScreenWidth() * rate));
            //初始化indicator 多种方法初始化
            ultraViewPager.initIndicator();
            //设置indicator 属性
            ultraViewPager.getIndicator()
                    .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                    .setFocusColor(ThemeUtils.resolveColor(getContext(), R.attr.colorAccent))
                    .setNormalColor(0xFFffffff)
                    .setMargin(DensityUtils.dp2px(10),DensityUtils.dp2px(10),DensityUtils.dp2px(10),DensityUtils.dp2px(10))
                    .setRadius(DensityUtils.dp2px(5));

            // The indicator's settings apply only after build(), so gravity must be set before
            // that call.
            ultraViewPager.getIndicator().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            //构造indicator build
            ultraViewPager.getIndicator().build();
            //设置ViewPager无限轮播
            ultraViewPager.setInfiniteLoop(true);
            //设置自动轮播
            ultraViewPager.setAutoScroll(5000);
            adapter.setOnItemClickListener((view, item, position) -> {
                if (Constants.banners.get(item.imgUrl).equals("pay")) {
                    openRecharge();
                } else if (Constants.banners.get(item.imgUrl).equals("taskList")) {
                    openNewPage(FullScreenTaskFragment.class);
                } else if (Constants.banners.get(item.imgUrl).indexOf("http://") >= 0 || Constants.banners.get(item.imgUrl).indexOf("https://") >= 0) {
                    Utils.goWeb(getContext(), Constants.banners.get(item.imgUrl));
                }
            });

            // The banner container replaces the ad layout on the first successful image load; a
            // failed load changes nothing, so the ad layout stays.
            adapter.setImgLoadListener(new ILoadListener() {
                @Override
                public void onLoadSuccess() {
                    if(layoutAdBanner.getVisibility()==View.GONE){
                        layoutAdBanner.setVisibility(View.VISIBLE);
                        layoutAd.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onLoadFailed(Throwable e) {

                }
            });
        } else {
            layoutAdBanner.setVisibility(View.GONE);
            layoutAd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListeners() {
        // Pull to refresh reloads page 0 and ends the refresh animation before doRefresh sets the
        // footer state.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Status result = loadData(true);
                refreshLayout.finishRefresh();
                doRefresh(result);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Each load-more reads the next page; doRefresh either ends the load or marks the
                // list as complete.
                Status result = loadData(false);
                doRefresh(result);
            }
        });
    }

    @OnClick({
            R.id.index_btn_deal,
            R.id.index_tool_btn_import,
            R.id.index_tool_btn_realtime,
            R.id.index_tv_recharge,
            R.id.index_layout_ad,
            R.id.index_btn_uc,
            R.id.index_tool_btn_textvoice
    })
    @SingleClick
    public void onClick(View v) {
        switch (v.getId()) {
            // The recharge text and the ad layout lead to the same recharge page.
            case R.id.index_tv_recharge:
            case R.id.index_layout_ad:
                UMEvent("home_recharge");
                openRecharge();
                break;
            case R.id.index_btn_uc:
                //我的
                openNewPage(MineFragment.class);
                break;
            case R.id.index_tool_btn_import:
                showToastShort(R.string.page_tools_audiotips);
                UMEvent("home_import_audio");
                // The audio picker is launched for a result with request code 2021.
                startActivityForResult(new Intent(getActivity(), AudioSelectActivity.class), 2021);
                break;
            case R.id.index_tool_btn_realtime:
                //实时语音记录
                UMEvent("home_realtime");
                openNewPage(RecordRealTimeFragment.class);
                break;
            case R.id.index_btn_deal:
                // The Edit/Done button switches between normal and edit mode.
                editOrDone();
                break;
            case R.id.index_tool_btn_textvoice:
                //文本朗读
                UMEvent("home_text_to_voice");
                openNewPage(TextvoiceFragment.class);
                break;
        }
    }


    //自动刷新数据
    public void autoRefresh() {
        // LitePal.findLast returns the row with the highest id, and the list is sorted by id
        // descending, so matching ids mean the list already starts with the newest record. When
        // the table is empty, no refresh is started.
        boolean isRefresh = false;
        Audio audio = LitePal.findLast(Audio.class);
        if (audio != null) {
            //最新记录与列表首条相同时无需刷新
            isRefresh = true;
            if (mAdapter != null) {
                if (mAdapter.getData() != null && mAdapter.getData().size() > 0) {
                    if (Objects.equals(audio.getId(), mAdapter.getData().get(0).getId())) {
                        isRefresh = false;
                    }
                }
            }
        }
        if (isRefresh) {
            //需要刷新
            this.mRefreshLayout.autoRefresh();
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        //刷新回调
        AudioService.getInstance().setAudioServiceListener(mAdapter.getAudioServiceListener());
        Logger.iTag(TAG, "===================onResume==================");
        // Only resumes after the first one check for new records.
        if (!isFrist) {
            autoRefresh();
        } else {
            isFrist = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.iTag(TAG, "===================onPause==================");
        // Leaving the page also leaves edit mode, so the activity's navigation bar is visible
        // again.
        closeBottom();
        // Errors from the audio service are only logged, so pausing the fragment never fails
        // because of playback.
        try {
            //正在播放时暂停
            if (AudioService.getInstance().getState() == 1) {
                AudioService.getInstance().Pause();
            }
        }catch (Exception e){
            Logger.eTag(TAG,e.getMessage());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    /**
     * 不使用父类的标题栏控件
     */
    @Override
    protected TitleBar initTitle(String title, View.OnClickListener onClickListener) {
        return null;
    }




}
