// Stand-in for XPage (com.xuexiang:xpage): the base page fragment. Here it inflates getLayoutId(),
// binds the page's ButterKnife *_ViewBinding (the tree's fragments rely on it and nothing else binds
// them), calls initPage() once the view exists, and pops itself from its container activity.
package com.xuexiang.xpage.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.xuexiang.xpage.PageConfig;
import com.xuexiang.xpage.core.PageOption;
import com.xuexiang.xpage.utils.Utils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class XPageFragment extends Fragment {
    private View mRootView;
    private Unbinder mUnbinder;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initListeners();

    /** Called once the page's view exists (and is bound). */
    protected abstract void initPage();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    public View getRootView() {
        return mRootView;
    }

    /** The @Page name, else the class's simple name. */
    public String getPageName() {
        return PageConfig.getPageName(getClass());
    }

    public String getPageTitle() {
        return getPageName();
    }

    protected void hideCurrentPageSoftInput() {
        if (getActivity() != null) {
            Utils.hideSoftInputClearFocus(getActivity().getCurrentFocus());
        }
    }

    /** Leaves this page: pops it from its container's back stack, else finishes the activity. */
    public void popToBack() {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        hideCurrentPageSoftInput();
        PageConfig.getInstance().log("pop page " + getPageName());
        FragmentManager fm = getFragmentManager();
        if (fm != null && fm.getBackStackEntryCount() > 0 && fm.findFragmentById(getId()) == this) {
            fm.popBackStack();
        } else {
            activity.finish();
        }
    }

    /**
     * Pops back to the page of that name in this container (it stays, on top; the bundle, if any,
     * is added to its arguments) and returns true. When no such page is open here, this page
     * itself is popped and false is returned.
     */
    public boolean popToBack(String pageName, Bundle bundle) {
        FragmentActivity activity = getActivity();
        FragmentManager fm = getFragmentManager();
        if (activity == null || activity.isFinishing() || fm == null) {
            return false;
        }
        Fragment target = fm.findFragmentByTag(pageName);
        if (target == null || target == this || !target.isAdded()) {
            popToBack();
            return false;
        }
        if (bundle != null && target.getArguments() != null) {
            target.getArguments().putAll(bundle);
        }
        hideCurrentPageSoftInput();
        int count = fm.getBackStackEntryCount();
        boolean inStack = false;
        for (int i = 0; i < count; i++) {
            if (pageName.equals(fm.getBackStackEntryAt(i).getName())) {
                inStack = true;
                break;
            }
        }
        if (inStack) {
            fm.popBackStack(pageName, 0);
        } else if (count > 0) {
            // The target is the container's first page: pop everything above it.
            fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        return true;
    }

    public <T extends XPageFragment> Fragment openPage(Class<T> clazz, boolean addToBackStack) {
        return new PageOption(clazz).setAddToBackStack(addToBackStack).open(this);
    }
}
