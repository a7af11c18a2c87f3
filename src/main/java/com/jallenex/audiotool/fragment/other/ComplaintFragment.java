/*
 * Lists the entries of Constants.ComplaintModelList in a ListView. Tapping an entry opens
 * ComplaintFormFragment with that entry's id under the "id" key.
 */
package com.jallenex.audiotool.fragment.other;

import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.jallenex.audiotool.Constants;
import com.jallenex.audiotool.R;
import com.jallenex.audiotool.adapter.base.ComplaintAdapter;
import com.jallenex.audiotool.core.BaseFragment;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/**
 * @desc 投诉列表
 */
@Page
public class ComplaintFragment extends BaseFragment {
    private static final String TAG = ComplaintFragment.class.getSimpleName();
    @BindView(R.id.complaint_listview)
    ListView listView;

    private ComplaintAdapter mAdapter;

    @Override
    protected TitleBar initTitle(String title, View.OnClickListener clickLeftListener) {
        return super.initTitle("投诉/举报", clickLeftListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_complaint;
    }

    @Override
    protected void initViews() {
        // The form page indexes the same list with id - 1, so the id passed here must be the
        // entry's position plus 1.
        mAdapter = new ComplaintAdapter(getContext(), Constants.ComplaintModelList, new ComplaintAdapter.ComplaintAdapterClickListener() {
            @Override
            public void onClick(int id) {
                openNewPage(ComplaintFormFragment.class,"id",id);
            }
        });
        listView.setAdapter(mAdapter);
    }
}
