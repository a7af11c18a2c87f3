/*
 * Serves as the XPage container Activity and as the base of Activities with their own layout.
 * Subclasses return a layout id to have it set and bound with ButterKnife. They may register one
 * FragmentBackListener that sees key presses before the default handling, open pages in new
 * Activities through PageOption, and reuse a single loading dialog through showLoaing and
 * hideLoaing.
 */
package com.jallenex.audiotool.core;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.jallenex.audiotool.R;
import com.jallenex.audiotool.inter.FragmentBackListener;
import com.jallenex.audiotool.view.CsMinLoadingDialog;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.base.XPageFragment;
import com.xuexiang.xpage.core.PageOption;

import butterknife.ButterKnife;

/**
 * 基础容器Activity: 页面(XPage)的容器, 也是带布局的Activity的基类
 */
public class BaseActivity extends XPageActivity {

    private FragmentBackListener backListener;
    private CsMinLoadingDialog mLoading;

    /**
     * @return 布局id, 0 表示只作为页面容器
     */
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With 0, no content view is set and ButterKnife is not bound.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            ButterKnife.bind(this);
        }
    }

    public void setFragmentBackListener(FragmentBackListener backListener) {
        this.backListener = backListener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The listener gets the key first; returning true consumes it, so the default handling,
        // back included, does not run.
        if (backListener != null && backListener.onBack(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every openNewPage variant opens the page in a new Activity; the other two add back-stack
     * control or one string argument.
     */
    public <T extends XPageFragment> Fragment openNewPage(Class<T> clazz) {
        return new PageOption(clazz).setNewActivity(true).open(this);
    }

    public <T extends XPageFragment> Fragment openNewPage(Class<T> clazz, boolean addToBackStack) {
        return new PageOption(clazz).setNewActivity(true).setAddToBackStack(addToBackStack).open(this);
    }

    public <T extends XPageFragment> Fragment openNewPage(Class<T> clazz, String key, String value) {
        return new PageOption(clazz).setNewActivity(true).putString(key, value).open(this);
    }

    protected void showLoaing(String msg) {
        // The dialog is created on first use and reused afterwards, so repeated calls only change
        // its text and show it again.
        if (mLoading == null) {
            mLoading = new CsMinLoadingDialog(this);
        }
        if (msg == null || msg.isEmpty()) {
            mLoading.updateMessage(R.string.public_text_loading);
        } else {
            mLoading.updateMessage(msg);
        }
        mLoading.show();
    }

    protected void hideLoaing() {
        // dismiss runs only when the dialog exists and reports it is loading, so hiding before any
        // show does nothing.
        if (mLoading != null && mLoading.isLoading()) {
            mLoading.dismiss();
        }
    }

    protected void showToastShort(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
