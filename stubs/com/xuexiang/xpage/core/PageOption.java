// Stand-in for XPage (com.xuexiang:xpage): the options of one page opening. open(...) either starts
// a container activity (the option's own class, else PageConfig's) with the page class, name and
// arguments in the Intent, or adds the page to the current container activity's fragment stack.
package com.xuexiang.xpage.core;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.xuexiang.xpage.PageConfig;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.base.XPageFragment;
import com.xuexiang.xpage.enums.CoreAnim;

import java.io.Serializable;

/**
 * Opening a page inside a container here goes through XPageActivity.showPage with no transition,
 * so setAnim only reaches the Intent of a newly started container activity, unlike XPage, which
 * plays the chosen CoreAnim on the fragment transaction.
 */
public class PageOption {
    private Class<? extends XPageFragment> mPageClazz;
    private final String mPageName;
    private final Bundle mBundle = new Bundle();
    private boolean mNewActivity = false;
    private boolean mAddToBackStack = true;
    private CoreAnim mAnim = CoreAnim.slide;
    private int mRequestCode = -1;
    private Class<? extends XPageActivity> mContainActivityClazz;

    public PageOption(Class<? extends XPageFragment> clazz) {
        mPageClazz = clazz;
        mPageName = PageConfig.getPageName(clazz);
        PageConfig.registerPages(clazz);
    }

    public PageOption(String pageName) {
        mPageName = pageName;
    }

    public static PageOption to(Class<? extends XPageFragment> clazz) {
        return new PageOption(clazz);
    }

    public static PageOption to(String pageName) {
        return new PageOption(pageName);
    }

    public PageOption setNewActivity(boolean newActivity) {
        mNewActivity = newActivity;
        return this;
    }

    public PageOption setAddToBackStack(boolean addToBackStack) {
        mAddToBackStack = addToBackStack;
        return this;
    }

    public PageOption setAnim(CoreAnim anim) {
        mAnim = anim;
        return this;
    }

    public PageOption setRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public PageOption setContainActivityClazz(Class<? extends XPageActivity> clazz) {
        mContainActivityClazz = clazz;
        return this;
    }

    public PageOption putInt(String key, int value) {
        mBundle.putInt(key, value);
        return this;
    }

    public PageOption putFloat(String key, float value) {
        mBundle.putFloat(key, value);
        return this;
    }

    public PageOption putString(String key, String value) {
        mBundle.putString(key, value);
        return this;
    }

    public PageOption putBoolean(String key, boolean value) {
        mBundle.putBoolean(key, value);
        return this;
    }

    public PageOption putLong(String key, long value) {
        mBundle.putLong(key, value);
        return this;
    }

    public PageOption putDouble(String key, double value) {
        mBundle.putDouble(key, value);
        return this;
    }

    public PageOption putParcelable(String key, Parcelable value) {
        mBundle.putParcelable(key, value);
        return this;
    }

    public PageOption putSerializable(String key, Serializable value) {
        mBundle.putSerializable(key, value);
        return this;
    }

    /** Opens the page from a fragment: the new page, or null when it went to a new activity. */
    public Fragment open(Fragment fragment) {
        return open(fragment.requireActivity(), fragment);
    }

    /** Opens the page from an activity: the new page, or null when it went to a new activity. */
    public Fragment open(FragmentActivity activity) {
        return open(activity, null);
    }

    private Fragment open(FragmentActivity activity, Fragment from) {
        Class<? extends XPageFragment> clazz = resolvePage();
        PageConfig.getInstance().log("open page " + mPageName + " (" + clazz.getName() + "), newActivity=" + mNewActivity);
        if (!mNewActivity && activity instanceof XPageActivity && ((XPageActivity) activity).isPageContainer()) {
            XPageFragment page = XPageActivity.newPage(clazz, mBundle);
            if (from != null && mRequestCode >= 0) {
                page.setTargetFragment(from, mRequestCode);
            }
            ((XPageActivity) activity).showPage(page, mAddToBackStack);
            return page;
        }
        Class<? extends XPageActivity> container = mContainActivityClazz != null
                ? mContainActivityClazz : PageConfig.getInstance().getContainActivityClazz();
        Intent intent = new Intent(activity, container);
        intent.putExtra(XPageActivity.KEY_PAGE_CLASS, clazz.getName());
        intent.putExtra(XPageActivity.KEY_PAGE_NAME, mPageName);
        intent.putExtra(XPageActivity.KEY_PAGE_ARGS, new Bundle(mBundle));
        intent.putExtra(XPageActivity.KEY_PAGE_ANIM, mAnim.name());
        if (mRequestCode >= 0) {
            if (from != null) {
                from.startActivityForResult(intent, mRequestCode);
            } else {
                activity.startActivityForResult(intent, mRequestCode);
            }
        } else if (from != null) {
            from.startActivity(intent);
        } else {
            activity.startActivity(intent);
        }
        return null;
    }

    private Class<? extends XPageFragment> resolvePage() {
        if (mPageClazz == null) {
            mPageClazz = PageConfig.findPage(mPageName);
            if (mPageClazz == null) {
                throw new IllegalArgumentException("No page registered under the name " + mPageName);
            }
        }
        return mPageClazz;
    }
}
