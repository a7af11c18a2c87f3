/*
 * Shows two drawable images with Glide, under a title taken from a string resource.
 */
package com.jallenex.audiotool.fragment.other;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jallenex.audiotool.R;
import com.jallenex.audiotool.core.BaseFragment;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/**
 * @desc 显示翻译教程页
 */
@Page
public class DragGuideFragment extends BaseFragment {
    @BindView(R.id.img_dragguidetranslation_tips1)
    ImageView img1;
    @BindView(R.id.img_dragguidetranslation_tips2)
    ImageView img2;

    @Override
    protected TitleBar initTitle(String title, View.OnClickListener clickLeftListener) {
        return super.initTitle(getResources().getString(R.string.dragguidetranslation_head), clickLeftListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_drag_guide;
    }

    @Override
    protected void initViews() {
        // DiskCacheStrategy.RESOURCE keeps the decoded, transformed image in Glide's disk cache,
        // not the source data.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // Glide.with(this) ties both loads to this fragment's lifecycle, so they pause and clear
        // along with it.
        Glide.with(this).load(R.drawable.drag_translate_text).apply(options).into(img1);
        Glide.with(this).load(R.drawable.drag_translate_edit).apply(options).into(img2);
    }
}
