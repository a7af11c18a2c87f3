// Stand-in for XPage (com.xuexiang:xpage): the page container activity. Here, when its Intent names a
// page (as PageOption puts it), it shows that XPageFragment in the activity's content area; later
// pages opened in it are added on top (the one below is hidden) with or without back stack, and
// Back pops them (the activity finishes when its first page is popped).
package com.xuexiang.xpage.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.xuexiang.xpage.PageConfig;
import com.xuexiang.xpage.core.PageOption;

public class XPageActivity extends AppCompatActivity {
    public static final String KEY_PAGE_CLASS = "xpage_page_class";
    public static final String KEY_PAGE_NAME = "xpage_page_name";
    public static final String KEY_PAGE_ARGS = "xpage_page_args";
    public static final String KEY_PAGE_ANIM = "xpage_page_anim";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isPageContainer() && savedInstanceState == null) {
            String className = getIntent().getStringExtra(KEY_PAGE_CLASS);
            Class<? extends XPageFragment> clazz;
            try {
                clazz = Class.forName(className, true, getClassLoader()).asSubclass(XPageFragment.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException("Page class not found: " + className, e);
            }
            PageConfig.registerPages(clazz);
            Bundle args = getIntent().getBundleExtra(KEY_PAGE_ARGS);
            showPage(newPage(clazz, args), false);
        }
    }

    /** True when this activity was started to host a page (its Intent names one). */
    public boolean isPageContainer() {
        return getIntent() != null && getIntent().getStringExtra(KEY_PAGE_CLASS) != null;
    }

    /** The view id pages are placed in. */
    protected int getContainerId() {
        return android.R.id.content;
    }

    public static XPageFragment newPage(Class<? extends XPageFragment> clazz, Bundle args) {
        XPageFragment page;
        try {
            page = clazz.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot create page " + clazz.getName(), e);
        }
        page.setArguments(args != null ? new Bundle(args) : new Bundle());
        return page;
    }

    /**
     * Shows a page in this container. With addToBackStack the current page is hidden and kept, so
     * popping shows it again; without, the current page is replaced.
     */
    public void showPage(XPageFragment page, boolean addToBackStack) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment current = fm.findFragmentById(getContainerId());
        FragmentTransaction ft = fm.beginTransaction();
        String name = page.getPageName();
        if (addToBackStack) {
            if (current != null) {
                ft.hide(current);
            }
            ft.add(getContainerId(), page, name);
            ft.addToBackStack(name);
        } else {
            if (current != null) {
                ft.remove(current);
            }
            ft.add(getContainerId(), page, name);
        }
        ft.commitAllowingStateLoss();
    }

    public <T extends XPageFragment> Fragment openPage(Class<T> clazz, boolean addToBackStack) {
        return new PageOption(clazz).setAddToBackStack(addToBackStack).open(this);
    }
}
