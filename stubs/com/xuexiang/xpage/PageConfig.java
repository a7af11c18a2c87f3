// Stand-in for XPage (com.xuexiang:xpage): page configuration. Here it keeps the default container
// activity class, an optional log tag, and a registry of page classes by page name (the @Page name,
// else the class's simple name). Classes are registered as they are opened, or up front with
// PageConfig.registerPages(...); a name not registered yet is looked up among the @Page classes of
// the app's package found by its class loader (scanned once, on the first such miss), as the
// library's generated page list would answer it.
package com.xuexiang.xpage;

import android.app.Application;
import android.util.Log;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.base.XPageFragment;

import java.io.File;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PageConfig {
    private static final PageConfig sInstance = new PageConfig();
    private static final Map<String, Class<? extends XPageFragment>> sPages = new ConcurrentHashMap<>();

    private static Application sApplication;
    private static boolean sScanned;

    private String mLogTag;
    private Class<? extends XPageActivity> mContainActivityClazz;

    private PageConfig() {
    }

    public static PageConfig getInstance() {
        return sInstance;
    }

    /** A null tag turns page logging off. */
    public PageConfig debug(String tag) {
        mLogTag = tag;
        return this;
    }

    public PageConfig setContainActivityClazz(Class<? extends XPageActivity> clazz) {
        mContainActivityClazz = clazz;
        return this;
    }

    public Class<? extends XPageActivity> getContainActivityClazz() {
        return mContainActivityClazz != null ? mContainActivityClazz : XPageActivity.class;
    }

    public PageConfig init(Application application) {
        log("PageConfig init, container: " + getContainActivityClazz().getName());
        sApplication = application;
        sScanned = false;
        return this;
    }

    private static synchronized void scanPages() {
        if (sScanned || sApplication == null) {
            return;
        }
        sScanned = true;
        Application application = sApplication;
        ClassLoader loader = application.getClassLoader();
        String path = application.getPackageName().replace('.', '/');
        try {
            for (URL url : Collections.list(loader.getResources(path))) {
                if ("file".equals(url.getProtocol())) {
                    registerFolder(loader, new File(url.toURI()), application.getPackageName());
                }
            }
        } catch (Exception e) {
            sInstance.log("page scan failed: " + e);
        }
    }

    private static void registerFolder(ClassLoader loader, File dir, String pkg) {
        File[] files = dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            String name = f.getName();
            if (f.isDirectory()) {
                registerFolder(loader, f, pkg + "." + name);
            } else if (name.endsWith(".class") && !name.contains("$")) {
                try {
                    Class<?> c = Class.forName(pkg + "." + name.substring(0, name.length() - 6), false, loader);
                    if (XPageFragment.class.isAssignableFrom(c) && c.isAnnotationPresent(Page.class)) {
                        registerPages(c.asSubclass(XPageFragment.class));
                    }
                } catch (Throwable ignored) {
                    // a class that can't load is no page
                }
            }
        }
    }

    /** Registers page classes so that they can be opened by page name. */
    @SafeVarargs
    public static void registerPages(Class<? extends XPageFragment>... classes) {
        for (Class<? extends XPageFragment> clazz : classes) {
            sPages.put(getPageName(clazz), clazz);
        }
    }

    /** The page class registered under this name, or null. */
    public static Class<? extends XPageFragment> findPage(String pageName) {
        if (pageName == null) {
            return null;
        }
        if (!sPages.containsKey(pageName)) {
            scanPages();
        }
        return sPages.get(pageName);
    }

    public static String getPageName(Class<?> clazz) {
        Page page = clazz.getAnnotation(Page.class);
        if (page != null && page.name().length() > 0) {
            return page.name();
        }
        return clazz.getSimpleName();
    }

    public void log(String msg) {
        if (mLogTag != null) {
            Log.d(mLogTag, msg);
        }
    }
}
